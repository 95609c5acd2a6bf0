/*
 * Holds two mutable Android version strings; @Keep stops code shrinking from removing or renaming
 * them.
 */
package com.galsatra.easyjapanese.model.health

import androidx.annotation.Keep

@Keep
class VersionInfo(
    var androidVersion: String,
    var androidMinVersion: String
)
