/*
 * Plays one video whose address arrives as the "movieUrl" intent extra, through an ExoPlayer
 * attached to the layout's PlayerView. onCreate builds and prepares the player; onPause and
 * onDestroy both rely on that having run first.
 */
package com.galsatra.easyjapanese.ui.movie

import android.net.Uri
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.ui.sheet.BaseActivity
import com.galsatra.easyjapanese.R

class MoviePlayerActivity : BaseActivity() {

    lateinit var playerView: PlayerView
    lateinit var player: ExoPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rawUrl = intent.getStringExtra("movieUrl")
        val uri = Uri.parse(rawUrl)
        setContentView(R.layout.movie_player)
        playerView = findViewById(R.id.player_view)

        player = ExoPlayer.Builder(this).build()
        playerView.player = player
        val mediaItem = MediaItem.fromUri(uri)
        player.setMediaItem(mediaItem)
        // Prepare only loads the media; it does not start playback by itself.
        player.prepare()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.stop()
        // Stop comes before release, and the player must not be used after release.
        player.release()
    }

    override fun onPause() {
        super.onPause()
        if (player.isPlaying) {
            player.pause()
        }
    }
}
