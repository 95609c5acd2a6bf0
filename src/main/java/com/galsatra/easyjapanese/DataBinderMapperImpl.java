/*
 * Turns an inflated layout into its binding object for Android data binding, and answers the
 * library's lookups of layout IDs by tag and of variable names by ID. A static table maps each
 * R.layout resource ID to a local number from 1 to 53. getDataBinder(View) looks that number up,
 * checks the root view's tag against the one string that layout accepts, and builds the matching
 * binding class, either through a direct constructor or by mapping tagged views inline. Layouts
 * missing from the table yield null, and collectDependencies names two further mappers. The static
 * block fills the table during class initialisation, which Java completes before any method here
 * can read it.
 */
package com.galsatra.easyjapanese;

import app.settings.MultiTypeHandler;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.graphics.f_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.MapperSupport;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.galsatra.easyjapanese.lib.SignInRequiredView;
import com.stfalcon.chatkit.messages.MessagesList;

import bindings.BindingVariables;
import bindings.LayoutIdMap;

import app.databinding.ItemVideoAuthorBinding;
import app.databinding.SettingsBinding;
import app.databinding.ChatBotItemBinding;
import app.databinding.ItemChatConversionBinding;
import app.databinding.ItemChatBotBinding;
import app.databinding.HideAdBinding;
import app.databinding.ChatOpeningBinding;
import app.databinding.PodcastEpisodeBinding;
import app.databinding.ListFragmentBinding;
import app.databinding.PodcastListBinding;
import app.databinding.NewsItemBinding;
import app.databinding.ListItemsFragmentBinding;
import app.databinding.NewsItemBinding2;
import app.databinding.CategoryItemBinding;
import app.databinding.VideoItemBinding;
import app.databinding.NewsBlockItemBinding;
import app.databinding.ContentLayoutBinding;
import app.databinding.SingleViewBinding;
import app.databinding.ParagraphItemBindingImpl;
import app.databinding.RecyclerSignInItemBinding;
import app.databinding.CardItemBindingImpl;
import app.databinding.IndexedListItemBinding;
import app.databinding.NewsWebLinkBinding;
import app.databinding.NewsTitleItemBinding;
import app.databinding.SettingsBinding2;
import app.databinding.VideoCourseItemBinding;
import app.databinding.SignInRequiredBinding;
import app.databinding.PasswordEntryBinding;
import app.databinding.SwipeListItemBinding;
import app.databinding.ContentItemBinding;
import app.databinding.DetailBinding;
import app.databinding.ContentListBinding;
import app.databinding.SwipeListImplBinding;
import app.databinding.ToolbarBinding;
import app.databinding.RecyclerGridImplBinding;
import app.databinding.ListLayoutBinding;
import app.databinding.ItemListBinding;
import app.databinding.AccountSettingsContentBinding;
import app.databinding.UserProfileBinding;
import app.databinding.SimpleItemBinding;
import app.databinding.EditTextBinding;
import app.databinding.SignInFormBinding;
import app.databinding.TextEntryBinding;
import app.databinding.SignInFormTextListener;
import app.databinding.SignInFormBinding2;
import app.databinding.ListScreenBinding;
import app.databinding.VideoCourseInfoBinding;
import app.databinding.ComicDetailBinding;
import app.databinding.OptionsPanelBinding;
import app.databinding.NewsDetailBinding;
import app.databinding.PodcastItemBinding;
import app.databinding.RecyclerItemBinding2;
import app.databinding.RecyclerListBinding3;
import app.databinding.VideoAuthorListBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance fields; every override reads only static tables, so any number of instances
 * behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a resource layout ID to a local number. SparseIntArray.get returns 0 for a missing key,
   * so the local numbers start at 1 and 0 means "not handled here". The capacity of 53 matches the
   * 53 puts in the static block; adding a layout beyond that only makes the array grow.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(53);

  /**
   * Local numbers run from 1 to 53 with no gaps, one per handled layout. They only need to be
   * distinct and positive, because getDataBinder switches on them and treats 0 as unknown. Numbers
   * 1 to 16 are the activity layouts in alphabetical order of resource name.
   */
  private static final int LAYOUT_ACTIVITYAUTHORVIDEO = 1;

  private static final int LAYOUT_ACTIVITYBINDMAIL = 2;

  private static final int LAYOUT_ACTIVITYCHAT = 3;

  private static final int LAYOUT_ACTIVITYCHATOPENING = 4;

  private static final int LAYOUT_ACTIVITYCHATQUOTA = 5;

  private static final int LAYOUT_ACTIVITYDEBUGNAVIGATION = 6;

  private static final int LAYOUT_ACTIVITYEDITNAME = 7;

  private static final int LAYOUT_ACTIVITYEDITUSERID = 8;

  private static final int LAYOUT_ACTIVITYEPISODEDETAIL = 9;

  private static final int LAYOUT_ACTIVITYEPISODELIST = 10;

  private static final int LAYOUT_ACTIVITYNEWSDETAIL = 11;

  private static final int LAYOUT_ACTIVITYNEWSLIST = 12;

  private static final int LAYOUT_ACTIVITYPROFILE = 13;

  private static final int LAYOUT_ACTIVITYPURCHASE = 14;

  private static final int LAYOUT_ACTIVITYSEARCHNEWS = 15;

  private static final int LAYOUT_ACTIVITYVIDEOCOURSE = 16;

  /**
   * Numbers 17 to 33 are the fragment layouts, again in alphabetical order of resource name.
   */
  private static final int LAYOUT_FRAGMENTACCESSTOKEN = 17;

  private static final int LAYOUT_FRAGMENTCHATBOTTOM = 18;

  private static final int LAYOUT_FRAGMENTCHATHISTORY = 19;

  private static final int LAYOUT_FRAGMENTCHATLIST = 20;

  private static final int LAYOUT_FRAGMENTDEBUG = 21;

  private static final int LAYOUT_FRAGMENTFAVORITELISTROOT = 22;

  private static final int LAYOUT_FRAGMENTFORGOTPASSWORD = 23;

  private static final int LAYOUT_FRAGMENTNEWSLATEST = 24;

  private static final int LAYOUT_FRAGMENTNEWSLEVEL = 25;

  private static final int LAYOUT_FRAGMENTNEWSVISIBILITYONLY = 26;

  private static final int LAYOUT_FRAGMENTPODCAST = 27;

  private static final int LAYOUT_FRAGMENTSERVERENVIRONMENT = 28;

  private static final int LAYOUT_FRAGMENTSETTINGS = 29;

  private static final int LAYOUT_FRAGMENTSIGNIN = 30;

  private static final int LAYOUT_FRAGMENTSIGNUP = 31;

  private static final int LAYOUT_FRAGMENTSIMULATE = 32;

  private static final int LAYOUT_FRAGMENTVIDEOLIST = 33;

  /**
   * Numbers 34 to 53 are the item layouts; every one of them is built through a (view, component)
   * constructor in getDataBinder.
   */
  private static final int LAYOUT_ITEMAUTHORLIST = 34;

  private static final int LAYOUT_ITEMAUTHORPROFILE = 35;

  private static final int LAYOUT_ITEMBOTLIST = 36;

  private static final int LAYOUT_ITEMCHATHISTORY = 37;

  private static final int LAYOUT_ITEMCHATOPENINGHEADER = 38;

  private static final int LAYOUT_ITEMCHATOPENINGSELECT = 39;

  private static final int LAYOUT_ITEMEPISODE = 40;

  private static final int LAYOUT_ITEMEPISODELIST = 41;

  private static final int LAYOUT_ITEMLISTNEWS = 42;

  private static final int LAYOUT_ITEMLISTSEARCHNEWS = 43;

  private static final int LAYOUT_ITEMLISTVIDEO = 44;

  private static final int LAYOUT_ITEMNEWSBLOCK = 45;

  private static final int LAYOUT_ITEMNEWSDETAILEMPTY = 46;

  private static final int LAYOUT_ITEMNEWSDETAILPARAGRAPH = 47;

  private static final int LAYOUT_ITEMNEWSDETAILPURCHASE = 48;

  private static final int LAYOUT_ITEMNEWSDETAILSOURCE = 49;

  private static final int LAYOUT_ITEMNEWSDETAILTITLE = 50;

  private static final int LAYOUT_ITEMPODCASTLIST = 51;

  private static final int LAYOUT_ITEMVIDEOCOURSE = 52;

  /**
   * The highest number, 53, equals the table's initial capacity.
   */
  private static final int LAYOUT_ITEMVIDEOCOURSEHEADER = 53;

  static {
    // Each put links one R.layout constant to its local number. Distinct layout resources have
    // distinct IDs, so no put overwrites another. If two keys were ever equal, the later put would
    // win and the earlier layout would get the wrong binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_author_video, LAYOUT_ACTIVITYAUTHORVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bind_mail, LAYOUT_ACTIVITYBINDMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_opening, LAYOUT_ACTIVITYCHATOPENING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_quota, LAYOUT_ACTIVITYCHATQUOTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_debug_navigation, LAYOUT_ACTIVITYDEBUGNAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_name, LAYOUT_ACTIVITYEDITNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_user_id, LAYOUT_ACTIVITYEDITUSERID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_episode_detail, LAYOUT_ACTIVITYEPISODEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_episode_list, LAYOUT_ACTIVITYEPISODELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_news_detail, LAYOUT_ACTIVITYNEWSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_news_list, LAYOUT_ACTIVITYNEWSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_purchase, LAYOUT_ACTIVITYPURCHASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_news, LAYOUT_ACTIVITYSEARCHNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_course, LAYOUT_ACTIVITYVIDEOCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_access_token, LAYOUT_FRAGMENTACCESSTOKEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_bottom, LAYOUT_FRAGMENTCHATBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_history, LAYOUT_FRAGMENTCHATHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_list, LAYOUT_FRAGMENTCHATLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_debug, LAYOUT_FRAGMENTDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favorite_list_root, LAYOUT_FRAGMENTFAVORITELISTROOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forgot_password, LAYOUT_FRAGMENTFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_news_latest, LAYOUT_FRAGMENTNEWSLATEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_news_level, LAYOUT_FRAGMENTNEWSLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_news_visibility_only, LAYOUT_FRAGMENTNEWSVISIBILITYONLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_podcast, LAYOUT_FRAGMENTPODCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_server_environment, LAYOUT_FRAGMENTSERVERENVIRONMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in, LAYOUT_FRAGMENTSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_up, LAYOUT_FRAGMENTSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_simulate, LAYOUT_FRAGMENTSIMULATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_list, LAYOUT_FRAGMENTVIDEOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_author_list, LAYOUT_ITEMAUTHORLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_author_profile, LAYOUT_ITEMAUTHORPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bot_list, LAYOUT_ITEMBOTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_history, LAYOUT_ITEMCHATHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_opening_header, LAYOUT_ITEMCHATOPENINGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_opening_select, LAYOUT_ITEMCHATOPENINGSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episode, LAYOUT_ITEMEPISODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episode_list, LAYOUT_ITEMEPISODELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_news, LAYOUT_ITEMLISTNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_search_news, LAYOUT_ITEMLISTSEARCHNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_video, LAYOUT_ITEMLISTVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_news_block, LAYOUT_ITEMNEWSBLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_news_detail_empty, LAYOUT_ITEMNEWSDETAILEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_news_detail_paragraph, LAYOUT_ITEMNEWSDETAILPARAGRAPH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_news_detail_purchase, LAYOUT_ITEMNEWSDETAILPURCHASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_news_detail_source, LAYOUT_ITEMNEWSDETAILSOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_news_detail_title, LAYOUT_ITEMNEWSDETAILTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_podcast_list, LAYOUT_ITEMPODCASTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_course, LAYOUT_ITEMVIDEOCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_course_header, LAYOUT_ITEMVIDEOCOURSEHEADER);
  }

  /**
   * Builds the binding for a single inflated root view. It resolves the local number from
   * layoutId, requires a non-null plain tag on the view, and then, in the matching case, compares
   * the tag with that layout's expected string. A match returns a new binding, a mismatch throws
   * IllegalArgumentException, and a layout ID not in the table returns null without reading the
   * tag. Example: R.layout.activity_chat gives 3, and the tag "layout/activity_chat_0" then builds
   * a ToolbarBinding over 14 mapped views.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The Kotlin bindings take a non-null component, so the app's component stands in for the
    // null that DataBindingUtil passes when no default component is set.
    if (component == null) {
      component = DataBindingComponent.APP;
    }
    // A layout ID absent from the table comes back as 0, the SparseIntArray default.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers are handled. The check also keeps the tag read below from running for
    // layouts outside the table, so their views need no tag for this method.
    if(localizedLayoutId > 0) {
      // The plain View tag carries the layout's marker string. It is read once here and compared
      // in every case below.
      final Object tag = view.getTag();
      // A null tag on a known layout is an error rather than a null return, so a caller cannot
      // mistake an untagged view for a layout that simply is not handled here.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, "layout/<name>_0". Cases whose binding class takes
      // (view, component) leave the view mapping to that constructor. The other cases map views
      // here and then set up the binding in four steps: flag field, tag clearing, setRootTag,
      // invalidateAll.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAUTHORVIDEO: {
          if ("layout/activity_author_video_0".equals(tag)) {
            // MapperSupport.mapBindings fills an array of the given length (4) from the view tree,
            // using the null includes argument and the binding class's viewsWithIds table. Each
            // index is then cast to the type expected at that position: LinearLayout root at 0,
            // RecyclerView at 1, Toolbar at 2, SwipeRefreshLayout at 3. A layout change that moves
            // a view would surface as a ClassCastException here.
            Object[] boundViews = MapperSupport.mapBindings(component, view, 4, null, ContentItemBinding.viewsWithIds);
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) boundViews[3];
            Toolbar toolbar = (Toolbar) boundViews[2];
            RecyclerView recyclerView = (RecyclerView) boundViews[1];
            ContentItemBinding binding = new ContentItemBinding(component, view, recyclerView);
            // -1L has all 64 bits set. It is written into the binding's flag field before
            // invalidateAll is called.
            binding.dirtyFlags_ = -1L;
            ((LinearLayout) boundViews[0]).setTag(null);
            binding.recyclerView.setTag(null);
            // setRootTag receives the view passed in, not boundViews[0]. invalidateAll comes last,
            // so the flag field and the view references are already in place when it runs.
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          // Any other tag on this layout throws. The message comes from f_2.j, given the tag and
          // this text.
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_author_video is invalid. Received: "));
        }
        // activity_bind_mail is the first of the direct-constructor cases: the tag check and one
        // constructor call make up the whole case.
        case  LAYOUT_ACTIVITYBINDMAIL: {
          if ("layout/activity_bind_mail_0".equals(tag)) {
            // DetailBinding does its own mapping. Its constructor takes (view, component), the
            // reverse of the (component, view, ...) order used by the inline-mapped bindings.
            return new DetailBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_bind_mail is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYCHAT: {
          if ("layout/activity_chat_0".equals(tag)) {
            // Fourteen views are mapped for activity_chat: a RelativeLayout root at index 0
            // through a TextInputEditText at 13, including a MessagesList at 6. ToolbarBinding is
            // built from the component, the view and 0 alone, so none of these locals is handed to
            // it.
            Object[] boundViews = MapperSupport.mapBindings(component, view, 14, null, ToolbarBinding.viewsWithIds);
            TextView textViewAt7 = (TextView) boundViews[7];
            TextView textViewAt12 = (TextView) boundViews[12];
            ImageView imageViewAt9 = (ImageView) boundViews[9];
            LinearLayout linearLayout = (LinearLayout) boundViews[8];
            TextInputEditText inputText = (TextInputEditText) boundViews[13];
            RelativeLayout relativeLayout = (RelativeLayout) boundViews[10];
            TextView textViewAt11 = (TextView) boundViews[11];
            MessagesList messagesList = (MessagesList) boundViews[6];
            TextView textViewAt4 = (TextView) boundViews[4];
            ImageView imageViewAt5 = (ImageView) boundViews[5];
            TextView textViewAt3 = (TextView) boundViews[3];
            Toolbar toolbar = (Toolbar) boundViews[2];
            AppBarLayout appBarLayout = (AppBarLayout) boundViews[1];
            // The third argument 0 is passed as is to ToolbarBinding; what it selects is decided
            // inside that class.
            ToolbarBinding binding = new ToolbarBinding(component, view, 0);
            binding.dirtyFlags = -1L;
            ((RelativeLayout) boundViews[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_chat is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYCHATOPENING: {
          if ("layout/activity_chat_opening_0".equals(tag)) {
            return new ItemListBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_chat_opening is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYCHATQUOTA: {
          if ("layout/activity_chat_quota_0".equals(tag)) {
            // As in every direct-constructor case, the binding gets the view and the component
            // unchanged; the null-to-APP replacement at the top of the method has already been
            // applied.
            return new UserProfileBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_chat_quota is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYDEBUGNAVIGATION: {
          if ("layout/activity_debug_navigation_0".equals(tag)) {
            // Two views: the LinearLayout root at index 0 and a Toolbar at 1, found through
            // SimpleItemBinding.viewsWithIds.
            Object[] boundViews = MapperSupport.mapBindings(component, view, 2, null, SimpleItemBinding.viewsWithIds);
            Toolbar toolbar = (Toolbar) boundViews[1];
            SimpleItemBinding binding = new SimpleItemBinding(component, view, 0);
            binding.dirtyFlags = -1L;
            ((LinearLayout) boundViews[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_debug_navigation is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYEDITNAME: {
          if ("layout/activity_edit_name_0".equals(tag)) {
            return new EditTextBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_edit_name is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYEDITUSERID: {
          if ("layout/activity_edit_user_id_0".equals(tag)) {
            return new TextEntryBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_edit_user_id is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYEPISODEDETAIL: {
          if ("layout/activity_episode_detail_0".equals(tag)) {
            return new ListScreenBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_episode_detail is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYEPISODELIST: {
          if ("layout/activity_episode_list_0".equals(tag)) {
            return new ComicDetailBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_episode_list is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYNEWSDETAIL: {
          if ("layout/activity_news_detail_0".equals(tag)) {
            return new NewsDetailBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_news_detail is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYNEWSLIST: {
          if ("layout/activity_news_list_0".equals(tag)) {
            // Same four-view shape as activity_author_video (LinearLayout 0, RecyclerView 1,
            // Toolbar 2, SwipeRefreshLayout 3). Here the RecyclerView lands in the binding's
            // recycler field.
            Object[] boundViews = MapperSupport.mapBindings(component, view, 4, null, RecyclerListBinding3.viewsWithIds);
            RecyclerView recyclerView = (RecyclerView) boundViews[1];
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) boundViews[3];
            Toolbar toolbar = (Toolbar) boundViews[2];
            RecyclerListBinding3 binding = new RecyclerListBinding3(component, view, recyclerView);
            // Each binding class names its own flag field (mDirtyFlags here, dirtyFlags_ or
            // dirtyFlags elsewhere). The assignment must follow the class being built, not the
            // pattern of neighbouring cases.
            binding.mDirtyFlags = -1L;
            ((LinearLayout) boundViews[0]).setTag(null);
            binding.recycler.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_news_list is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new SettingsBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_profile is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYPURCHASE: {
          if ("layout/activity_purchase_0".equals(tag)) {
            return new HideAdBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_purchase is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYSEARCHNEWS: {
          if ("layout/activity_search_news_0".equals(tag)) {
            return new ListFragmentBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_search_news is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYVIDEOCOURSE: {
          if ("layout/activity_video_course_0".equals(tag)) {
            return new ListItemsFragmentBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for activity_video_course is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTACCESSTOKEN: {
          if ("layout/fragment_access_token_0".equals(tag)) {
            return new CategoryItemBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_access_token is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCHATBOTTOM: {
          if ("layout/fragment_chat_bottom_0".equals(tag)) {
            // Eleven views for fragment_chat_bottom. The LinearLayout at index 0 is the only one
            // passed to ContentLayoutBinding, which holds it as mContainer.
            Object[] boundViews = MapperSupport.mapBindings(component, view, 11, null, ContentLayoutBinding.viewsWithIds);
            ImageView imageView = (ImageView) boundViews[5];
            RelativeLayout relativeLayout = (RelativeLayout) boundViews[8];
            TextView textViewAt9 = (TextView) boundViews[9];
            FrameLayout frameLayout = (FrameLayout) boundViews[7];
            TextInputEditText inputText = (TextInputEditText) boundViews[10];
            MessagesList messagesList = (MessagesList) boundViews[6];
            TextView textViewAt4 = (TextView) boundViews[4];
            TextView textViewAt3 = (TextView) boundViews[3];
            Toolbar toolbar = (Toolbar) boundViews[2];
            AppBarLayout appBarLayout = (AppBarLayout) boundViews[1];
            LinearLayout rootLayout = (LinearLayout) boundViews[0];
            ContentLayoutBinding binding = new ContentLayoutBinding(component, view, rootLayout);
            binding.mDirtyFlags = -1L;
            // Only mContainer's plain tag is cleared; the other ten mapped views keep theirs.
            binding.mContainer.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_chat_bottom is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCHATHISTORY: {
          if ("layout/fragment_chat_history_0".equals(tag)) {
            // Four views: FrameLayout root at 0, SignInRequiredView at 1, RecyclerView at 2,
            // SwipeRefreshLayout at 3. The constructor takes the RecyclerView before the sign-in
            // view, the reverse of their array order.
            Object[] boundViews = MapperSupport.mapBindings(component, view, 4, null, RecyclerSignInItemBinding.viewsWithIds);
            RecyclerView recyclerView = (RecyclerView) boundViews[2];
            SignInRequiredView signInRequiredView = (SignInRequiredView) boundViews[1];
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) boundViews[3];
            RecyclerSignInItemBinding binding = new RecyclerSignInItemBinding(component, view, recyclerView, signInRequiredView);
            binding.mDirtyFlags = -1L;
            binding.recyclerView.setTag(null);
            ((FrameLayout) boundViews[0]).setTag(null);
            binding.signInView.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_chat_history is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCHATLIST: {
          if ("layout/fragment_chat_list_0".equals(tag)) {
            // With a count of 1 and no viewsWithIds table, the array holds only the tagged root.
            // fragment_chat_list is therefore bound as a lone RecyclerView at index 0.
            RecyclerView recyclerView = (RecyclerView) MapperSupport.mapBindings(component, view, 1, null, null)[0];
            IndexedListItemBinding binding = new IndexedListItemBinding(component, view, recyclerView);
            binding.mDirtyFlags = -1L;
            binding.recyclerView.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_chat_list is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTDEBUG: {
          if ("layout/fragment_debug_0".equals(tag)) {
            return new SettingsBinding2(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_debug is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTFAVORITELISTROOT: {
          if ("layout/fragment_favorite_list_root_0".equals(tag)) {
            // Same shape and index order as fragment_chat_history (FrameLayout,
            // SignInRequiredView, RecyclerView, SwipeRefreshLayout), but built into
            // SignInRequiredBinding, whose flag field is dirtyFlags_.
            Object[] boundViews = MapperSupport.mapBindings(component, view, 4, null, SignInRequiredBinding.viewsWithIds);
            RecyclerView recyclerView = (RecyclerView) boundViews[2];
            SignInRequiredView signInRequiredView = (SignInRequiredView) boundViews[1];
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) boundViews[3];
            SignInRequiredBinding binding = new SignInRequiredBinding(component, view, recyclerView, signInRequiredView);
            binding.dirtyFlags_ = -1L;
            binding.recyclerView.setTag(null);
            ((FrameLayout) boundViews[0]).setTag(null);
            binding.signInView.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_favorite_list_root is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTFORGOTPASSWORD: {
          if ("layout/fragment_forgot_password_0".equals(tag)) {
            // Three views and no viewsWithIds table: ConstraintLayout root at 0, EditText at 1,
            // MaterialButton at 2. All three go to the binding and become rootLayout, inputField
            // and submitButton.
            Object[] boundViews = MapperSupport.mapBindings(component, view, 3, null, null);
            ConstraintLayout rootLayout = (ConstraintLayout) boundViews[0];
            EditText editText = (EditText) boundViews[1];
            MaterialButton button = (MaterialButton) boundViews[2];
            PasswordEntryBinding binding = new PasswordEntryBinding(component, view, rootLayout, editText, button);
            // The text watcher is built from the binding itself and the number 25. It is stored
            // before invalidateAll, so the field is already set when the rebind is requested.
            binding.textWatcher = new MultiTypeHandler(binding, 25);
            binding.dirtyFlags_ = -1L;
            binding.rootLayout.setTag(null);
            binding.inputField.setTag(null);
            binding.submitButton.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_forgot_password is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTNEWSLATEST: {
          if ("layout/fragment_news_latest_0".equals(tag)) {
            // Two views: SwipeRefreshLayout root at index 0, RecyclerView at 1. The constructor
            // takes them in the opposite order, RecyclerView first.
            Object[] boundViews = MapperSupport.mapBindings(component, view, 2, null, null);
            RecyclerView recyclerView = (RecyclerView) boundViews[1];
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) boundViews[0];
            SwipeListItemBinding binding = new SwipeListItemBinding(component, view, recyclerView, swipeRefreshLayout);
            binding.dirtyFlags_ = -1L;
            binding.recyclerView.setTag(null);
            binding.refreshLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_news_latest is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTNEWSLEVEL: {
          if ("layout/fragment_news_level_0".equals(tag)) {
            // Seven views: LinearLayout root 0, RecyclerView 1, ChipGroup 2, three Chips at 3 to
            // 5, SwipeRefreshLayout 6. Only the RecyclerView is passed to ContentListBinding.
            Object[] boundViews = MapperSupport.mapBindings(component, view, 7, null, ContentListBinding.viewsWithIds);
            ChipGroup chipGroup = (ChipGroup) boundViews[2];
            Chip firstChip = (Chip) boundViews[3];
            Chip secondChip = (Chip) boundViews[4];
            Chip thirdChip = (Chip) boundViews[5];
            RecyclerView recyclerView = (RecyclerView) boundViews[1];
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) boundViews[6];
            ContentListBinding binding = new ContentListBinding(component, view, recyclerView);
            binding.dirtyFlags_ = -1L;
            ((LinearLayout) boundViews[0]).setTag(null);
            binding.recyclerView.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_news_level is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTNEWSVISIBILITYONLY: {
          if ("layout/fragment_news_visibility_only_0".equals(tag)) {
            // Same two-view shape as fragment_news_latest, built into SwipeListImplBinding. Both
            // views are stored and both have their plain tags cleared.
            Object[] boundViews = MapperSupport.mapBindings(component, view, 2, null, null);
            RecyclerView recyclerView = (RecyclerView) boundViews[1];
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) boundViews[0];
            SwipeListImplBinding binding = new SwipeListImplBinding(component, view, recyclerView, swipeRefreshLayout);
            binding.dirtyFlags_ = -1L;
            binding.recyclerView.setTag(null);
            binding.refreshLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_news_visibility_only is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTPODCAST: {
          if ("layout/fragment_podcast_0".equals(tag)) {
            // As with fragment_chat_list, a single mapped view: the root RecyclerView at index 0.
            RecyclerView recyclerView = (RecyclerView) MapperSupport.mapBindings(component, view, 1, null, null)[0];
            RecyclerGridImplBinding binding = new RecyclerGridImplBinding(component, view, recyclerView);
            binding.dirtyFlags_ = -1L;
            binding.recyclerView.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_podcast is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTSERVERENVIRONMENT: {
          if ("layout/fragment_server_environment_0".equals(tag)) {
            // Two views: a RelativeLayout root at 0 and a ListView at 1, found through
            // ListLayoutBinding.viewsWithIds. The binding is built from the component, the view
            // and 0, without the ListView.
            Object[] boundViews = MapperSupport.mapBindings(component, view, 2, null, ListLayoutBinding.viewsWithIds);
            ListView listView = (ListView) boundViews[1];
            ListLayoutBinding binding = new ListLayoutBinding(component, view, 0);
            binding.dirtyFlags = -1L;
            ((RelativeLayout) boundViews[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_server_environment is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new AccountSettingsContentBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_settings is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTSIGNIN: {
          if ("layout/fragment_sign_in_0".equals(tag)) {
            return new SignInFormBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_sign_in is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTSIGNUP: {
          if ("layout/fragment_sign_up_0".equals(tag)) {
            // Seven views and no viewsWithIds table: ConstraintLayout root 0, EditTexts 1 to 4,
            // MaterialButton 5, AppCompatCheckBox 6.
            Object[] boundViews = MapperSupport.mapBindings(component, view, 7, null, null);
            AppCompatCheckBox checkBox = (AppCompatCheckBox) boundViews[6];
            ConstraintLayout rootLayout = (ConstraintLayout) boundViews[0];
            EditText firstInput = (EditText) boundViews[1];
            EditText fourthInput = (EditText) boundViews[4];
            EditText secondInput = (EditText) boundViews[2];
            EditText thirdInput = (EditText) boundViews[3];
            MaterialButton button = (MaterialButton) boundViews[5];
            // Constructor order differs from array order: checkbox (6), root (0), then EditTexts
            // 1, 4, 2, 3, then button (5). Any change to the layout or to this constructor has to
            // keep these positions in step.
            SignInFormBinding2 binding = new SignInFormBinding2(component, view, checkBox, rootLayout, firstInput, fourthInput, secondInput, thirdInput, button);
            // The four listeners share the binding and differ only by the index 0 to 3. They are
            // created before the flags and invalidateAll, so all four exist before any rebind is
            // requested.
            binding.nameWatcher = new SignInFormTextListener(binding, 0);
            binding.emailWatcher = new SignInFormTextListener(binding, 1);
            binding.passwordWatcher = new SignInFormTextListener(binding, 2);
            binding.confirmWatcher = new SignInFormTextListener(binding, 3);
            binding.dirtyFlags = -1L;
            // All seven stored views have their plain tags cleared, one per field.
            binding.checkBox.setTag(null);
            binding.container.setTag(null);
            binding.nameInput.setTag(null);
            binding.emailInput.setTag(null);
            binding.passwordInput.setTag(null);
            binding.confirmInput.setTag(null);
            binding.submitButton.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_sign_up is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTSIMULATE: {
          if ("layout/fragment_simulate_0".equals(tag)) {
            return new OptionsPanelBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_simulate is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTVIDEOLIST: {
          if ("layout/fragment_video_list_0".equals(tag)) {
            Object[] boundViews = MapperSupport.mapBindings(component, view, 2, null, null);
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) boundViews[0];
            RecyclerView recyclerView = (RecyclerView) boundViews[1];
            // SwipeRefreshLayout (root, index 0) comes first and RecyclerView (index 1) second.
            // The binding keeps them as anchorView and secondaryView, which are cast back to those
            // types to clear their tags.
            RecyclerItemBinding2 binding = new RecyclerItemBinding2(component, view, swipeRefreshLayout, recyclerView);
            binding.mDirtyFlags = -1L;
            ((SwipeRefreshLayout) binding.anchorView).setTag(null);
            ((RecyclerView) binding.secondaryView).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for fragment_video_list is invalid. Received: "));
        }
        // Item layouts 34 to 53 all use (view, component) constructors, so each item case is a
        // single tag check followed by one constructor call.
        case  LAYOUT_ITEMAUTHORLIST: {
          if ("layout/item_author_list_0".equals(tag)) {
            return new VideoAuthorListBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_author_list is invalid. Received: "));
        }
        case  LAYOUT_ITEMAUTHORPROFILE: {
          if ("layout/item_author_profile_0".equals(tag)) {
            return new ItemVideoAuthorBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_author_profile is invalid. Received: "));
        }
        case  LAYOUT_ITEMBOTLIST: {
          if ("layout/item_bot_list_0".equals(tag)) {
            return new ChatBotItemBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_bot_list is invalid. Received: "));
        }
        case  LAYOUT_ITEMCHATHISTORY: {
          if ("layout/item_chat_history_0".equals(tag)) {
            return new ItemChatConversionBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_chat_history is invalid. Received: "));
        }
        case  LAYOUT_ITEMCHATOPENINGHEADER: {
          if ("layout/item_chat_opening_header_0".equals(tag)) {
            return new ItemChatBotBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_chat_opening_header is invalid. Received: "));
        }
        case  LAYOUT_ITEMCHATOPENINGSELECT: {
          if ("layout/item_chat_opening_select_0".equals(tag)) {
            return new ChatOpeningBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_chat_opening_select is invalid. Received: "));
        }
        case  LAYOUT_ITEMEPISODE: {
          if ("layout/item_episode_0".equals(tag)) {
            return new PodcastEpisodeBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_episode is invalid. Received: "));
        }
        case  LAYOUT_ITEMEPISODELIST: {
          if ("layout/item_episode_list_0".equals(tag)) {
            return new PodcastListBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_episode_list is invalid. Received: "));
        }
        case  LAYOUT_ITEMLISTNEWS: {
          if ("layout/item_list_news_0".equals(tag)) {
            return new NewsItemBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_list_news is invalid. Received: "));
        }
        case  LAYOUT_ITEMLISTSEARCHNEWS: {
          if ("layout/item_list_search_news_0".equals(tag)) {
            return new NewsItemBinding2(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_list_search_news is invalid. Received: "));
        }
        case  LAYOUT_ITEMLISTVIDEO: {
          if ("layout/item_list_video_0".equals(tag)) {
            return new VideoItemBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_list_video is invalid. Received: "));
        }
        case  LAYOUT_ITEMNEWSBLOCK: {
          if ("layout/item_news_block_0".equals(tag)) {
            return new NewsBlockItemBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_news_block is invalid. Received: "));
        }
        case  LAYOUT_ITEMNEWSDETAILEMPTY: {
          if ("layout/item_news_detail_empty_0".equals(tag)) {
            return new SingleViewBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_news_detail_empty is invalid. Received: "));
        }
        case  LAYOUT_ITEMNEWSDETAILPARAGRAPH: {
          if ("layout/item_news_detail_paragraph_0".equals(tag)) {
            return new ParagraphItemBindingImpl(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_news_detail_paragraph is invalid. Received: "));
        }
        case  LAYOUT_ITEMNEWSDETAILPURCHASE: {
          if ("layout/item_news_detail_purchase_0".equals(tag)) {
            return new CardItemBindingImpl(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_news_detail_purchase is invalid. Received: "));
        }
        case  LAYOUT_ITEMNEWSDETAILSOURCE: {
          if ("layout/item_news_detail_source_0".equals(tag)) {
            return new NewsWebLinkBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_news_detail_source is invalid. Received: "));
        }
        case  LAYOUT_ITEMNEWSDETAILTITLE: {
          if ("layout/item_news_detail_title_0".equals(tag)) {
            return new NewsTitleItemBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_news_detail_title is invalid. Received: "));
        }
        case  LAYOUT_ITEMPODCASTLIST: {
          if ("layout/item_podcast_list_0".equals(tag)) {
            return new PodcastItemBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_podcast_list is invalid. Received: "));
        }
        case  LAYOUT_ITEMVIDEOCOURSE: {
          if ("layout/item_video_course_0".equals(tag)) {
            return new VideoCourseItemBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_video_course is invalid. Received: "));
        }
        case  LAYOUT_ITEMVIDEOCOURSEHEADER: {
          if ("layout/item_video_course_header_0".equals(tag)) {
            return new VideoCourseInfoBinding(view, component);
          }
          throw new IllegalArgumentException(f_2.j(tag, "The tag for item_video_course_header is invalid. Received: "));
        }
      }
    }
    // Reached only when layoutId is not in the table, since every number from 1 to 53 has a case
    // that returns or throws. The null signals that this mapper does not know the layout.
    return null;
  }

  /**
   * Array form, for layouts whose binding spans several root views. It returns null for a null or
   * empty array. For a known layout it requires a tag on views[0] and throws if that tag is null.
   * Every other path returns null, because none of the 53 layouts is built from a view array here.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      // Null and empty arrays are rejected first, so views[0] below always exists.
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; later elements are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a tag string back to a layout ID through LayoutIdMap.layoutIds. A null tag returns 0
   * without a lookup, and a tag that is not in the map also gives 0.
   */
  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The value is cast to Integer and kept boxed, so a missing entry stays null instead of
    // failing on unboxing.
    Integer tmpVal = (Integer) LayoutIdMap.layoutIds.get(tag);
    // Unboxing happens only after the null check. Example: an unknown tag gives tmpVal null and a
    // result of 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up a binding variable's name by its numeric ID in BindingVariables.variableNames and
   * returns it cast to String. No default is supplied, so an unknown ID yields whatever that
   * lookup returns for a missing key.
   */
  @Override
  public final String convertBrIdToString(int localId) {
    String tmpVal = (String) BindingVariables.variableNames.get(localId);
    return tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Builds a new list on each call; the capacity of 2 matches the two adds below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Adds the base adapters mapper from androidx.databinding first, then a second mapper from
    // another library package, each as a new instance.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rommansabbir.networkx.DataBinderMapperImpl());
    return result;
  }
}
