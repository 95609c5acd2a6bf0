/*
 * Handles taps on the episode player's controls, with the action chosen at construction: seek back
 * or forward 10 seconds, play, pause, refresh, open the listening screen, reset, or go back. Seeks
 * and the play loop both report positions through mViewModel.savePosition. Play and pause share
 * activity.playJob, which holds at most one polling job.
 */
package app.podcast

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.galsatra.easyjapanese.ui.listening.ListeningActivity
import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PlayerControlClickListener(
    val activity: EpisodeDetailActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        var position: Long
        when (action) {
            0 -> {
                // 倒退10秒
                position = activity.player.currentPosition
                position -= 10 * 1000
                // Clamps at 0, so from 4,000 ms the result of -6,000 becomes 0.
                if (position <= 0) {
                    position = 0
                }
                activity.player.seekTo(position)
                activity.mViewModel.savePosition(position)
            }
            1 -> {
                activity.player.play()
                // The earlier polling job is cancelled before a new one starts, so two loops never
                // save positions at once.
                activity.playJob?.cancel()
                activity.playJob = null
                activity.playJob = flow {
                    // The loop, and with it the flow, ends once the player stops playing. Pause
                    // also cancels it.
                    while (activity.player.isPlaying) {
                        emit(activity.player.currentPosition)
                        // In integer math 1000L / 15 is 66, so the position is sampled every 66
                        // ms.
                        delay(1000L / 15) // 約每秒 15 次
                    }
                }.onEach {
                    // 儲存播放位置
                    activity.mViewModel.savePosition(it)
                }.launchIn(
                    activity.lifecycleScope
                )
                activity.playService?.setPlaying(false)
            }
            2 -> {
                activity.player.pause()
                activity.playJob?.cancel()
                activity.playJob = null
                activity.playService?.setPlaying(true)
            }
            3 -> { // 快進 10 秒
                position = activity.player.currentPosition
                position += 10 * 1000
                // Past the end, it seeks to one second before the duration. With a duration of
                // 120,000 and a position of 115,000, the target of 125,000 becomes 119,000.
                if (position > activity.player.duration) {
                    position = activity.player.duration - 1000
                }
                activity.player.seekTo(position)
                activity.mViewModel.savePosition(position)
            }
            4 -> activity.mViewModel.refresh()
            5 -> {
                val sentences = activity.mViewModel.sentences
                val audioUrl = activity.mViewModel.voiceMp3Url.value?.first ?: ""
                val intent = Intent(activity, ListeningActivity::class.java)
                // The sentences are copied into an ArrayList because this extra takes that type. A
                // missing URL is sent as an empty string.
                intent.putParcelableArrayListExtra("sentences", ArrayList(sentences))
                intent.putExtra("voiceMp3Url", audioUrl)
                activity.navigatedToListening = true
                activity.startActivity(intent)
            }
            6 -> activity.mViewModel.reset()
            else -> activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
