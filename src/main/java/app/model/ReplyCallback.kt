package app.model

import app.api.ApiServices
import com.galsatra.easyjapanese.model.chat.ChatMessage

/**
 * Opens the explain conversation once the authorization header is known: a new conversation with
 * the explainer bot, whose opening is built from the text to explain. The created conversation
 * lands in [ChatResponseCallback] step 1, which stores its id and fills the placeholder reply.
 */
class ReplyCallback(
    private val chatbotId: Int,
    private val inputMessage: String,
    private val viewModel: ChatViewModel,
    private val replyMessage: ChatMessage
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(params: Any?) {
        val headers = params as Map<String, String>? ?: hashMapOf()
        ApiServices.createConversation(
            chatbotId,
            null,
            inputMessage,
            headers,
            ChatResponseCallback(viewModel, replyMessage, 1)
        )
    }
}
