/*
 * Updates an ImageButton and related screen state from a value passed to invoke, with kind
 * selecting the branch. In kind 0 a Boolean picks the icon and the forward button's visibility. In
 * kind 1 a sign-in flag swaps the add icon and redraws the list. Any other kind takes a Float
 * speed, picks a matching icon and applies the speed to the player.
 */
package app.podcast

import android.view.View
import android.widget.ImageButton
import androidx.media3.common.PlaybackParameters
import app.util.ValueCallback
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity

class PlaybackIconUpdater(
    val kind: Int,
    val iconView: ImageButton,
    val activity: EpisodeDetailActivity
) : ValueCallback {
    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> (arg as Boolean).also {
                val resId = if (it) 2131230861 else 2131230862
                iconView.setImageResource(resId)
                // The forward button's visibility follows the same flag as the icon.
                activity.mPlayerControlView.findViewById<View>(R.id.btnForward).visibility =
                    if (it) { // 是否顯示快進按鈕
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
            1 -> (arg as Boolean).also { isSignIn ->
                val resId = if (isSignIn) {
                    R.drawable.add_circle_plain
                } else {
                    R.drawable.add_circle_gray
                }
                iconView.setImageResource(resId)
                activity.mViewModel.adapter.notifyDataSetChanged()
            }
            else -> (arg as Float?).also { // 調整圖示為當前播放速度
                iconView.setImageResource(
                    when (it) {
                        0.6f -> R.drawable.graph6
                        0.8f -> R.drawable.graph8
                        1.0f -> R.drawable.graph10
                        1.1f -> R.drawable.graph11
                        1.2f -> R.drawable.graph12
                        1.5f -> R.drawable.graph15
                        else -> R.drawable.graph10
                    }
                )

                // 設定語音速度
                activity.player.playbackParameters = PlaybackParameters(it!!)
            }
        }
        return Unit
    }
}
