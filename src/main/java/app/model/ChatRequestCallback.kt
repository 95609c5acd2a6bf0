/*
 * Sends one chat turn once an authorization header is ready. invoke receives the header map or
 * null and adds a flag asking the server to suppress status codes. It packs the view model's
 * chatbot and conversation ids, the input text and the memory's parent id into a JSON body. It
 * then enqueues postChat with a ChatMessageCallback built from the same view model, memory, reply
 * message, recording and scope.
 */
package app.model

import app.api.ApiServices
import com.google.gson.JsonObject
import com.galsatra.easyjapanese.model.chat.ChatMemory
import com.galsatra.easyjapanese.model.chat.ChatMessage
import java.io.File
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class ChatRequestCallback(
    private val viewModel: ChatViewModel,
    private val input: String,
    private val memory: ChatMemory,
    private val message: ChatMessage,
    private val sound: File?,
    private val scope: CoroutineScope?
) : (Any?) -> Unit {
    override operator fun invoke(response: Any?) {
        @Suppress("UNCHECKED_CAST")
        var header = response as Map<String, String>?
        val chatbotId = viewModel.chatbotId
        val conversationId = viewModel.conversationId
        val parentMemoryId = memory.parentMemoryId
        // A null header becomes an empty map, so the flag can still be set and the request still
        // goes out.
        if (header == null) {
            header = hashMapOf()
        }
        val callback = ChatMessageCallback(viewModel, memory, message, sound, scope)
        header = (header as HashMap<String, String>?)!!
        header["x-suppress-status-code"] = true.toString()
        val jsonBody = JsonObject()
        jsonBody.addProperty("chatbot_id", chatbotId)
        jsonBody.addProperty("conversation_id", conversationId)
        jsonBody.addProperty("message", input)
        jsonBody.addProperty("parent_memory_id", parentMemoryId)
        val service = ApiServices.chatService
        val body = jsonBody.toString().toRequestBody("application/json".toMediaTypeOrNull())
        val call = service.postChat(
            body,
            header
        )
        ApiServices.enqueueWithCallback(call, callback)
    }
}
