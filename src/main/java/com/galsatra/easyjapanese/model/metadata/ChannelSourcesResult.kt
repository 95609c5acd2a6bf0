/*
 * Holds the distributionChannelSources value of a channel-sources API result.
 */
package com.galsatra.easyjapanese.model.metadata

import androidx.annotation.Keep

@Keep
data class ChannelSourcesResult(val distributionChannelSources: ChannelSources)
