/*
 * Maps Android layout tag strings, each ending in _0, to integer ids in one static map filled once
 * at class load. The tags appear in alphabetical order, and the ids appear in rising order with
 * gaps, so no id can be derived from its neighbours.
 */
package bindings;

import androidx.compose.ui.graphics.f_2;

import java.util.HashMap;

public abstract class LayoutIdMap {
    /**
     * A raw HashMap typed only by use: its keys are tag strings, and its values are boxed
     * Integers.
     */
    public static final HashMap layoutIds;

    static {
        // The capacity of 53 matches the 53 tags: 26 calls of two tags each plus the final put.
        // HashMap rounds it up to 64 buckets.
        HashMap hashMap = new HashMap(53);
        layoutIds = hashMap;
        // Each call passes an id, the map, a tag, a second id and a second tag, in that order, and
        // new lines must keep that argument pattern.
        f_2.D(2131558429, hashMap, "layout/activity_author_video_0", 2131558430, "layout/activity_bind_mail_0");
        f_2.D(2131558431, hashMap, "layout/activity_chat_0", 2131558432, "layout/activity_chat_opening_0");
        f_2.D(2131558433, hashMap, "layout/activity_chat_quota_0", 2131558434, "layout/activity_debug_navigation_0");
        f_2.D(2131558435, hashMap, "layout/activity_edit_name_0", 2131558436, "layout/activity_edit_user_id_0");
        f_2.D(2131558437, hashMap, "layout/activity_episode_detail_0", 2131558438, "layout/activity_episode_list_0");
        f_2.D(2131558441, hashMap, "layout/activity_news_detail_0", 2131558442, "layout/activity_news_list_0");
        f_2.D(2131558445, hashMap, "layout/activity_profile_0", 2131558446, "layout/activity_purchase_0");
        f_2.D(2131558447, hashMap, "layout/activity_search_news_0", 2131558451, "layout/activity_video_course_0");
        f_2.D(2131558484, hashMap, "layout/fragment_access_token_0", 2131558485, "layout/fragment_chat_bottom_0");
        f_2.D(2131558486, hashMap, "layout/fragment_chat_history_0", 2131558487, "layout/fragment_chat_list_0");
        f_2.D(2131558489, hashMap, "layout/fragment_debug_0", 2131558490, "layout/fragment_favorite_list_root_0");
        f_2.D(2131558491, hashMap, "layout/fragment_forgot_password_0", 2131558492, "layout/fragment_news_latest_0");
        f_2.D(2131558493, hashMap, "layout/fragment_news_level_0", 2131558495, "layout/fragment_news_visibility_only_0");
        f_2.D(2131558496, hashMap, "layout/fragment_podcast_0", 2131558497, "layout/fragment_server_environment_0");
        f_2.D(2131558498, hashMap, "layout/fragment_settings_0", 2131558499, "layout/fragment_sign_in_0");
        f_2.D(2131558500, hashMap, "layout/fragment_sign_up_0", 2131558501, "layout/fragment_simulate_0");
        f_2.D(2131558502, hashMap, "layout/fragment_video_list_0", 2131558507, "layout/item_author_list_0");
        f_2.D(2131558508, hashMap, "layout/item_author_profile_0", 2131558509, "layout/item_bot_list_0");
        f_2.D(2131558510, hashMap, "layout/item_chat_history_0", 2131558512, "layout/item_chat_opening_header_0");
        f_2.D(2131558513, hashMap, "layout/item_chat_opening_select_0", 2131558517, "layout/item_episode_0");
        f_2.D(2131558518, hashMap, "layout/item_episode_list_0", 2131558521, "layout/item_list_news_0");
        f_2.D(2131558523, hashMap, "layout/item_list_search_news_0", 2131558525, "layout/item_list_video_0");
        f_2.D(2131558526, hashMap, "layout/item_news_block_0", 2131558527, "layout/item_news_detail_empty_0");
        f_2.D(2131558528, hashMap, "layout/item_news_detail_paragraph_0", 2131558529, "layout/item_news_detail_purchase_0");
        f_2.D(2131558530, hashMap, "layout/item_news_detail_source_0", 2131558531, "layout/item_news_detail_title_0");
        f_2.D(2131558536, hashMap, "layout/item_podcast_list_0", 2131558538, "layout/item_video_course_0");
        // The one tag added directly, with the tag as key and the id as value.
        hashMap.put("layout/item_video_course_header_0", Integer.valueOf(2131558539));
    }
}
