/*
 * Holds the chat quota totals that Gson reads from JSON, and can also be passed in a Parcel.
 */
package com.galsatra.easyjapanese.model.chat

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ChatQuota(
    var total: Int,
    var balance : Int,
    @SerializedName("expires_at") var expiresAt: Long
): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * createFromParcel reads total, balance and expiresAt in this same order, so changing one side
     * means changing the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeInt(balance)
        parcel.writeLong(expiresAt)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatQuota> {
            override fun createFromParcel(parcel: Parcel): ChatQuota {
                return ChatQuota(
                    total = parcel.readInt(),
                    balance = parcel.readInt(),
                    expiresAt = parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<ChatQuota?> = arrayOfNulls(size)
        }
    }
}
