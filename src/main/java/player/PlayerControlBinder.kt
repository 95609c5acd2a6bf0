/*
 * Serves the player notification's controls through the binder interface. Playing is reported
 * whenever the service holds a notification builder, and setPlaying swaps the play and pause icon
 * and reposts notification 100.
 */
package player

import android.app.NotificationManager
import android.content.Context
import bindings.PlayerControlStub
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.newsdetail.service.PlayerControlService

class PlayerControlBinder(private val service: PlayerControlService) : PlayerControlStub() {

  init {
    attachInterface(this, "com.galsatra.easyjapanese.IPlayerControlInterface")
  }

  override fun isPlaying(): Boolean {
    return null != service.builder
  }

  override fun setPlaying(isPlayingMode: Boolean) {
    // Without a builder, nothing changes.
    service.builder?.let { builder ->
      service.remoteViews.setImageViewResource(
        R.id.notif_play_pause, if (isPlayingMode) R.drawable.ic_resume_play else R.drawable.ic_pause
      )
      (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .notify(100, builder.build())
    }
  }
}
