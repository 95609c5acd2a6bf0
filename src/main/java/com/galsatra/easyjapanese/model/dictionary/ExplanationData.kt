/*
 * Holds one explanation text with its identifier and language.
 */
package com.galsatra.easyjapanese.model.dictionary

import androidx.annotation.Keep

@Keep
data class ExplanationData(
    val id: Long,
    val language: String,
    val text: String
)
