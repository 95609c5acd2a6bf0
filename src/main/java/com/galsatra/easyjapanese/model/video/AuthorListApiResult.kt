/*
 * Wraps one page of authors as the result field of an API response.
 */
package com.galsatra.easyjapanese.model.video

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class AuthorListApiResult (
    var result: AuthorListResult
) : BaseAPIResult()
