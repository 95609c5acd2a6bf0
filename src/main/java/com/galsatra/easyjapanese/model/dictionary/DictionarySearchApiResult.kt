/*
 * Wraps a dictionary search result in the shared base API response type.
 */
package com.galsatra.easyjapanese.model.dictionary

import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.base.BaseAPIResult

@Keep
data class DictionarySearchApiResult(
    val result: DictionarySearchResult
) : BaseAPIResult()
