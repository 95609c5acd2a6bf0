/*
 * Holds the ChannelSources record that OfficialVersionApiResult carries as its result.
 */
package com.galsatra.easyjapanese.model.metadata

import androidx.annotation.Keep

@Keep
data class OfficialVersionResult(
    var distributionChannelSources: ChannelSources
)
