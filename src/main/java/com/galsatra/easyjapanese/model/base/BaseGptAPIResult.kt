/*
 * Shared base for API result types, carrying an optional GptErrorBody and a status string.
 */
package com.galsatra.easyjapanese.model.base

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
abstract class BaseGptAPIResult {
    var error: GptErrorBody? = null
    var status: String = ""
}
