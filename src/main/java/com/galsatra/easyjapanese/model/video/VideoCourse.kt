/*
 * Holds one video course with its timestamps, media URLs, counters and embedded author.
 */
package com.galsatra.easyjapanese.model.video

import androidx.annotation.Keep

@Keep
data class VideoCourse (
    var id: Long,
    var baseId: Long,
    var createAt: Long,
    var updateAt: Long,
    var publicAt: Long,
    var title: String,
    var introduction: String,
    var cover: String,
    var videoPlaylistUrl: String,
    var videoUrl: String,
    var pv: Int,
    var sequence: Int,
    var duration: Int,
    var author: VideoAuthor
)
