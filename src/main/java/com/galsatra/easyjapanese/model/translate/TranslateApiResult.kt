/*
 * Wraps one TranslateResult as the result field of a BaseAPIResult subtype.
 */
package com.galsatra.easyjapanese.model.translate

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class TranslateApiResult(
    var result: TranslateResult,
) : BaseAPIResult()
