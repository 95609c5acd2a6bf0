/*
 * Carries the current, minimum and privacy policy version strings plus the hideAdChannels integer
 * set.
 */
package com.galsatra.easyjapanese.model.metadata

import androidx.annotation.Keep

@Keep
data class AndroidMetaInfoResult(
    var version: String,
    var minVersion: String,
    var privacyPolicyVersion: String,
    var hideAdChannels: Set<Int>,
)
