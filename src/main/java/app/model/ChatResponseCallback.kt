/*
 * Drives a message's translation and handles newly created conversations, with a step number
 * choosing the work. At step 0 it takes request headers and sends the message text and the
 * server-configured language code as JSON to the translation service, queuing a new instance at
 * step 3 for the reply. That reply writes the translated text onto the message and republishes it
 * through regeneratedMessage, or sets errorCode to 0 on failure. Steps 1 and 2 store the new
 * conversation id and opening memory, and they differ only in the voice-playing flag they set.
 */
package app.model

import app.api.ApiServices
import app.feedback.ServerConfig
import com.google.gson.JsonObject
import com.galsatra.easyjapanese.model.chat.ChatMessage
import com.galsatra.easyjapanese.model.chat.CreateConversationApiResult
import com.galsatra.easyjapanese.model.translate.TranslateApiResult
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

// step 0 requests a translation, 1 and 2 handle a created conversation, any other step handles the translation
class ChatResponseCallback(
    private val viewModel: ChatViewModel,
    private val message: ChatMessage,
    private val step: Int
) : (Any?) -> Unit {

    /**
     * Starts at step 0; its arguments come in a different order from the primary constructor's.
     */
    constructor(message: ChatMessage, viewModel: ChatViewModel) : this(viewModel, message, 0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(params: Any?) {
        when (step) {
            0 -> {
                val headers = params as Map<String, String>?
                val text = message.text
                val targetLanguage = ServerConfig.getLanguageCode()
                val requestHeaders = headers ?: hashMapOf()
                val translateCallback = ChatResponseCallback(viewModel, message, 3)
                (requestHeaders as HashMap<String, String>)["x-suppress-status-code"] = "true"

                val json = JsonObject()
                json.addProperty("text", text)
                json.addProperty("targetLanguage", targetLanguage)

                val translateCall = ApiServices.translateService.translate(
                    json.toString().toRequestBody("application/json".toMediaTypeOrNull()),
                    requestHeaders
                )

                ApiServices.enqueue(translateCall, translateCallback)
            }
            // Step 1 leaves the message's voice flag off and step 2 turns it on.
            1 -> onConversationCreated(params, false)
            2 -> onConversationCreated(params, true)
            else -> {
                val response = params as Response<TranslateApiResult>?
                val successful = ApiServices.isResponseSuccessful(response)
                if (successful) {
                    response?.body()?.result?.let {
                        message.translateText = it.text
                        viewModel.regeneratedMessage.value = message
                    }
                } else {
                    viewModel.errorCode.value = 0
                }
                // Cleared on success and failure alike, including a success whose body carries no
                // result.
                viewModel.isRecording = false
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onConversationCreated(params: Any?, voicePlaying: Boolean) {
        val response = params as Response<CreateConversationApiResult>?
        val successful = ApiServices.isBodyOk(response)
        if (successful) {
            response?.body()?.data?.let {
                viewModel.conversationId = it.conversationId
                message.chatMemory = it.openingMemory
                message.isVoicePlaying = voicePlaying
                viewModel.regeneratedMessage.value = message
            }
        } else {
            // On failure the body's error is passed on as it is, and it is null when there is no
            // body.
            response?.body()?.error.let {
                viewModel.setErrorCode(it)
            }
        }
    }

}
