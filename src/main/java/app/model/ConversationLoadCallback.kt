/*
 * Loads a chat's stored memories and its quota through one callback class that a step number
 * switches. At step 0 it turns each returned memory into messages, appends them to the view
 * model's messageList and publishes the list through streamState. At step 1 it takes request
 * headers and fetches the quota with a step 2 instance. That instance posts the quota to
 * audioState, or sets errorCode to 0 on failure.
 */
package app.model

import app.api.ApiServices
import com.galsatra.easyjapanese.model.chat.ChatMemoriesApiResult
import com.galsatra.easyjapanese.model.chat.ChatMessage
import com.galsatra.easyjapanese.model.chat.ChatQuotaApiResult
import retrofit2.Response

// step 0 handles the loaded chat memories, step 1 requests the chat quota, step 2 handles it
class ConversationLoadCallback(
    private val viewModel: ChatViewModel,
    private val step: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(params: Any?) {
        when (step) {
            0 -> {
                val response = params as Response<ChatMemoriesApiResult>?
                val successful = ApiServices.isBodyOk(response)
                if (successful) {
                    response?.body()?.data?.let {
                        // Each memory adds up to two messages, input first, and empty texts are
                        // skipped; memories A (input and output) and B (output only) append three
                        // messages: A's input, A's output, then B's output.
                        for (conversation in it) {
                            if (!conversation.input.isNullOrEmpty()) {
                                viewModel.messageList.add(
                                    ChatMessage(true, conversation, viewModel.userOutput)
                                )
                            }
                            if (!conversation.output.isNullOrEmpty()) {
                                viewModel.messageList.add(
                                    ChatMessage(false, conversation, viewModel.userInput)
                                )
                            }
                        }
                    }
                    // The list is appended to and never cleared, so a second successful load adds
                    // after the first one's messages; it is posted on success even when data is
                    // null.
                    viewModel.streamState.value = viewModel.messageList
                } else {
                    response?.body()?.error.let {
                        viewModel.setErrorCode(it)
                    }
                }
            }
            1 -> {
                val headers = params as Map<String, String>?
                val requestHeaders = headers ?: hashMapOf()
                val quotaCallback = ConversationLoadCallback(viewModel, 2)
                ApiServices.fetchChatQuota(requestHeaders, quotaCallback)
            }
            else -> {
                val response = params as Response<ChatQuotaApiResult>?
                val successful = ApiServices.isBodyOk(response)
                if (successful) {
                    response?.body()?.data?.let {
                        viewModel.audioState.value = it
                    }
                } else {
                    viewModel.errorCode.value = 0
                }
            }
        }
    }
}
