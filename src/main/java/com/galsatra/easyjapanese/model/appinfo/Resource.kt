/*
 * Holds one resource entry as an identifier string and a name string.
 */
package com.galsatra.easyjapanese.model.appinfo

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class Resource(
    var identifier: String,
    var name: String
)
