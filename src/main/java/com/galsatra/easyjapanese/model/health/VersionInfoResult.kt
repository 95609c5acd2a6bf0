/*
 * Wraps one VersionInfo under app, the layer VersionCheckResult holds as its result.
 */
package com.galsatra.easyjapanese.model.health

import androidx.annotation.Keep

@Keep
class VersionInfoResult(
    var app: VersionInfo
)
