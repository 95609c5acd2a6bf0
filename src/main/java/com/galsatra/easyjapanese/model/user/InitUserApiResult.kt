/*
 * Wraps one InitUserResult as the result field of a BaseAPIResult subtype.
 */
package com.galsatra.easyjapanese.model.user

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class InitUserApiResult(
    var result: InitUserResult,
) : BaseAPIResult() {}
