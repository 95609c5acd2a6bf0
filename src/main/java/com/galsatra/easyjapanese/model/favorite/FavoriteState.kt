/*
 * Single flag telling whether an item is marked as a favorite.
 */
package com.galsatra.easyjapanese.model.favorite

import androidx.annotation.Keep

@Keep
data class FavoriteState(
    var favorite: Boolean
)
