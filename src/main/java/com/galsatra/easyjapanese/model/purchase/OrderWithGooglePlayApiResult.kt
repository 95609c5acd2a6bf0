/*
 * Extends BaseAPIResult with a result field holding an OrderWithGooglePlayResult.
 */
package com.galsatra.easyjapanese.model.purchase

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class OrderWithGooglePlayApiResult(
    var result: OrderWithGooglePlayResult
): BaseAPIResult()
