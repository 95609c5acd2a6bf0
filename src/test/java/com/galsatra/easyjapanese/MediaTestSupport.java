package com.galsatra.easyjapanese;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsatra.easyjapanese.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.login.SignInViewModel;
import app.purchase2.UserSession;
import backend.BackendServer;

/** Helpers of PodcastTest and VideoTest: the main screen, rows and texts of a screen, sign-in. */
final class MediaTestSupport {
    private MediaTestSupport() {
    }

    /** The program's start on a first install, up to the main screen. */
    static MainActivity main() throws Exception {
        return AppRun.main().get();
    }

    /** Waits for a shown list whose adapter is of the given class with at least rows rows. */
    static RecyclerView list(Activity activity, Class<?> adapter, int rows) {
        RecyclerView[] found = new RecyclerView[1];
        AppRun.idleUntil(() -> (found[0] = find(activity.getWindow().getDecorView(), adapter, rows)) != null);
        return found[0];
    }

    private static RecyclerView find(View view, Class<?> adapter, int rows) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter())
                && ((RecyclerView) view).getAdapter().getItemCount() >= rows) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) view).getChildAt(i), adapter, rows);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The row at position, scrolled into view and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRun.idleUntil(() -> {
            // Lets a frame pass: the list lays out the rows it scrolled to.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view, or the first view inside it that takes taps. */
    static boolean tap(View view) {
        if (view.isShown() && view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for a shown text containing part and taps the view around it that takes taps. */
    static void tapText(Activity activity, String part) {
        View[] found = new View[1];
        AppRun.idleUntil(() -> (found[0] = findText(activity.getWindow().getDecorView(), part)) != null);
        View view = found[0];
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findText(View view, String part) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = findText(((ViewGroup) view).getChildAt(i), part);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The texts shown in the view, one a line. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        text(view, out);
        return out.toString();
    }

    private static void text(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The next screen the activity started, started too. */
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        return expected.cast(AppRun.next(from).get());
    }

    /** Starts the screen with the intent another screen made for it. */
    static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return AppRun.track(Robolectric.buildActivity(cls, intent).setup()).get();
    }

    /** A new account (the Pluto stand-in's register, mail confirmed) signed in through the app's sign-in form. */
    static void signIn(BackendServer backend) {
        String user = AccountTestSupport.register();
        SignInViewModel form = new SignInViewModel();
        form.account.setValue(user + "@mail.test");
        form.password.setValue("secret1");
        form.login();
        AppRun.idleUntil(() -> UserSession.INSTANCE.isSignedIn() && backend.log.contains("GET v1/user/profile"));
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
