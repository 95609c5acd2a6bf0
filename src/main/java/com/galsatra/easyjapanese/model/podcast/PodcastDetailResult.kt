/*
 * Carries a single PodcastDetail under item, nested inside PodcastDetailApiResult.
 */
package com.galsatra.easyjapanese.model.podcast

import androidx.annotation.Keep

@Keep
data class PodcastDetailResult(
    var item: PodcastDetail
)
