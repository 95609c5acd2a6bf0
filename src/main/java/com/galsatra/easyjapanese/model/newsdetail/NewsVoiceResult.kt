/*
 * Wraps a single news voice as the payload of the voice response.
 */
package com.galsatra.easyjapanese.model.newsdetail

import androidx.annotation.Keep

@Keep
data class NewsVoiceResult(
    var newsVoice: NewsVoice
)
