/*
 * Robolectric tests that drive the account flows through MainActivity and the screens it opens,
 * against the backend that BackendTest provides. Each test takes MainActivity from
 * AccountTestSupport.main(), then registers or signs in a user and works the forms, buttons and
 * tabs. Before asserting, it waits on conditions passed to AppRun.idleUntil. It then checks
 * UserSession, the request entries in backend.log, the latest toast and the views. The three
 * private helpers walk a view tree depth-first to find an EditText, click a row or fill a field by
 * its hint.
 */
package com.galsatra.easyjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatra.easyjapanese.model.newslist.News;
import com.galsatra.easyjapanese.ui.main.MainActivity;
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity;
import com.galsatra.easyjapanese.ui.signin.SignInActivity;
import com.mushare.plutosdk.Pluto;
import com.mushare.plutosdk.PlutoAuthKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.api.ApiServices;
import app.purchase2.UserSession;

/** Sign-in (SignInActivity from the settings tab's account panel), its form's rules, sign-up, and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {

    @Test
    public void signInFromTheAccountPanelInitialisesTheUserAndShowsThem() throws Exception {
        MainActivity main = AccountTestSupport.main().get();
        // signIn returns the user id, and the later checks expect the displayed name to be "Name "
        // followed by that id.
        String id = AccountTestSupport.signIn(main);

        assertTrue(UserSession.INSTANCE.isSignedIn());
        assertTrue(backend.log.contains("PUT v1/user/init"));
        TextView name = main.findViewById(R.id.name_text);
        // getText returns a CharSequence that may carry spans, so contentEquals compares
        // characters rather than using equals on a String.
        AppRun.idleUntil(() -> ("Name " + id).contentEquals(name.getText()));
        assertEquals(id, ((TextView) main.findViewById(R.id.account_status)).getText().toString());
        // The profile request is awaited separately, after the name is shown, so the test does not
        // depend on when it is logged relative to the name update.
        AppRun.idleUntil(() -> backend.log.contains("GET v1/user/profile"));
    }

    @Test
    public void signInFormWantsBothFieldsAndRefusesAWrongPassword() throws Exception {
        MainActivity main = AccountTestSupport.main().get();
        String id = AccountTestSupport.register();
        Activity signIn = AccountTestSupport.openAccountPanel(main);
        assertTrue(signIn instanceof SignInActivity);

        // fillSignIn returns the sign-in button; with an empty password it stays disabled, and
        // with both fields filled it is enabled.
        assertFalse(AccountTestSupport.fillSignIn(signIn, id, "").isEnabled());
        View button = AccountTestSupport.fillSignIn(signIn, id, "wrong1");
        assertTrue(button.isEnabled());
        button.performClick();
        // The condition only asks for some toast to exist; the next line checks that its text is
        // the invalid-password message.
        AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(signIn.getString(R.string.InvalidPassword), ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        assertFalse(UserSession.INSTANCE.isSignedIn());
        // Without a log entry for user init, a refused password never reaches the step the
        // successful sign-in in the first test logs.
        assertFalse(backend.log.contains("PUT v1/user/init"));
    }

    @Test
    public void signOutFromTheSettingsTabClearsTheMembership() throws Exception {
        MainActivity main = AccountTestSupport.main().get();
        String id = AccountTestSupport.signIn(main);
        // The expiry is one day ahead: 86,400,000 ms is 24 × 60 × 60 × 1000. The refresh then
        // reloads the session.
        backend.users.setMembership(id, System.currentTimeMillis() + 86_400_000L);
        UserSession.INSTANCE.refresh();
        // Waiting until the membership is active means the later false result shows that sign-out
        // cleared it, not that it was never set.
        AppRun.idleUntil(() -> UserSession.memberShip.getValue().isMembership());

        // The row the settings binding gives the logout event (AccountSettingsContentBinding.layoutMiddle).
        View settings = AccountTestSupport.tab(main, R.id.navigation_settings);
        ((ViewGroup) settings.findViewById(R.id.account_share)).getChildAt(0).performClick();
        AppRun.idleUntil(() -> !UserSession.INSTANCE.isSignedIn());

        assertFalse(UserSession.memberShip.getValue().isMembership());
        // The default passed is true, so this assert passes only when "is_membership" is stored as
        // false.
        assertFalse(UserSession.prefs.getBoolean("is_membership", true));
        assertEquals(main.getString(R.string.settings_sign_in), ((TextView) main.findViewById(R.id.name_text)).getText().toString());
    }

    @Test
    public void signUpRegistersAndReturnsToTheFilledInFormWhichSignsInOnceTheMailIsVerified() throws Exception {
        MainActivity main = AccountTestSupport.main().get();
        Activity signIn = AccountTestSupport.openAccountPanel(main);
        View root = signIn.getWindow().getDecorView();
        AppRun.idleUntil(() -> AccountTestSupport.find(root, "Create account") != null);
        AccountTestSupport.find(root, "Create account").performClick();
        AppRun.idleUntil(() -> AccountTestSupport.find(root, "User ID") != null);
        String id = "n" + System.nanoTime() % 1_000_000, mail = id + "@mail.test";
        type(root, "Name", "New " + id);
        type(root, "User ID", id);
        type(root, "Password", "secret12");
        type(root, "Email address", mail);
        View create = AccountTestSupport.find(root, "Create account");
        assertTrue(create.isEnabled());
        create.performClick();

        // Back on the sign-in form, filled in with the new address and password (the mail is not verified yet).
        AppRun.idleUntil(() -> AccountTestSupport.find(root, "Email or user ID") != null);
        // After sign-up the form asks for mail verification through a toast, and the next line
        // checks that the address is carried over into the sign-in field.
        assertEquals(signIn.getString(R.string.sign_up_verify_mail), ShadowToast.getTextOfLatestToast());
        assertEquals(mail, ((TextView) AccountTestSupport.find(root, "Email or user ID")).getText().toString());
        AccountTestSupport.find(root, "Sign in").performClick();
        // The first attempt with the unverified address is refused with the not-verified toast,
        // and the user stays signed out.
        AppRun.idleUntil(() -> signIn.getString(R.string.sign_in_mail_not_verified).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.INSTANCE.isSignedIn());
        // The stand-in counts the resent mail as opened: the same form now signs in as the new user.
        AccountTestSupport.find(root, "Sign in").performClick();
        // The second press of the same form finishes SignInActivity, and MainActivity then shows
        // the new user's name.
        AppRun.idleUntil(signIn::isFinishing);
        TextView name = main.findViewById(R.id.name_text);
        AppRun.idleUntil(() -> ("New " + id).contentEquals(name.getText()));
    }

    @Test
    public void forgotPasswordSendsTheResetMailOfAKnownAddressOnlyAndReturnsToTheFilledInForm() throws Exception {
        MainActivity main = AccountTestSupport.main().get();
        String id = AccountTestSupport.register();
        Activity signIn = AccountTestSupport.openAccountPanel(main);
        View root = signIn.getWindow().getDecorView();
        AppRun.idleUntil(() -> AccountTestSupport.find(root, "Forgot password?") != null);
        AccountTestSupport.find(root, "Forgot password?").performClick();
        AppRun.idleUntil(() -> AccountTestSupport.find(root, "Send reset email") != null);

        type(root, "Email address", "nobody@mail.test");
        AccountTestSupport.find(root, "Send reset email").performClick();
        AppRun.idleUntil(() -> signIn.getString(R.string.error_mail_not_exist).equals(ShadowToast.getTextOfLatestToast()));
        // An unknown address leaves the reset screen in place, so its send button can still be
        // found.
        assertTrue(AccountTestSupport.find(root, "Send reset email") != null);

        type(root, "Email address", id + "@mail.test");
        AccountTestSupport.find(root, "Send reset email").performClick();
        // A known address returns to the sign-in form, which the next lines check for the
        // sent-mail toast and the prefilled address.
        AppRun.idleUntil(() -> AccountTestSupport.find(root, "Email or user ID") != null);
        assertEquals(signIn.getString(R.string.forgot_password_mail_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(id + "@mail.test", ((TextView) AccountTestSupport.find(root, "Email or user ID")).getText().toString());
    }

    @Test
    public void theProfileTabListsTheSignedInUsersFavouritesAndAnItemOpensTheArticle() throws Exception {
        MainActivity main = AccountTestSupport.main().get();
        AccountTestSupport.signIn(main);
        String newsId = backend.news.articles.get(3).newsId;
        // A generic array cannot be created directly, so a raw one-slot array holds the header the
        // callback writes from inside the lambda.
        Map<String, String>[] auth = new Map[1];
        PlutoAuthKt.getAuthorizationHeader(Pluto.getInstance(), header -> auth[0] = header, new Pluto.PlutoRequestHandler());
        // The favourite is added through the API with that header, not through the UI. auth[0] is
        // read after getAuthorizationHeader has returned.
        assertTrue(ApiServices.INSTANCE.getFavoriteService().addFavorite(newsId, auth[0]).execute().isSuccessful());

        RecyclerView rows = AccountTestSupport.tab(main, R.id.navigation_profile).findViewById(R.id.profileRecyclerView);
        AppRun.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(backend.log.contains("GET v4/favorite/list"));
        // The RecyclerView creates its row views only during layout, so an explicit 1080 × 2000
        // measure and layout gives getChildAt(0) a row to click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2000);
        clickFirstClickable(rows.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        // The click starts NewsDetailActivity, and its "str_news" extra is the favourite's
        // article.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(newsId, ((News) intent.getParcelableExtra("str_news")).getNewsId());
    }

    @Test
    public void theProfileTabSignedOutPromptsToSignInAndTheSignInThereLoadsTheFavourites() throws Exception {
        MainActivity main = AccountTestSupport.main().get();
        String id = AccountTestSupport.register();
        View tab = AccountTestSupport.tab(main, R.id.navigation_profile);
        // Signed out, the profile tab shows the sign-in prompt and hides the list. After signing
        // in through it, the two swap.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.signInRequiredView).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.swipeRefreshLayout).getVisibility());

        tab.findViewById(R.id.buttonSignIn).performClick();
        // AppRun.next(main) yields the activity that the sign-in button started.
        Activity signIn = AppRun.next(main).get();
        AccountTestSupport.fillSignIn(signIn, id, "secret1").performClick();
        AppRun.idleUntil(signIn::isFinishing);
        AppRun.idleUntil(() -> backend.log.contains("GET v4/favorite/list"));
        assertEquals(View.GONE, tab.findViewById(R.id.signInRequiredView).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.swipeRefreshLayout).getVisibility());
    }

    @Test
    public void theProfileScreenRenamesTheUserChangesThePictureAndSignsOutAfterAConfirmation() throws Exception {
        MainActivity main = AccountTestSupport.main().get();
        String id = AccountTestSupport.signIn(main);
        Activity profile = AccountTestSupport.openAccountPanel(main);
        // The name row is the parent of the profile_row_name label, and its child at index 1 is
        // the text showing the value.
        ViewGroup nameRow = (ViewGroup) profile.findViewById(R.id.profile_row_name).getParent();
        TextView name = (TextView) nameRow.getChildAt(1);
        AppRun.idleUntil(() -> ("Name " + id).contentEquals(name.getText()));

        nameRow.performClick();
        Activity edit = AppRun.next(profile).get();
        // The edit screen's first EditText is prefilled with the current name.
        EditText field = first(edit.getWindow().getDecorView(), EditText.class);
        assertEquals("Name " + id, field.getText().toString());
        field.setText("Renamed");
        AccountTestSupport.find(edit.getWindow().getDecorView(), "Save").performClick();
        AppRun.idleUntil(edit::isFinishing);
        AppRun.idleUntil(() -> "Renamed".contentEquals(name.getText()));
        // The rename reaches both the profile screen and the name text in MainActivity's header.
        AppRun.idleUntil(() -> "Renamed".contentEquals(((TextView) main.findViewById(R.id.name_text)).getText()));

        // The picker's new picture is uploaded, and the profile's user (what it shows) has it.
        profile.findViewById(R.id.image_view).performClick();
        // An 8 × 8 PNG is written to the cache directory and returned as the result of the
        // activity the picture click started.
        File picture = new File(profile.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The user's avatar becomes the file's URI string.
        assertEquals(picture.toURI().toString(), UserSession.INSTANCE.getCurrentUser().getAvatar());

        AccountTestSupport.find(profile.getWindow().getDecorView(), "Sign out").performClick();
        // Idling the main looper lets the sign-out confirmation appear before the latest dialog is
        // fetched and its positive button clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(profile::isFinishing);
        assertFalse(UserSession.INSTANCE.isSignedIn());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean clickFirstClickable(View view) {
        // A view with click listeners ends the search, and its children are not visited. The
        // result is what performClick returns.
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickFirstClickable(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The field is found by its hint text. Idling the main looper after setText lets work posted
     * by the change run before the next step.
     */
    private static void type(View root, String hint, String text) {
        ((TextView) AccountTestSupport.find(root, hint)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
