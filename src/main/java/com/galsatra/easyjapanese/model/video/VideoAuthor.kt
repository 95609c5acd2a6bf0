/*
 * Holds one author; Parcelize generates the Parcelable code, so authors can pass between Android
 * components.
 */
package com.galsatra.easyjapanese.model.video

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class VideoAuthor (
    var id: Long,
    var name: String,
    var avatar: String,
    var bilibili: String?,
    var youtube: String?
) : Parcelable
