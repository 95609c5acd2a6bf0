/*
 * Speaks Japanese text through one lazily created TextToSpeech engine, held only by a weak
 * reference. The [speaking] flag gates speak. It is set on entry and cleared when speakWhenReady
 * cannot play, by stop, or by TtsProgressListener when the "TTS" utterance ends. When no engine is
 * held, speak builds one with a TtsInitListener that carries the text.
 */
package app.purchase2

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.widget.Toast
import com.galsatra.easyjapanese.R
import java.lang.ref.WeakReference
import java.util.Locale

/** 日语 TTS 播放器，同一时间只播放一段文本 */
class TtsPlayer(context: Context) {
    val context: Context = context.applicationContext
    var speaking: Boolean = false
    /**
     * Because the reference is weak, the engine may be collected; the next speak then creates a
     * fresh one.
     */
    var speechRef: WeakReference<TextToSpeech?>? = null

    /** 播放文本 (TTS)，已播放中则忽略 */
    fun speak(text: String) {
        // A call made while speaking is dropped, not queued.
        if (speaking) return
        speaking = true
        val tts = speechRef?.get()
        if (tts != null) {
            speakWhenReady(tts, text)
        } else {
            val listener = TtsInitListener(this, text)
            val newTts = TextToSpeech(context, listener)
            speechRef = WeakReference(newTts)
        }
    }

    fun speakWhenReady(tts: TextToSpeech, text: String) {
        val result = tts.isLanguageAvailable(Locale.JAPAN)
        when (result) {
            TextToSpeech.LANG_AVAILABLE, TextToSpeech.LANG_COUNTRY_AVAILABLE,
            TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE -> {
                val params = Bundle().apply { putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC) }
                // QUEUE_FLUSH discards anything already queued. The "TTS" id is the one
                // TtsProgressListener matches to clear [speaking].
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, "TTS")
            }
            TextToSpeech.LANG_MISSING_DATA -> {
                val installIntent = android.content.Intent().apply { action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA }
                context.startActivity(installIntent)
                // No utterance starts here, so no progress callback would clear the flag; it is
                // cleared directly.
                speaking = false
            }
            TextToSpeech.LANG_NOT_SUPPORTED -> {
                Toast.makeText(context, R.string.tts_language_not_supported, Toast.LENGTH_LONG).show()
                speaking = false
            }
        }
    }

    /** 停止并回收 TTS 引擎 */
    fun stop() {
        speechRef?.get()?.let { it.stop(); it.shutdown() }
        // The old engine is shut down, so dropping the reference makes the next speak build a new
        // one.
        speechRef = null
        speaking = false
    }
}
