/*
 * Speaks a chat message's text with the speech SDK into an MP3 file, records the file's path on
 * the message and uploads it. Cancellation or failure is reported to the view model through
 * main-thread tasks. SpeakText blocks the calling coroutine's thread until synthesis ends.
 */
package app.model

import android.text.TextUtils
import com.galsatra.easyjapanese.model.chat.ChatMessage
import com.microsoft.cognitiveservices.speech.PropertyId
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun synthesizeSpeech(
    viewModel: ChatViewModel,
    type: String,
    replyMessage: ChatMessage,
    audioExport: File
) {
    val config = SpeechConfig.fromAuthorizationToken(viewModel.authToken, viewModel.region)
    config.speechSynthesisLanguage = "ja-JP"
    // The voice name comes from type; the output is 24 kHz, 48 kbit/s mono MP3, which is what gets
    // written to audioExport.
    config.speechSynthesisVoiceName = type
    config.setProperty(
        PropertyId.SpeechServiceConnection_SynthOutputFormat,
        "audio-24khz-48kbitrate-mono-mp3"
    )
    val synthesizer = SpeechSynthesizer(config)
    val result = try {
        // Input bubbles speak the memory's input, and all others speak its output.
        synthesizer.SpeakText(if (replyMessage.isInput) replyMessage.chatMemory.input else replyMessage.chatMemory.output)
    } finally {
        synthesizer.close()
        config.close()
    }
    when (result.reason) {
        ResultReason.SynthesizingAudioCompleted -> {
            var fos: FileOutputStream?
            try {
                fos = FileOutputStream(audioExport)
                fos.use {
                    it.write(result.audioData)
                    // The path is set only after the write succeeds, and SetAudioPathTask runs on
                    // the main thread while the stream is still open inside use.
                    replyMessage.localAudioPath = audioExport.absolutePath
                    withContext(Dispatchers.Main) {
                        SetAudioPathTask(viewModel, replyMessage).run()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // An empty path means no audio was saved, so the audio state is cleared instead of
            // uploading.
            if (TextUtils.isEmpty(replyMessage.localAudioPath)) {
                withContext(Dispatchers.Main) {
                    ClearAudioPathTask(viewModel).run()
                }
            } else {
                // Uploads the file as INPUT_VOICE or OUTPUT_VOICE to match the field that was
                // spoken.
                ChatViewModel.requestVoiceAudio(
                    viewModel,
                    replyMessage.chatMemory,
                    audioExport,
                    if (replyMessage.isInput) ChatViewModel.AudioKind.INPUT_VOICE else ChatViewModel.AudioKind.OUTPUT_VOICE
                )
            }
        }
        ResultReason.Canceled -> {
            withContext(Dispatchers.Main) {
                ShowCancelTask(viewModel).run()
            }
        }
        else -> {
            withContext(Dispatchers.Main) {
                ShowErrorTask(viewModel).run()
            }
        }
    }
    // The result is closed only after its audio data has been written out.
    result.close()
}
