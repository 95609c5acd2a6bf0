/*
 * Holds one podcast's metadata; subtitle is the only field allowed to be null.
 */
package com.galsatra.easyjapanese.model.podcast

import androidx.annotation.Keep

@Keep
data class PodcastDetail(
    var id: Int,
    var createAt: Long,
    var updateAt: Long,
    var title: String,
    var subtitle: String?,
    var type: String,
    var author: String,
    var description: String,
    var coverUrl: String
)
