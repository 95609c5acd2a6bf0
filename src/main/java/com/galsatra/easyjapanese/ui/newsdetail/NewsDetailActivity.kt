/*
 * Shows one news item, passed as the "str_news" parcelable, with a subtitle list, a player control
 * bar and a word popup, all fed by a NewsDetailViewModel whose LiveData streams are observed in
 * onCreate. Playback uses a lazily built ExoPlayer and a second lazily built TTS player. Click
 * listeners and observers are small handler objects built with this activity and a number, and
 * they reach back through the public accessor properties. onCreate also binds PlayerControlService
 * and registers a receiver for three service actions. onPause and onResume may start that service
 * for background play, and onDestroy tears down the players, timer, receiver and binding.
 */
package com.galsatra.easyjapanese.ui.newsdetail

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.IntentCompat
import androidx.databinding.DataBindingUtil
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.LegacyPlayerControlView
import androidx.recyclerview.widget.RecyclerView
import app.ui.sheet.BaseActivity
import app.ui.sheet.BottomSheetPopup
import app.ui.sheet.ItemClickListener
import bindings.PlayerControlInterface
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.newslist.News
import com.galsatra.easyjapanese.ui.newsdetail.service.PlayerControlService
import app.data.NewsDetailViewModel
import app.databinding.ChapterListBinding
import app.binding.ActivityDialogs.isActivityDestroyed
import app.binding.ActivityDialogs.showConfirmDialog
import app.feedback.ServerConfig
import app.handlers.ActionReceiver
import app.handlers.ExamplePopup
import app.handlers.FunctionObserver
import app.handlers.LazyPlayerFactory
import app.handlers.MultiServiceConnection
import app.handlers.NewsDetailCallback
import app.handlers.NewsDetailPlayerListener
import app.handlers.NewsUiDispatcher
import app.handlers.PlayerButtonUpdater
import app.handlers.PlayerControlListener
import app.handlers.PlayerOptionsListener
import app.handlers.SettingsClickListener
import app.handlers.SwitchDispatcher
import razerdp.basepopup.BasePopupWindow
import kotlinx.coroutines.Job
import app.purchase2.TtsPlayer
import app.purchase2.UserSession
import app.ui.WebViewSettingsHelper
import java.util.Timer

class NewsDetailActivity : BaseActivity(), ItemClickListener {

    companion object {
        /**
         * Matched in onRequestPermissionsResult against the notification permission request made
         * in onStart.
         */
        private const val PERMISSION_REQUEST_CODE = 1000

        // Read, unused, where the players and the timer tick are made.
        @JvmField
        val stateCode = 0
    }

    /**
     * Assigned only when the intent holds a news item, so onDestroy has to check isInitialized
     * before touching anything else.
     */
    lateinit var mViewModel: NewsDetailViewModel

    // Both players are created on first access
    val exoPlayerLazy = lazy(LazyPlayerFactory(this, 0))
    /**
     * Kept as an untyped Lazy; ttsPlayer casts the holder unchecked, and onDestroy reads value
     * directly, which builds the TTS player even if nothing used it before.
     */
    val ttsPlay = lazy(LazyPlayerFactory(this, 1))

    /**
     * Each read casts the lazy value, so the first read builds the player; in onCreate that first
     * read is the addListener call.
     */
    val exoPlayer: ExoPlayer
        get() = exoPlayerLazy.value as ExoPlayer

    // The names the handlers read the members below by.
    val player: ExoPlayer
        get() = exoPlayer

    fun player(): ExoPlayer = exoPlayer

    @Suppress("UNCHECKED_CAST")
    val ttsPlayer: Lazy<TtsPlayer>
        get() = ttsPlay as Lazy<TtsPlayer>

    val mRecyclerView: RecyclerView
        get() = recyclerView

    /**
     * This and the properties below are pass-throughs to the plain fields further down, so a write
     * through either name changes the same state.
     */
    var playbackJob: Job?
        get() = job
        set(value) {
            job = value
        }

    var sleepTimer: Timer?
        get() = timer
        set(value) {
            timer = value
        }

    fun cancelSleepTimer() = resetTimer()

    var playbackHelper: PlayerControlInterface?
        get() = playerControl
        set(value) {
            playerControl = value
        }

    val playerControls: PlayerControlInterface?
        get() = playerControl

    var popupWindow: BasePopupWindow?
        get() = popup
        set(value) {
            popup = value
        }

    /**
     * While true, onPause pauses instead of starting the background service; onResume sets it back
     * to false.
     */
    var returningFromListening: Boolean
        get() = suppressBackground
        set(value) {
            suppressBackground = value
        }

