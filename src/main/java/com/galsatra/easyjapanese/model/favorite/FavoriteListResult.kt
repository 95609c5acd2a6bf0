/*
 * One page of favorites from the list API, with size and page numbers.
 */
package com.galsatra.easyjapanese.model.favorite

import androidx.annotation.Keep

@Keep
data class FavoriteListResult(
    var favorites: MutableList<Favorite>,
    var size: Int,
    var page: Int
)
