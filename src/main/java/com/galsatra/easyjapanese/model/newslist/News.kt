/*
 * Holds one news item's fields and lets it pass between Android components as a Parcel, written
 * and read in a fixed order. The visibility methods compare visibilityExpiresAt with
 * System.currentTimeMillis() on every call. A time-limited item's tag, label, free-voice text and
 * payment flag therefore change once the expiry passes, with no field being modified. The
 * secondary constructor must read values in exactly the order writeToParcel writes them, and
 * CREATOR is what the platform uses to rebuild instances.
 */
package com.galsatra.easyjapanese.model.newslist

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.galsatra.easyjapanese.R

@Keep
data class News(
    var id: String,
    var newsId: String,
    var date: String,
    var publicAt: Long,
    var title: String,
    var titleFurigana: String,
    var newsWebUrl: String,
    var imageUrl: String?,
    var category: String,
    var level: Int,
    var hasMovie: Boolean,
    var voiceUrl: String?,
    var voiceMp3Url: String?,
    var visibility: VisibilityType,
    var visibilityExpiresAt: Long?,
    var favorite: Boolean,
    var explanationVideoBaseId: Int?,
    var pv: Int,
) : Parcelable {
    /**
     * Reads fields in the same order as writeToParcel. Booleans arrive as ints, each nullable Long
     * or Int follows a 0/1 presence int, and the enum comes by name, so an unknown constant name
     * makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        VisibilityType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt()
    ) {
    }

    // A time-limited item whose free period has ended is tagged as members-only.
    val visibilityTag: VisibilityType
        get() {
            return when (visibility) {
                VisibilityType.TIME_LIMIT_VISIBLE -> {
                    if (visibilityExpiresAt != null && visibilityExpiresAt!! < System.currentTimeMillis()) {
                        VisibilityType.MEMBERSHIP_VISIBLE
                    } else {
                        VisibilityType.TIME_LIMIT_VISIBLE
                    }
                }

                else -> visibility
            }
        }

    fun getVisibilityText(context: Context): String {
        return when (visibility) {
            VisibilityType.TIME_LIMIT_VISIBLE -> {
                // This uses a strict > while visibilityTag uses <, so at the exact expiry
                // millisecond the tag stays time-limited but this label is empty. A null expiry
                // also gives empty text.
                if (visibilityExpiresAt != null && visibilityExpiresAt!! > System.currentTimeMillis()) {
                    context.getString(R.string.news_list_visibility_text_limited)
                } else {
                    ""
                }
            }

            else -> ""
        }
    }

    fun getFreeMultiVoiceText(context: Context): String {
        return when (visibility) {
            VisibilityType.TIME_LIMIT_VISIBLE -> {
                // Unlike the label above, a null expiry counts as still free here, so the free
                // multi-voice text is returned.
                if (visibilityExpiresAt != null && visibilityExpiresAt!! < System.currentTimeMillis()) {
                    ""
                } else {
                    context.getString(R.string.core_news_detail_multi_voice_button_text_free)
                }
            }

            else -> ""
        }
    }

    /**
     * Returns true for members-only items, and for time-limited ones only after a non-null expiry
     * has passed. Any other visibility needs no payment.
     */
    fun needPay(): Boolean {
        return when (visibility) {
            VisibilityType.TIME_LIMIT_VISIBLE -> {
                visibilityExpiresAt != null && visibilityExpiresAt!! < System.currentTimeMillis()
            }

            VisibilityType.MEMBERSHIP_VISIBLE -> true
            else -> false
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(newsId)
        dest.writeString(date)
        dest.writeLong(publicAt)
        dest.writeString(title)
        dest.writeString(titleFurigana)
        dest.writeString(newsWebUrl)
        dest.writeString(imageUrl)
        dest.writeString(category)
        dest.writeInt(level)
        dest.writeInt(if (hasMovie) 1 else 0)
        dest.writeString(voiceUrl)
        dest.writeString(voiceMp3Url)
        dest.writeString(visibility.name)
        // A 0/1 flag is written before each nullable value so the reader knows whether a Long or
        // Int follows.
        if (visibilityExpiresAt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(visibilityExpiresAt!!)
        }
        dest.writeInt(if (favorite) 1 else 0)
        if (explanationVideoBaseId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(explanationVideoBaseId!!)
        }
        dest.writeInt(pv)
    }

    class Creator : Parcelable.Creator<News> {
        override fun createFromParcel(parcel: Parcel): News {
            return News(parcel)
        }

        override fun newArray(size: Int): Array<News?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<News> = Creator()
    }
}
