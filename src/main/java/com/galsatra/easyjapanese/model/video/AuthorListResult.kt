/*
 * Holds one page of authors together with its page and size values.
 */
package com.galsatra.easyjapanese.model.video

import androidx.annotation.Keep

@Keep
data class AuthorListResult (
    var authors: List<VideoAuthor>,
    var page: Int,
    var size: Int
)
