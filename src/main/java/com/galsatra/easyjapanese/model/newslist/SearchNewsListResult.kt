/*
 * Holds the news items found by a search, plus a size count.
 */
package com.galsatra.easyjapanese.model.newslist

import androidx.annotation.Keep

@Keep
data class SearchNewsListResult(
        var news: List<News>,
        var size: Int
)
