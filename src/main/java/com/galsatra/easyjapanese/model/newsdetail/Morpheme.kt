/*
 * Describes one morpheme that Gson fills from the JSON keys named in the SerializedName
 * annotations and that can be flattened into a Parcel. writeToParcel and createFromParcel must
 * agree field by field on this order: type name, key, position, length, reading, pronunciation.
 * Any field that is added or moved needs the same change in both methods.
 */
package com.galsatra.easyjapanese.model.newsdetail

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Morpheme(
    @field:SerializedName("pos") var type: MorphemeType,
    @field:SerializedName("baseform") var key: String,
    @field:SerializedName("position") var position: Int,
    @field:SerializedName("length") var length: Int,
    @field:SerializedName("reading") var reading: String,
    @field:SerializedName("pronunciation") var pronunciation: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Morpheme> {
            // Reads the fields in the exact order they were written. A null string from the parcel
            // fails on the non-null assertion, and a type name that matches no constant makes
            // valueOf throw.
            override fun createFromParcel(parcel: Parcel) = Morpheme(
                MorphemeType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Morpheme?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeString(key)
        dest.writeInt(position)
        dest.writeInt(length)
        dest.writeString(reading)
        dest.writeString(pronunciation)
    }
}
