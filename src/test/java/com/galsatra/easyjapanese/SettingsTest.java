package com.galsatra.easyjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galsatra.easyjapanese.ui.main.MainActivity;
import com.galsatra.easyjapanese.ui.notice.NoticeContentActivity;
import com.galsatra.easyjapanese.ui.notice.NoticeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The settings tab's notices (list -> content, a failed load) and the agreement kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends BackendTest {

    /** The notices row of the settings binding (AccountSettingsContentBinding.layoutSignOut: NavigationClickListener 3). */
    private NoticeListActivity openNotices() throws Exception {
        MainActivity main = AccountTestSupport.main().get();
        AccountTestSupport.tab(main, R.id.navigation_settings).findViewById(R.id.layout_sign_out).performClick();
        return (NoticeListActivity) AppRun.next(main).get();
    }

    @Test
    public void noticesRowListsTheNoticesAndOneOpensItsContent() throws Exception {
        NoticeListActivity list = openNotices();
        RecyclerView notices = list.findViewById(R.id.recycler_view);
        AppRun.idleUntil(() -> notices.findViewHolderForAdapterPosition(0) != null);
        assertNotNull(AccountTestSupport.find(notices, "Welcome to Easy Japanese"));

        notices.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity content = AppRun.next(list).get();
        assertTrue(content instanceof NoticeContentActivity);
        AppRun.idleUntil(() -> backend.log.stream().anyMatch(s -> s.startsWith("GET public/v1/notice/1/content/")));
    }

    @Test
    public void failedNoticeLoadEndsTheSpinnerAndARefreshLoadsAgain() throws Exception {
        backend.failing.put("public/v1/notice/list", true);
        NoticeListActivity list = openNotices();
        RecyclerView notices = list.findViewById(R.id.recycler_view);
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_refresh_layout);
        AppRun.idleUntil(() -> backend.log.contains("GET public/v1/notice/list") && !swipe.isRefreshing());
        assertEquals(0, notices.getAdapter().getItemCount());

        backend.failing.clear();
        list.loadNotices(); // what the pull-to-refresh runs
        AppRun.idleUntil(() -> notices.getAdapter().getItemCount() > 0);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void agreeingThenRestartingSkipsTheAgreement() throws Exception {
        AccountTestSupport.main();
        Activity splash = AppRun.launch().get();
        assertTrue(AppRun.next(splash).get() instanceof MainActivity);
    }
}
