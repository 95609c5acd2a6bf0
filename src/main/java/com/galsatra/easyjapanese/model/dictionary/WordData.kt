/*
 * Describes one dictionary word whose surfaces mix writings and alternate pronunciations, which
 * the two helpers split out by type.
 */
package com.galsatra.easyjapanese.model.dictionary

import androidx.annotation.Keep

@Keep
data class WordData(
    val frequency: Long,
    val pronunciation: String,
    val pos: String,
    val surfaces: List<SurfaceData>,
    val explanations: List<ExplanationData>
) {

    /**
     * Empty texts are dropped here, but writings keeps them.
     */
    fun otherPronunciations(): List<String> = surfaces.filter {
        it.type == SurfaceType.OTHER_PRONUNCIATION && it.text.isNotEmpty()
    }.map {
        it.text
    }

    fun writings(): List<String> = surfaces.filter {
        it.type == SurfaceType.WRITING
    }.map {
        it.text
    }
}
