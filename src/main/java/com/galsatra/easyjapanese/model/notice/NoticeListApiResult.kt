/*
 * Wraps a page of notices inside a base API response.
 */
package com.galsatra.easyjapanese.model.notice

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class NoticeListApiResult(
        var result: NoticeListResult
) : BaseAPIResult()
