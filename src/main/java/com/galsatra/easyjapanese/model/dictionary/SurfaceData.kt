/*
 * Holds one surface form's text, tagged with the kind of form.
 */
package com.galsatra.easyjapanese.model.dictionary

import androidx.annotation.Keep

@Keep
data class SurfaceData(
    val type: SurfaceType,
    val text: String
)
