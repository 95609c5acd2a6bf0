/*
 * Describes a podcast, with its optional latest episode, and makes it Parcelable by hand.
 * writeToParcel writes the fields in a fixed order, then a 0 or 1 flag before the optional
 * PodcastEpisode. Creator.createFromParcel reads them back in exactly that order, so the two must
 * be changed together.
 */
package com.galsatra.easyjapanese.model.podcast

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class Podcast(
    var id: Int,
    var createAt: Long,
    var updateAt: Long,
    var title: String,
    var type: String,
    var author: String,
    var coverUrl: String,
    var latestEpisodeItem: PodcastEpisode?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Podcast> = Creator()
    }

    /**
     * Each read must mirror writeToParcel field for field; a reordered or added field shifts every
     * later read.
     */
    class Creator : Parcelable.Creator<Podcast> {
        override fun createFromParcel(parcel: Parcel): Podcast {
            return Podcast(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                // A leading 0 marks an absent latest episode
                parcel.readInt().takeIf { it != 0 }?.let { PodcastEpisode.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<Podcast?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeLong(createAt)
        dest.writeLong(updateAt)
        dest.writeString(title)
        dest.writeString(type)
        dest.writeString(author)
        dest.writeString(coverUrl)
        // A non-null episode is preceded by 1, so the reader's non-zero check consumes the flag
        // before handing off to PodcastEpisode.CREATOR.
        if (latestEpisodeItem == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Kotlin does not smart-cast a mutable var property, hence the !! even after the null
            // check.
            latestEpisodeItem!!.writeToParcel(dest, flags)
        }
    }
}
