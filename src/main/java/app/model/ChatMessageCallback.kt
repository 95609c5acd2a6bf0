/*
 * A two-stage callback object for a chat message's network work, with a private step number
 * picking the stage. At step 0 it receives the response to a posted message. On success it stores
 * the returned memory id and output on the shared ChatMemory and republishes the message through
 * regeneratedMessage. When a recording file was given, it then launches a voice request in the
 * passed scope. At step 1 it receives request headers and uploads the recording as multipart audio
 * tagged with the memory and conversation ids, and ResultCallback at step 2 handles the reply.
 */
package app.model

import app.api.ApiServices
import app.payment.ResultCallback
import com.galsatra.easyjapanese.model.chat.ChatMemory
import com.galsatra.easyjapanese.model.chat.ChatMessage
import com.galsatra.easyjapanese.model.chat.PostChatApiResult
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

// step 0 handles a posted chat message, step 1 uploads a voice recording with the given headers
class ChatMessageCallback private constructor(
    private val step: Int,
    private val payload: Any?,
    private val memory: ChatMemory,
    private val viewModel: ChatViewModel,
    private val file: File?,
    private val extra: Any?
) : (Any?) -> Unit {

    /**
     * Upload form: payload is the multipart part name, extra is the audio kind, and a file is
     * required.
     */
    constructor(
        partName: String,
        memory: ChatMemory,
        viewModel: ChatViewModel,
        file: File,
        listener: ChatViewModel.AudioKind
    ) : this(1, partName, memory, viewModel, file, listener)

    /**
     * Response-handling form: payload is the posted message and extra is the scope the voice
     * request launches in; a null file or null scope skips that request.
     */
    constructor(
        viewModel: ChatViewModel,
        memory: ChatMemory,
        message: ChatMessage,
        file: File?,
        scope: CoroutineScope?
    ) : this(0, message, memory, viewModel, file, scope)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(params: Any?) {
        when (step) {
            0 -> {
                val response = params as Response<PostChatApiResult>?
                val successful = ApiServices.isBodyOk(response)
                if (successful) {
                    response?.body()?.data?.let {
                        memory.memoryId = it.memoryId
                        memory.output = it.message
                        val message = payload as ChatMessage
                        message.isVoicePlaying = true
                        viewModel.regeneratedMessage.value = message
                        if (file != null) {
                            (extra as CoroutineScope?)?.launch {
                                ChatViewModel.requestVoiceAudio(viewModel, memory, file, ChatViewModel.AudioKind.INPUT_USER_VOICE)
                            }
                        }
                    }
                } else {
                    // The body's error is passed on even when it is null, which happens whenever
                    // the response or its body is null.
                    response?.body()?.error.let {
                        viewModel.setErrorCode(it)
                    }
                }
                // Cleared after both outcomes, so the flag drops once the post has been answered.
                viewModel.isRequesting = false
            }
            else -> {
                val headers = params as Map<String, String>?
                val memoryId = memory.memoryId
                val conversationId = viewModel.conversationId
                val requestHeaders = headers ?: hashMapOf()
                // The upload needs the file, the memory id and the conversation id, and a null in
                // any of them throws here or at the query below.
                val audioFile = file!!
                val audioUploadCallback = ResultCallback(
                    viewModel,
                    extra as ChatViewModel.AudioKind,
                    memory,
                    audioFile,
                    2
                )
                (requestHeaders as HashMap<String, String>)["x-suppress-status-code"] = "true"

                val query = HashMap<String, String>()
                query["memory_id"] = memoryId!!
                query["conversation_id"] = conversationId!!

                // The recording is sent as audio/mpeg under the part name held in payload, and it
                // keeps the file's own name.
                val requestBody = audioFile.asRequestBody("audio/mpeg".toMediaTypeOrNull())
                val fileBody = MultipartBody.Part.createFormData(
                    payload as String,
                    audioFile.name,
                    requestBody
                )

                val uploadAudioCall = ApiServices.chatService.uploadVoiceMemory(
                    requestHeaders,
                    query,
                    fileBody
                )

                ApiServices.enqueue(uploadAudioCall, audioUploadCallback)
            }
        }
    }

}
