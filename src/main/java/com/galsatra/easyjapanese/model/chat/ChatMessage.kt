/*
 * Wraps one stored chat memory as a message for the ChatKit list: each memory gives two messages,
 * the user's input and the bot's output, chosen by isInput. Id, text and timestamp all come from
 * the shared ChatMemory, while the explain, translate and voice fields hold per-message display
 * state. Nested ChatMemory and User are written into the same Parcel through their own
 * writeToParcel and read back through their CREATOR.
 */
package com.galsatra.easyjapanese.model.chat

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Calendar
import java.util.Date
import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.commons.models.IUser

@Keep
data class ChatMessage(
    var isInput: Boolean,
    var chatMemory: ChatMemory,
    var chatUser: User,
    var isExplain: Boolean = false,
    var isTranslate: Boolean = false,
    var translateText: String = "",
    var isVoicePlaying: Boolean = false,
    var localAudioPath: String = ""
) : IMessage, Parcelable {
    // The suffix tells the user's input apart from the bot's output of the same memory.
    override fun getId(): String {
        // For memoryId 42, the input message gets id "420" and the output message gets "421".
        return "${chatMemory.memoryId}" + if (isInput) "0" else "1"
    }

    override fun getText(): String {
        return if (isInput) {
            chatMemory.input
        } else {
            chatMemory.output
        }
    }

    // The memory's timestamp is in seconds.
    override fun getCreatedAt(): Date {
        val calendar = Calendar.getInstance()
        // A createdAt of 1700000000 seconds becomes 1700000000000 ms; calling toLong() first makes
        // the multiplication use Long arithmetic.
        calendar.timeInMillis = chatMemory.createdAt.toLong() * 1000L
        return calendar.time
    }

    override fun getUser(): IUser {
        return chatUser
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the Parcel format: createFromParcel must read the same fields in exactly
     * this order, with each Boolean sent as an int of 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isInput) 1 else 0)
        chatMemory.writeToParcel(parcel, flags)
        chatUser.writeToParcel(parcel, flags)
        parcel.writeInt(if (isExplain) 1 else 0)
        parcel.writeInt(if (isTranslate) 1 else 0)
        parcel.writeString(translateText)
        parcel.writeInt(if (isVoicePlaying) 1 else 0)
        parcel.writeString(localAudioPath)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatMessage> {
            override fun createFromParcel(parcel: Parcel): ChatMessage {
                // The readString()!! calls rely on writeToParcel having written non-null Strings
                // for translateText and localAudioPath.
                return ChatMessage(
                    parcel.readInt() != 0,
                    ChatMemory.CREATOR.createFromParcel(parcel),
                    User.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ChatMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
