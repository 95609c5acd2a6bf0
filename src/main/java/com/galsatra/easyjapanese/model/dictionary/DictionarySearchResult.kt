/*
 * Holds a searched entry's pronunciation and writing plus its matching words.
 */
package com.galsatra.easyjapanese.model.dictionary

import androidx.annotation.Keep

@Keep
data class DictionarySearchResult(
    val pronunciation: String,
    val writing: String,
    val words: List<WordData>
)
