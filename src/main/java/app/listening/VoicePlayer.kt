/*
 * Wraps an ExoPlayer that plays one clipped span of a local audio file at a time, plus a SoundPool
 * for the end sound and a Timer for progress ticks. The view model fills the loop, wait and ding
 * fields before the first clip. playClip then starts new spans with those settings, and pause
 * records whether a clip or a wait was interrupted.
 */
package app.listening

import android.content.Context
import android.media.SoundPool
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import java.io.File
import java.util.Timer

class VoicePlayer(
    context: Context,
    val audioFile: File,
    val mCallback: SentenceProgressCallback
) {
    val player: ExoPlayer = ExoPlayer.Builder(context).build()

    val soundPool: SoundPool = SoundPool.Builder().build()
    val timer: Timer = Timer()
    var clipStartMs: Long = 0
    var clipEndMs: Long = 0
    // 循环次数
    var loopCount = -1

    var loopsLeft: Int = 0
    var waitMs: Long = 0

    var remainingWaitMs: Long = 0

    var waiting: Boolean = false

    var pendingNext: Boolean = false

    var paused: Boolean = false

    val handler = Handler(Looper.getMainLooper())

    var soundId: Int = 0

    var playDing: Boolean = true

    var autoPlayNext: Boolean = true

    /**
     * Clipping limits playback to startMs..endMs of the file, so the player treats each sentence
     * as a whole media item.
     */
    fun buildClipItem(startMs: Long, endMs: Long): MediaItem {
        return MediaItem.Builder()
            .setUri(Uri.fromFile(audioFile))
            .setClippingConfiguration(
                MediaItem.ClippingConfiguration.Builder()
                    .setStartPositionMs(startMs)
                    .setEndPositionMs(endMs)
                    .build()
            )
            .build()
    }

    fun pause() {
        if (player.isPlaying) {
            player.pause()
        } else if (waiting) {
            pendingNext = true
        }
        paused = true
    }

    fun playClip(startTimeMs: Long, endTimeMs: Long) {
        clipStartMs = startTimeMs
        clipEndMs = endTimeMs
        // The loop and wait counters restart from their configured values for every new clip.
        loopsLeft = loopCount
        remainingWaitMs = waitMs
        waiting = false
        if (player.isPlaying) {
            player.stop()
        }
        player.setMediaItem(buildClipItem(startTimeMs, endTimeMs))
        player.prepare()
        player.play()
    }

    companion object {
        val speedLabels = arrayOf(
            "0.2x", "0.4x", "0.6x", "0.8x", "1.0x",
            "1.2x", "1.4x", "1.6x", "1.8x", "2.0x"
        )
    }
}
