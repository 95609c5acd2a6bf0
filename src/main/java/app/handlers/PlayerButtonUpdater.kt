/*
 * Updates one image button and the activity's player from an observed value, with the id choosing
 * which value is expected: a sleep-timer length, a favorite flag, a repeat flag, or otherwise a
 * playback speed. Each instance is a function of one nullable value, so it can be handed to
 * anything that takes an (Any?) -> Unit callback, and it casts that value to the type its id
 * implies.
 */
package app.handlers

import android.widget.ImageButton
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import java.util.Timer

class PlayerButtonUpdater(val id: Int, val button: ImageButton, val activity: NewsDetailActivity) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (id) {
            0 -> {
                // A length of 0 means no timer, so the plain snooze icon is shown and any running
                // timer is cancelled.
                val timer = value as Long?

                button.setImageResource(
                    when (timer) {
                        0L -> R.drawable.baseline_snooze_24
                        else -> R.drawable.baseline_snooze_white_24
                    }
                )

                if (timer == 0L) {
                    activity.cancelSleepTimer()
                } else {
                    val time = timer!!
                    // The old timer is cancelled before a new Timer replaces it, so only one
                    // PlaybackTimerTask stays scheduled; it first runs 10 seconds after scheduling
                    // and then every 10 seconds.
                    activity.cancelSleepTimer()
                    activity.sleepTimer = Timer()

                    activity.sleepTimer?.schedule(
                        PlaybackTimerTask(activity, time),
                        10000L,
                        10000L // 10 seconds
                    )
                }
            }
            1 -> {
                // Favorite mark
                button.setImageResource(
                    if (value as Boolean) R.drawable.baseline_favorite_24
                    else R.drawable.baseline_favorite_border_24
                )
                // The chunk adapter is told that all its data changed, so every visible row is
                // rebound.
                activity.mViewModel.chunkAdapter.notifyDataSetChanged()
            }
            2 -> {
                // repeat mark
                button.isSelected = value as Boolean
                // Repeat on loops the whole playlist, and off stops at its end.
                activity.player().repeatMode = if (value) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF

            }
            else -> {
                // The speed
                val speed = value as Float?
                button.setImageResource(
                    when (speed) {
                        // Only these six speeds have their own icon; any other speed shows the 1x
                        // drawable, though the player below still receives the exact value.
                        0.6f -> R.drawable.replay_0_6x
                        0.8f -> R.drawable.replay_0_8x
                        1f -> R.drawable.replay_1x
                        1.1f -> R.drawable.replay_1_1x
                        1.2f -> R.drawable.replay_1_2x
                        1.5f -> R.drawable.replay_1_5x
                        else -> R.drawable.replay_1x
                    }
                )
                // The one-argument PlaybackParameters sets only the speed and leaves pitch at its
                // normal value.
                activity.player().playbackParameters = PlaybackParameters(speed!!)
            }
        }
    }
}
