/*
 * Wraps the notice content result inside a base API response.
 */
package com.galsatra.easyjapanese.model.notice

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class NoticeContentApiResult(
        var result: NoticeContentResult
) : BaseAPIResult()
