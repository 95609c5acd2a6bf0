/*
 * Carries a sentence's text, furigana, start time and end time, and writes them to a Parcel and
 * reads them back by hand through the nested Creator.
 */
package com.galsatra.easyjapanese.model.newsdetail

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SentenceDetail(
    val text: String,
    val furigana: String,
    val startTime: Long,
    val endTime: Long
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in a fixed order that createFromParcel must read in the same order, or
     * values get mixed up silently.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(furigana)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
    }

    class Creator : Parcelable.Creator<SentenceDetail> {
        override fun createFromParcel(parcel: Parcel): SentenceDetail {
            with(parcel) {
                return SentenceDetail(
                    readString()!!,
                    readString()!!,
                    readLong(),
                    readLong()
                )
            }
        }

        override fun newArray(size: Int): Array<SentenceDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SentenceDetail> = Creator()
    }
}
