/*
 * Mutable holder for a category's identifier, name and icon URL.
 */
package com.galsatra.easyjapanese.model.newslist

import androidx.annotation.Keep

@Keep
data class CategoryEntity(
    var identifier: String,
    var name: String,
    var iconUrl: String
)
