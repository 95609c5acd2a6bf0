/*
 * One sort key for an episode search: a column name and a direction string.
 */
package com.galsatra.easyjapanese.model.podcast

import androidx.annotation.Keep

@Keep
data class SortItem(
    var column: String,
    var direction: String
)
