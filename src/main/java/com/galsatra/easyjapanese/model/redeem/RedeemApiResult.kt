/*
 * Wraps one RedeemResult as the result field of a BaseAPIResult subtype.
 */
package com.galsatra.easyjapanese.model.redeem

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class RedeemApiResult(
    var result: RedeemResult,
) : BaseAPIResult() {}
