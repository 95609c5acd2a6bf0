/*
 * Groups version details, one urgent notice and a list of resources into a single result.
 */
package com.galsatra.easyjapanese.model.appinfo

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.galsatra.easyjapanese.model.notice.Notice

@Keep
@StabilityInferred(parameters = 0)
data class AppInfoAPIResult(
    var version: VersionInfo,
    var urgentNotice: Notice,
    var resources: List<Resource>
)
