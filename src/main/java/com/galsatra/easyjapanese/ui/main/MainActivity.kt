/*
 * Hosts the app's bottom-navigation screen. Each navigation item id maps to one fragment, created
 * once and tagged "MainNavigation#" plus the id. Switching tabs detaches the fragment of
 * selectedTabId and attaches the chosen one. updateTabUi then fits the toolbar title, the two tab
 * strips, the notice text and the search action to that id, and it runs again on every
 * AppState.stateSource emission. onStart refreshes a signed-in session, requests app info while
 * AppState.loaded is false, and shows a review prompt once the stored review count reaches 15. The
 * selected item id is saved with the instance state and selected again on recreation, which runs
 * the same listener.
 */
package com.galsatra.easyjapanese.ui.main

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.api.ApiServices
import app.ui.sheet.BaseActivity
import app.chat.ui.ChatTabsFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.tabs.TabLayout
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.search.SearchNewsActivity
import app.feedback.ServerConfig
import androidx.appcompat.app.AlertDialog
import app.handlers.FunctionObserver
import app.model.ChatBotListViewModel
import newslist.NewsTabsFragment
import newslist.ProfileFragment
import app.podcast.PodcastFragment
import app.purchase2.AppState
import app.purchase2.SettingsDialogListener
import app.purchase2.UserSession
import app.review.ResetReviewCountOnCancelListener
import app.review.ResetReviewCountOnClickListener
import app.account.MainCallback
import app.handlers.NewsUiDispatcher
import app.purchase2.ResourceRepository
import com.galsatra.easyjapanese.model.appinfo.AppInfoResult
import retrofit2.Response
import settings.SettingsFragment

class MainActivity : BaseActivity() {
    /**
     * Null until onCreateOptionsMenu has run; until then updateTabUi changes nothing on it.
     */
    var searchMenuItem: MenuItem? = null
    lateinit var appBarLayout: AppBarLayout

    /**
     * Id of the tab whose fragment is attached now; the listener reads it to find the fragment to
     * detach before overwriting it. It is not saved itself, so it starts at home again after
     * recreation.
     */
    var selectedTabId = R.id.navigation_home

    /**
     * Returns (true, fragment) when a fragment with this tab's tag is already in the manager.
     * Otherwise it builds one for the id, adds it at once with commitNow so a later
     * findFragmentByTag sees it, and returns (false, fragment). An unknown id gets a plain empty
     * Fragment under its own tag.
     */
    fun getOrCreateFragment(id: Int): Pair<Boolean, Fragment> {
        val tag = "MainNavigation#${id.toString()}"
        supportFragmentManager.findFragmentByTag(tag)?.let { found ->
            return Pair(true, found)
        }
        val newFragment = when (id) {
            R.id.navigation_home -> NewsTabsFragment()
            R.id.navigation_chat -> ChatTabsFragment()
            R.id.navigation_podcast -> PodcastFragment()
            R.id.navigation_profile -> ProfileFragment()
            R.id.navigation_settings -> SettingsFragment()
            else -> Fragment()
        }
        supportFragmentManager
            .beginTransaction()
            .add(androidx.appcompat.R.id.action_bar_activity_content, newFragment, tag)
            .commitNow()
        return Pair(false, newFragment)
    }

