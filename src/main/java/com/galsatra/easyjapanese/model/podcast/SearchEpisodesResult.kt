/*
 * Pairs a list of podcast episodes with an integer total.
 */
package com.galsatra.easyjapanese.model.podcast

import androidx.annotation.Keep

@Keep
data class SearchEpisodesResult(
    var total: Int,
    var items: List<PodcastEpisode>
)
