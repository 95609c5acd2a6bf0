/*
 * Parcelable favorite record linking an id and creation time to its saved News item.
 */
package com.galsatra.easyjapanese.model.favorite

import android.os.Parcelable
import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.newslist.News
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Favorite(
    var id: String,
    var createAt: Long,
    var news: News
) : Parcelable
