package app.purchase2

import android.speech.tts.TextToSpeech

/**
 * Called once the engine that [TtsPlayer.speak] created is set up: on success it watches the "TTS"
 * utterance with [TtsProgressListener] and speaks [text]; otherwise playback is marked finished.
 */
class TtsInitListener(val player: TtsPlayer, val text: String) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        val tts = player.speechRef?.get()
        if (status == TextToSpeech.SUCCESS && tts != null) {
            tts.setOnUtteranceProgressListener(TtsProgressListener(player))
            player.speakWhenReady(tts, text)
        } else {
            player.speaking = false
        }
    }
}
