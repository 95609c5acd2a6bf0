/*
 * Data holder pairing an integer error value with a message string.
 */
package com.galsatra.easyjapanese.model.base

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class ErrorBody(
    var error: Int,
    var message: String,
)
