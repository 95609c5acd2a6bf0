/*
 * Groups one source's name, title and icon URL as plain strings.
 */
package com.galsatra.easyjapanese.model.metadata

import androidx.annotation.Keep

@Keep
data class AvailableSource(
    val name: String,
    val title: String,
    val iconUrl: String,
)
