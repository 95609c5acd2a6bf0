/*
 * API response for removing a favorite; its Unit result carries no data.
 */
package com.galsatra.easyjapanese.model.favorite

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class FavoriteRemoveApiResult(
    var result: Unit
) : BaseAPIResult()
