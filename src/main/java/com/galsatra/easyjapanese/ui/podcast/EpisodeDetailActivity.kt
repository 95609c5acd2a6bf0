/*
 * Runs one podcast episode's screen: the episode's audio in an ExoPlayer, its rows in a list
 * driven by EpisodeDetailViewModel, and a word popup with an example when a word is tapped.
 * onCreate takes the episode and its list from the intent and hands them to the view model. It
 * then wires LiveData observers that prepare the player, update the toolbar and progress, and open
 * sign-in or purchase. The activity binds to PlayerControlService and registers a receiver for its
 * notification's rewind, forward and pause broadcasts; onDestroy undoes both. onStart checks the
 * notification permission on API 33+. onPause starts the service with a notification when
 * background play is on, and onResume starts it again without one.
 */
package com.galsatra.easyjapanese.ui.podcast

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.IntentCompat
import androidx.databinding.DataBindingUtil
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerControlView
import androidx.recyclerview.widget.RecyclerView
import app.ui.sheet.BaseActivity
import app.ui.sheet.ItemClickListener
import app.ui.sheet.ItemPickerPopup
import bindings.PlayerControlInterface
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.newsdetail.service.PlayerControlService
import com.mushare.plutosdk.Pluto
import compat.CompatUtils
import app.databinding.ListScreenBaseBinding
import app.binding.ActivityDialogs
import app.handlers.ExamplePopup
import app.handlers.SwitchDispatcher
import kotlinx.coroutines.Job
import app.podcast.PlaybackListener
import app.purchase2.TtsPlayer
import app.purchase2.UserSession
import app.feedback.ServerConfig
import viewmodel.EpisodeDetailViewModel
import app.payment.PurchaseOrigin
import com.galsatra.easyjapanese.model.podcast.PodcastEpisode
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity
import com.galsatra.easyjapanese.ui.signin.SignInActivity

@UnstableApi
class EpisodeDetailActivity() : BaseActivity(), ItemClickListener {

    /**
     * Built on first use. The view model prepares it, the control view shows it, the button
     * listeners and the notification receiver drive it, and onDestroy releases it.
     */
    val player: ExoPlayer by lazy { ExoPlayer.Builder(this).build() }
    /**
     * Speaks a popup's word. onDestroy calls stop on it, which builds it there if no word was ever
     * spoken.
     */
    private val ttsPlayer by lazy { TtsPlayer(this) }
    @JvmField
    var isPrepared = false
    /**
     * Becomes true only in onStart when the permission is granted, or in
     * onRequestPermissionsResult. Below API 33 it stays false, but startPlaybackService only
     * checks it on API 33+.
     */
    private var hasNotificationPermission = false
    /**
     * Holds the bound service's binder when it implements PlayerControlInterface. It is null
     * before the connection and after a disconnect.
     */
    private var helper: PlayerControlInterface? = null

    /** The service's control as the shared handlers (MultiServiceConnection 1, ActionReceiver 1) reach it. */
    var playbackHelper: PlayerControlInterface?
        get() = helper
        set(value) {
            // Writes the same field as the connection, so the next connect or disconnect replaces
            // a value set here.
            helper = value
        }
    private lateinit var recyclerView: RecyclerView
    private lateinit var mPlayerControlView: PlayerControlView
    private lateinit var mViewModel: EpisodeDetailViewModel
    private var playJob: Job? = null
    /**
     * The last popup onItemClick opened.
     */
    private var popup: ExamplePopup? = null

