/*
 * Wraps an AndroidMetaInfoResult payload in the shared BaseAPIResult response envelope.
 */
package com.galsatra.easyjapanese.model.metadata

import androidx.annotation.Keep

import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class AndroidMetaInfoApiResult(
    var result: AndroidMetaInfoResult
) : BaseAPIResult()
