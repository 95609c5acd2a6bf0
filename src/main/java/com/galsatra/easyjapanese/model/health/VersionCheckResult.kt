/*
 * Pairs a VersionInfoResult with an Int status and a Long timestamp; @Keep stops code shrinking
 * from removing or renaming it.
 */
package com.galsatra.easyjapanese.model.health

import androidx.annotation.Keep

@Keep
class VersionCheckResult(
    var result: VersionInfoResult,
    var status: Int,
    var timestamp: Long
)
