/*
 * Drives the podcast tab under Robolectric: the podcast grid, a podcast's episode list, an
 * episode's detail screen and the gate for members-only episodes. firstPodcast is the common entry
 * point: it selects the podcast tab, waits for the grid and opens the first card's episode list
 * through MediaTestSupport's view-walking helpers. The tests count requests in backend.log by
 * prefix through requests, so paging, re-sorting and word lookups are checked by how many calls
 * the server saw. scrollToEnd calls RecyclerView's private setScrollState by reflection to report
 * a drag followed by idle, the state change the list's paging listener reacts to.
 */
package com.galsatra.easyjapanese;

import static com.galsatra.easyjapanese.MediaTestSupport.list;
import static com.galsatra.easyjapanese.MediaTestSupport.next;
import static com.galsatra.easyjapanese.MediaTestSupport.row;
import static com.galsatra.easyjapanese.MediaTestSupport.tap;
import static com.galsatra.easyjapanese.MediaTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatra.easyjapanese.furigana.FuriganaTextView;
import com.galsatra.easyjapanese.ui.main.MainActivity;
import com.galsatra.easyjapanese.ui.podcast.EpisodeDetailActivity;
import com.galsatra.easyjapanese.ui.podcast.EpisodeListActivity;
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import app.adapter.ContentAdapter;
import app.api.ApiServices;
import app.feedback.ServerConfig;
import app.handlers.ExamplePopup;
import app.ui.adapter.EpisodeAdapter;
import app.ui.adapter.ParagraphAdapter;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** The podcast tab: podcasts, a podcast's episodes page by page, an episode's player and its members-only gate. */
@RunWith(RobolectricTestRunner.class)
public class PodcastTest extends BackendTest {

