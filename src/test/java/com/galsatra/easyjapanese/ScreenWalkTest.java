package com.galsatra.easyjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatra.easyjapanese.ui.main.MainActivity;
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity;
import com.galsatra.easyjapanese.ui.podcast.EpisodeListActivity;
import com.galsatra.easyjapanese.ui.signin.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens within three touches of the start on a 360 x 740 dp phone, drawn with native graphics and reached by touch:
 * every text and control that shows has a size, lies on the screen and is the view a finger on it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends BackendTest {

    @Test
    public void eachScreenNearTheStartIsUsableByTouch() throws Exception {
        Activity splash = AppRun.launch().get();
        Activity agreement = AppRun.next(splash).get();
        View agree = agreement.findViewById(R.id.agree_button);
        AppRun.idleUntil(agree::isEnabled);
        assertUsable(agreement);
        touch(agree);
        MainActivity main = (MainActivity) AppRun.next(agreement).get();

        AppRun.idleUntil(() -> AccountTestSupport.find(root(main), "東京で桜が咲き始めました（1）") != null);
        assertUsable(main);
        touch(AccountTestSupport.find(root(main), "東京で桜が咲き始めました（1）"));
        assertUsable(open(main, NewsDetailActivity.class));

        int[] tabs = {R.id.navigation_chat, R.id.navigation_podcast, R.id.navigation_profile, R.id.navigation_settings};
        String[] shows = {"さくら先生", "やさしい日本語ニュース 第45回", "Sign in to see this page", "Sign in"};
        for (int i = 0; i < tabs.length; i++) {
            touch(main.findViewById(tabs[i]));
            assertEquals(tabs[i], main.getSelectedTabId());
            String text = shows[i];
            AppRun.idleUntil(() -> AccountTestSupport.find(root(main), text) != null);
            assertUsable(main);
            if (tabs[i] == R.id.navigation_podcast) {
                touch(AccountTestSupport.find(root(main), text));
                assertUsable(open(main, EpisodeListActivity.class));
            }
        }
        touch(main.findViewById(R.id.name_text));
        Activity signIn = open(main, SignInActivity.class);
        AppRun.idleUntil(() -> AccountTestSupport.find(root(signIn), "Password") != null);
        assertUsable(signIn);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Starts the screen that the last touch asked for, which must be the one expected. */
    private static Activity open(Activity from, Class<? extends Activity> expected) throws Exception {
        Activity next = AppRun.next(from).get();
        assertEquals(expected, next.getClass());
        return next;
    }

    /** A finger on the view's centre: the view must show, have a size, lie on the screen and be the one the touch reaches. */
    private static void touch(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        Rect shown = new Rect();
        assertTrue("0 px or off the screen: " + name(view), view.isShown() && view.getGlobalVisibleRect(shown));
        int x = shown.centerX();
        int y = shown.centerY();
        View reached = target(view.getRootView(), x, y);
        assertTrue("nothing to touch at " + name(view), reached != null);
        for (View v = reached; v != view; v = (View) v.getParent()) {
            assertTrue(name(view) + " is covered by " + name(reached), v.getParent() instanceof View);
        }
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The deepest clickable view under the point on the topmost path, as touch dispatch picks it. */
    private static View target(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = ((ViewGroup) view).getChildAt(i);
                Rect rect = new Rect();
                if (child.getVisibility() == View.VISIBLE && child.getGlobalVisibleRect(rect) && rect.contains(x, y)) {
                    View found = target(child, x, y);
                    if (found != null) {
                        return found;
                    }
                    if (child.isClickable()) {
                        return child;
                    }
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    /** Every text and control that shows on the screen has a size and lies within the screen (below it only inside a scrolling list). */
    private static void assertUsable(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = root(activity);
        check(root, root.getWidth(), root.getHeight(), false);
    }

    private static void check(View view, int width, int height, boolean scrolls) {
        if (!view.isShown() || view.getParent() instanceof View && !((View) view.getParent()).getGlobalVisibleRect(new Rect())) {
            return; // hidden, or inside a page or row that is scrolled out of the screen
        }
        if (view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            assertTrue("0 px: " + name(view), view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue("off the screen: " + name(view), at[0] >= 0 && at[0] + view.getWidth() <= width
                    && at[1] >= 0 && (scrolls || at[1] + view.getHeight() <= height));
        }
        boolean inScroll = scrolls || view instanceof RecyclerView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof AbsListView;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            check(((ViewGroup) view).getChildAt(i), width, height, inScroll);
        }
    }

    private static String name(View view) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + ((view.getId() >>> 24) == 0x7f ? "#" + view.getResources().getResourceEntryName(view.getId()) : "") + text;
    }
}
