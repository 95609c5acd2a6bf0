/*
 * API response wrapping one page of favorites in a FavoriteListResult.
 */
package com.galsatra.easyjapanese.model.favorite

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class FavoriteListApiResult(
    var result: FavoriteListResult
) : BaseAPIResult()
