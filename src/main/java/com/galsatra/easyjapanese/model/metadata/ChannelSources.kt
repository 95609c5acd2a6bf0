/*
 * Lists AvailableSource entries for one distribution channel; only version is read-only after
 * construction.
 */
package com.galsatra.easyjapanese.model.metadata

import androidx.annotation.Keep

@Keep
data class ChannelSources(
    var distributionChannel: String,
    val version: Int,
    var latestClientReleaseVersion: String,
    var sources: List<AvailableSource>,
)
