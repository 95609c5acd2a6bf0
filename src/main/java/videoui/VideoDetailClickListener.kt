/*
 * Handles clicks on the video detail screen, bound to one video's info and a kind fixed at
 * construction. Kind 0 starts playback in place; any other kind opens that video's author list.
 */
package videoui

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.media3.common.MediaItem
import com.galsatra.easyjapanese.model.video.VideoDetailInfo
import com.galsatra.easyjapanese.ui.video.AuthorVideoActivity
import com.galsatra.easyjapanese.ui.video.VideoDetailActivity

class VideoDetailClickListener(
    private val activity: VideoDetailActivity,
    private val info: VideoDetailInfo,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // kind 0 starts playback, any other value opens the author's videos
        when (kind) {
            0 -> {
                // Hiding the play button and thumbnail uncovers the player view before playback
                // starts.
                activity.mPlayImage.visibility = View.GONE
                activity.mVideoImage.visibility = View.GONE
                val player = activity.mPlayer
                // The item must be set before prepare loads it, and play then starts playback once
                // the player is ready.
                player.setMediaItem(MediaItem.fromUri(Uri.parse(info.video.videoUrl)))
                player.prepare()
                player.play()
            }
            else -> {
                val intent = Intent(activity, AuthorVideoActivity::class.java)
                val author = info.video.author
                // The author string goes under the key str_author.
                intent.putExtra("str_author", author)
                activity.startActivity(intent)
            }
        }
    }
}
