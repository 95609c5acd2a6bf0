package app.model

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.text.TextUtils
import androidx.lifecycle.LifecycleCoroutineScope
import app.api.ApiServices
import app.util3.AppUtils
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.model.chat.ChatMemory
import com.galsatra.easyjapanese.model.chat.ChatMessage
import com.galsatra.easyjapanese.model.chat.SpeechTokenApiResult
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAuthorizationHeader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

private const val SAMPLE_RATE = 16000

/**
 * One voice input, run off the main thread while RecordBottomSheet is shown: records the
 * microphone as long as AppUtils.initialized stays set (the sheet clears it when it closes), then,
 * unless the sheet was cancelled (isAutoPlay false), shows the user's bubble and recognizes the
 * recording; the recognized text is sent in that bubble (ChatViewModel.recognizeSpeech).
 */
@Suppress("MissingPermission")
internal suspend fun ChatInitWork(viewModel: ChatViewModel, scope: LifecycleCoroutineScope) {
    val bufferSize = maxOf(
        AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
        SAMPLE_RATE / 5
    )
    val recorder = AudioRecord(
        MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT, bufferSize
    )
    val pcm = ByteArrayOutputStream()
    AppUtils.initialized = true
    try {
        recorder.startRecording()
        val buffer = ByteArray(bufferSize)
        while (AppUtils.initialized) {
            val read = recorder.read(buffer, 0, buffer.size)
            if (read > 0) {
                pcm.write(buffer, 0, read)
            } else {
                Thread.sleep(20)
            }
        }
        recorder.stop()
    } catch (e: Exception) {
        e.printStackTrace()
        AppUtils.initialized = false
    } finally {
        recorder.release()
    }
    // Cancelled or nothing recorded: no message is sent.
    if (!viewModel.isAutoPlay || pcm.size() == 0) {
        return
    }
    val soundFile = File(MyApplication.instance.cacheDir, "record_" + System.currentTimeMillis() + ".wav")
    writeWav(soundFile, pcm.toByteArray())
    withContext(Dispatchers.Main) {
        // The user's bubble waits empty until the recognized text fills it.
        val message = ChatMessage(
            true, ChatMemory("", "", "", "", null, null, null, System.currentTimeMillis() / 1000L), viewModel.userOutput
        )
        viewModel.messageList.add(message)
        viewModel.messages.value = message
        if (!TextUtils.isEmpty(viewModel.authToken) && !TextUtils.isEmpty(viewModel.region)) {
            ChatViewModel.recognizeSpeech(viewModel, soundFile, message, scope)
        } else {
            // Recognition needs a speech token first.
            Pluto.getInstance()?.getAuthorizationHeader({ headers ->
                viewModel.lastRequestTime = System.currentTimeMillis()
                ApiServices.fetchSpeechToken(headers ?: hashMapOf()) { result ->
                    @Suppress("UNCHECKED_CAST")
                    val response = result as Response<SpeechTokenApiResult>?
                    if (ApiServices.isBodyOk(response)) {
                        response?.body()?.data?.let {
                            viewModel.authToken = it.token
                            viewModel.region = it.region
                            ChatViewModel.recognizeSpeech(viewModel, soundFile, message, scope)
                        }
                    } else {
                        viewModel.errorEvents.value = ChatViewModel.ErrorType.TOKEN_ERROR
                    }
                }
            }, Pluto.PlutoRequestHandler())
        }
    }
}

/** Writes 16-bit mono PCM as a WAV file, the input AudioConfig.fromWavFileInput reads. */
private fun writeWav(file: File, pcm: ByteArray) {
    val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
    header.put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVE".toByteArray())
    header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
        .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort(2).putShort(16)
    header.put("data".toByteArray()).putInt(pcm.size)
    FileOutputStream(file).use {
        it.write(header.array())
        it.write(pcm)
    }
}
