/*
 * Holds one video course's data: timestamps, title, introduction, an optional cover, a price with
 * an optional discount price, and the author.
 */
package com.galsatra.easyjapanese.model.video

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
@Keep
data class VideoCourseInfo(
    var id: Long,
    var createAt: Long,
    var updateAt: Long,
    var publicAt: Long,
    var title: String,
    var introduction: String,
    var cover: String?,
    var pv: Int,
    var price: Int,
    var discountPrice: Int?,
    var author: VideoAuthor,
)
