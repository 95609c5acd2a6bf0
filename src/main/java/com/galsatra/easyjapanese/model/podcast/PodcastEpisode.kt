/*
 * Describes one podcast episode and lets it pass between Android components as a Parcelable.
 * writeToParcel flattens the fields, and the nested Creator, exposed through the static CREATOR
 * field, rebuilds an episode by reading them back in the same order.
 */
package com.galsatra.easyjapanese.model.podcast

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.galsatra.easyjapanese.model.newslist.VisibilityType

@Keep
data class PodcastEpisode(
    var id: Int,
    var createAt: Long,
    var updateAt: Long,
    var publicAt: Long,
    var visibility: VisibilityType,
    var title: String,
    var description: String,
    var duration: Int,
    var voiceUrl: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeLong(createAt)
        parcel.writeLong(updateAt)
        parcel.writeLong(publicAt)
        // The enum goes in by name; createFromParcel restores it with valueOf, which throws if the
        // name is not a VisibilityType constant.
        parcel.writeString(visibility.name)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(duration)
        parcel.writeString(voiceUrl)
    }

    class Creator : Parcelable.Creator<PodcastEpisode> {
        /**
         * Reads must follow the write order in writeToParcel exactly, and every string is asserted
         * non-null.
         */
        override fun createFromParcel(source: Parcel): PodcastEpisode = PodcastEpisode(
            source.readInt(),
            source.readLong(),
            source.readLong(),
            source.readLong(),
            VisibilityType.valueOf(source.readString()!!),
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readString()!!
        )

        override fun newArray(size: Int): Array<PodcastEpisode?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PodcastEpisode> = Creator()
    }
}
