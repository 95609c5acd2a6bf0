/*
 * Drives the home tab's pager pages and the search screen under Robolectric against the server
 * that BackendTest provides, checking what each list loads and which screen a tapped row asks to
 * start. startMain waits until the pager's page fragment tagged "f3" exists, and page then fetches
 * pages by their ViewPager2 tag. Lists are given a fixed 1080 by 20000 layout so their rows exist
 * as child views to click. scrollToEnd and refresh reach private listener fields by reflection,
 * firing paging and pull-to-refresh without touch events. assertOpensArticle reads the intent
 * Robolectric recorded; the article screen itself is never started.
 */
package com.galsatra.easyjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galsatra.easyjapanese.model.newslist.News;
import com.galsatra.easyjapanese.ui.main.MainActivity;
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity;
import com.galsatra.easyjapanese.ui.newslist.NewsListActivity;
import com.galsatra.easyjapanese.ui.search.SearchNewsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import app.viewmodel.NewsListViewModel;
import newslist.BaseNewsListFragment;
import newslist.DefaultTabFragment;
import newslist.FragmentTab;

/** The home tab's news lists (latest blocks, a category, levels, visibilities) and search, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest extends BackendTest {
    /**
     * Locale.setDefault is JVM-wide, so the starting locale is kept here and restored after every
     * test, undoing the Arabic locale set by the date-picker test.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void latestBlocksOpenTheArticleAndTheCategoryList() throws Exception {
        MainActivity main = startMain();
        DefaultTabFragment latest = (DefaultTabFragment) page(main, 0);
        // Loading is asynchronous, so the test waits for the four blocks rather than asserting
        // right after start.
        AppRun.idleUntil(() -> latest.viewModel.adapter.getItemCount() == 4);
        RecyclerView blocks = latest.requireView().findViewById(R.id.recyclerView);
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt
        // would return null.
        layout(blocks);
        // The second block (science: articles 2, 6, ... 42): its first row opens the article, its "More" the category.
        click(blocks.getChildAt(1), View::hasOnClickListeners);
        // Only the recorded intent is checked: the news id must travel in the "str_news" extra.
        assertOpensArticle(main, "k10002");
        // The first click matched the first clickable view in depth-first order, the row; adding
        // the TextView test skips it and reaches the block's "More" link.
        click(blocks.getChildAt(1), v -> v.hasOnClickListeners() && v instanceof TextView);
        NewsListActivity list = (NewsListActivity) AppRun.next(main).get();
        // The science category holds articles 2, 6, … 42, which is 11 items (2 + 4k for k = 0 to
        // 10).
        AppRun.idleUntil(() -> list.viewModel.adapter.getItemCount() == 11);
        assertEquals("Science", list.getSupportActionBar().getTitle());
        assertTrue(list.viewModel.getNewsList().stream().allMatch(n -> "science".equals(n.getCategory())));
    }

    @Test
    public void failedLatestNewsStopsTheSpinnerWithAToastAndPullToRefreshLoadsThem() throws Exception {
        // The key is a path pattern; while it is in the map, every latest-news request fails.
        backend.failing.put("public/v5/news/latest/.*", true);
        MainActivity main = startMain();
        DefaultTabFragment latest = (DefaultTabFragment) page(main, 0);
        // The spinner stopping is the sign that the failure was handled, and only then is the
        // toast checked.
        AppRun.idleUntil(() -> !latest.swipeRefreshLayout.isRefreshing());
        assertEquals(main.getString(R.string.tip_loading_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, latest.viewModel.adapter.getItemCount());

        // With the map cleared, the next request succeeds; refresh calls the listener directly
        // because no swipe gesture is simulated.
        backend.failing.clear();
        refresh(latest.swipeRefreshLayout);
        AppRun.idleUntil(() -> latest.viewModel.adapter.getItemCount() == 4);
    }

    @Test
    public void levelChipsShowEachLevelAndANewsRowOpensTheArticle() throws Exception {
        MainActivity main = startMain();
        FragmentTab levels = (FragmentTab) page(main, 1);
        NewsListViewModel model = levels.viewModel;
        // The level tab opens on level 1, with 16 rows.
        AppRun.idleUntil(() -> model.adapter.getItemCount() == 16 && model.getNewsList().stream().allMatch(n -> n.getLevel() == 1));

        // The normal chip switches the list to level 3, with 13 rows.
        levels.requireView().findViewById(R.id.chipNormal).performClick();
        AppRun.idleUntil(() -> model.adapter.getItemCount() == 13 && model.getNewsList().stream().allMatch(n -> n.getLevel() == 3));
        levels.requireView().findViewById(R.id.chipCasual).performClick();
        // Asserted with no idle wait, so the 16 level-1 rows must already be back when the click
        // returns.
        assertEquals(16, model.adapter.getItemCount());

        RecyclerView rows = levels.recyclerView;
        layout(rows);
        click(rows.getChildAt(0), View::hasOnClickListeners);
        assertOpensArticle(main, model.getNewsList().get(0).getNewsId());
    }

    @Test
    public void visibilityListsFilterAndPageUntilTheEnd() throws Exception {
        MainActivity main = startMain();
        // startMain waited for the "f3" fragment, so pages 2 and 3 are fetched here without a
        // further wait.
        BaseNewsListFragment members = (BaseNewsListFragment) page(main, 2);
        BaseNewsListFragment everyone = (BaseNewsListFragment) page(main, 3);
        AppRun.idleUntil(() -> members.mViewModel.adapter.getItemCount() == 14);
        assertTrue(all(members, Set.of("MEMBERSHIP_VISIBLE", "TIME_LIMIT_VISIBLE")));

        // 36 news free to read: a page of 20, then the second and last page.
        AppRun.idleUntil(() -> everyone.mViewModel.adapter.getItemCount() == 20);
        RecyclerView rows = everyone.requireView().findViewById(R.id.recycler_view);
        // Reaching the last of the first 20 rows asks for the second page: 20 + 16 = 36.
        scrollToEnd(rows);
        AppRun.idleUntil(() -> everyone.mViewModel.adapter.getItemCount() == 36);
        assertTrue(all(everyone, Set.of("VISIBLE", "TIME_LIMIT_VISIBLE")));
        // The end of the last page asks for nothing more.
        scrollToEnd(rows);
        // After the second scroll and idle, a load in progress would leave isLoading true.
        assertEquals(Boolean.FALSE, everyone.mViewModel.isLoading().getValue());
    }

    @Test
    public void searchByTitleOpensTheArticleAndNoMatchEmptiesTheList() throws Exception {
        SearchNewsActivity search = openSearch();
        // The full-width parenthesised number matches one title only, article k10012.
        search.searchView.setQuery("（12）", false);
        AppRun.idleUntil(() -> search.mViewModel.adapter.getItemCount() == 1);
        // The result list has no id used here; it is found as the toolbar's sibling at index 1 in
        // the same parent.
        RecyclerView rows = (RecyclerView) ((ViewGroup) search.findViewById(R.id.toolbar).getParent()).getChildAt(1);
        layout(rows);
        click(rows.getChildAt(0), View::hasOnClickListeners);
        assertOpensArticle(search, "k10012");

        search.searchView.setQuery("no such title", false);
        // A query with no match must empty the adapter rather than keep the previous result.
        AppRun.idleUntil(() -> search.mViewModel.adapter.getItemCount() == 0);
    }

    @Test
    public void aDatePickedUnderAnyLocaleFindsThatDaysNews() throws Exception {
        // Arabic digits must not reach the server's yyyy-MM-dd.
        Locale.setDefault(new Locale("ar", "EG"));
        SearchNewsActivity search = openSearch();
        // Before a date is picked, search lists all 45 news.
        AppRun.idleUntil(() -> search.mViewModel.adapter.getItemCount() == 45);
        search.mSearchDateView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 11 is the twelfth month.
        picker.updateDate(2026, 11, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> search.mViewModel.adapter.getItemCount() == 1);
        // The server must receive the date in ASCII yyyy-MM-dd to return this one article.
        assertEquals("k10002", search.mViewModel.getNewsList().get(0).getNewsId());
    }

    /**
     * True when every loaded news item's visibility string is in the set; an empty list also gives
     * true, which is why the callers first wait for a row count.
     */
    private static boolean all(BaseNewsListFragment list, Set<String> visibilities) {
        Predicate<News> shown = n -> visibilities.contains(n.getVisibility().getVisibility());
        return list.mViewModel.getNewsList().stream().allMatch(shown);
    }

    private static MainActivity startMain() throws Exception {
        MainActivity main = AppRun.main().get();
        // Pages are created asynchronously; waiting for the fourth page means the tests can fetch
        // pages 0 to 3.
        AppRun.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("f3") != null);
        return main;
    }

    /** The home tab's pager page (ViewPager2 tags its fragments "f" + position). */
    private static Fragment page(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    private static SearchNewsActivity openSearch() throws Exception {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchNewsActivity search = (SearchNewsActivity) AppRun.next(main).get();
        // The options menu may not be created yet; invalidating it makes the activity build it,
        // and the wait below covers the case where that happens on a later frame.
        if (shadowOf(search).getOptionsMenu() == null) {
            search.invalidateOptionsMenu();
        }
        AppRun.idleUntil(() -> shadowOf(search).getOptionsMenu() != null);
        return search;
    }

    private static void assertOpensArticle(Activity from, String newsId) {
        // Robolectric's getNextStartedActivity returns the oldest recorded start and removes it,
        // so each check consumes one start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(newsId, ((News) intent.getParcelableExtra("str_news")).getNewsId());
    }

    /** Clicks the first view (depth first) that the test names. */
    private static boolean click(View view, Predicate<View> which) {
        // The clicked view's performClick result is returned; false means no view matched, and
        // callers ignore it.
        if (which.test(view)) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), which)) {
                return true;
            }
        }
        return false;
    }

    private static void layout(RecyclerView view) {
        // Lets 100 ms of posted main-thread work run, so the adapter's data is in place before
        // layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A height of 20000 lays out far more rows than a screen would, so rows and blocks exist
        // as children.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** Shows the list's last row and tells the app's scroll listeners that scrolling stopped. */
    private static void scrollToEnd(RecyclerView view) throws Exception {
        layout(view);
        Field field = RecyclerView.class.getDeclaredField("mScrollListeners");
        field.setAccessible(true);
        // toArray copies the listener list, so a listener that changes the list while being called
        // does not break the loop.
        for (Object listener : ((List<?>) field.get(view)).toArray()) {
            ((RecyclerView.OnScrollListener) listener).onScrollStateChanged(view, RecyclerView.SCROLL_STATE_IDLE);
        }
        // Runs the page request and its result that the scroll-state listeners posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void refresh(SwipeRefreshLayout layout) throws Exception {
        // The refresh listener is held in a private field; calling onRefresh directly is what a
        // completed pull would do.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
    }
}
