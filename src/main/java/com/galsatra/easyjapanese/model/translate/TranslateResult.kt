/*
 * Holds a single mutable text string, kept from shrinking by @Keep.
 */
package com.galsatra.easyjapanese.model.translate

import androidx.annotation.Keep

@Keep
data class TranslateResult(
    var text: String,
) {}
