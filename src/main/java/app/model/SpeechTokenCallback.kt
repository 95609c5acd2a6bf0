/*
 * Fetches a speech service token and then starts speech synthesis, with a step number choosing the
 * work. At step 0 it records the request time on the view model and fetches the token with a step
 * 1 instance that carries the same text, message, file and scope. At step 1 it stores the token
 * and region on the view model and launches synthesizeSpeech on the IO dispatcher, or posts
 * TOKEN_ERROR on failure.
 */
package app.model

import androidx.lifecycle.LifecycleCoroutineScope
import app.api.ApiServices
import com.galsatra.easyjapanese.model.chat.ChatMessage
import com.galsatra.easyjapanese.model.chat.SpeechTokenApiResult
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response

// step 0 requests a speech token with the given headers, step 1 handles the token
class SpeechTokenCallback(
    private val viewModel: ChatViewModel,
    private val text: String,
    private val message: ChatMessage,
    private val file: File,
    private val scope: LifecycleCoroutineScope,
    private val step: Int
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(params: Any?) {
        when (step) {
            0 -> {
                val headers = params as Map<String, String>?
                viewModel.lastRequestTime = System.currentTimeMillis()
                val requestHeaders = headers ?: hashMapOf()
                val speechTokenCallback =
                    SpeechTokenCallback(viewModel, text, message, file, scope, 1)

                ApiServices.fetchSpeechToken(requestHeaders, speechTokenCallback)
            }
            else -> {
                val response = params as Response<SpeechTokenApiResult>?
                val successful = ApiServices.isBodyOk(response)
                if (successful) {
                    // A successful response with no data does nothing: it starts no synthesis and
                    // posts no error event.
                    response?.body()?.data?.let {
                        viewModel.authToken = it.token
                        viewModel.region = it.region
                        scope.launch(Dispatchers.IO) { synthesizeSpeech(viewModel, text, message, file) }
                    }
                } else {
                    viewModel.errorEvents.value = ChatViewModel.ErrorType.TOKEN_ERROR
                }
            }
        }
    }

}
