/*
 * Holds one podcast episode's full content: timestamps, title, description, an optional voice URL,
 * duration, its text as paragraphs, and a limit flag.
 */
package com.galsatra.easyjapanese.model.podcast

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

import com.galsatra.easyjapanese.model.newsdetail.NewsDetailParagraph

@Keep
@StabilityInferred(parameters = 0)
data class EpisodeDetail(
    var id: Int,
    var createAt: Long,
    var updateAt: Long,
    var title: String,
    var description: String,
    var voiceUrl: String?,
    var duration: Long,
    var paragraphs: List<NewsDetailParagraph>,
    var limit: Boolean,
)
