/*
 * Drives the app's article screen end to end under Robolectric against the test backend.
 * openArticle runs the app's start through AppRun, finds the home tab's fragment by searching
 * nested fragment managers, and taps a news block's first item. It then waits until the article's
 * list has laid out more than two rows. The tests check what reached the server through the
 * request lines in backend.log, and what the user sees through toasts, popups, menu titles and
 * spans. Signing in through MediaTestSupport comes after AppRun.main and before the article opens,
 * so the article starts with a session. State that outlives a test includes ServerConfig.prefs,
 * the latest ShadowToast and PrintingWebView.html.
 */
package com.galsatra.easyjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.galsatra.easyjapanese.furigana.FuriganaTextView;
import com.galsatra.easyjapanese.model.newsdetail.Morpheme;
import com.galsatra.easyjapanese.model.newsdetail.MorphemeType;
import com.galsatra.easyjapanese.ui.main.MainActivity;
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity;
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity;
import com.galsatra.easyjapanese.ui.signin.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.chat.ui.ChatFragment;
import app.databinding.NewsBlockItemBinding;
import app.feedback.ServerConfig;
import app.furigana.FuriganaSpan;
import app.furigana.MorphemeHighlightSpan;
import app.furigana.PlainTextSpan;
import app.handlers.ExamplePopup;
import app.payment.PurchaseOrigin;
import backend.NewsRoutes;
import newslist.DefaultTabFragment;
import razerdp.basepopup.BasePopupWindow;

