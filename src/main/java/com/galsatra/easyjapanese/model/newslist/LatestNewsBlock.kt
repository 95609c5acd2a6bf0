/*
 * Groups a category with its news list and its lastPublicAt time.
 */
package com.galsatra.easyjapanese.model.newslist

import androidx.annotation.Keep

@Keep
data class LatestNewsBlock(
    var category: CategoryEntity,
    var lastPublicAt: Long,
    var news: List<News>
)
