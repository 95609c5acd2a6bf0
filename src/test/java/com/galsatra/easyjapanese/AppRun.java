package com.galsatra.easyjapanese;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.test.core.app.ApplicationProvider;

import com.galsatra.easyjapanese.ui.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.feedback.ServerConfig;
import app.feedback.ServerEnvironment;
import backend.BackendServer;
import com.android.vending.billing.PlayStoreStandIn;

/** Test helper: the backend replacement, the app pointed at it, and the program's start as the launcher runs it. */
public final class AppRun {
    /** The screens started through this helper, stopped after each test so that none acts in the next. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private AppRun() {
    }

    /** Stops the screens that the last test started, last first, so that their observers no longer react in a later test. */
    public static void stopStarted() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = started.get(i);
            if (!(screen.get() instanceof LifecycleOwner)) {
                continue; // the link handler: it finishes as soon as it has started the linked screen
            }
            Lifecycle.State state = ((LifecycleOwner) screen.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                screen.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                screen.stop();
            }
        }
        started.clear();
    }

    /** Starts the backend replacement and selects the app's own LOCAL server environment (this machine). */
    public static BackendServer startBackend() throws Exception {
        // As on a device: Retrofit (and OkHttp) take the Android platform, so responses are delivered on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        // A fresh install's settings: the app's singletons (and their preferences) outlive one test.
        ServerConfig.prefs.edit().clear().commit();
        ServerConfig.INSTANCE.setServerEnvironment(ServerEnvironment.LOCAL);
        PlayStoreStandIn.install();
        return new BackendServer().start();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The manifest's launcher activity, started as the system starts it. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        return track(Robolectric.buildActivity(launcher, main).setup());
    }

    /** The start as on a first install: splash, the privacy agreement (agreed, as a person would), the main screen. */
    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> main() throws Exception {
        Activity agreement = next(launch().get()).get();
        Button agree = agreement.findViewById(R.id.agree_button);
        idleUntil(agree::isEnabled);
        agree.performClick();
        return (ActivityController<MainActivity>) next(agreement);
    }

    /** Follows the app's own flow from the launcher until it starts the next screen (a link: the one the manifest routes it to), and starts that screen. */
    public static ActivityController<? extends Activity> next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].resolveActivity(from.getPackageManager()).getClassName());
        return track(Robolectric.buildActivity(cls, next[0]).setup());
    }

    /** Records a screen that a test started, so that it is stopped after the test. */
    static <T extends ActivityController<?>> T track(T controller) {
        started.add(controller);
        return controller;
    }

    /** What the screen shows: the title, the bottom tabs and the visible texts. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(" \"").append(activity.getTitle()).append("\"\n");
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof BottomNavigationView) {
            BottomNavigationView nav = (BottomNavigationView) view;
            out.append("  tabs:");
            for (int i = 0; i < nav.getMenu().size(); i++) {
                boolean selected = nav.getMenu().getItem(i).getItemId() == nav.getSelectedItemId();
                out.append(selected ? " [" : " ").append(nav.getMenu().getItem(i).getTitle()).append(selected ? "]" : "");
            }
            out.append('\n');
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
