package com.galsatra.easyjapanese;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatra.easyjapanese.ui.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mushare.plutosdk.Pluto;
import com.mushare.plutosdk.PlutoAuthKt;

import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

/** Test helper for the account, settings and purchase tests: the main screen, a tab, an account, the sign-in form. */
final class AccountTestSupport {
    private AccountTestSupport() {
    }

    /** The start as on a first install: splash, agreement (agreed), main screen. */
    static ActivityController<MainActivity> main() throws Exception {
        return AppRun.main();
    }

    /** Selects a bottom tab and returns its fragment's view. */
    static View tab(MainActivity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(id);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("MainNavigation#" + id).requireView();
    }

    /** A Pluto account with a confirmed mail; returns its user id (the password is "secret1"). */
    static String register() {
        String id = "u" + UUID.randomUUID().toString().substring(0, 8);
        PlutoAuthKt.register(Pluto.getInstance(), id, id + "@mail.test", "secret1", "Name " + id, () -> null, e -> {
            throw new AssertionError(e);
        });
        PlutoAuthKt.resendValidationEmail(Pluto.getInstance(), id, () -> null, e -> null);
        return id;
    }

    /** Fills the sign-in form of the started SignInActivity and returns its "Sign in" button. */
    static View fillSignIn(Activity signIn, String account, String password) {
        AppRun.idleUntil(() -> find(signIn.getWindow().getDecorView(), "Password") != null);
        View root = signIn.getWindow().getDecorView();
        ((TextView) find(root, "Email or user ID")).setText(account);
        ((TextView) find(root, "Password")).setText(password);
        shadowOf(Looper.getMainLooper()).idle();
        return find(root, "Sign in");
    }

    /** Taps the settings tab's account panel and returns the screen it starts (sign-in, or the profile when signed in). */
    static Activity openAccountPanel(MainActivity main) throws Exception {
        tab(main, R.id.navigation_settings).findViewById(R.id.name_text).performClick();
        return AppRun.next(main).get();
    }

    /** Signs in through the settings tab's account panel and the app's sign-in screen; returns the user id. */
    static String signIn(MainActivity main) throws Exception {
        String id = register();
        Activity signIn = openAccountPanel(main);
        fillSignIn(signIn, id, "secret1").performClick();
        AppRun.idleUntil(signIn::isFinishing);
        return id;
    }

    /** The first visible view whose text or hint is this. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