/** The article screen (issue 4), opened from a news item of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends BackendTest {

    /** Start -> agreement -> main screen -> tap the first news of the home tab's first block -> the article screen, loaded. */
    static NewsDetailActivity openArticle() throws Exception {
        // Uses block 0, which is not members-only, after a fresh start that passes the splash and
        // agrees to the privacy terms.
        return openArticle(AppRun.main().get(), 0);
    }

    /** The first news of the home tab's block (block 3's is members-only) -> the article screen, loaded. */
    static NewsDetailActivity openArticle(MainActivity main, int block) throws Exception {
        // The home fragment may sit inside child fragment managers, so the recursive search is
        // used; if none is found the cast passes null and getView fails below.
        DefaultTabFragment home = (DefaultTabFragment) find(main.getSupportFragmentManager());
        // find collects views in pre-order, so the first RecyclerView of the home view's tree is
        // taken as the list of news blocks.
        RecyclerView blocks = find(home.getView(), RecyclerView.class).get(0);
        // Block rows come from network answers handled on other threads, so the looper is run
        // until at least one row is attached.
        AppRun.idleUntil(() -> blocks.getChildCount() > 0);
        // The binding of the row for this block index gives direct access to the layout of its
        // first news item.
        NewsBlockItemBinding item = DataBindingUtil.getBinding(MediaTestSupport.row(blocks, block));
        item.firstNewsLayout.performClick();
        // The click starts an activity by intent; next polls for that intent, then builds and
        // tracks the screen it resolves to.
        NewsDetailActivity article = (NewsDetailActivity) AppRun.next(main).get();
        RecyclerView list = article.findViewById(R.id.subtitle_list);
        // The tests read the first paragraph from child 1, so the article counts as loaded only
        // once more than two rows exist.
        AppRun.idleUntil(() -> list.getChildCount() > 2);
        return article;
    }

    /**
     * Searches depth first: each fragment is either the DefaultTabFragment or has its child
     * manager searched before the next sibling is tried. Returns null when no manager in the tree
     * holds one.
     */
    static Fragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = f instanceof DefaultTabFragment ? f : find(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects the view itself before its children, in child order, and includes invisible views.
     * For example, a group holding two TextViews, asked for TextView, yields those two in order;
     * asked for View, it yields the group first.
     */
    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    @Test
    public void homeNewsOpensTheArticleWithItsParagraphsAndFurigana() throws Exception {
        NewsDetailActivity article = openArticle();
        // Maps the screen's news id back to the backend's own article, so the test compares
        // against the data that was served.
        NewsRoutes.Article shown = backend.news.find(article.mViewModel.news.getNewsId());
        // The detail path may carry either the article's newsId or its id, so either prefix
        // passes. A copy of the log is streamed rather than the live list.
        assertTrue(new ArrayList<>(backend.log).stream().anyMatch(l -> l.startsWith("GET public/v6/news/" + shown.newsId + "/detail/")
                || l.startsWith("GET public/v6/news/" + shown.id + "/detail/")));

        NewsRoutes.Para first = shown.paragraphs.get(0);
        RecyclerView list = article.findViewById(R.id.subtitle_list);
        // Child 0 of the list is not the paragraph; the first paragraph's FuriganaTextView is in
        // child 1.
        FuriganaTextView paragraph = find(list.getChildAt(1), FuriganaTextView.class).get(0);
        assertEquals(first.text, paragraph.getText().toString());
        // Every furigana entry of the paragraph ("start,length,reading") sits over its kanji.
        Spanned text = (Spanned) paragraph.getText();
        List<String> spans = new ArrayList<>();
        for (FuriganaSpan s : text.getSpans(0, text.length(), FuriganaSpan.class)) {
            spans.add(text.getSpanStart(s) + "," + (text.getSpanEnd(s) - text.getSpanStart(s)));
        }
        List<String> expected = new ArrayList<>();
        // Each entry is "start,length,reading", so cutting at the last comma keeps "start,length".
        // For example, "0,2,きょう" becomes "0,2", the same form that the spans produce as start and
        // end minus start.
        for (String entry : first.furigana.split("\\|")) {
            expected.add(entry.substring(0, entry.lastIndexOf(',')));
        }
        // getSpans does not promise text order, so both lists are sorted as strings. This gives
        // the same order on both sides even where "10,2" sorts before "3,3".
        spans.sort(null);
        expected.sort(null);
        assertEquals(expected, spans);
    }

    @Test
    public void favouriteWhileSignedOutOpensSignInAndSendsNothing() throws Exception {
        NewsDetailActivity article = openArticle();
        article.mToolbar.getMenu().performIdentifierAction(R.id.action_favorite_news, 0);
        // Read without idling, so starting SignInActivity has to happen right within the menu
        // action.
        Intent next = shadowOf(article).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // A condition that is already true runs the main looper once more, letting queued work run
        // before the log is checked for a favourite request.
        AppRun.idleUntil(() -> true);
        assertFalse(new ArrayList<>(backend.log).stream().anyMatch(l -> l.contains("favorite/add")));
    }

    /** Taps the paragraph's word as a finger would, in its left quarter (the previous word's edge is nearer). */
    static void tapWord(FuriganaTextView paragraph, String word) {
        // The word must occur in the paragraph, and only its first occurrence is tapped.
        Layout layout = paragraph.getLayout();
        int start = paragraph.getText().toString().indexOf(word);
        float left = layout.getPrimaryHorizontal(start);
        // For example, a word whose edges lie at 100 and 140 px is hit at 110 px plus the left
        // padding, a quarter of its width in from its start.
        float x = paragraph.getTotalPaddingLeft() + left + (layout.getPrimaryHorizontal(start + word.length()) - left) / 4;
        // The vertical position is the baseline of the line that holds the word's first character.
        float y = paragraph.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(start));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The events go straight to the movement method, DOWN then UP with zero times and no
            // meta state, without passing through the view's own touch dispatch.
            paragraph.getMovementMethod().onTouchEvent(paragraph, (Spannable) paragraph.getText(), MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    /** The popup's view with this id, once the popup has laid it out. */
    private static View popupView(BasePopupWindow popup, int id) {
        // Each round moves the main looper's clock 16 ms ahead, so delayed posts from showing the
        // popup run even though no real time passes.
        AppRun.idleUntil(() -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            View v = popup.getContentView().findViewById(id);
            return v != null && v.isShown();
        });
        return popup.getContentView().findViewById(id);
    }

    /** Taps the row of a reading-settings list popup the menu item opened, then closes the popup as a tap outside does. */
    private static void choose(NewsDetailActivity article, int menuItem, int row) {
        article.mToolbar.getMenu().performIdentifierAction(menuItem, 0);
        BasePopupWindow popup = article.getPopup();
        // The popup opened by the menu item is read from the screen's getPopup, and its list is
        // found once it is shown.
        RecyclerView rows = (RecyclerView) popupView(popup, R.id.recyclerview_list);
        MediaTestSupport.row(rows, row).performClick();
        popup.dismiss(false);
        // Waits for the popup to close so that the next menu action does not open a popup over one
        // that is still showing.
        AppRun.idleUntil(() -> !popup.isShowing());
    }

    /** A tapped word: its dictionary entry (GET v1/search/word) in the popup, its explanation reported; an unknown word reported. */
    @Test
    public void tappingAWordShowsItsDictionaryEntryAndReportsReachTheServer() throws Exception {
        NewsDetailActivity article = openArticle();
        RecyclerView list = article.findViewById(R.id.subtitle_list);
        FuriganaTextView paragraph = find(list.getChildAt(1), FuriganaTextView.class).get(0);

        tapWord(paragraph, "東京");
        ExamplePopup popup = (ExamplePopup) article.getPopup();
        // The explanation view is awaited first, so the assertions that follow run against a
        // laid-out popup.
        TextView explanation = (TextView) popupView(popup, R.id.word);
        // Page 0 of the popup's pager is titled with the tapped word.
        assertEquals("東京", popup.viewPager.getAdapter().getPageTitle(0).toString());
        assertEquals("〔とうきょう〕", ((TextView) popupView(popup, R.id.pronounceButton)).getText().toString());
        assertTrue(explanation.getText().toString().contains("日本の首都。"));
        // Log entries carry method and path only, so the dictionary lookup is matched exactly
        // without its query.
        assertTrue(backend.log.contains("GET v1/search/word"));
        // The suggest button reports the shown explanation, and the test waits for that report
        // request to reach the backend.
        popupView(popup, R.id.suggestButton).performClick();
        AppRun.idleUntil(() -> backend.log.contains("POST public/v1/report/explanation"));

        popup.getContentView().findViewById(R.id.closeButton).performClick();
        // Closing runs through delayed callbacks, so each round moves the clock 100 ms until the
        // popup no longer shows.
        AppRun.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !popup.isShowing();
        });
        // で is a particle with no entry; its popup still titles page 0 with the word and offers
        // the report button.
        tapWord(paragraph, "で");
        ExamplePopup unknown = (ExamplePopup) article.getPopup();
        TextView report = (TextView) popupView(unknown, R.id.suggestButton);
        assertEquals("で", unknown.viewPager.getAdapter().getPageTitle(0).toString());
        report.performClick();
        AppRun.idleUntil(() -> backend.log.contains("POST public/v1/report/word"));
        // After the unknown word is reported, the toast expected is the text of the string
        // tip_favorite_succeed.
        AppRun.idleUntil(() -> article.getString(R.string.tip_favorite_succeed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A word's late dictionary entry, its popup closed meanwhile, stays out of the popup of the word tapped next. */
    @Test
    public void aLateDictionaryEntryStaysOutOfTheNextWordsPopup() throws Exception {
        NewsDetailActivity article = openArticle();
        RecyclerView list = article.findViewById(R.id.subtitle_list);
        FuriganaTextView paragraph = find(list.getChildAt(1), FuriganaTextView.class).get(0);

        // No idling until で is tapped: 東京's entry reaches the main thread only after で's popup is open.
        tapWord(paragraph, "東京");
        // Dismissed at once, while 東京's lookup is still in flight.
        article.getPopup().dismiss(false);
        tapWord(paragraph, "で");
        ExamplePopup next = (ExamplePopup) article.getPopup();
        // Waits until the view model reports that no word lookup is loading, so any late entry has
        // been delivered by then.
        AppRun.idleUntil(() -> !article.mViewModel.isWordLookupLoading());
        assertTrue(next.isShowing());
        // The popup opened for で has no pager adapter, so the earlier entry for 東京 was not put
        // into it.
        assertEquals(null, next.viewPager.getAdapter());
    }

    /** Signed in: the menu adds the favourite, a new screen of the same news shows it from favorite_state, and removes it. */
    @Test
    public void favouriteSignedInAddsAndRemovesAndTheMenuFollowsTheServer() throws Exception {
        MainActivity main = AppRun.main().get();
        // Signed in on the main screen first, so the article screen starts with a session and asks
        // for the favourite state.
        MediaTestSupport.signIn(backend);
        NewsDetailActivity article = openArticle(main, 0);
        MenuItem item = article.mToolbar.getMenu().findItem(R.id.action_favorite_news);
        // The item's title follows the state: general_unFavorite while the news is not a
        // favourite, general_Favorite once it is, as the asserts after add and remove show.
        AppRun.idleUntil(() -> article.getString(R.string.general_unFavorite).contentEquals(item.getTitle()));

        article.mToolbar.getMenu().performIdentifierAction(R.id.action_favorite_news, 0);
        AppRun.idleUntil(() -> article.getString(R.string.general_Favorite).contentEquals(item.getTitle()));
        assertTrue(backend.log.contains("POST v1/favorite/add"));

        // A second screen is built from the same intent and tracked, so the favourite state it
        // shows can only come from the server.
        NewsDetailActivity again = AppRun.track(Robolectric.buildActivity(NewsDetailActivity.class, article.getIntent()).setup()).get();
        MenuItem shown = again.mToolbar.getMenu().findItem(R.id.action_favorite_news);
        // Waits for the view model's favourite LiveData to turn true before the title is checked.
        AppRun.idleUntil(() -> Boolean.TRUE.equals(again.mViewModel.isFavorited().getValue()));
        assertEquals(article.getString(R.string.general_Favorite), shown.getTitle().toString());
        again.mToolbar.getMenu().performIdentifierAction(R.id.action_favorite_news, 0);
        AppRun.idleUntil(() -> article.getString(R.string.general_unFavorite).contentEquals(shown.getTitle()));
        assertTrue(backend.log.contains("DELETE v1/favorite/remove"));
        assertEquals(article.getString(R.string.message_remove_favorite_done), ShadowToast.getTextOfLatestToast());
    }

    /** The connection drops: removing and adding the favourite and loading the article fail without a crash, the load says so, and nothing stays blocked. */
    @Test
    public void lostConnectionFailsFavouriteAndLoadWithoutACrash() throws Exception {
        Throwable[] crash = {null};
        // Robolectric runs main-looper work on the test thread, so this handler records any
        // exception that escapes a callback.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        MainActivity main = AppRun.main().get();
        MediaTestSupport.signIn(backend);
        NewsDetailActivity article = openArticle(main, 0);
        // The first toggle is sent only after the favourite state request has finished.
        AppRun.idleUntil(() -> !article.mViewModel.getFavoriteRequestRunning());
        article.mToolbar.getMenu().performIdentifierAction(R.id.action_favorite_news, 0);
        AppRun.idleUntil(() -> Boolean.TRUE.equals(article.mViewModel.isFavorited().getValue()) && !article.mViewModel.getFavoriteRequestRunning());
        // From here every request fails; the remove attempt must end with the request flag cleared
        // and no crash.
        backend.stop();
        article.mToolbar.getMenu().performIdentifierAction(R.id.action_favorite_news, 0);
        AppRun.idleUntil(() -> !article.mViewModel.getFavoriteRequestRunning());

        // A fresh screen's load fails, which must show message_retrieve_news_failed, and its state
        // request must also finish.
        NewsDetailActivity again = AppRun.track(Robolectric.buildActivity(NewsDetailActivity.class, article.getIntent()).setup()).get();
        AppRun.idleUntil(() -> article.getString(R.string.message_retrieve_news_failed).equals(ShadowToast.getTextOfLatestToast())
                && !again.mViewModel.getFavoriteRequestRunning());
        again.mToolbar.getMenu().performIdentifierAction(R.id.action_favorite_news, 0);
        AppRun.idleUntil(() -> !again.mViewModel.getFavoriteRequestRunning());
        // The default handler is restored before asserting, so that later tests do not report to
        // this array.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(null, crash[0]);
    }

    /** Reading settings from the menu's popups: the translation language reloads the article in it, the text size resizes the paragraphs; both are kept. */
    @Test
    public void readingSettingsFromTheMenuApplyAndAreKept() throws Exception {
        NewsDetailActivity article = openArticle();
        NewsRoutes.Article shown = backend.news.find(article.mViewModel.news.getNewsId());
        RecyclerView list = article.findViewById(R.id.subtitle_list);

        // Row 2 of this menu item's popup selects Chinese; the detail path then ends in the
        // language code "zh".
        choose(article, R.id.action_rotate_lock, 2);
        AppRun.idleUntil(() -> backend.log.contains("GET public/v6/news/" + article.mViewModel.news.getNewsId() + "/detail/zh"));
        String chinese = shown.paragraphs.get(0).translation("zh");
        // Waits until a TextView in the first paragraph's row shows the translation the backend
        // holds for "zh".
        AppRun.idleUntil(() -> find(list.getChildAt(1), TextView.class).stream().anyMatch(t -> chinese.contentEquals(t.getText())));
        // The choice is kept under the TranslationLanguage preference.
        assertEquals("zh", ServerConfig.prefs.getString("TranslationLanguage", null));

        // Row 3 of this menu item's popup sets the largest text size, stored as FontSize 2.
        choose(article, R.id.action_manga_page, 3);
        // 19 sp is converted with the screen's display metrics, the conversion that yields the
        // text size in pixels, so an exact float compare is used.
        float largest = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19f, article.getResources().getDisplayMetrics());
        AppRun.idleUntil(() -> find(list.getChildAt(1), FuriganaTextView.class).get(0).getTextSize() == largest);
        assertEquals(2, ServerConfig.prefs.getInt("FontSize", 0));
    }

    /** Opened without a news item, the article screen closes at once, and its close does not fail. */
    @Test
    public void openedWithoutANewsItemTheArticleClosesWithoutACrash() {
        Intent bare = new Intent(ApplicationProvider.getApplicationContext(), NewsDetailActivity.class);
        // Only onCreate runs; without a news item the screen calls finish there.
        ActivityController<NewsDetailActivity> screen = Robolectric.buildActivity(NewsDetailActivity.class, bare).create();
        assertTrue(screen.get().isFinishing());
        // Destroying the half-started screen checks that its teardown does not throw.
        screen.destroy();
    }

    /** The host's printing: the page "loads" and prints to the file it is given (Robolectric's WebView renders nothing). */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        /**
         * Holds the HTML of the last page loaded; it is static, so it stays set after the test
         * that filled it.
         */
        static String html;

        @Implementation
        protected void loadDataWithBaseURL(String base, String data, String mime, String encoding, String history) {
            html = data;
            // Reports a successful page load to the WebView's client before delegating, so
            // whatever waits for the page to finish goes on to printing.
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(base, data, mime, encoding, history);
        }

        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String name) {
            // Lays out one document under the given name and reports the requested pages as
            // written without putting any bytes in the descriptor.
            return new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes old, PrintAttributes now, CancellationSignal c, LayoutResultCallback done, Bundle extras) {
                    done.onLayoutFinished(new PrintDocumentInfo.Builder(name).build(), true);
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor file, CancellationSignal c, WriteResultCallback done) {
                    done.onWriteFinished(pages);
                }
            };
        }
    }

    /** Export as PDF: the dialog's done prints the article (with translations) to a file shared as application/pdf through the FileProvider. */
    @Test
    @Config(shadows = PrintingWebView.class)
    public void exportPdfSharesThePrintedArticleThroughTheFileProvider() throws Exception {
        NewsDetailActivity article = openArticle();
        // This menu item opens the export dialog's popup, and its done button starts the export.
        article.mToolbar.getMenu().performIdentifierAction(R.id.action_playback_speed, 0);
        popupView(article.getPopup(), R.id.toggle_popup_done).performClick();

        Intent[] chooser = new Intent[1];
        // The first started intent is the notification permission request of the screen's start; a failed export toasts.
        AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                || (chooser[0] = shadowOf(article).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        // Any toast means the export failed, so none may have been shown.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.galsatra.easyjapanese.provider", uri.getAuthority());
        String title = article.mViewModel.getNewsDetail().getValue().getTitle();
        // The shared file is named after the article's title, both in the content URI's path and
        // in the exported_pdfs directory.
        assertTrue(uri.getPath().endsWith(title + ".pdf"));
        assertTrue(new File(article.getExternalFilesDir("exported_pdfs"), title + ".pdf").exists());
        // The printed HTML must include the first paragraph's translation, so translations are
        // part of the export.
        assertTrue(PrintingWebView.html.contains(article.mViewModel.getParagraphs().get(0).getTranslation()));
    }

    /** "Explain with AI" on a selected text of a paragraph, signed in: the chat sheet opens on that text and asks for the explainer bots. */
    @Test
    public void explainWithAiOpensTheChatSheetOnTheSelection() throws Exception {
        MainActivity main = AppRun.main().get();
        MediaTestSupport.signIn(backend);
        NewsDetailActivity article = openArticle(main, 0);
        RecyclerView list = article.findViewById(R.id.subtitle_list);
        FuriganaTextView paragraph = find(list.getChildAt(1), FuriganaTextView.class).get(0);

        // Selects the paragraph's first five characters, the text that is later passed to the
        // chat.
        Selection.setSelection((Spannable) paragraph.getText(), 0, 5);
        // Starting the action mode with the paragraph's own callback builds the menu that offers
        // the explain item.
        ActionMode mode = paragraph.startActionMode(paragraph.getCustomSelectionActionModeCallback());
        // The menu item's id is the string resource ai_explain.
        MenuItem explain = mode.getMenu().findItem(R.string.ai_explain);
        paragraph.getCustomSelectionActionModeCallback().onActionItemClicked(mode, explain);
        AppRun.idleUntil(() -> article.getSupportFragmentManager().findFragmentByTag("ChatBottomFragment") != null);

        Fragment chat = article.getSupportFragmentManager().findFragmentByTag("ChatBottomFragment");
        assertTrue(chat instanceof ChatFragment);
        // The chat fragment receives the selected text under the argument key explain_text.
        assertEquals(paragraph.getText().subSequence(0, 5).toString(), chat.requireArguments().getString("explain_text"));
        AppRun.idleUntil(() -> backend.log.contains("GET v2/chat/bots/explainer"));
        // Closed, so its observer of the (process-wide) session does not outlive the test.
        ((ChatFragment) chat).dismissNow();
    }

    /** A members-only article's purchase card: signed out it asks to sign in; signed in without membership it opens the purchase screen from the article. */
    @Test
    public void paidArticleAsksToSignInThenOpensThePurchaseWithItsOrigin() throws Exception {
        MainActivity main = AppRun.main().get();
        // Block 3's first news is members-only, as the visibility check confirms.
        NewsDetailActivity article = openArticle(main, 3);
        assertEquals("MEMBERSHIP_VISIBLE", backend.news.find(article.mViewModel.news.getNewsId()).visibility);
        RecyclerView list = article.findViewById(R.id.subtitle_list);

        // The purchase card is the list's second-to-last item.
        MediaTestSupport.tap(MediaTestSupport.row(list, list.getAdapter().getItemCount() - 2));
        // Signed out, tapping the card starts SignInActivity.
        assertEquals(SignInActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        // Signed in while the article stays open, so the same card now reacts to the session.
        MediaTestSupport.signIn(backend);
        MediaTestSupport.tap(MediaTestSupport.row(list, list.getAdapter().getItemCount() - 2));
        Intent purchase = shadowOf(article).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        // The purchase screen receives the article's origin value in the str_origin extra.
        assertEquals(PurchaseOrigin.NEWS_DETAIL_PURCHASE.getValue(), purchase.getStringExtra("str_origin"));
    }

    /**
     * Only type, position and length vary; surface and readings are fixed, since the layout tests
     * depend on ranges alone.
     */
    private static Morpheme morpheme(MorphemeType type, int position, int length) {
        return new Morpheme(type, "w", position, length, "ヨミ", "ヨミ");
    }

    /** A paragraph's layout: furigana over "start,length" ranges, overlapping/out-of-range/malformed entries left out, the rest plain or morphemes. */
    @Test
    public void paragraphLayoutPlacesFuriganaByStartAndLength() {
        FuriganaTextView view = new FuriganaTextView(ApplicationProvider.getApplicationContext());
        // 今日は日本語を話す。: 今日 (0,2), 日本語 (3,3), 話 (7,1); 1,2 overlaps 今日, 8,5 passes the end, "x" is malformed.
        List<Morpheme> morphemes = Arrays.asList(morpheme(MorphemeType.NOUN, 0, 2), morpheme(MorphemeType.PARTICLE, 2, 1),
                morpheme(MorphemeType.NOUN, 3, 3), morpheme(MorphemeType.PARTICLE, 6, 1), morpheme(MorphemeType.VERB, 7, 2));
        // Traced on the 10-character text: 1,2 overlaps 0-2, 8,5 ends at 13, past 10, and "x" has
        // no commas, so all three are dropped. The morphemes not under furigana, the particles at
        // 2-3 and 6-7, get highlight spans. The verb at 7 begins under 話's furigana and gets no
        // span, and the rest, 8-10, is plain.
        view.setTextWithFurigana("今日は日本語を話す。", "0,2,きょう|1,2,x|3,3,にほんご|7,1,はな|8,5,y|x", morphemes, null);
        Spanned text = (Spanned) view.getText();
        assertEquals("[0-2, 3-6, 7-8]", ranges(text, FuriganaSpan.class));
        assertEquals("[2-3, 6-7]", ranges(text, MorphemeHighlightSpan.class));
        assertEquals("[8-10]", ranges(text, PlainTextSpan.class));
    }

    /** Morpheme underlines: only the chosen types, in their type's colour; all types when "all" is set. */
    @Test
    public void highlightUnderlinesOnlyTheChosenMorphemeTypes() {
        FuriganaTextView view = new FuriganaTextView(ApplicationProvider.getApplicationContext());
        List<Morpheme> morphemes = Arrays.asList(morpheme(MorphemeType.NOUN, 0, 2), morpheme(MorphemeType.VERB, 2, 2),
                morpheme(MorphemeType.PARTICLE, 4, 1));
        // An empty furigana string gives no furigana spans, so all three morphemes are laid out as
        // morpheme spans.
        view.setTextWithFurigana("すしたべる", "", morphemes, null);

        view.setHighlightMorphemeTypes(new MorphemeType[]{MorphemeType.VERB}, false);
        // With only VERB chosen, the verb's span draws its colour and the noun and particle draw
        // no underline.
        assertEquals(Arrays.asList(0, 0xFFE53935, 0), underlines(view));
        view.setHighlightMorphemeTypes(new MorphemeType[0], true);
        // With "all" set and no types listed, the noun and verb draw their colours, while the
        // particle still draws none.
        assertEquals(Arrays.asList(0xFF2196F3, 0xFFE53935, 0), underlines(view));
    }

    /** The underline colour each morpheme span draws (0 for none), in text order. */
    private static List<Integer> underlines(FuriganaTextView view) {
        Spanned text = (Spanned) view.getText();
        MorphemeHighlightSpan[] spans = text.getSpans(0, text.length(), MorphemeHighlightSpan.class);
        // Sorted by start offset, so the colours come out in text order.
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        List<Integer> colours = new ArrayList<>();
        for (MorphemeHighlightSpan span : spans) {
            int[] colour = {0};
            // Records the paint colour of the last rectangle drawn; a span that draws none leaves
            // 0.
            Canvas canvas = new Canvas() {
                @Override
                public void drawRect(float l, float t, float r, float b, Paint paint) {
                    colour[0] = paint.getColor();
                }
            };
            // Draws with x 0, top 0, baseline 40 and bottom 50, using the view's paint.
            span.draw(canvas, text, text.getSpanStart(span), text.getSpanEnd(span), 0, 0, 40, 50, view.getPaint());
            colours.add(colour[0]);
        }
        return colours;
    }

    private static String ranges(Spanned text, Class<?> type) {
        // Each span is written as "start-end" and the strings are sorted, for example "[0-2, 3-6,
        // 7-8]".
        List<String> out = new ArrayList<>();
        for (Object s : text.getSpans(0, text.length(), type)) {
            out.add(text.getSpanStart(s) + "-" + text.getSpanEnd(s));
        }
        out.sort(null);
        return out.toString();
    }
}
