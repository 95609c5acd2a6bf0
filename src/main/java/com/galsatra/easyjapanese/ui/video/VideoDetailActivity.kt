/*
 * Plays one video and shows its details. onCreate sizes the player area, connects an ExoPlayer to
 * the PlayerView, looks up the cover, play button and text views, and shows a loading dialog. It
 * then enqueues getVideoDetail with a ResultHandler that receives this activity, which exposes its
 * views and player through the m-prefixed getters. Playback pauses in onPause, and onDestroy
 * dismisses the dialog and releases the player.
 */
package com.galsatra.easyjapanese.ui.video

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.api.ApiServices
import app.data.ResultHandler
import app.feedback.LoadingDialog
import app.feedback.ServerConfig
import app.ui.sheet.BaseActivity
import com.galsatra.easyjapanese.R

class VideoDetailActivity : BaseActivity() {
    lateinit var loadingDialog: LoadingDialog
    lateinit var playerView: PlayerView
    lateinit var player: ExoPlayer
    lateinit var coverImage: ImageView
    lateinit var avatarImage: ImageView
    lateinit var backImage: ImageView
    lateinit var descriptionText: TextView
    lateinit var contentWebView: WebView

    // The views and player as the shared handlers (DispatchTask 5, VideoDetailClickListener) name
    // them: the cover, the play button over it, the author's name.
    val mVideoImage: ImageView
        get() = coverImage
    val mPlayImage: ImageView
        get() = backImage
    val mNameText: TextView
        get() = descriptionText
    val mPlayer: ExoPlayer
        get() = player

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setContentView(R.layout.activity_video_detail)

        loadingDialog = LoadingDialog(this)

        // Set up toolBar
        findViewById<Toolbar>(R.id.toolBar).apply {
            setSupportActionBar(this)
            setNavigationOnClickListener { finish() }
        }

        // Keep the player area at 16:9
        findViewById<RelativeLayout>(R.id.topContext).apply {
            val params = layoutParams
            // This is integer arithmetic: a screen 1080 pixels wide gives 1080 * 9 / 16 = 607
            // pixels, with the fraction dropped.
            params.height = resources.displayMetrics.widthPixels * 9 / 16
            // Reassigning layoutParams makes the view request a new layout with the changed
            // height.
            layoutParams = params
        }
        playerView = findViewById(R.id.videoPlayerView)
        // The player is created once per activity, and onDestroy releases it.
        player = ExoPlayer.Builder(this).build()
        playerView.player = player
        coverImage = findViewById(R.id.videoCoverImage)
        avatarImage = findViewById(R.id.avatarImage)
        backImage = findViewById(R.id.backImage)
        descriptionText = findViewById(R.id.contentText)
        contentWebView = findViewById(R.id.contentWebView)

        loadingDialog.show()

        // A missing extra yields -1, and that value is still sent with the request.
        val videoId = intent.getLongExtra("str_video_id", -1)
        // The detail is requested in the language that ServerConfig reports.
        val languageCode = ServerConfig.getLanguageCode()
        ApiServices.run {
            enqueueWithCallback(
                videoService.getVideoDetail(videoId, languageCode),
                ResultHandler(this@VideoDetailActivity, 10)
            )
        }
    }

    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
        player.stop()
        player.release()
    }

    override fun onPause() {
        super.onPause()
        // Pausing here stops a playing video from continuing while the activity is not in the
        // foreground.
        if (player.isPlaying) {
            player.pause()
        }
    }
}
