/*
 * Drives the membership purchase and redeem flows against the backend from BackendTest and checks
 * the results in the backend's request log and in UserSession.memberShip. setUp clears
 * PlayStoreStandIn, builds the main screen and signs in, so each test starts signed in.
 * openPurchase moves from the settings tab to PurchaseActivity and waits for its product rows, and
 * buyTheFirstProduct selects a row and presses buy. The redeem tests skip the screen: they launch
 * the redeem coroutine on the settings view model's scope and read the title of the latest dialog.
 */
package com.galsatra.easyjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsatra.easyjapanese.ui.main.MainActivity;
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.lifecycle.ViewModelKt;

import app.account.AccountSettingsFragment;
import app.account.AccountViewModel;
import app.account.RedeemCoroutineKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.purchase2.UserSession;
import com.android.vending.billing.PlayStoreStandIn;
import com.mushare.plutosdk.Pluto;
import com.mushare.plutosdk.PlutoAuthKt;

/** The purchase screen from the settings tab: products, an unpaid buy, a validated purchase and its expiry. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends BackendTest {
    /**
     * One product id serves as the store product, the purchased product and the id the backend
     * accepts for a token or redeem code, so all of these match.
     */
    private static final String MONTH = "com.galsatra.easyjapanese.membership.month";
    private ActivityController<MainActivity> main;
    private String user;

    @Before
    public void setUp() throws Exception {
        // PlayStoreStandIn is reached only through static calls, so its products and queued
        // answers outlive a test unless reset here, before the new main screen exists.
        PlayStoreStandIn.reset();
        main = AccountTestSupport.main();
        // Kept so that a later test can change this user's membership on the backend.
        user = AccountTestSupport.signIn(main.get());
    }


    /** The settings tab's membership row (btn_feedback), signed in: the purchase screen with its products. */
    private PurchaseActivity openPurchase() throws Exception {
        // Signed in, the settings tab's btn_feedback row opens the purchase screen.
        AccountTestSupport.tab(main.get(), R.id.navigation_settings).findViewById(R.id.btn_feedback).performClick();
        PurchaseActivity purchase = (PurchaseActivity) AppRun.next(main.get()).get();
        LinearLayout products = purchase.findViewById(R.id.products_container);
        // The row count follows the backend's product list, not the products a test puts in the
        // store: the first test puts two and still waits for three.
        AppRun.idleUntil(() -> products.getChildCount() == 3);
        return purchase;
    }

    /**
     * The row is selected before the buy button is pressed, so the purchase is for the first
     * product.
     */
    private void buyTheFirstProduct(PurchaseActivity purchase) {
        ((LinearLayout) purchase.findViewById(R.id.products_container)).getChildAt(0).performClick();
        purchase.findViewById(R.id.purchase_button).performClick();
    }

    @Test
    public void productsFromTheBackendShowWithTheStoresTitleAndPrice() throws Exception {
        // Prices are in micros: 1_990_000 is 1.99, and the shown price is the store's formatted
        // string, not one built by the app.
        PlayStoreStandIn.putProduct(MONTH, "Monthly plan", 1_990_000L, "USD", "US$1.99");
        PlayStoreStandIn.putProduct("com.galsatra.easyjapanese.membership.quarter", "Quarterly plan", 7_990_000L, "USD", "US$7.99");
        PurchaseActivity purchase = openPurchase();
        assertTrue(backend.log.contains("GET public/v1/purchase/googlePlay/products/membership"));
        View first = ((LinearLayout) purchase.findViewById(R.id.products_container)).getChildAt(0);
        assertEquals("Monthly plan", ((TextView) first.findViewById(R.id.product_title)).getText().toString().trim());
        assertEquals("US$1.99", ((TextView) first.findViewById(R.id.price_textView)).getText().toString());
        assertEquals("Subscribe to Monthly plan", ((TextView) purchase.findViewById(R.id.purchase_button)).getText().toString().trim());
        View second = ((LinearLayout) purchase.findViewById(R.id.products_container)).getChildAt(1);
        // This matches the quarterly price spread over three months: 7_990_000 micros / 3 ≈ 2.66 a
        // month.
        assertEquals("$2.66 per month", ((TextView) second.findViewById(R.id.hint_text)).getText().toString());
    }

    @Test
    public void aBuyTheStoreLeavesUnpaidUnlocksNothing() throws Exception {
        PurchaseActivity purchase = openPurchase();
        buyTheFirstProduct(purchase);
        // No purchase was queued in the store, so the buy flow ends without one.
        shadowOf(Looper.getMainLooper()).idle();

        // With nothing bought, the app sends no validation, grants no membership and keeps the
        // screen open.
        assertFalse(backend.log.contains("POST v1/purchase/googlePlay/validate"));
        assertFalse(UserSession.memberShip.getValue().isMembership());
        assertFalse(purchase.isFinishing());
    }

    @Test
    public void aValidatedPurchaseMakesAMemberAndAnExpiredMembershipLocksAgain() throws Exception {
        PurchaseActivity purchase = openPurchase();
        // Queued before the buy, so the next purchase flow answers with a purchase of the month
        // product.
        PlayStoreStandIn.answerNextFlowWithPurchase(MONTH);
        buyTheFirstProduct(purchase);
        // The store's answer reaches the application first; the backend learns of the sale before the app asks it.
        while (MyApplication.getInstance().purchases == null) {
            // The loop steps one task at a time instead of idling, so it can stop as soon as the
            // purchases list exists, before the app's validation request runs ahead of the token
            // being accepted.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The backend accepts the first purchase's token for the month product, and the app's
        // validation call then succeeds.
        backend.purchases.accept(MyApplication.getInstance().purchases.get(0).getPurchaseToken(), MONTH);
        AppRun.idleUntil(() -> UserSession.memberShip.getValue().isMembership());
        assertTrue(backend.log.contains("POST v1/purchase/googlePlay/validate"));
        TextView member = purchase.findViewById(R.id.is_user_purchase_label);
        assertTrue(member.isShown());
        // The label shows the expiry from the membership, formatted with the screen's own date
        // format.
        assertEquals(purchase.getString(R.string.premium_user, purchase.getDateFormat().format(
                new java.util.Date(UserSession.memberShip.getValue().getMembershipExpireAt()))), member.getText().toString());

        // An expiry one second in the past makes the membership expired on the backend.
        backend.users.setMembership(user, System.currentTimeMillis() - 1000);
        main.pause().stop().start().resume(); // back to the app: MainActivity.onStart refreshes the membership
        AppRun.idleUntil(() -> !UserSession.memberShip.getValue().isMembership());
    }

    /** The redeem call (no screen) as the settings tab's view model would make it; a used code shows the server's message. */
    @Test
    public void aRedeemCodeMakesAMemberOnceAndAUsedOneShowsTheServersMessage() throws Exception {
        backend.purchases.acceptRedeemCode("GIFT-1", MONTH);
        AccountTestSupport.tab(main.get(), R.id.navigation_settings);
        // The fragment exists only after its tab has been opened, and it is looked up by the tag
        // "MainNavigation#" plus the tab id.
        AccountViewModel settings = (AccountViewModel) ((AccountSettingsFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag("MainNavigation#" + R.id.navigation_settings)).getViewModel();

        redeem(settings, "GIFT-1");
        // The constant is the receiver of equals, so a null title from dialogTitle just keeps the
        // wait going.
        AppRun.idleUntil(() -> main.get().getString(R.string.phrase_success, "1 Month").equals(dialogTitle()));
        assertTrue(backend.log.contains("PATCH v1/redeem/use"));
        UserSession.INSTANCE.refresh(); // the membership check (as on the app's next start) finds the month
        AppRun.idleUntil(() -> UserSession.memberShip.getValue().isMembership());

        // The same code a second time is refused, and the server's message becomes the dialog
        // title.
        redeem(settings, "GIFT-1");
        AppRun.idleUntil(() -> "This redeem code is not valid or has been used.".equals(dialogTitle()));
    }

    /** Signed out, the redeem call gets no header and ends with the loading hidden again. */
    @Test
    public void aRedeemSignedOutHidesTheLoadingAgain() throws Exception {
        AccountTestSupport.tab(main.get(), R.id.navigation_settings);
        AccountViewModel settings = (AccountViewModel) ((AccountSettingsFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag("MainNavigation#" + R.id.navigation_settings)).getViewModel();
        // Signing out before the redeem means the request carries no auth header.
        PlutoAuthKt.logout(Pluto.getInstance(), null);

        redeem(settings, "GIFT-1");
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing with Boolean.FALSE also fails when loading was never set, not only when it
        // stayed true.
        assertEquals(Boolean.FALSE, settings.loading.getValue());
    }

    /**
     * Calls the Kotlin suspend function from Java by passing it as the launch block with its
     * continuation. The call returns without waiting, so callers idle the looper or wait
     * afterwards.
     */
    private static void redeem(AccountViewModel settings, String code) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(settings), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> RedeemCoroutineKt.RedeemCoroutine(settings, code, continuation));
    }

    /**
     * Returns null when there is no dialog or it has no alert title, so it can be polled before
     * any dialog appears.
     */
    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null ? null : dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }
}
