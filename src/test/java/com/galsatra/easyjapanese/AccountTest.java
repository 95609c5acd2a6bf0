package com.galsatra.easyjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsatra.easyjapanese.ui.main.MainActivity;
import com.galsatra.easyjapanese.ui.signin.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.purchase2.UserSession;

/** Sign-in (SignInActivity from the settings tab's account panel), its form's rules, and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {

    @Test
    public void signInFromTheAccountPanelInitialisesTheUserAndShowsThem() throws Exception {
        MainActivity main = AccountTestSupport.main().get();
        String id = AccountTestSupport.signIn(main);

        assertTrue(UserSession.INSTANCE.isSignedIn());
        assertTrue(backend.log.contains("PUT v1/user/init"));
        TextView name = main.findViewById(R.id.name_text);
        AppRun.idleUntil(() -> ("Name " + id).contentEquals(name.getText()));
        assertEquals(id, ((TextView) main.findViewById(R.id.account_status)).getText().toString());
        AppRun.idleUntil(() -> backend.log.contains("GET v1/user/profile"));
    }

    @Test
    public void signInFormWantsBothFieldsAndRefusesAWrongPassword() throws Exception {
        MainActivity main = AccountTestSupport.main().get();
        String id = AccountTestSupport.register();
        AccountTestSupport.tab(main, R.id.navigation_settings).findViewById(R.id.name_text).performClick();
        Activity signIn = AppRun.next(main).get();
        assertTrue(signIn instanceof SignInActivity);

        assertFalse(AccountTestSupport.fillSignIn(signIn, id, "").isEnabled());
        View button = AccountTestSupport.fillSignIn(signIn, id, "wrong1");
        assertTrue(button.isEnabled());
        button.performClick();
        AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(signIn.getString(R.string.InvalidPassword), ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        assertFalse(UserSession.INSTANCE.isSignedIn());
        assertFalse(backend.log.contains("PUT v1/user/init"));
    }

    @Test
    public void signOutFromTheSettingsTabClearsTheMembership() throws Exception {
        MainActivity main = AccountTestSupport.main().get();
        String id = AccountTestSupport.signIn(main);
        backend.users.setMembership(id, System.currentTimeMillis() + 86_400_000L);
        UserSession.INSTANCE.refresh();
        AppRun.idleUntil(() -> UserSession.memberShip.getValue().isMembership());

        // The row the settings binding gives the logout event (AccountSettingsContentBinding.layoutMiddle).
        View settings = AccountTestSupport.tab(main, R.id.navigation_settings);
        ((ViewGroup) settings.findViewById(R.id.account_share)).getChildAt(0).performClick();
        AppRun.idleUntil(() -> !UserSession.INSTANCE.isSignedIn());

        assertFalse(UserSession.memberShip.getValue().isMembership());
        assertFalse(UserSession.prefs.getBoolean("is_membership", true));
        assertEquals(main.getString(R.string.settings_sign_in), ((TextView) main.findViewById(R.id.name_text)).getText().toString());
    }
}
