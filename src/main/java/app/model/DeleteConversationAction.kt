/*
 * Deletes a chat conversation on the server in two steps that a step number selects. At step 0 it
 * receives request headers, raises loadingState and sends the conversation's chatbot and
 * conversation ids as a JSON body, queuing a step 1 instance for the reply. Step 1 posts the
 * conversation to removedConversations on success, or otherwise posts the server error string id
 * to errorLiveData.
 */
package app.model

import app.api.ApiServices
import com.google.gson.JsonObject
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.chat.ChatConversion
import com.galsatra.easyjapanese.model.chat.DeleteConversationApiResult
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

// step 0 sends the delete request with the given headers, step 1 handles its response
class DeleteConversationAction(
    private val viewModel: ConversationViewModel,
    private val conversation: ChatConversion,
    private val step: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(params: Any?) {
        when (step) {
            0 -> {
                // A null header map is replaced by an empty one, so the request still goes out.
                val headers = params as Map<String, String>?
                viewModel.loadingState.value = true
                val chatbotId = conversation.chatbotId
                val conversationId = conversation.conversationId
                val requestHeaders = headers ?: hashMapOf()
                val deleteConversationCallback =
                    DeleteConversationAction(viewModel, conversation, 1)
                (requestHeaders as HashMap<String, String>)["x-suppress-status-code"] = "true"
                // Body shape is {"chatbot_id": ..., "conversation_id": ...}, built from the
                // conversation given at construction.
                val json = JsonObject()
                json.addProperty("chatbot_id", chatbotId)
                json.addProperty("conversation_id", conversationId)
                val deleteConversationCall = ApiServices.chatService.deleteConversation(
                    json.toString().toRequestBody("application/json".toMediaTypeOrNull()),
                    requestHeaders
                )

                ApiServices.enqueue(deleteConversationCall, deleteConversationCallback)
            }
            else -> {
                val response = params as Response<DeleteConversationApiResult>?
                val successful = ApiServices.isBodyOk(response)
                if (successful) {
                    // On success the deleted conversation is posted to removedConversations.
                    viewModel.removedConversations.value = conversation
                } else {
                    viewModel.errorLiveData.value = R.string.server_error
                }
                // Lowered after either outcome, so the true that step 0 set for each delete is
                // matched by this false.
                viewModel.loadingState.value = false
            }
        }
    }
}
