/*
 * Routes a single callback result to one of three handlers chosen by kind, casting owner, tag,
 * payload and extra to the types that handler expects. Kind 0 takes a header map and starts
 * MembershipPoller on PurchaseViewModel's IO scope. Kind 1 takes the explainer-bots response and
 * retries a chat message with the bot whose name matches tag. Any other kind takes an audio-upload
 * response, records the returned URL on a ChatMemory and deletes the local file. Every branch
 * returns Unit.
 */
package app.payment

import androidx.lifecycle.ViewModel
import app.api.ApiServices
import app.feedback.LoadingDialog
import app.model.ChatViewModel
import app.purchase.PurchaseCallback
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.chat.ChatMemory
import com.galsatra.easyjapanese.model.chat.ChatMessage
import com.galsatra.easyjapanese.model.chat.ExplainerBotsApiResult
import com.galsatra.easyjapanese.model.chat.UploadAudioApiResult
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Response

// Single-argument callback; [kind] selects which handler runs.
class ResultCallback(
    val owner: ViewModel,
    val tag: Any?,
    val payload: Any?,
    val extra: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val map = value as Map<String, String>?
                if (map != null) {
                    // A null map skips polling entirely, so this callback neither dismisses the
                    // loading dialog nor reports a result.
                    val scope = (owner as PurchaseViewModel).ioScope.value as CoroutineScope
                    scope.launch {
                        // Polling suspends with delay between profile fetches, so it runs in the
                        // launched coroutine rather than blocking the caller.
                        MembershipPoller(
                            map,
                            tag as PurchaseActivity,
                            payload as LoadingDialog,
                            extra as PurchaseCallback,
                        ).poll()
                    }
                }
            }
            1 -> {
                val response = value as Response<*>?
                val viewModel = owner as ChatViewModel
                // When isBodyOk passes but the body or its data is null, nothing happens and no
                // error is set.
                if (ApiServices.isBodyOk(response)) {
                    if (response != null) {
                        val result = response.body() as ExplainerBotsApiResult?
                        if (result != null) {
                            val data = result.data
                            if (data != null) {
                                for (bot in data) {
                                    // The loop does not stop at the first match. Every bot with
                                    // this name triggers a retry, and chatbotId ends as the last
                                    // match's id.
                                    if ((tag as String) == bot.name) {
                                        val id = bot.id
                                        viewModel.chatbotId = id
                                        viewModel.retryMessage(id, payload as ChatMessage, extra as String)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    viewModel.errorCode.value = R.string.error_unknown
                }
            }
            else -> {
                val response = value as Response<*>?
                if (ApiServices.isBodyOk(response)) {
                    if (response != null) {
                        val result = response.body() as UploadAudioApiResult?
                        if (result != null) {
                            val data = result.data
                            if (data != null) {
                                val memory = payload as ChatMemory
                                when (tag as ChatViewModel.AudioKind) {
                                    ChatViewModel.AudioKind.INPUT_VOICE -> memory.inputVoiceUrl = data.inputVoiceUrl
                                    ChatViewModel.AudioKind.INPUT_USER_VOICE -> memory.inputUserVoiceUrl = data.inputUserVoiceUrl
                                    ChatViewModel.AudioKind.OUTPUT_VOICE -> memory.outputVoiceUrl = data.outputVoiceUrl
                                }
                                (extra as File).delete()
                            }
                        }
                    }
                } else {
                    (owner as ChatViewModel).errorEvents.value = ChatViewModel.ErrorType.UPLOAD_ERROR
                }
            }
        }
        return Unit
    }
}
