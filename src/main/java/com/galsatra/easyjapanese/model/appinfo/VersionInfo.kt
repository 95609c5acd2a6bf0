/*
 * Holds the two Android version values, androidVersion and androidMinVersion, as unparsed strings.
 */
package com.galsatra.easyjapanese.model.appinfo

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class VersionInfo(
    var androidVersion: String,
    var androidMinVersion: String
)
