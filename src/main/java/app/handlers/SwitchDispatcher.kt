package app.handlers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.container.ReorderingSeiMessageQueue
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.media3.extractor.ts.SeiReader
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.login.SignInViewModel
import com.google.firebase.encoders.EncodingException
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity
import com.galsatra.easyjapanese.ui.newslist.NewsListActivity
import com.galsatra.easyjapanese.ui.notice.NoticeListActivity
import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity
import com.galsatra.easyjapanese.ui.podcast.EpisodeListActivity
import com.galsatra.easyjapanese.ui.signin.SignInActivity
import com.galsatra.easyjapanese.ui.signin.SignInFragment
import com.galsatra.easyjapanese.ui.video.AuthorVideoActivity
import app.handlers.ResultCallback
import app.binding.ActivityDialogs as DialogHelper
import newslist.BaseNewsListFragment as FilteredNewsFragment
import newslist.NewsTabsFragment as TabbedNewsFragment
import app.feedback.ServerConfig as AppSettings
import androidx.constraintlayout.core.motion.utils.Easing
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy as TabConfigurer
import com.google.android.material.tabs.TabLayout.Tab as TabItem
import app.purchase2.UserSession
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.launch

// One instance serves several callbacks; caseId picks the behaviour where a method is shared.
class SwitchDispatcher(@JvmField val delegate: Any, @JvmField val caseId: Int) :
    Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener,
    TabConfigurer,
    Interpolator,
    ListenerSet.Event<Any>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory {

    /**
     * Reads delegate as an easing description string and asks Easing for the matching curve,
     * evaluated at fraction in double precision and narrowed back to Float. A delegate that is not
     * a String throws ClassCastException here, so this callback is only usable on an instance
     * built with a String delegate.
     */
    override fun getInterpolation(fraction: Float): Float = Easing.getInterpolator(delegate as String).get(fraction.toDouble()).toFloat()

    /**
     * Ignores caseId and delegate entirely: each adaptive definition becomes a
     * RandomTrackSelection over the same group, track indices and type. A fresh java.util.Random
     * is created per call, so separate selections do not share a random sequence.
     */
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection =
        RandomTrackSelection(definition.group, definition.tracks, definition.type, java.util.Random())

    /**
     * Runs once per listener when a ListenerSet dispatches this event, so every registered
     * BasePreloadManager.Listener receives the same outcome.
     */
    override fun invoke(o: Any) {
        when(caseId) {
            // caseId 22 is the success path, where delegate must be the MediaSource whose
            // mediaItem is reported. Every other caseId treats delegate as the PreloadException to
            // deliver, so a mismatched pair fails with ClassCastException before any listener is
            // notified.
            22 -> {
                (o as BasePreloadManager.Listener).onCompleted((delegate as MediaSource).mediaItem)
            } else -> {
                (o as BasePreloadManager.Listener).onError(delegate as PreloadException)
            }
        }
    }

    /**
     * Called by the tab mediator once per tab position; the title starts empty and stays empty for
     * any position without a branch below.
     */
    override fun onConfigureTab(tab: TabItem, position: Int) {
        var string = ""
        when (caseId) {
            // caseId 4 labels the four news tabs in order 0 latest, 1 level, 2 visibility, 3
            // favorite, looking strings up through the fragment. For example position 2 yields
            // home_tab_visibility, while position 4 matches nothing and leaves the tab text empty.
            4 -> {
                val fragment: Fragment = delegate as TabbedNewsFragment
                if (position == 0) {
                    string = fragment.getString(R.string.home_tab_latest)
                } else {
                    if (position == 1) {
                        string = fragment.getString(R.string.home_tab_level)
                    } else {
                        if (position == 2) {
                            string = fragment.getString(R.string.home_tab_visibility)
                        } else {
                            if (position == 3) {
                                string = fragment.getString(R.string.home_tab_favorite)
                            }
                        }
                    }
                }
                // setText runs for every position, including the unmatched ones, so extra tabs get
                // an empty label rather than keeping an old one.
                tab.setText(string)
            }

            else -> {
                // Any caseId other than 4 is taken to be the podcast screen: only positions 0
                // (episodes) and 1 (about) get titles.
                val context: Context = delegate as EpisodeListActivity
                if (position == 0) {
                    string = context.getString(R.string.podcast_tab_episodes)
                } else {
                    if (position == 1) {
                        string = context.getString(R.string.podcast_tab_about)
                    }
                }
                tab.setText(string)
            }
        }
    }

    /**
     * Returning true tells the Toolbar the click was consumed; false passes it on to other
     * handling.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (caseId) {
            // caseId 0 serves the news detail toolbar, testing each item id in turn and returning
            // as soon as one matches.
            0 -> {
                val itemId = menuItem.itemId
                val newsDetailActivity = delegate as NewsDetailActivity
                if (itemId == R.id.action_favorite_news) {
                    // Favoriting needs a signed-in session; otherwise the item opens
                    // SignInActivity instead of changing anything, and the click still counts as
                    // handled.
                    if (UserSession.isSignedIn()) {
                        // A null isFavorited value is treated the same as false, so an unknown
                        // state leads to addFavorite rather than removeFavorite.
                        if (newsDetailActivity.mViewModel.isFavorited.value == true) {
                            val newsDetailViewModel = newsDetailActivity.mViewModel
                            // favoriteRequestRunning is set before the coroutine starts, so a
                            // second tap while the flag is up launches nothing. This method only
                            // ever sets the flag; it never clears it.
                            if (!newsDetailViewModel.favoriteRequestRunning) {
                                newsDetailViewModel.favoriteRequestRunning = true
                                newsDetailViewModel.viewModelScope.launch {
                                    newsDetailViewModel.removeFavorite()
                                }
                            }
                        } else {
                            val newsDetailViewModel = newsDetailActivity.mViewModel
                            if (!newsDetailViewModel.favoriteRequestRunning) {
                                newsDetailViewModel.favoriteRequestRunning = true
                                newsDetailViewModel.viewModelScope.launch {
                                    newsDetailViewModel.addFavorite()
                                }
                            }
                        }
                    } else {
                        newsDetailActivity.startActivity(Intent(newsDetailActivity, SignInActivity::class.java))
                    }
                    return true
                }
                if (itemId == R.id.action_playback_speed) {
                    // When the current popup is showing, the tap is consumed and no new popup
                    // opens. Otherwise dismiss(true) is called on it before the new one replaces
                    // it in popupWindow. The same pattern repeats for each popup item below.
                    val currentPopup = newsDetailActivity.popupWindow
                    if (currentPopup != null) {
                        if (currentPopup.isShowing()) {
                            return true
                        }
                        currentPopup.dismiss(true)
                    }
                    // Each popup gets its own PopupCallback number (19 for speed, then 20 to 23
                    // for the items below), and that number is the only thing telling the shared
                    // callback which popup produced a choice.
                    val callback = PopupCallback(newsDetailActivity, 19)
                    val popup = OptionsPopup(newsDetailActivity, callback)
                    popup.showPopupWindow()
                    newsDetailActivity.popupWindow = popup
                    return true
                }
                if (itemId == R.id.action_rotate_lock) {
                    val currentPopup = newsDetailActivity.popupWindow
                    if (currentPopup != null) {
                        if (currentPopup.isShowing()) {
                            return true
                        }
                        currentPopup.dismiss(true)
                    }
                    val newsDetailViewModel = newsDetailActivity.mViewModel
                    // Falls back to the literal "default" when displayMode has no value yet, so
                    // the popup always opens with some selection.
                    val displayMode = newsDetailViewModel.displayMode.value as String? ?: "default"
                    val callback = PopupCallback(newsDetailActivity, 20)
                    val popup = OptionListPopup(newsDetailActivity, displayMode, callback)
                    popup.showPopupWindow()
                    newsDetailActivity.popupWindow = popup
                    return true
                }
                if (itemId == R.id.action_anki) {
                    val currentPopup = newsDetailActivity.popupWindow
                    if (currentPopup != null) {
                        if (currentPopup.isShowing()) {
                            return true
                        }
                        currentPopup.dismiss(true)
                    }
                    val newsDetailViewModel = newsDetailActivity.mViewModel
                    @Suppress("UNCHECKED_CAST")
                    val set = newsDetailViewModel.languages.value as Set<String>? ?: setOf("ja")
                    val callback = PopupCallback(newsDetailActivity, 21)
                    val popup = OptionListPopup(newsDetailActivity, set.toMutableSet(), callback)
                    popup.showPopupWindow()
                    newsDetailActivity.popupWindow = popup
                    return true
                }
                if (itemId == R.id.action_manga_page) {
                    val currentPopup = newsDetailActivity.popupWindow
                    if (currentPopup != null) {
                        if (currentPopup.isShowing()) {
                            return true
                        }
                        currentPopup.dismiss(true)
                    }
                    val newsDetailViewModel = newsDetailActivity.mViewModel
                    // A missing fontSize becomes 0 and that 0 is handed to the popup as its
                    // starting value.
                    val fontSize = newsDetailViewModel.fontSize.value as Int? ?: 0
                    val callback = PopupCallback(newsDetailActivity, 22)
                    val popup = OptionListPopup(newsDetailActivity, fontSize, callback)
                    popup.showPopupWindow()
                    newsDetailActivity.popupWindow = popup
                    return true
                }
                if (itemId == R.id.action_manga_spacing) {
                    val currentPopup = newsDetailActivity.popupWindow
                    if (currentPopup != null) {
                        if (currentPopup.isShowing()) {
                            return true
                        }
                        currentPopup.dismiss(true)
                    }
                    val newsDetailViewModel = newsDetailActivity.mViewModel
                    // Same default as the font size above: no lineSpacing value means the popup
                    // opens at 0.
                    val spacing = newsDetailViewModel.lineSpacing.value as Int? ?: 0
                    val callback = PopupCallback(newsDetailActivity, 23)
                    val popup = LevelPopup(newsDetailActivity, spacing, callback)
                    popup.showPopupWindow()
                    newsDetailActivity.popupWindow = popup
                    return true
                }
                if (itemId == R.id.action_background_play) {
                    // The dialog preselects index 0 (continue) when the background_play preference
                    // is true or absent, and index 1 (stop) when it is false. The choice is passed
                    // to ResultCallback(1); the episode screen below uses ResultCallback(2) for
                    // the same dialog, so the two screens can route the answer differently.
                    DialogHelper.showSingleChoiceDialog(
                        newsDetailActivity,
                        newsDetailActivity.getString(R.string.background_play_title),
                        if (AppSettings.prefs.getBoolean("background_play", true)) 0 else 1, arrayOf(newsDetailActivity.getString(R.string.background_play_continue), newsDetailActivity.getString(R.string.background_play_stop))) { ResultCallback(1).invoke(it) }
                    return true
                }
                // Any other item id on the news detail toolbar is left unhandled.
                return false
            }
            else -> {
                // Every caseId except 0 is treated as the episode detail screen, where background
                // play is the only item this listener handles.
                val result: Boolean
                if (menuItem.itemId == R.id.action_background_play) {
                    DialogHelper.showSingleChoiceDialog(
                        (delegate as EpisodeDetailActivity),
                        (delegate as EpisodeDetailActivity).getString(R.string.background_play_title),
                        if (AppSettings.prefs.getBoolean("background_play", true)) 0 else 1, arrayOf((delegate as EpisodeDetailActivity).getString(R.string.background_play_continue), (delegate as EpisodeDetailActivity).getString(R.string.background_play_stop))) { ResultCallback(2).invoke(it) }
                    result = true
                } else {
                    result = false
                }
                return result
            }
        }
    }

    /**
     * One refresh listener per list screen: caseId selects which screen's reload runs, and
     * delegate must be that screen's type or the cast throws.
     */
    override fun onRefresh() {
        when(caseId) {
            3 -> {
                val newsListActivity = delegate as NewsListActivity
                val newsListViewModel = newsListActivity.mViewModel
                // Reloads the category this activity was opened with, passing true as the second
                // argument.
                newsListViewModel.loadCategory(newsListActivity.mCategory, true)
            }

            5 -> {
                val fragment = delegate as FilteredNewsFragment
                // The fragment passes its own categories list along with true, so the reload
                // covers exactly the categories it was set up with.
                fragment.mViewModel.loadCategories(true, fragment.categories)
            }

            // The notice screen reloads by calling its own loadNotices; any caseId other than 3, 5
            // or 6 falls through to reloading the author video list.
            6 -> {
                (delegate as NoticeListActivity).loadNotices()
            }

            else -> {
                (delegate as AuthorVideoActivity).viewModel.loadVideos(true)
            }
        }
    }
}
