/*
 * Holds one page of news items along with size and page counters.
 */
package com.galsatra.easyjapanese.model.newslist

import androidx.annotation.Keep

@Keep
data class NewsListResult(
        var news: List<News>,
        var size: Int,
        var page: Int
)
