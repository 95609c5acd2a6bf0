/*
 * Loads the audio for a listening session and starts playing its first sentence. startPlayback
 * moves uiState from IDLE or ERROR to LOADING, then finds the audio in AudioStorage.audioDir or
 * downloads it. It ends in ERROR, or in FINISHED after creating a VoicePlayer, configuring it from
 * saved settings and starting ExoPlayer plus a 20 ms progress timer. voicePlayer stays null until
 * a load succeeds.
 */
package app.listening

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.PlaybackParameters
import app.feedback.ServerConfig
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.model.newsdetail.SentenceDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File

class ListeningViewModel(
    val audioUrl: String,
    val sentences: ArrayList<SentenceDetail>,
    val playbackCallback: SentenceProgressCallback
) : ViewModel() {
    /**
     * This is Compose state, so each copy() written here recomposes its readers. The sentence list
     * itself is fixed at construction.
     */
    val uiState = mutableStateOf(
        ListeningUiState(LoadState.IDLE, sentences, null)
    )

    /**
     * Index of the sentence that startPlayback clips; nothing in this class changes it.
     */
    var currentIndex = 0

    var voicePlayer: VoicePlayer? = null

    val currentUiState: ListeningUiState
        get() = uiState.value

    fun startPlayback(context: Context) {
        // Only IDLE or ERROR may start a load. A second call while LOADING or after FINISHED does
        // nothing, so no second player is created.
        if (currentUiState.loadingStatus != LoadState.IDLE
            && currentUiState.loadingStatus != LoadState.ERROR
        ) {
            return
        }
        viewModelScope.launch {
            uiState.value = currentUiState.copy(loadingStatus = LoadState.LOADING)
            val audioDir = AudioStorage.audioDir
            val audioFile: File?
            val fileName = Uri.parse(audioUrl).lastPathSegment ?: ""
            if (TextUtils.isEmpty(fileName)) {
                audioFile = null
            } else {
                val file = File(audioDir, fileName)
                // A cached file is reused only if it is non-empty, so a zero-length leftover is
                // downloaded again.
                if (file.exists() && file.length() > 0) {
                    audioFile = file
                } else {
                    val requestBuilder = Request.Builder()
                    requestBuilder.url(audioUrl)
                    val request = requestBuilder.build()
                    // The download runs on the IO dispatcher. AudioDownloader is the compiled body
                    // of that block; a null result leads to ERROR below.
                    @Suppress("UNCHECKED_CAST")
                    audioFile = withContext(
                        Dispatchers.IO,
                        AudioDownloader(request, fileName, null) as suspend CoroutineScope.() -> File?
                    )
                }
            }
            if (audioFile == null) {
                uiState.value = currentUiState.copy(
                    loadingStatus = LoadState.ERROR,
                    error = Throwable("Can't load audio file.")
                )
                return@launch
            }
            voicePlayer = VoicePlayer(context, audioFile, playbackCallback)
            uiState.value =
                currentUiState.copy(loadingStatus = LoadState.FINISHED, error = null)
            val player = voicePlayer
            if (player != null) {
                // Requires a sentence at currentIndex; with an empty list, this indexing throws.
                val sentence = sentences[currentIndex]
                val clipStart = sentence.startTime
                val clipEnd = sentence.endTime
                val prefs = ServerConfig.prefs
                val needPlayDing = prefs.getBoolean("key_need_play_ding", true)
                val loopPref = prefs.getInt("key_loop_times", 5)
                // A stored index of 0 to 4 means 1 to 5 plays, so index 2 gives 3. Index 5, the
                // default, gives -1.
                val loopTimes =
                    if (loopPref in 0..4) loopPref + 1 else -1
                val waitMs = getWaitTimeMillis(prefs.getInt("key_wait_time", 2))
                val autoNext = prefs.getBoolean("key_auto_play_next", true)
                val speed = getPlaySpeed(prefs.getInt("key_play_speed", 5))
                Log.i("a0", "Start to play voice file: " + player.audioFile.absoluteFile)
                if (player.player.isPlaying) {
                    player.player.stop()
                }
                player.clipStartMs = clipStart
                player.clipEndMs = clipEnd
                player.playDing = needPlayDing
                player.loopsLeft = loopTimes
                // loopCount keeps the configured value so that playClip can reset loopsLeft for
                // each new clip. waitMs likewise refills remainingWaitMs.
                player.loopCount = loopTimes
                player.waitMs = waitMs
                player.remainingWaitMs = waitMs
                player.autoPlayNext = autoNext
                // The end sound is loaded into the SoundPool from the app assets, and the
                // descriptor is closed once load has returned.
                val fd = MyApplication.instance.assets.openFd("listen_end.mp3")
                player.soundId = player.soundPool.load(fd, 1)
                fd.close()
                player.player.addListener(PlaybackEndListener(player))
                player.player.setPlaybackParameters(PlaybackParameters(speed.toFloat()))
                val mediaItem = player.buildClipItem(player.clipStartMs, player.clipEndMs)
                player.player.setMediaItem(mediaItem)
                player.player.prepare()
                player.player.play()
                // ProgressTimerTask runs on the Timer's own thread every 20 ms, starting 20 ms
                // after scheduling.
                player.timer.scheduleAtFixedRate(
                    ProgressTimerTask(player),
                    20L, 20L
                )
            }
        }
    }
}
