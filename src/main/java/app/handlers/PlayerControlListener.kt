/*
 * Handles taps on the news-detail player controls, with the id fixed at construction choosing the
 * action: open the listening screen, play, pause, seek forward or back, toggle favorite or repeat,
 * go back, or reset the view model. Play and pause share the activity's playbackJob. Play cancels
 * any old job and launches a flow built on PlaybackPositionPoller in the activity's lifecycle
 * scope, passing each emission to PlaybackPositionUpdater. Pause cancels that job. The seek
 * actions move the player and then push the same position to the view model.
 */
package app.handlers

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.feedback.ServerConfig
import com.galsatra.easyjapanese.ui.listening.ListeningActivity
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PlayerControlListener(val activity: NewsDetailActivity, val id: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (id) {
            0 -> {
                val filterItems = activity.mViewModel.sentenceDetails
                // When there is no audio clip, the listening screen gets an empty URL rather than
                // the tap failing.
                val voiceMp3Url = activity.mViewModel.audioClip.value?.first ?: ""
                val intent = Intent(activity, ListeningActivity::class.java).apply {
                    putParcelableArrayListExtra("sentences", ArrayList(filterItems)) // Pass data
                    putExtra("voiceMp3Url", voiceMp3Url)
                }

                // The flag is set before startActivity, so it is already true when this activity
                // is paused.
                activity.returningFromListening = true
                activity.startActivity(intent)
            }
            1 -> {
                // Resume playback
                activity.player().play()
                // Without this cancel, repeated play taps would leave several collectors updating
                // the position at once.
                activity.playbackJob?.cancel()
                activity.playbackJob = null
                activity.playbackJob = flow(PlaybackPositionPoller(activity))
                    .onEach(PlaybackPositionUpdater(activity))
                    .launchIn(activity.lifecycleScope)
                // Play passes false and pause passes true to the same mode switch.
                activity.playerControls?.setMediaPlayerMode(false)
            }
            2 -> {
                // Pause playback
                activity.player().pause()
                activity.playbackJob?.cancel()
                activity.playbackJob = null
                activity.playerControls?.setMediaPlayerMode(true)
            }
            3 -> {
                // Forward 10 seconds
                val currentPosition = activity.player().currentPosition
                val duration = activity.player().duration
                // Near the end the seek stops one second before the duration: at 55 s of a 60 s
                // clip, 65 s would pass the end, so the target becomes 59 s.
                val newPosition = if (currentPosition + 10000 > duration) (duration - 1000) else currentPosition + 10000
                activity.player().seekTo(newPosition)
                // The view model gets the new position right away instead of waiting for the next
                // emission from the polling flow.
                activity.mViewModel.updatePosition(newPosition)
            }
            4 -> {
                // toggle favorite
                activity.mViewModel.toggleFavorite()
            }
            5 -> {
                // toggle repeat
                val repeat = activity.mViewModel.isRepeat.value == false
                activity.mViewModel.isRepeat.value = repeat
                // The new choice is saved under the IsRepeat key; apply writes it in the
                // background.
                ServerConfig.prefs.edit()
                    .putBoolean("IsRepeat", repeat)
                    .apply()
            }
            6 -> {
                activity.onBackPressedDispatcher.onBackPressed()
            }
            7 -> {
                // Backward 10 seconds
                val currentPosition = activity.player().currentPosition
                // Seeking back stops at the start, so from 4 s the target is 0 rather than -6 s.
                val newPosition = maxOf(0L, currentPosition - 10000)
                activity.player().seekTo(newPosition)
                activity.mViewModel.updatePosition(newPosition)
            }
            else -> {
                activity.mViewModel.reset()
            }

        }
    }
}
