package listeners

import com.galsatra.easyjapanese.model.chat.ChatMessage

/**
 * What a chat message row asks of its screen: the row's translate ("explain") button and its voice
 * button. ChatActivity and ChatFragment implement it; the message holders call it.
 */
interface MessageActionListener {
    fun translateMessage(message: ChatMessage?)

    fun playMessageAudio(message: ChatMessage?)
}
