/*
 * Describes a single video and implements Parcelable by hand. writeToParcel and the CREATOR
 * companion write and read the fields in one fixed order, so any change to either must be made in
 * both.
 */
package com.galsatra.easyjapanese.model.video

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.parcelableCreator

@StabilityInferred(parameters = 0)
@Keep
data class VideoDetail(
    var id: Long,
    var type: Type,
    var title: String,
    var cover: String,
    var publicAt: Long,
    var pv: Int,
    var videoUrl: String?,
    var author: VideoAuthor,
) : Parcelable {
    enum class Type {
        VIDEO,
        SINGLE_VIDEO,
        VIDEO_COURSE
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, and the author goes last through its own
     * writeToParcel, which is the order createFromParcel reads them back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(type.name)
        dest.writeString(title)
        dest.writeString(cover)
        dest.writeLong(publicAt)
        dest.writeInt(pv)
        dest.writeString(videoUrl)
        author.writeToParcel(dest, flags)
    }

    @Suppress("unused")
    companion object CREATOR : Parcelable.Creator<VideoDetail> {
        override fun createFromParcel(parcel: Parcel): VideoDetail {
            // Type is rebuilt with valueOf from its written name, which throws on a name it does
            // not know, so renaming a Type constant breaks reading older parcels. The !! reads
            // throw on null, while videoUrl may stay null.
            return VideoDetail(
                parcel.readLong(),
                Type.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcelableCreator<VideoAuthor>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<VideoDetail?> {
            return arrayOfNulls(size)
        }
    }
}