    /**
     * An existing fragment is attached in the same transaction that detaches the current one. A
     * new fragment is already added and showing, so only the current one is detached. If no
     * fragment has the current tag, an empty placeholder Fragment is given to detach. Returning
     * true lets the bar mark the item selected.
     */
    private val mOnNavigationItemSelectedListener =
        NavigationBarView.OnItemSelectedListener { item ->
            // 檢查 Fragment 是否已經被添加
            val result = getOrCreateFragment(item.itemId)
            val target = result.second
            if (result.first) {
                supportFragmentManager.beginTransaction()
                    .detach(supportFragmentManager.findFragmentByTag("MainNavigation#$selectedTabId") ?: Fragment())
                    .attach(target)
                    .commit()
            } else {
                // 如果是第一次添加，Fragment 已由 getOrCreateFragment 加入，只需分離目前的 Fragment
                supportFragmentManager.beginTransaction()
                    .detach(supportFragmentManager.findFragmentByTag("MainNavigation#$selectedTabId") ?: Fragment())
                    .commit()
            }
            // Changed only after the transaction, because the detach above looks up the previous
            // tab by this value.
            selectedTabId = item.itemId
            updateTabUi(item.itemId)
            true
        }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        searchMenuItem = menu?.findItem(R.id.action_search)
        // The menu can be created after a tab switch, so the home-only rule is applied here as
        // well as in updateTabUi.
        searchMenuItem?.isVisible = (selectedTabId == R.id.navigation_home)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_search -> {
                startActivity(Intent(this, SearchNewsActivity::class.java))
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()

        val prefs = UserSession.preferences
        if (UserSession.isSignedIn()) {
            UserSession.refresh()
        }
        // A dialog kept from an earlier start, such as the urgent notice from showAppInfo, is
        // closed and released before anything new is shown.
        AppState.dialog?.dismiss()
        AppState.dialog = null

        // get app info
        if (!AppState.loaded) {
            // Set before the request is sent, so later onStart calls don't enqueue it again while
            // the flag stays true, whether or not the reply succeeds.
            AppState.loaded = true
            val language = ServerConfig.getLanguageCode()
            val callback = MainCallback(this, 1)
            ApiServices.enqueueWithCallback(
                ApiServices.metadataService.getAppInfo(language),
                callback
            )
        }

        val reviewCountSP = ServerConfig.prefs
        val defaultCount = 0
        // A missing key reads as 0. At 15 or more the prompt appears on every start: a count of 14
        // shows nothing, 15 shows it.
        val reviewCount = reviewCountSP.getInt("keyReviewCount", defaultCount)
        if (reviewCount >= 15) {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setTitle(R.string.ok)
                .setMessage(R.string.dialog_message)
                .setOnCancelListener(ResetReviewCountOnCancelListener())
                .setPositiveButton(R.string.positive_button_text, SettingsDialogListener(this, 1))
                .setNeutralButton(R.string.neutral_button_text, SettingsDialogListener(this, 2))
                .setNegativeButton(R.string.negative_button_text, ResetReviewCountOnClickListener())

            val dialog = builder.create()
            dialog.show()
            // AlertDialog buttons exist only after show(), so the colours are set afterwards;
            // getButton before show would return null.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.dark_green_dialog_ic, null))
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.dark_green_dialog_ic, null))
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(resources.getColor(R.color.dark_green_dialog_ic, null))

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // On first creation, getOrCreateFragment commits the home fragment at once. On recreation,
        // the fragment manager brings back the tagged fragments instead.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .attach(getOrCreateFragment(R.id.navigation_home).second)
                .commit()
        }
        navView = findViewById(R.id.nav_view)
        // A null tint keeps the item icons in their own colours.
        navView.itemIconTintList = null
        navView.setOnItemSelectedListener(mOnNavigationItemSelectedListener)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        appBarLayout = findViewById(R.id.app_bar_layout)

        // This runs before the menu exists, so searchMenuItem is still null here and
        // onCreateOptionsMenu sets its visibility later.
        updateTabUi(selectedTabId)

        AppState.stateSource.value.observe(this, FunctionObserver(MainCallback(this, 2), 4))
        this.onBackPressedDispatcher.addCallback(this, onBackPressed = MainCallback(this, 3))
        val chatViewModel: ChatBotListViewModel = lazy { ViewModelProvider(this).get(ChatBotListViewModel::class.java) }.value
        // Setting selectedItemId runs the item listener. It detaches the fragment tagged with
        // selectedTabId, which is home again after recreation, and attaches the saved tab's
        // fragment. For example, a saved chat id moves the view from home to chat.
        if (savedInstanceState != null) {
            val item = savedInstanceState.getInt(BUNDLE_KEY)
            navView.selectedItemId = item
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read from the view rather than selectedTabId; the two match after each listener run.
        outState.putInt(BUNDLE_KEY, navView.selectedItemId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Called on each tab switch, at creation and on each AppState emission. The id decides every
     * header part: an unknown id gives an empty title and hides both tab strips and the notice.
     */
    fun updateTabUi(id: Int) {
        val title = when (id) {
            R.id.navigation_home -> getString(R.string.title_home)
            R.id.navigation_chat -> getString(R.string.title_chat)
            R.id.navigation_podcast -> getString(R.string.title_podcast)
            R.id.navigation_profile -> getString(R.string.title_profile)
            R.id.navigation_settings -> getString(R.string.title_settings)
            else -> ""
        }

        supportActionBar?.title = title

        findViewById<TabLayout>(R.id.home_tabs_layout).visibility =
            if (id == R.id.navigation_home) View.VISIBLE else View.GONE

        findViewById<TabLayout>(R.id.chat_tab_layout).visibility =
            if (id == R.id.navigation_chat) View.VISIBLE else View.GONE

        // Notice text, shown only on the podcast tab
        findViewById<TextView>(R.id.chat_notice).visibility =
            if (id == R.id.navigation_podcast) View.VISIBLE else View.GONE

        // Expanded without animation, so each tab starts with the app bar fully shown even if
        // scrolling on the previous tab collapsed it.
        appBarLayout.setExpanded(
            true,
            false
        )
        searchMenuItem?.isVisible = (id == R.id.navigation_home)
    }

    /**
     * The app-info reply (MainCallback 1). On success the official release is looked up first:
     * NewsUiDispatcher 11 announces a newer one, or else shows the app info (showAppInfo).
     */
    fun onAppInfo(response: Any?) {
        val reply = response as Response<*>?
        if (!ApiServices.isResponseSuccessful(reply)) return
        // A null body stops here with nothing stored.
        val appInfo = reply?.body() as AppInfoResult? ?: return
        // The server resources the settings tab lists (ResourceRepository).
        ResourceRepository.resourceList = appInfo.result.resources
        // The parsed appInfo goes along with the dispatcher, so it is still there when the second
        // reply arrives.
        ApiServices.enqueueWithCallback(
            ApiServices.metadataService.getOfficialWebsiteSources(),
            NewsUiDispatcher(this, appInfo, 11)
        )
    }

    /**
     * Shows the app info's urgent notice when the server marks it visible, titled in the app
     * language (English when that title is missing). The dialog is kept in AppState.dialog.
     */
    fun showAppInfo(appInfo: AppInfoResult) {
        val notice = appInfo.result.urgentNotice
        if (!notice.visible) return
        // With language code "fr", titles["fr"] is used; if that is absent, titles["en"]; if both
        // are absent, no dialog is shown.
        val title = notice.titles[ServerConfig.getLanguageCode()] ?: notice.titles["en"] ?: return
        val dialog = AlertDialog.Builder(this, R.style.AlertDialogStyle)
            .setMessage(title)
            .setPositiveButton(R.string.ok, null)
            .create()
        // Stored so the next onStart dismisses it.
        AppState.dialog = dialog
        dialog.show()
    }

    /**
     * The observer of AppState.stateSource (MainCallback 2): the tab header is redrawn.
     */
    fun onAppState(state: Any?) {
        // The emitted value is not used; only the current tab's header is refreshed.
        updateTabUi(selectedTabId)
    }

    companion object {
        /**
         * Key for the bottom bar's selected item id in the saved state.
         */
        private const val BUNDLE_KEY = "BottomSheetSelectedItem"

        // Compose's stability marker, read by the review dialog listeners.
        @JvmField
        val stabilityParameters = 0
    }

    /**
     * Assigned in onCreate before its listener is set; onSaveInstanceState reads it, so it must be
     * assigned by then.
     */
    lateinit var navView: BottomNavigationView
}
