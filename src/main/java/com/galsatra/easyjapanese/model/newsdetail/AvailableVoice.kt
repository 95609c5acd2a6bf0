/*
 * Carries a voice type and its availability flag through a Parcel, writing the enum name and then
 * the flag, which CREATOR reads back in the same order.
 */
package com.galsatra.easyjapanese.model.newsdetail

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AvailableVoice(
    var type: VoiceType,
    var available: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AvailableVoice> {
            override fun createFromParcel(parcel: Parcel) =
                AvailableVoice(VoiceType.valueOf(parcel.readString()!!), parcel.readInt() != 0)

            override fun newArray(size: Int): Array<AvailableVoice?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        // The flag is written as 1 or 0, and createFromParcel maps any nonzero int back to true.
        dest.writeInt(if (available) 1 else 0)
    }
}
