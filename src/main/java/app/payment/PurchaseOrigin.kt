package app.payment

/**
 * Where the purchase screen was opened from; [value] travels as the "str_origin" extra and is
 * reported with the purchase event.
 */
enum class PurchaseOrigin(val value: String) {
    NEWS_LIST("news_list"),
    NEWS_DETAIL_PURCHASE("news_detail_purchase"),
    DETAIL_VOICE_TYPE("detail_voice_type"),
    FAVORITE_NEWS("favorite_news"),
    CHAT_QUOTA("chat_quota"),
    SETTINGS("settings"),
}
