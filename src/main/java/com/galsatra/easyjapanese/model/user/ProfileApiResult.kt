/*
 * Wraps a MembershipAPIResult, so the flags sit at result.membership.
 */
package com.galsatra.easyjapanese.model.user

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class ProfileApiResult(
    var result: MembershipAPIResult,
) : BaseAPIResult() {}
