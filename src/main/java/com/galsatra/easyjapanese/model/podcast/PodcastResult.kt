/*
 * Carries a list of Podcast entries under items, nested inside PodcastsApiResult.
 */
package com.galsatra.easyjapanese.model.podcast

import androidx.annotation.Keep

@Keep
data class PodcastResult(
    var items: List<Podcast>
)
