/*
 * Holds one paged episode search: filter condition, page, page size and sort order.
 */
package com.galsatra.easyjapanese.model.podcast

import androidx.annotation.Keep

@Keep
data class SearchEpisodesRequest(
    var condition: EpisodeSearchCondition,
    var page: Int,
    var size: Int,
    var sortItems: List<SortItem>
)
