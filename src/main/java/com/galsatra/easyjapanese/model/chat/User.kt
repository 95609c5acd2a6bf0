/*
 * Chat participant model that backs ChatKit's IUser getters with its three strings and can be
 * passed between components as a Parcelable.
 */
package com.galsatra.easyjapanese.model.chat

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.stfalcon.chatkit.commons.models.IUser

@StabilityInferred(parameters = 0)
data class User(
    val userId: String,
    val userName: String,
    val userAvatar: String
) : IUser, Parcelable {
    /**
     * It is named CREATOR so that Android finds it as the class's static CREATOR field when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Reads in the same order that writeToParcel writes, and !! throws if a string read
            // back is null.
            return User(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun getId(): String = userId

    override fun getName(): String = userName

    override fun getAvatar(): String = userAvatar

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(userName)
        dest.writeString(userAvatar)
    }
}