    lateinit var recyclerView: RecyclerView
    lateinit var mToolbar: Toolbar
    var bottomSheetPopup: BottomSheetPopup? = null
    /** The popup shown: the word popup or a reading-settings popup. */
    var popup: BasePopupWindow? = null
    var job: Job? = null
    var timer: Timer? = null
    @JvmField
    var elapsed = 0L
    /**
     * Only onStart, on API 33+, and onRequestPermissionsResult set this. Below API 33 it stays
     * false, and startPlaybackService checks it only from API 33.
     */
    var notificationsGranted = false
    var suppressBackground = false
    /**
     * Null until assigned; onResume then treats the player as not playing, because null == true is
     * false.
     */
    var playerControl: PlayerControlInterface? = null
    /**
     * Both are registered in onCreate after the news check and released in onDestroy.
     */
    val connection = MultiServiceConnection(this, 0)
    val receiver = ActionReceiver(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ChapterListBinding>(this, R.layout.activity_news_detail)

        // Yields null when the extra is missing or holds another type.
        val newsData = IntentCompat.getParcelableExtra(intent, "str_news", News::class.java)
        if (newsData == null) {
            finish()
            // Returning here skips all player, receiver and service setup below.
            return
        } else {
            mViewModel = NewsDetailViewModel(newsData)
            binding.setEntries(mViewModel)

            // Each stream gets its own NewsDetailCallback, told apart by its number. The observers
            // are lifecycle-bound, so they are called only while the activity is started and are
            // removed when it is destroyed.
            mViewModel.newsDetail.observe(this, FunctionObserver(NewsDetailCallback(this, 2), 0))
            mViewModel.error.observe(this, FunctionObserver(NewsDetailCallback(this, 7), 0))
            mViewModel.playbackState.observe(this, FunctionObserver(NewsDetailCallback(this, 8), 0))
            mViewModel.loading.observe(this, FunctionObserver(NewsDetailCallback(this, 9), 0))
            mViewModel.wordLookup.observe(this, FunctionObserver(NewsDetailCallback(this, 10), 0))
            mViewModel.dictionaryState.observe(this, FunctionObserver(NewsDetailCallback(this, 11), 0))
            mViewModel.translationState.observe(this, FunctionObserver(NewsDetailCallback(this, 12), 0))
            // This stream comes from the shared UserSession rather than the view model, but it is
            // observed under the same lifecycle.
            UserSession.memberShip.observe(this, FunctionObserver(NewsDetailCallback(this, 13), 0))
            mViewModel.progressState.observe(this, FunctionObserver(NewsDetailCallback(this, 14), 0))
            mViewModel.searchState.observe(this, FunctionObserver(NewsDetailCallback(this, 15), 0))
            mViewModel.selectedType.observe(this, FunctionObserver(NewsDetailCallback(this, 3), 0))
            mViewModel.newsVoice.observe(this, FunctionObserver(NewsDetailCallback(this, 4), 0))
            mViewModel.subtitleState.observe(this, FunctionObserver(NewsDetailCallback(this, 5), 0))
            mViewModel.favoriteState.observe(this, FunctionObserver(NewsDetailCallback(this, 6), 0))
        }

        mToolbar = findViewById(R.id.toolbar)
        mToolbar.setNavigationOnClickListener(PlayerControlListener(this, 6))
        mToolbar.setOnMenuItemClickListener(SwitchDispatcher(this, 0))
        recyclerView = findViewById(R.id.subtitle_list)

        // This first read builds the ExoPlayer through its lazy holder before the control view is
        // attached to it.
        exoPlayer.addListener(NewsDetailPlayerListener(this))

        val playerControlView = findViewById<LegacyPlayerControlView>(R.id.playerControlView)
        // The custom buttons looked up inside this view get their own listeners here, replacing
        // any listener the view set on them.
        playerControlView.player = exoPlayer

        playerControlView.findViewById<ImageButton>(R.id.rewindButton).setOnClickListener(PlayerControlListener(this, 7))
        playerControlView.findViewById<ImageButton>(R.id.playPauseButton).setOnClickListener(PlayerControlListener(this, 3))

        val repeatButton = playerControlView.findViewById<ImageButton>(R.id.repeatButton)
        repeatButton.setOnClickListener(PlayerControlListener(this, 4))
        // Repeat, shuffle, speed and auto-play each pair a click listener with a
        // PlayerButtonUpdater observer of the matching state, numbered 1, 2, 3 and 0.
        mViewModel.repeatState.observe(this, FunctionObserver(PlayerButtonUpdater(1, repeatButton, this), 0))
        TooltipCompat.setTooltipText(repeatButton, getString(R.string.chapter_list_auto_repeat))

        val nextTrackButton = playerControlView.findViewById<ImageButton>(R.id.nextTrackButton)
        nextTrackButton.setOnClickListener(PlayerOptionsListener(2, nextTrackButton, this))
        mViewModel.skipState.observe(this, FunctionObserver(NewsDetailCallback(this, 0), 0))
        TooltipCompat.setTooltipText(nextTrackButton, getString(R.string.chapter_list_auto_next_track))

        val shuffleButton = playerControlView.findViewById<ImageButton>(R.id.shuffleButton)
        shuffleButton.setOnClickListener(PlayerControlListener(this, 5))
        mViewModel.shuffleState.observe(this, FunctionObserver(PlayerButtonUpdater(2, shuffleButton, this), 0))
        TooltipCompat.setTooltipText(shuffleButton, getString(R.string.chapter_list_shuffle))

        val searchButton = playerControlView.findViewById<ImageButton>(R.id.searchButton)
        searchButton.setOnClickListener(PlayerOptionsListener(3, searchButton, this))
        mViewModel.searchText.observe(this, FunctionObserver(NewsDetailCallback(this, 1), 0))
        // A search text the view model already holds is applied at once, because the observer
        // above is not called until the activity starts.
        mViewModel.searchText.value?.let { mViewModel.selectType(it) }

        val speedButton = playerControlView.findViewById<ImageButton>(R.id.speedButton)
        speedButton.setOnClickListener(PlayerOptionsListener(4, speedButton, this))
        mViewModel.speedState.observe(this, FunctionObserver(PlayerButtonUpdater(3, speedButton, this), 0))
        TooltipCompat.setTooltipText(speedButton, getString(R.string.chapter_list_speed))

        val touchControl = playerControlView.findViewById<ImageButton>(R.id.touchControl)
        touchControl.setOnClickListener(PlayerControlListener(this, 8))
        // This observer gets both the touch button and the whole control view, so one state change
        // can affect both.
        mViewModel.controlsVisible.observe(this, FunctionObserver(NewsUiDispatcher(touchControl, playerControlView, 1), 0))

        playerControlView.findViewById<ImageButton>(R.id.voiceButton).setOnClickListener(PlayerOptionsListener(0, playerControlView.findViewById(R.id.voiceButton), this))

        val moreButton = playerControlView.findViewById<ImageButton>(R.id.moreButton)
        moreButton.setOnClickListener(PlayerControlListener(this, 0))
        TooltipCompat.setTooltipText(moreButton, getString(R.string.chapter_list_more))

        val autoPlayButton = playerControlView.findViewById<ImageButton>(R.id.autoPlayButton)
        autoPlayButton.setOnClickListener(PlayerOptionsListener(1, autoPlayButton, this))
        mViewModel.autoPlayState.observe(this, FunctionObserver(PlayerButtonUpdater(0, autoPlayButton, this), 0))
        TooltipCompat.setTooltipText(autoPlayButton, getString(R.string.chapter_list_auto_play))

        val addFavorite = findViewById<ImageButton>(R.id.addFavorite)
        addFavorite.setOnClickListener(PlayerControlListener(this, 1))
        // The favorite button is always shown here, while the load-more button is hidden but still
        // given a listener.
        addFavorite.visibility = View.VISIBLE

        val loadMoreButton = findViewById<ImageButton>(R.id.loadMoreButton)
        loadMoreButton.visibility = View.GONE
        loadMoreButton.setOnClickListener(PlayerControlListener(this, 2))

        // The load starts only after every observer above is registered.
        mViewModel.loadNewsDetail()

        val serviceIntent = Intent()
        serviceIntent.setClass(this, PlayerControlService::class.java)
        // BIND_AUTO_CREATE creates the service if needed and keeps it alive while bound; the
        // connection object receives the binder.
        bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)

