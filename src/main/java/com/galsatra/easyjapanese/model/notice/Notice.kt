/*
 * Describes a notice with timestamps, string-keyed titles, and top and visible flags, and lets it
 * pass through an Android Parcel. writeToParcel lays the fields out in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order, so the two must change together.
 */
package com.galsatra.easyjapanese.model.notice

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Notice(
        var id: Long,
        var createAt: Long,
        var updateAt: Long,
        var titles: Map<String, String>,
        var top: Boolean,
        var visible: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Notice> = object : Parcelable.Creator<Notice> {
            override fun createFromParcel(parcel: Parcel): Notice {
                val id = parcel.readLong()
                val createAt = parcel.readLong()
                val updateAt = parcel.readLong()
                // The map is preceded by its entry count: for two titles the parcel holds 2, then
                // key1, value1, key2, value2, and the LinkedHashMap keeps that order.
                val size = parcel.readInt()
                val titles = LinkedHashMap<String?, String?>(size)
                for (i in 0 until size) {
                    titles[parcel.readString()] = parcel.readString()
                }
                // Booleans travel as ints, and any nonzero value reads as true.
                val top = parcel.readInt() != 0
                val visible = parcel.readInt() != 0
                // Entries are taken as read, without null checks on keys or values
                @Suppress("UNCHECKED_CAST")
                return Notice(id, createAt, updateAt, titles as Map<String, String>, top, visible)
            }

            override fun newArray(size: Int): Array<Notice?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(createAt)
        parcel.writeLong(updateAt)
        // Writing the count first tells the reader how many key and value pairs follow.
        parcel.writeInt(titles.size)
        for ((key, value) in titles) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeInt(if (top) 1 else 0)
        parcel.writeInt(if (visible) 1 else 0)
    }
}
