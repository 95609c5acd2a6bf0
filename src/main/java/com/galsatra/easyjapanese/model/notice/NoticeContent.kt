/*
 * Carries one notice's title and HTML body with its timestamps, and writes them to an Android
 * Parcel. createFromParcel expects the exact field order that writeToParcel produces.
 */
package com.galsatra.easyjapanese.model.notice

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class NoticeContent(
        var id: Long,
        var createAt: Long,
        var updateAt: Long,
        var title: String,
        var html: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoticeContent> = object : Parcelable.Creator<NoticeContent> {
            override fun createFromParcel(parcel: Parcel): NoticeContent {
                val id = parcel.readLong()
                val createAt = parcel.readLong()
                val updateAt = parcel.readLong()
                // The !! makes reading throw a NullPointerException if a string comes back null,
                // so title and html must never be null.
                val title = parcel.readString()!!
                val html = parcel.readString()!!

                return NoticeContent(id, createAt, updateAt, title, html)
            }

            override fun newArray(size: Int): Array<NoticeContent?> {
                return arrayOfNulls(size)
            }
        }
        private var dummy = NoticeContent(0L, 0L, 0L, "", "")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(createAt)
        parcel.writeLong(updateAt)
        // Title goes before html here, matching the read order in createFromParcel.
        parcel.writeString(title)
        parcel.writeString(html)
    }
}
