/*
 * Holds one memory record with input and output text, optional voice URLs and a creation time.
 * Gson fills it from snake_case JSON keys, and Android can pass it between components as a
 * Parcelable. writeToParcel writes the eight fields in declaration order, and the nested Creator
 * reads them back in that same order, so any field change must update both together.
 */
package com.galsatra.easyjapanese.model.chat

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChatMemory(
    @field:SerializedName("memory_id")
    var memoryId: String,

    @field:SerializedName("parent_memory_id")
    var parentMemoryId: String,

    var input: String,

    var output: String,

    @field:SerializedName("input_voice_url")
    var inputVoiceUrl: String?,

    @field:SerializedName("input_user_voice_url")
    var inputUserVoiceUrl: String?,

    @field:SerializedName("output_voice_url")
    var outputVoiceUrl: String?,

    @field:SerializedName("created_at")
    var createdAt: Long,
) : Parcelable {

    class Creator : Parcelable.Creator<ChatMemory> {
        override fun createFromParcel(parcel: Parcel): ChatMemory {
            // The reads must mirror writeToParcel's order exactly. The first four strings are
            // forced non-null with !!, so a null read there throws NullPointerException.
            return ChatMemory(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<ChatMemory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatMemory> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(memoryId)
        dest.writeString(parentMemoryId)
        dest.writeString(input)
        dest.writeString(output)
        dest.writeString(inputVoiceUrl)
        dest.writeString(inputUserVoiceUrl)
        dest.writeString(outputVoiceUrl)
        dest.writeLong(createdAt)
    }
}
