/*
 * Extends BaseAPIResult, and its result field defaults to a new Result() when none is passed.
 */
package com.galsatra.easyjapanese.model.purchase

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class ProductListApiResult(
    var result: Result = Result()
): BaseAPIResult()
