/*
 * Wraps a ChannelSourcesResult as the result payload of a BaseAPIResult response.
 */
package com.galsatra.easyjapanese.model.metadata

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class ChannelSourcesApiResult(var result: ChannelSourcesResult) : BaseAPIResult()