    /** The word popup as NewsUiDispatcher 3 reads it. */
    val wordPopup: ExamplePopup?
        get() = popup
    /**
     * Index into the episode list given to the view model. The episodeCount observer and both step
     * buttons keep it within 0 to count minus 1.
     */
    private var episodeNum = 0
    private lateinit var progressView: View
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A binder that does not implement the interface leaves helper null.
            helper = service as? PlayerControlInterface
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            helper = null
        }
    }
    // Handles the playback actions sent from the notification of PlayerControlService
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // These action strings must match the ones added to the filter in onCreate, or the
            // broadcasts are never delivered here.
            when (intent?.action) {
                "com.galsatra.easyjapanese.ui.newsdetail.service.rewind" -> player.seekBack()
                "com.galsatra.easyjapanese.ui.newsdetail.service.forward" -> player.seekForward()
                "com.galsatra.easyjapanese.ui.newsdetail.service.pause" ->
                    if (player.isPlaying) player.pause() else player.play()
            }
        }
    }
    private var pendingItemClickCallback: ItemPickerPopup? = null
    /**
     * Set when the user leaves for notification settings from the rationale dialog. onPause then
     * pauses a playing player instead of starting the service. onResume clears it.
     */
    private var skipServiceInOnPause = false
    /**
     * Opens a popup for the tapped word, with its reading, and asks the view model for an example.
     */
    override fun onItemClick(morpheme: String, reading: String) {
        // A popup is not shown over a destroyed activity.
        if (ActivityDialogs.isActivityDestroyed(this)) {
            return
        }
        // While the previous popup is still showing, the tap is ignored. Otherwise the old popup
        // is dismissed and the new one replaces it.
        popup?.let {
            if (it.isShowing()) {
                return
            }
            it.dismiss(false)
        }
        // The callbacks speak the word, collect the word, and pass on a click on its example; the
        // first casts its argument to String.
        val examplePopup = ExamplePopup(
            this,
            { ttsPlayer.speak(it as String) },
            { mViewModel.collectWord(it) },
            { mViewModel.onExampleClicked(it) }
        )
        examplePopup.showPopupWindow()
        // A null result means no example is observed. The observer fills the popup made for this
        // word, so a late result never lands in a newer word's popup.
        mViewModel.fetchExample(morpheme, reading)?.observe(this) { example ->
            examplePopup.showExample(morpheme, example)
        }
        popup = examplePopup
    }
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        episodeNum = intent.getIntExtra("episode", 0)
        // The tapped episode comes as an object, with the loaded episodes of its list that
        // previous/next step through (just the episode itself when the caller passes no list);
        // episodeNum is its index there.
        val episode = IntentCompat.getParcelableExtra(intent, "episode", PodcastEpisode::class.java)
        val episodes = IntentCompat.getParcelableArrayListExtra(intent, "episodes", PodcastEpisode::class.java)
            ?: ArrayList<PodcastEpisode>().apply { if (episode != null) add(episode) }
        // indexOf returns -1 when the episode is null or not in the list, so the index falls back
        // to 0. When an episode appears twice, its first position is used.
        episodeNum = Math.max(episodes.indexOf(episode), 0)
        val binding = DataBindingUtil.setContentView<ListScreenBaseBinding>(this, R.layout.activity_episode_detail)
        // A new instance each time onCreate runs.
        mViewModel = EpisodeDetailViewModel()
        mViewModel.setEpisodes(episodes, episodeNum)
        binding.setViewModel(this@EpisodeDetailActivity.mViewModel)
        // Each non-null detail prepares the shared player; a null detail is skipped.
        this@EpisodeDetailActivity.mViewModel.episodeDetail.observe(this@EpisodeDetailActivity) { detail ->
            detail?.let { mViewModel.preparePlayer(player, it) }
        }
        this@EpisodeDetailActivity.mViewModel.titleText.observe(this@EpisodeDetailActivity) { title ->
            findViewById<Toolbar>(R.id.toolbar).title = title
        }
        this@EpisodeDetailActivity.mViewModel.subtitleText.observe(this@EpisodeDetailActivity) { subtitle ->
            findViewById<Toolbar>(R.id.toolbar).subtitle = subtitle
        }
        // progressView is assigned further down. LiveData only delivers once the activity is
        // started, which happens after onCreate, so the field is set by then. 0 and 8 are
        // View.VISIBLE and View.GONE.
        this@EpisodeDetailActivity.mViewModel.progressVisible.observe(this@EpisodeDetailActivity) { progressVisible ->
            progressView.visibility = if (progressVisible) 0 else 8
        }
        // Same delivery timing as above covers recyclerView.
        this@EpisodeDetailActivity.mViewModel.errorVisible.observe(this@EpisodeDetailActivity) { errorVisible ->
            recyclerView.visibility = if (errorVisible) 8 else 0
            // Signed out, the sign-in prompt takes the list's place.
            binding.signInView.visibility = if (errorVisible) 0 else 8
        }
        // A tap on the sign-in prompt (ListScreenBinding) opens sign-in, once per tap.
        this@EpisodeDetailActivity.mViewModel.signInEvent.observe(this@EpisodeDetailActivity) { event ->
            if (event.consume() != null) {
                startActivity(Intent(this, SignInActivity::class.java))
            }
        }
        // A row's translation was toggled or revealed: the rows are redrawn.
        this@EpisodeDetailActivity.mViewModel.progressState.observe(this@EpisodeDetailActivity) { event ->
            if (event.consume() != null) {
                mViewModel.adapter.notifyDataSetChanged()
            }
        }
        // A tap on a members-only part: signed out it opens sign-in; a known non-member goes to
        // purchase; a member, or a membership still unknown, opens nothing.
        this@EpisodeDetailActivity.mViewModel.searchState.observe(this@EpisodeDetailActivity) { event ->
            if (event.consume() != null) {
                if (!UserSession.isSignedIn()) {
                    startActivity(Intent(this, SignInActivity::class.java))
                } else {
                    val memberShip = UserSession.memberShip.value
                    // A null membership means it is not known yet, so nothing opens.
                    if (memberShip != null && !memberShip.isMembership) {
                        startActivity(
                            Intent(this, PurchaseActivity::class.java)
                                .putExtra("str_origin", PurchaseOrigin.NEWS_DETAIL_PURCHASE.value)
                        )
                    }
                }
            }
        }
        // Caps the index at the last episode. For example, index 7 with 5 episodes becomes 4, and
        // a count of 0 gives max(-1, 0) = 0.
        this@EpisodeDetailActivity.mViewModel.episodeCount.observe(this@EpisodeDetailActivity) { episodeCount ->
            episodeNum = Math.min(episodeNum, Math.max(episodeCount - 1, 0))
        }
        // With no Pluto instance, account changes are not observed.
        Pluto.instance?.state?.observe(this@EpisodeDetailActivity) { state ->
            mViewModel.onAccountStateChanged(state)
        }
        UserSession.membership.observe(this@EpisodeDetailActivity) { membership ->
            mViewModel.onMembershipChanged(membership)
        }
        findViewById<Toolbar>(R.id.toolbar).apply {
            this.setNavigationOnClickListener {
                finish()
            }
            this.setOnMenuItemClickListener(SwitchDispatcher(this@EpisodeDetailActivity, 2))
        }
        recyclerView = findViewById<RecyclerView>(R.id.recyclerStudents)
        progressView = findViewById<View>(R.id.studentProgress)
        mPlayerControlView = findViewById<PlayerControlView>(R.id.playerControlView)
        // The listener is given this activity.
        player.addListener(PlaybackListener(this))
        mPlayerControlView.player = player
        // Rewind and forward seek the player directly, the same way the notification receiver
        // does.
        mPlayerControlView.findViewById<ImageButton>(R.id.exo_rew).setOnClickListener {
            player.seekBack()
        }
        mPlayerControlView.findViewById<ImageButton>(R.id.exo_ffwd).setOnClickListener {
            player.seekForward()
        }
        mPlayerControlView.findViewById<ImageButton>(R.id.exo_play_pause).apply {
            setOnClickListener {
                if (player.isPlaying) player.pause() else player.play()
            }
            // The play button's selected state follows playIcon.
            mViewModel.playIcon.observe(this@EpisodeDetailActivity) { playing ->
                isSelected = playing
            }
            TooltipCompat.setTooltipText(this, getString(R.string.sann_play))
        }
        mPlayerControlView.findViewById<ImageButton>(R.id.exo_playback_speed).apply {
            setOnClickListener {
                mViewModel.onSpeedButtonClicked(this)
            }
            // Each speed value goes straight to the player.
            mViewModel.speedText.observe(this@EpisodeDetailActivity) { speed ->
                player.setPlaybackSpeed(speed)
            }
            TooltipCompat.setTooltipText(this, getString(R.string.sann_playback_speed))
        }
        mPlayerControlView.findViewById<ImageButton>(R.id.exo_track_selection).apply {
            setOnClickListener {
                mViewModel.onForwardButtonClicked(this)
            }
            mViewModel.forwardText.observe(this@EpisodeDetailActivity) { selected ->
                isSelected = selected
            }
            TooltipCompat.setTooltipText(this, getString(R.string.sann_playback_forward))
        }
        mPlayerControlView.findViewById<ImageButton>(R.id.exo_playlist).apply {
            setOnClickListener {
                // The playlist button goes back, to the screen that opened this one.
                onBackPressedDispatcher.onBackPressed()
            }
            TooltipCompat.setTooltipText(this, getString(R.string.sann_episode_list))
        }
        mPlayerControlView.findViewById<ImageButton>(R.id.exo_pause).apply {
            setOnClickListener {
                player.pause()
            }
            mViewModel.pauseIcon.observe(this@EpisodeDetailActivity) { selected ->
                isSelected = selected
            }
        }
        // Steps to the lower index, stopping at 0 (3 becomes 2, 0 stays 0). Playing or loading
        // audio is paused first, before the view model loads the episode.
        findViewById<ImageButton>(R.id.nextButton).apply {
            setOnClickListener {
                if (player.isPlaying || player.isLoading) {
                    player.pause()
                }
                episodeNum = Math.max(episodeNum - 1, 0)
                mViewModel.loadEpisode(episodeNum)
            }
            visibility = 0
        }
        // Steps to the higher index, capped at count minus 1. When the count is unknown the cap is
        // 0. The button starts hidden (8 is View.GONE).
        findViewById<ImageButton>(R.id.backButton).apply {
            setOnClickListener {
                if (player.isPlaying || player.isLoading) {
                    player.pause()
                }
                episodeNum = Math.min(
                    episodeNum + 1,
                    mViewModel.episodeCount.value?.minus(1) ?: 0
                )
                mViewModel.loadEpisode(episodeNum)
            }
            visibility = 8
        }
        // Flag 1 is BIND_AUTO_CREATE, so binding creates the service if it is not running. The
        // connection then fills helper.
        bindService(
            Intent().apply {
                setClass(
                    this@EpisodeDetailActivity,
                    PlayerControlService::class.java
                )
            },
            connection,
            1
        )
        val intentFilter = IntentFilter().apply {
            addAction("com.galsatra.easyjapanese.ui.newsdetail.service.rewind")
            addAction("com.galsatra.easyjapanese.ui.newsdetail.service.forward")
            addAction("com.galsatra.easyjapanese.ui.newsdetail.service.pause")
        }
        // On API 33+ registration goes through CompatUtils; older versions register directly.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            CompatUtils.registerReceiverCompat(this, this.receiver, intentFilter)
        } else {
            this@EpisodeDetailActivity.registerReceiver(this.receiver, intentFilter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        playJob?.cancel()
        this.ttsPlayer.stop()
        // The player is stopped and then released, so nothing may use it after onDestroy.
        this.player.stop()
        this.player.release()
        // These undo the receiver registration and the binding made in onCreate.
        unregisterReceiver(this.receiver)
        unbindService(this.connection)
    }

    override fun onPause() {
        super.onPause()
        // Background play counts as on when the preference was never set.
        if (ServerConfig.prefs.getBoolean("background_play", true) && !skipServiceInOnPause) {
            startPlaybackService(true)
        } else if (this.player.isPlaying) {
            this.player.pause()
        }
    }

    override fun onRequestPermissionsResult(i: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(i, permissions, grantResults)
        if (i == NOTIFICATION_REQUEST_CODE) {
            // grantResults is empty when the request was cancelled, and then the flag keeps its
            // value. 0 is PackageManager.PERMISSION_GRANTED.
            if (!grantResults.isEmpty()) {
                this.hasNotificationPermission = grantResults[0] == 0
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (ServerConfig.prefs.getBoolean("background_play", true)) {
            val playerControl = helper
            // Starts the service only when the bound service reports playing and the Pluto state
            // is signIn. A missing binder or Pluto instance skips it.
            if (playerControl != null && playerControl.isPlaying() && Pluto.instance?.state?.value == Pluto.State.signIn) {
                startPlaybackService(false)
            }
        }
        skipServiceInOnPause = false
    }

    override fun onStart() {
        super.onStart()
        // Below API 33 no runtime permission is needed.
        if (android.os.Build.VERSION.SDK_INT < 33) {
            return
        }
        if (checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due, a dialog offers the app's notification settings. Confirming
            // sets the skip flag, so leaving for settings does not start the service.
            if (shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                ActivityDialogs.showConfirmDialog(
                    this,
                    getString(R.string.sann_notification_account_permission_rationale)
                ) { _, _ ->
                    skipServiceInOnPause = true
                    val intent = Intent()
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                    startActivity(intent)
                }
                return
            }
            // The answer arrives in onRequestPermissionsResult under NOTIFICATION_REQUEST_CODE.
            requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), NOTIFICATION_REQUEST_CODE)
            return
        }
        this@EpisodeDetailActivity.hasNotificationPermission = true
    }

    fun startPlaybackService(showNotification: Boolean) {
        // On API 33+ the service is not started without permission. Only a toast is shown.
        if (!this@EpisodeDetailActivity.hasNotificationPermission && android.os.Build.VERSION.SDK_INT >= 33) {
            Toast.makeText(this, R.string.sann_notification_account_permission_rationale, Toast.LENGTH_SHORT).show()
            return
        }
        // The title is null until a detail has loaded; is_paused reflects the player at this
        // moment.
        val serviceIntent = Intent(this@EpisodeDetailActivity, PlayerControlService::class.java).apply {
            putExtra("show_notification", showNotification)
            putExtra("title", this@EpisodeDetailActivity.mViewModel.episodeDetail.value?.title)
            putExtra("is_paused", !this@EpisodeDetailActivity.player.isPlaying)
        }
        // From API 26 the service is started as a foreground service.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            CompatUtils.startForegroundServiceCompat(this, serviceIntent)
        } else {
            startService(serviceIntent)
        }
    }
    companion object {
        /**
         * Matched in onRequestPermissionsResult to pick out the notification request.
         */
        private const val NOTIFICATION_REQUEST_CODE = 1000
    }
}
