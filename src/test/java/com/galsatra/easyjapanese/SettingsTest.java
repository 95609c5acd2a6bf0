/*
 * Each test builds its own main screen and drives it by clicks. It then checks the backend's
 * request log, values in ServerConfig.prefs or the default preferences, the intents Robolectric
 * records as started, or the latest dialog. The review tests share the count under keyReviewCount:
 * seeding it and then reading an article or starting the main screen brings up the review dialog.
 * Its buttons then set the count to 0 or to -1. Singletons such as ServerConfig.prefs,
 * ResourceRepository, AppState and the application info outlive a test, so some tests set them
 * first and some reset them at the end.
 */
package com.galsatra.easyjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galsatra.easyjapanese.ui.main.MainActivity;
import com.galsatra.easyjapanese.ui.notice.NoticeContentActivity;
import com.galsatra.easyjapanese.ui.notice.NoticeListActivity;
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity;
import com.mushare.plutosdk.Pluto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiServices;
import app.databinding.NewsBlockItemBinding;
import app.feedback.ServerConfig;
import app.purchase2.AppState;
import app.purchase2.ResourceRepository;
import newslist.DefaultTabFragment;


/**
 * The settings tab's notices (list -> content, a failed load), the agreement kept across a restart and opened by the
 * sign-in's link, the review prompt, the feedback mail and contact dialog, the debug screens' token simulation and
 * server switch, night mode and the resource region.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends BackendTest {

    /** The notices row of the settings binding (AccountSettingsContentBinding.layoutSignOut: NavigationClickListener 3). */
    private NoticeListActivity openNotices() throws Exception {
        // A fresh main screen for each call, so every notices test starts from its own activity.
        MainActivity main = AccountTestSupport.main().get();
        // The notices row has the view id layout_sign_out.
        AccountTestSupport.tab(main, R.id.navigation_settings).findViewById(R.id.layout_sign_out).performClick();
        return (NoticeListActivity) AppRun.next(main).get();
    }

    @Test
    public void noticesRowListsTheNoticesAndOneOpensItsContent() throws Exception {
        NoticeListActivity list = openNotices();
        RecyclerView notices = list.findViewById(R.id.recycler_view);
        // Waits until the first row is bound, because the list loads from the backend after the
        // screen opens.
        AppRun.idleUntil(() -> notices.findViewHolderForAdapterPosition(0) != null);
        assertNotNull(AccountTestSupport.find(notices, "Welcome to Easy Japanese"));

        // The click goes to the bound row's itemView, where the row's click listener is set.
        notices.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity content = AppRun.next(list).get();
        assertTrue(content instanceof NoticeContentActivity);
        // Only the start of the path is fixed, because the content request carries more after
        // "content/".
        AppRun.idleUntil(() -> backend.log.stream().anyMatch(s -> s.startsWith("GET public/v1/notice/1/content/")));
    }

    @Test
    public void failedNoticeLoadEndsTheSpinnerAndARefreshLoadsAgain() throws Exception {
        // The backend fails every request to the notice list until the map is cleared.
        backend.failing.put("public/v1/notice/list", true);
        NoticeListActivity list = openNotices();
        RecyclerView notices = list.findViewById(R.id.recycler_view);
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_refresh_layout);
        // Both conditions are needed: the request can be logged before the failure is handled and
        // the spinner stops.
        AppRun.idleUntil(() -> backend.log.contains("GET public/v1/notice/list") && !swipe.isRefreshing());
        // A failed load leaves the list empty.
        assertEquals(0, notices.getAdapter().getItemCount());

        // Cleared before reloading so that the second request succeeds.
        backend.failing.clear();
        list.loadNotices(); // what the pull-to-refresh runs
        AppRun.idleUntil(() -> notices.getAdapter().getItemCount() > 0);
        // The spinner also stops after a successful load.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void agreeingThenRestartingSkipsTheAgreementAndTheSignInsTermsLinkOpensTheTerms() throws Exception {
        // Called only for the state it leaves. The launch that follows goes from the splash
        // straight to MainActivity, which the cast at the next step needs, with no agreement
        // screen in between.
        AccountTestSupport.main();
        Activity splash = AppRun.launch().get();
        Activity signIn = AccountTestSupport.openAccountPanel((MainActivity) AppRun.next(splash).get());
        // The sign-in panel fills in after it opens, so the checkbox is awaited before use.
        AppRun.idleUntil(() -> signIn.findViewById(R.id.agreementCheckbox) != null);
        TextView box = signIn.findViewById(R.id.agreementCheckbox);
        ((Spanned) box.getText()).getSpans(0, box.length(), URLSpan.class)[0].onClick(box); // "Terms of Use"

        // The link opens a routing activity first, and that activity opens the terms screen.
        Activity terms = AppRun.next(AppRun.next(signIn).get()).get(); // the link's router, then the screen it opens
        TextView text = terms.findViewById(R.id.terms_text);
        // Waits until the terms text has loaded before the test ends.
        AppRun.idleUntil(() -> text.getText().toString().startsWith("Terms of Use"));
    }

    private static int reviewCount() {
        // An unset count reads as 0.
        return ServerConfig.prefs.getInt("keyReviewCount", 0);
    }

    /** Reads the home tab's first news: the article screen opens and closes (its onDestroy counts the read), then back to the main screen. */
    private static void readAnArticle(ActivityController<MainActivity> main) throws Exception {
        // Finds the home tab's fragment and its first RecyclerView, whose first block holds the
        // news row that gets clicked.
        DefaultTabFragment home = (DefaultTabFragment) ArticleTest.find(main.get().getSupportFragmentManager());
        RecyclerView blocks = ArticleTest.find(home.getView(), RecyclerView.class).get(0);
        AppRun.idleUntil(() -> blocks.getChildCount() > 0);
        ((NewsBlockItemBinding) DataBindingUtil.getBinding(blocks.getChildAt(0))).firstNewsLayout.performClick();
        // The article screen that the news click started.
        ActivityController<? extends Activity> article = AppRun.next(main.get());
        // Main goes to the background before the article is destroyed, which counts the read, and
        // then comes back to the front, as when returning from an article.
        main.pause().stop();
        article.pause().stop().destroy();
        main.start().resume();
        // Lets any dialog posted on return show before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The label's parent is what gets clicked, on the reading that the row is the label's parent.
     */
    private static void clickRow(Activity activity, String label) {
        ((View) AccountTestSupport.find(activity.getWindow().getDecorView(), label).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so that a dialog posted but not yet shown is found. The cast fails if the latest
     * dialog is not an androidx AlertDialog.
     */
    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A mail app on the device, as the feedback mail (SENDTO mailto:) looks for. */
    private static void installMailApp() {
        // A mail activity whose filter takes SENDTO with DEFAULT and the mailto scheme, so that
        // the feedback intent resolves to it.
        ComponentName mail = new ComponentName("org.mail", "org.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        // The activity is registered before its filter is added.
        shadowOf(MyApplication.getInstance().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(MyApplication.getInstance().getPackageManager()).addIntentFilterForActivity(mail, filter);
    }

    private static void assertFeedbackMail(Intent mail) {
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void theFifteenthReadAsksForAReviewAndLaterStartsTheCountAgain() throws Exception {
        ActivityController<MainActivity> main = AppRun.main();
        // The count is set after the main screen exists. One read then brings it to 15, and the
        // review dialog shows.
        ServerConfig.prefs.edit().putInt("keyReviewCount", 14).commit();
        readAnArticle(main);

        AlertDialog review = latestDialog();
        assertTrue(review.isShowing());
        assertEquals(main.get().getString(R.string.positive_button_text), review.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button sets the count back to 0.
        review.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(review.isShowing());
        assertEquals(0, reviewCount());
    }

    @Test
    public void rateOpensTheStoreAndLaterReadsNoLongerCount() throws Exception {
        // Set before the main screen is built, so the review dialog shows when it starts, with no
        // read needed.
        ServerConfig.prefs.edit().putInt("keyReviewCount", 15).commit();
        ActivityController<MainActivity> main = AppRun.main();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(main.get()).getNextStartedActivity();
        // Rate starts a store intent for this app's package.
        assertEquals("market://details?id=" + main.get().getPackageName(), store.getDataString());
        readAnArticle(main);
        // After rating the count is -1, and a later read leaves it there.
        assertEquals(-1, reviewCount());
    }

    @Test
    public void reviewsFeedbackButtonShowsTheAddressWithoutAMailAppAndTheBugRowWritesAMail() throws Exception {
        ServerConfig.prefs.edit().putInt("keyReviewCount", 15).commit();
        MainActivity main = AppRun.main().get();
        // The neutral feedback button also sets the count to 0.
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, reviewCount());
        // No mail app is installed yet, so feedback shows a dialog with the address instead of
        // starting a mail.
        TextView message = latestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("feedback@mail.example"));

        // Installed only now, so the bug row finds a mail app and starts the mail intent.
        installMailApp();
        AccountTestSupport.tab(main, R.id.navigation_settings).findViewById(R.id.clickable_bug).performClick();
        assertFeedbackMail(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void purchaseScreensContactUsOffersTheMailOnlyWithoutWeChat() throws Exception {
        // Installed before the purchase screen opens, so the email choice can start a mail.
        installMailApp();
        MainActivity main = AppRun.main().get();
        AccountTestSupport.signIn(main);
        AccountTestSupport.tab(main, R.id.navigation_settings).findViewById(R.id.btn_feedback).performClick();
        PurchaseActivity purchase = (PurchaseActivity) AppRun.next(main).get();
        // The contact item comes from the purchase screen's options menu.
        shadowOf(purchase).clickMenuItem(R.id.menu_purchase_contact);

        ListView contacts = latestDialog().getListView();
        // The list holds exactly one choice, the email, with no WeChat entry.
        assertEquals(1, contacts.getCount());
        assertEquals(purchase.getString(R.string.settings_help_contact_us_dialog_email), contacts.getItemAtPosition(0));
        contacts.performItemClick(null, 0, 0);
        assertFeedbackMail(shadowOf(purchase).getNextStartedActivity());
    }

    @Test
    public void debugRowsSimulateBreaksATokenAndTheServerListSwitchesTheServerTheClientsAndTheSignIn() throws Exception {
        // The flag is set on the application info before the main screen is built, so the settings
        // tab shows the debug row.
        MyApplication.getInstance().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE; // a debug build
        MainActivity main = AppRun.main().get();
        // The debug row has the view id layout_sign_in.
        View debugRow = AccountTestSupport.tab(main, R.id.navigation_settings).findViewById(R.id.layout_sign_in);
        assertEquals(View.VISIBLE, debugRow.getVisibility());
        debugRow.performClick();
        Activity debug = AppRun.next(main).get();
        clickRow(debug, "Simulate errors");
        clickRow(debug, "Simulate an invalid refresh token");
        assertEquals("Simulate invalid refresh token DONE!", ((TextView) latestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Back out of the errors page to the debug list, which holds the server row.
        debug.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(debug, "Server environment");

        ListView servers = debug.findViewById(R.id.list_view);
        // The list offers three servers, and index 1 is Dev.
        assertEquals(3, servers.getAdapter().getCount());
        // Kept so the test can see that switching the server replaces the sign-in instance.
        Pluto signIn = Pluto.getInstance();
        servers.performItemClick(null, 1, 1); // Dev
        shadowOf(Looper.getMainLooper()).idle();

        // The check mark shows on the chosen row.
        assertEquals(View.VISIBLE, servers.getAdapter().getView(1, null, servers).findViewById(R.id.imageview_check_mark).getVisibility());
        assertEquals("DEV", ServerConfig.prefs.getString("ServerEnvironment", null));
        // The switch also rebuilds the API client's base URL.
        assertEquals("https://beta-api.service.example/app/", ApiServices.INSTANCE.getAppSettings().baseUrl().toString());
        assertNotSame(signIn, Pluto.getInstance());
    }

    /** Only the stored choice (MyApplication applies it at the start): applying it here would recreate earlier tests' activities too. */
    @Test
    public void darkModeSwitchStoresNightMode() throws Exception {
        MainActivity main = AppRun.main().get();
        // A click on the switch flips night mode on.
        AccountTestSupport.tab(main, R.id.navigation_settings).findViewById(R.id.switch_button).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("NightMode", false));
    }

    @Test
    public void resourceRowStoresAndShowsTheChosenRegion() throws Exception {
        AppState.INSTANCE.setLoaded(false); // a new process: the main screen asks for the app info and its resources
        MainActivity main = AppRun.main().get();
        // The resource dialog needs the resource list, which loads after the app info.
        AppRun.idleUntil(() -> !ResourceRepository.INSTANCE.resources().isEmpty());
        View settings = AccountTestSupport.tab(main, R.id.navigation_settings);
        settings.findViewById(R.id.clickable_resource).performClick();
        latestDialog().getListView().performItemClick(null, 1, 1); // CDN
        shadowOf(Looper.getMainLooper()).idle();

        // The chosen region shows in the row and is stored under server_selected_resource.
        assertEquals("CDN", ((TextView) settings.findViewById(R.id.tv_source)).getText().toString());
        assertEquals("CDN", ServerConfig.prefs.getString("server_selected_resource", null));
        ResourceRepository.INSTANCE.setSelectedId(null); // the choice lives on in this JVM's singleton
    }
}
