/*
 * Wraps an OfficialVersionResult in the BaseAPIResult envelope, mirroring
 * AndroidMetaInfoApiResult's structure.
 */
package com.galsatra.easyjapanese.model.metadata

import androidx.annotation.Keep

import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class OfficialVersionApiResult(
    var result: OfficialVersionResult
) : BaseAPIResult()