        val filter = IntentFilter()
        // Only broadcasts carrying one of these three actions reach the receiver.
        filter.addAction("com.galsatra.easyjapanese.ui.newsdetail.service.rewind")
        filter.addAction("com.galsatra.easyjapanese.ui.newsdetail.service.forward")
        filter.addAction("com.galsatra.easyjapanese.ui.newsdetail.service.pause")
        // From API 33 registration goes through WebViewSettingsHelper.registerExportedReceiver;
        // older versions use the plain deprecated overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            WebViewSettingsHelper.registerExportedReceiver(this, receiver, filter)
        } else {
            @Suppress("DEPRECATION")
            registerReceiver(receiver, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closed at once for want of a news item, onCreate set nothing up.
        if (!::mViewModel.isInitialized) return
        job?.cancel()
        (ttsPlay.value as TtsPlayer).stop()

        exoPlayer.stop()
        exoPlayer.release()

        // Counts finished sessions under keyReviewCount, and a negative stored value is left
        // unchanged. For example, a stored 3 becomes 4, a missing key reads as 0 and becomes 1,
        // and -1 stays -1.
        ServerConfig.prefs.apply {
            val supportSessions = getInt("keyReviewCount", 0)
            if (supportSessions >= 0) {
                edit().putInt("keyReviewCount", supportSessions + 1).apply()
            }
        }

        resetTimer()

        // Both of these pair with the registration and bind in onCreate, which the guard above
        // ensures took place.
        unregisterReceiver(receiver)
        unbindService(connection)
    }

    override fun onPause() {
        super.onPause()
        // background_play counts as on when unset. With it on and suppressBackground false, the
        // service starts with a notification. With it off, or with suppressBackground true, a
        // playing player is just paused.
        if (ServerConfig.prefs.getBoolean("background_play", true) && !suppressBackground) {
            startPlaybackService(true)
        } else {
            if (exoPlayer.isPlaying) {
                exoPlayer.pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The service is restarted without a notification only when background play is on and the
        // bound control reports playing. The flag is cleared afterwards, so each suppression
        // covers a single pause.
        if (ServerConfig.prefs.getBoolean("background_play", true) && playerControl?.isPlaying() == true) {
            startPlaybackService(false)
        }
        suppressBackground = false
    }

    override fun onStart() {
        super.onStart()
        // Below API 33 nothing is asked and notificationsGranted keeps its current value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // After an earlier denial a confirm dialog is shown. Otherwise the system prompt
                // appears, and its answer arrives in onRequestPermissionsResult.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    showConfirmDialog(this, getString(R.string.enable_notifications), SettingsClickListener(this, 0))
                } else {
                    requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), PERMISSION_REQUEST_CODE)
                }
            } else {
                notificationsGranted = true
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array leaves the flag as it was. Only the first entry is read,
            // because the request asks for one permission.
            if (grantResults.isNotEmpty()) {
                notificationsGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED
            }
        }
    }

    /**
     * Does nothing once the activity is destroyed.
     */
    override fun onItemClick(morpheme: String, reading: String) {
        if (!isActivityDestroyed(this)) {
            if (popup != null) {
                // A popup still on screen blocks a new one; a hidden old popup is dismissed and
                // then replaced.
                if (popup?.isShowing() == true) return
                popup?.dismiss(false)
            }

            val newPopup = ExamplePopup(
                this,
                NewsDetailCallback(this, 16),
                NewsDetailCallback(this, 17),
                NewsDetailCallback(this, 18)
            )
            newPopup.showPopupWindow()
            // When lookupWord returns null, the popup stays open and no result is observed.
            // Otherwise a NewsUiDispatcher holding the popup and the morpheme observes the result.
            mViewModel.lookupWord(morpheme, reading)?.observe(this, FunctionObserver(NewsUiDispatcher(newPopup, morpheme, 0), 0))
            popup = newPopup
        }
    }

    /**
     * Cancels and purges any timer, then clears it and elapsed; with no timer it only zeroes
     * elapsed. onDestroy and cancelSleepTimer both use it.
     */
    fun resetTimer() {
        timer?.let {
            it.cancel()
            it.purge()
        }
        timer = null
        elapsed = 0L
    }

    fun startPlaybackService(showNotification: Boolean) {
        // On API 33+ without notification permission, the method only shows a toast and starts
        // nothing.
        if (!notificationsGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Toast.makeText(this, R.string.enable_notifications, Toast.LENGTH_SHORT).show()
            return
        }

        // The service receives whether to show a notification, the news title, and whether the
        // player is paused at this moment.
        val intent = Intent(this, PlayerControlService::class.java).apply {
            putExtra("show_notification", showNotification)
            putExtra("title", mViewModel.news.title)
            putExtra("is_paused", !exoPlayer.isPlaying)
        }
        // From API 26 the service starts through WebViewSettingsHelper.startForegroundCompat;
        // older versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WebViewSettingsHelper.startForegroundCompat(this, intent)
        } else {
            startService(intent)
        }
    }
}
