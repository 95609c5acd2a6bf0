package app.handlers

import androidx.media3.common.Player
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/** Emits the player position every 200 ms for as long as it is playing or buffering to play. */
class PlaybackPositionPoller(val activity: NewsDetailActivity) : suspend (FlowCollector<Long>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Long>) {
        // The first position is emitted at once. The loop stops as soon as playback pauses or
        // ends; a stall to buffer does not end it.
        while (activity.player.isPlaying || activity.player.playbackState == Player.STATE_BUFFERING) {
            val position = activity.player.currentPosition
            collector.emit(position)
            delay(200L)
        }
    }
}
