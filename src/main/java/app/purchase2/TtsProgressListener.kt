/*
 * Clears TtsPlayer.speaking when the utterance with id "TTS", the id TtsPlayer uses, finishes or
 * fails. Other ids are ignored.
 */
package app.purchase2

import android.speech.tts.UtteranceProgressListener

/**
 * "TTS" 语句播放结束或出错时清除 [TtsPlayer] 的播放状态。
 */
@Suppress("DEPRECATION")
class TtsProgressListener(val player: TtsPlayer) : UtteranceProgressListener() {
    override fun onStart(utteranceId: String?) {}

    override fun onDone(utteranceId: String?) {
        if (utteranceId == "TTS") player.speaking = false
    }

    override fun onError(utteranceId: String?) {
        if (utteranceId == "TTS") player.speaking = false
    }
}
