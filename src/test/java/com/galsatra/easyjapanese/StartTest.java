/*
 * Drives the app's start under Robolectric against the test backend inherited from BackendTest. A
 * first launch goes from the splash through the privacy agreement to the main screen, where each
 * of the five tabs is selected in turn. A failing metadata request leaves the splash showing a
 * retry button. Before acting, each step waits through AppRun until the screen's control is ready,
 * and the backend's failing map and request log tie what the app asked to what the test expects.
 */
package com.galsatra.easyjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.galsatra.easyjapanese.ui.main.MainActivity;
import com.galsatra.easyjapanese.ui.settings.AgreementActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The program's start: splash, the privacy agreement on a first start, the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends BackendTest {

    @Test
    public void startReachesTheMainScreenAndEachTabOpensItsFragment() throws Exception {
        Activity splash = AppRun.launch().get();
        Activity agreement = AppRun.next(splash).get();
        assertTrue(agreement instanceof AgreementActivity);
        Button agree = agreement.findViewById(R.id.agree_button);
        // Acts only once the button is enabled, the state in which a person could tap it.
        AppRun.idleUntil(agree::isEnabled);
        agree.performClick();
        MainActivity main = (MainActivity) AppRun.next(agreement).get();

        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals(5, nav.getMenu().size());
        int[] tabs = {R.id.navigation_chat, R.id.navigation_podcast, R.id.navigation_profile, R.id.navigation_settings, R.id.navigation_home};
        for (int id : tabs) {
            nav.setSelectedItemId(id);
            // Idling the main looper runs the pending fragment transaction, so the tag lookup
            // below can see the new fragment.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(main.getSupportFragmentManager().findFragmentByTag("MainNavigation#" + id));
            assertEquals(id, main.getSelectedTabId());
        }
    }

    @Test
    public void failedAndroidInfoShowsRetryAndRetryAsksAgain() throws Exception {
        backend.failing.put("public/v1/metadata/android/info", true);
        Activity splash = AppRun.launch().get();
        View retry = splash.findViewById(R.id.retry_button);
        AppRun.idleUntil(() -> retry.getVisibility() == View.VISIBLE);

        // With the failure cleared, the retried request succeeds and the splash can move on to its
        // next screen.
        backend.failing.clear();
        retry.performClick();
        assertNotNull(AppRun.next(splash).get());
        // Two requests are expected: the failed first one and the one the retry sent.
        assertEquals(2, backend.log.stream().filter("GET public/v1/metadata/android/info"::equals).count());
    }
}
