/*
 * Holds one page of video details along with its page number and page size.
 */
package com.galsatra.easyjapanese.model.video

import androidx.annotation.Keep

@Keep
data class VideoListResult(

    var videoBases: List<VideoDetail>,

    var page: Int,
    var size: Int
)
