/*
 * Shows a persistent foreground notification with rewind, forward and play/pause buttons, and
 * hands bound clients a PlayerControlBinder. onCreate builds one RemoteViews layout whose buttons
 * send broadcast intents. Each later start request either posts or refreshes the notification from
 * its extras, or takes it down. The builder field records whether a notification is up, and
 * cancelNotification relies on it.
 */
package com.galsatra.easyjapanese.ui.newsdetail.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import player.PlayerControlBinder

class PlayerControlService : Service() {
    /**
     * Created with the service and returned on every bind, so all bound clients share this one
     * binder.
     */
    val binder = PlayerControlBinder(this)

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * Non-null only while a notification from showNotification is up.
     */
    var builder: NotificationCompat.Builder? = null
    /**
     * Built once in onCreate and reused by every showNotification call, which changes only its
     * title and icon, so the click handlers set here persist.
     */
    lateinit var remoteViews: RemoteViews

    override fun onCreate() {
        super.onCreate()

        remoteViews = RemoteViews(packageName, R.layout.notification_collapsed)

        val rewindIntent = Intent("com.galsatra.easyjapanese.ui.newsdetail.service.rewind")
        // Distinct request codes and actions keep the three PendingIntents from replacing each
        // other; Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
        val rewindPendingIntent =
            PendingIntent.getBroadcast(
                this,
                1,
                rewindIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

        val forwardIntent = Intent("com.galsatra.easyjapanese.ui.newsdetail.service.forward")
        val forwardPendingIntent =
            PendingIntent.getBroadcast(
                this,
                2,
                forwardIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

        val pauseIntent = Intent("com.galsatra.easyjapanese.ui.newsdetail.service.pause")
        val pausePendingIntent =
            PendingIntent.getBroadcast(
                this,
                3,
                pauseIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

        remoteViews.setOnClickPendingIntent(R.id.notif_prev, rewindPendingIntent)
        remoteViews.setOnClickPendingIntent(R.id.notif_next, forwardPendingIntent)
        remoteViews.setOnClickPendingIntent(R.id.notif_play_pause, pausePendingIntent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, which a START_STICKY restart can deliver, changes nothing.
        intent?.let {
            // Any start request without show_notification set to true is treated as a cancel.
            if (it.getBooleanExtra("show_notification", false)) {
                val title = it.getStringExtra("title") ?: ""
                val isPaused = it.getBooleanExtra("is_paused", false)
                showNotification(title, isPaused)
            } else {
                cancelNotification()
            }
        }

        return START_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Stops the service once the last client unbinds.
        stopSelf()
        return super.onUnbind(intent)
    }


    private fun showNotification(title: String, isPaused: Boolean) {
        Log.i("PlayerControlService", "#showNotification")

        val backIntent = Intent(this, NewsDetailActivity::class.java)
        // These flags make the tap reuse an existing NewsDetailActivity instead of stacking a new
        // copy.
        backIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val backPendingIntent =
            PendingIntent.getActivity(
                this,
                0,
                backIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

        // Channels exist only from Android 8.0, and creating one again with the same id leaves the
        // existing channel in place.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "EASY_JAPANESE_CHANNEL_PLAYER",
                getString(R.string.main_app_name),
                NotificationManager.IMPORTANCE_LOW
            )
            with(notificationChannel) {
                enableLights(false)
                enableVibration(false)
                setBypassDnd(true)
            }

            val manager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(notificationChannel)

            "EASY_JAPANESE_CHANNEL_PLAYER"
        } else {
            ""
        }

        // A fresh builder is made on each call; ongoing plus onlyAlertOnce keeps updates from
        // being swiped away or alerting again.
        builder = NotificationCompat.Builder(this, channelId).apply {
            setSmallIcon(R.drawable.ic_logo_small)
            setOngoing(true)
            setShowWhen(false)
            setOnlyAlertOnce(true)
            setCustomContentView(remoteViews)
            setCustomBigContentView(remoteViews)
            setContentIntent(backPendingIntent)
        }

        remoteViews.setTextViewText(R.id.notif_title, title)
        remoteViews.setImageViewResource(
            R.id.notif_play_pause,
            if (isPaused) {
                R.drawable.ic_resume_play
            } else {
                R.drawable.ic_pause
            }
        )

        // Reusing id 100 makes each call replace the same notification rather than add another.
        startForeground(100, builder?.build())
    }

    private fun cancelNotification() {
        Log.i("PlayerControlService", "#cancelNotification")

        // This does nothing if no notification has been shown or it was already cancelled.
        builder ?: return

        stopForeground(true)
        builder = null
    }

}
