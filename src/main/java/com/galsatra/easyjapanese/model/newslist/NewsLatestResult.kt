/*
 * Holds the latest-news payload as a list of LatestNewsBlock entries.
 */
package com.galsatra.easyjapanese.model.newslist

import androidx.annotation.Keep

@Keep
data class NewsLatestResult(
    var blocks: List<LatestNewsBlock>
)