    /** The podcast tab's first podcast (やさしい日本語ニュース, 45 episodes) opened: its episode list. */
    private EpisodeListActivity firstPodcast() throws Exception {
        MainActivity main = MediaTestSupport.main();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_podcast);
        // The grid must hold at least three podcasts before its rows are read.
        RecyclerView grid = list(main, EpisodeAdapter.class, 3);
        assertTrue(text(row(grid, 1)).contains("日本の昔話"));
        // Scrolling the first card back into view is needed because tapText only finds texts that
        // are shown.
        row(grid, 0);
        MediaTestSupport.tapText(main, "やさしい日本語ニュース"); // the middle of the card: its title
        return next(main, EpisodeListActivity.class);
    }

    /**
     * Counts log lines starting with the prefix, so a short prefix such as "GET
     * public/v1/episode/" counts calls for every episode.
     */
    private long requests(String prefix) {
        return backend.log.stream().filter(line -> line.startsWith(prefix)).count();
    }

    @Test
    public void podcastOpensItsEpisodesNewestFirstAndOldestFirstOnTheToggle() throws Exception {
        EpisodeListActivity episodes = firstPodcast();
        RecyclerView rows = list(episodes, ParagraphAdapter.class, 20);
        assertEquals(20, rows.getAdapter().getItemCount());
        // The list is newest first: row 0 is episode 45.
        assertTrue(text(row(rows, 0)).contains("第45回"));
        assertTrue(backend.log.contains("GET public/v1/podcast/1"));

        // The first child of the list's parent holds the sort toggle; tap clicks the first view
        // inside it that has a click listener.
        tap(((ViewGroup) rows.getParent()).getChildAt(0));
        // The toggle issues a second search request, and the list then starts with episode 1.
        AppRun.idleUntil(() -> requests("POST public/v1/episode/search") == 2);
        AppRun.idleUntil(() -> text(row(rows, 0)).contains("第1回"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLastOne() throws Exception {
        RecyclerView rows = list(firstPodcast(), ParagraphAdapter.class, 20);
        scrollToEnd(rows);
        // Each page adds 20 rows: 20, then 40, then the last 5 for 45.
        AppRun.idleUntil(() -> rows.getAdapter().getItemCount() == 40);
        scrollToEnd(rows);
        AppRun.idleUntil(() -> rows.getAdapter().getItemCount() == 45);
        assertTrue(text(row(rows, 44)).contains("第1回"));

        scrollToEnd(rows);
        AppRun.idleUntil(() -> true);
        assertEquals(45, rows.getAdapter().getItemCount());
        // Scrolling past the last page sends no request: three searches for three pages.
        assertEquals(3, requests("POST public/v1/episode/search"));
    }

    @Test
    public void podcastOpenedWithTheServerGoneShowsTheNetworkErrorForItsEpisodesAndDetail() throws Exception {
        MainActivity main = MediaTestSupport.main();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_podcast);
        row(list(main, EpisodeAdapter.class, 3), 0);
        // The grid was loaded first, so only the episode list and its detail call meet the stopped
        // server.
        backend.stop();
        // The count is taken before the tap so that exactly two new toasts, one for each failed
        // call, are expected.
        int shown = ShadowToast.shownToastCount();
        MediaTestSupport.tapText(main, "やさしい日本語ニュース");
        next(main, EpisodeListActivity.class);
        AppRun.idleUntil(() -> ShadowToast.shownToastCount() == shown + 2);
        assertEquals(main.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
    }

    /** Shows the last row and lets a drag end there, as a user's scroll does. */
    private static void scrollToEnd(RecyclerView rows) throws Exception {
        // Scrolling to the last index makes that row's view exist before the state change is
        // reported.
        row(rows, rows.getAdapter().getItemCount() - 1);
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        // Dragging and then idle is the transition that the paging listener reacts to; going to
        // idle alone would not be a change from the idle state.
        state.invoke(rows, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(rows, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void episodePlaysItsAudioAndStepsToTheNewerEpisode() throws Exception {
        // Signed in first, so the episode's content loads instead of the members-only gate.
        MediaTestSupport.signIn(backend);
        EpisodeListActivity episodes = firstPodcast();
        // Newest first, row 2 is episode 43, whose id is 1043.
        row(list(episodes, ParagraphAdapter.class, 20), 2).performClick();
        ActivityController<?> screen = AppRun.next(episodes);
        EpisodeDetailActivity episode = (EpisodeDetailActivity) screen.get();

        RecyclerView paragraphs = list(episode, ContentAdapter.class, 3);
        assertTrue(requests("GET public/v1/episode/1043/detail/") == 1);
        assertTrue(episode.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString().endsWith("media/episode/1043.wav"));

        // The next button steps to the newer episode, 44 (id 1044).
        episode.findViewById(R.id.nextButton).performClick();
        AppRun.idleUntil(() -> requests("GET public/v1/episode/1044/detail/") == 1);
        assertTrue(String.valueOf(episode.getTitle()).contains("第44回") || text(episode.getWindow().getDecorView()).contains("第44回"));

        // The toolbar's background playback: choosing "pause" turns it off.
        ((Toolbar) episode.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_background_play, 0);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the background-playback choices is the one the comment above calls "pause".
        choice.getListView().performItemClick(null, 1, 1);
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MediaTestSupport.idle();
        // The default passed is true, so false proves the choice was written.
        assertFalse(ServerConfig.prefs.getBoolean("background_play", true));

        // Closed (its episode-list button), the screen lets go of the player service it bound.
        assertFalse(org.robolectric.Shadows.shadowOf(episode.getApplication()).getBoundServiceConnections().isEmpty());
        // The episode-list button finishes the screen; the lifecycle is then driven to destroy so
        // the unbinding can be checked.
        episode.findViewById(R.id.exo_playlist).performClick();
        assertTrue(episode.isFinishing());
        screen.pause().stop().destroy();
        assertTrue(org.robolectric.Shadows.shadowOf(episode.getApplication()).getBoundServiceConnections().isEmpty());
    }

    /**
     * A word tapped in the episode's text, its popup closed before the dictionary answers, another word tapped (not
     * looked up while the first one is): the first word's late entry stays out of the second word's popup.
     */
    @Test
    public void aWordsLateDictionaryEntryStaysOutOfTheNextWordsPopup() throws Exception {
        MediaTestSupport.signIn(backend);
        EpisodeListActivity episodes = firstPodcast();
        row(list(episodes, ParagraphAdapter.class, 20), 2).performClick();
        EpisodeDetailActivity episode = next(episodes, EpisodeDetailActivity.class);
        View first = row(list(episode, ContentAdapter.class, 3), 0);
        FuriganaTextView paragraph = ArticleTest.find(first, FuriganaTextView.class).get(0);

        ArticleTest.tapWord(paragraph, "試合");
        ExamplePopup popup = episode.getWordPopup();
        // The popup is dismissed before the first word's lookup answers.
        popup.dismiss(false);
        ArticleTest.tapWord(paragraph, "日本");
        ExamplePopup second = episode.getWordPopup();
        // No idling until the first word's answer waits on the main looper (a call ends once its answer is posted).
        Dispatcher calls = ((OkHttpClient) ApiServices.INSTANCE.getOkHttpClientLazy().getValue()).dispatcher();
        // Polls for up to 20 s with 20 ms sleeps, off the main looper, until the server has seen
        // one lookup and OkHttp reports no running calls.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (requests("GET v1/search/word") == 1 && calls.runningCallsCount() == 0) {
                break;
            }
        }
        // Running the main looper now delivers the first word's posted answer while the second
        // popup is showing.
        MediaTestSupport.idle();
        // A single lookup means the second word was not looked up while the first was pending.
        assertEquals(1, requests("GET v1/search/word"));
        assertTrue(second != popup && second.isShowing());
        assertFalse(text(second.getContentView()).contains("試合"));
    }

    @Test
    public void membersOnlyEpisodeAsksToSignInThenGivesANonMemberThePreviewAndThePurchase() throws Exception {
        EpisodeListActivity episodes = firstPodcast();
        // Row 1 is episode 44, which is members-only for a signed-out user.
        row(list(episodes, ParagraphAdapter.class, 20), 1).performClick();
        EpisodeDetailActivity episode = next(episodes, EpisodeDetailActivity.class);
        AppRun.idleUntil(() -> true);
        // Signed out, the screen hides its content list and makes no episode request.
        assertEquals(View.GONE, episode.findViewById(R.id.recyclerStudents).getVisibility());
        assertEquals(0, requests("GET public/v1/episode/"));

        // Signing in with the screen already open makes it load the episode.
        MediaTestSupport.signIn(backend);
        RecyclerView paragraphs = list(episode, ContentAdapter.class, 2);
        AppRun.idleUntil(() -> episode.getPlayer().getCurrentMediaItem() != null);
        // A non-member gets only the two-paragraph preview and the preview audio.
        assertEquals(2, paragraphs.getAdapter().getItemCount());
        assertTrue(episode.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString().endsWith("media/episode/1044-preview.wav"));

        // The second paragraph row takes the tap that starts the purchase screen.
        assertTrue(tap(row(paragraphs, 1)));
        android.content.Intent[] purchase = new android.content.Intent[1];
        AppRun.idleUntil(() -> (purchase[0] = org.robolectric.Shadows.shadowOf(episode).getNextStartedActivity()) != null);
        assertEquals(PurchaseActivity.class.getName(), purchase[0].getComponent().getClassName());
    }
}
