/*
 * Robolectric tests that drive the premium pages through the app's own views and check what state
 * the user is left in. Helpers imported from the settings-page tests provide the activity, the
 * page stack, the looper clock and the billing step. openSubscribe signs a user in and taps a
 * premium row before any assertion is made. The first two tests end by checking that the user is
 * still unpaid and the lock view is hidden, so a refused purchase or code must leave no partial
 * premium state. The third test shadows billing with PaidPlayBilling so a managed purchase goes
 * through, then follows the manage entry to the store intent.
 */
package com.renrovel.offline.controllers.SubscribePage;

import static com.renrovel.offline.controllers.SettingsPages.SettingsPageTest.buy;
import static com.renrovel.offline.controllers.SettingsPages.SettingsPageTest.run;
import static com.renrovel.offline.controllers.SettingsPages.SettingsPageTest.tap;
import static com.renrovel.offline.controllers.SettingsPages.SettingsPageTest.top;
import static com.renrovel.offline.controllers.SettingsPages.SettingsPageTest.userManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.offline.controllers.App.App;
import com.renrovel.offline.controllers.App.AppActivity;
import com.renrovel.offline.controllers.App.GooglePlayManager;
import com.renrovel.offline.controllers.App.PaidPlayBilling;
import com.renrovel.offline.controllers.RoutingPage.MenuPanel;
import com.renrovel.offline.controllers.RoutingPage.RoutingPage;
import com.renrovel.offline.controllers.SettingsPages.SettingsPageTest;
import com.renrovel.offline.views.UITableCells.UserTableCells.UIUserSubscribeTableCell;
import com.renrovel.online.R;
import com.renrovel.standin.ShadowMapZoomButtons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The premium pages as a signed-in user opens them: buy, restore, promo code, manage. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class SubscribePageTest {

    /** A signed-in user taps a premium row in Settings. */
    private static AppActivity openSubscribe() {
        // The order matters: settings opens first and the sign-in follows, so the tapped row
        // belongs to a signed-in user.
        AppActivity activity = SettingsPageTest.openSettings();
        SettingsPageTest.signedIn();
        tap(SettingsPageTest.property(CloudUser.UserPropTypeFuelConsumption));
        assertTrue(top() instanceof SubscribePageNew);
        return activity;
    }

    /**
     * Runs after every test so pending page transitions and observers finish before the next test
     * starts its app.
     */
    @After
    public void finishTransitions() throws InterruptedException {
        SettingsPageTest.finishTransitionsAndObservers();
    }

    @Test
    public void buyAndRestoreEndUnpaidAndSaySo() throws InterruptedException {
        AppActivity activity = openSubscribe();
        // Under the default billing shadow the yearly purchase ends cancelled, and the alert's
        // title and message are what the user sees.
        buy(GooglePlayManager.YEARLY_SUBSCRIPTION_ID);
        assertEquals("Error #1003", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("The purchase was cancelled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        activity.findViewById(R.id.restorePurchasesButton).performClick();
        // The restore result reaches the UI through the main looper, so a second of idle time is
        // run before the toast is read.
        run(1000);
        assertEquals("No premium purchase was found", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof SubscribePageNew);
        assertFalse(userManager().isEnablePremium());
        assertFalse(App.getInstance().getPageManager().getLockView().isLockShown());
    }

    @Test
    public void aPromoCodeIsRefusedAndAnEmptyOneIsAHarmlessMistake() {
        AppActivity activity = openSubscribe();
        activity.findViewById(R.id.promocodeButton).performClick();
        run(1000);

        ((EditText) activity.findViewById(R.id.promocodeEditText)).setText("FREE-PREMIUM");
        activity.findViewById(R.id.activatePromocodeButton).performClick();
        run(1000);
        assertEquals("This promo code is not valid", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.promocodeEditText)).setText("");
        activity.findViewById(R.id.activatePromocodeButton).performClick();
        run(1000);
        assertTrue(activity.findViewById(R.id.promocodeEditText).isShown());
        assertFalse(userManager().isEnablePremium());
        assertFalse(App.getInstance().getPageManager().getLockView().isLockShown());
    }

    @Test
    @Config(shadows = PaidPlayBilling.class, instrumentedPackages = "playbilling")
    public void managingAPaidSubscriptionOpensTheStore() throws InterruptedException {
        AppActivity activity = SettingsPageTest.start();
        SettingsPageTest.signedIn();
        ((RoutingPage) top()).onMenuItemSelected(MenuPanel.USER_ROW, null);
        run(1000);
        tap(row -> row.get("Type") == UIUserSubscribeTableCell.class);
        buy(GooglePlayManager.MANAGED_PRODUCT_ID);
        // Tapping the same cell again after the purchase opens a dialog, and its manage entry is
        // clicked next.
        tap(row -> row.get("Type") == UIUserSubscribeTableCell.class);

        ShadowDialog.getLatestDialog().findViewById(R.id.manageSubsLayout).performClick();
        // The store is opened as a VIEW intent, and getNextStartedActivity returns the intent the
        // activity started.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account", store.getDataString());
    }
}
