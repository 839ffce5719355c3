/*
 * Checks how the premium end date is settled between the billing library's purchases and the date
 * stored on the cloud copy of the account. setUp builds a data context holding a user utility with
 * its database, a user manager with a registered email user, and a Play helper that knows the
 * managed product and both subscriptions, then initialises the manager. The test then alternates
 * purchases and restores, changing the cloud's date between them, and checks both the manager and
 * the user manager after each step.
 */
package com.renrovel.offline.controllers.App;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWFileManager;
import com.renrovel.libs.HWCore.jni.Database.HWDBManager;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.Models.jni.UserUtil;
import com.renrovel.libs.HWUtil.GooglePlay.GooglePlayHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

/** The premium end date that the store's purchases and the cloud's copy of the account leave, as the pages' purchase paths drive them. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayManagerTest {
    private UserManager userManager;
    private GooglePlayManager manager;

    @Before
    public void setUp() {
        HWFileManager.setContext(RuntimeEnvironment.getApplication());
        HWDataContext context = new HWDataContext(true);
        UserUtil userUtil = new UserUtil();
        // The user utility needs its database manager before the user manager is built on the same
        // context.
        userUtil.installDatabaseManager(new HWDBManager("data", "sqlite", 100));
        context.set(UserUtil.CommonDataContextKey, userUtil);
        userManager = new UserManager(context);
        context.set(UserManager.CommonDataContextKey, userManager);
        User user = new User();
        user.setAuthType(CloudUser.UserAuthTypeByEmail);
        user.setEmail("ann@example.org");
        user.setPassword("secret1");
        // A user is registered here so that getCurrentUser returns an account for cloudHolds to
        // change.
        userManager.register(user, e -> { });
        // The helper is put in the context under this key before the manager is built from that
        // context.
        context.set("CommonDataContextKeyGooglePlayHelper", new GooglePlayHelper(
                new String[]{GooglePlayManager.MANAGED_PRODUCT_ID},
                new String[]{GooglePlayManager.YEARLY_SUBSCRIPTION_ID, GooglePlayManager.MONTHLY_SUBSCRIPTION_ID}));
        manager = new GooglePlayManager(context);
        manager.setUserManager(userManager);
        manager.initialize(RuntimeEnvironment.getApplication());
        // Idling runs the initialisation's posted callbacks before any test step.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cloud's copy of the account holds this premium end date (as a cloud-side change leaves it). */
    private void cloudHolds(Date end) {
        User user = userManager.getCurrentUser();
        // The date is written on the current user and saved through the user manager, so a later
        // restore reads it back as the cloud's value.
        user.getPropertyArray().setDateForType(end, CloudUser.UserPropTypePremiumEndDate);
        userManager.update(user, e -> { });
        idle();
    }

    /**
     * The billing shadow applies to the instrumented playbilling package only for this test.
     */
    @Test
    @Config(shadows = PaidPlayBilling.class, instrumentedPackages = "playbilling")
    public void theCloudsDateWinsWhenLaterOrCancelledAndTheStoresIsKeptOtherwise() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        long day = 86_400_000L;
        manager.purchaseProduct(activity, GooglePlayManager.YEARLY_SUBSCRIPTION_ID, (product, error) -> { });
        idle();
        // A yearly purchase is expected to leave more than 360 days of premium.
        assertTrue(manager.getPremiumEndDate().getTime() > System.currentTimeMillis() + 360 * day);

        // An earlier cloud date, one day ahead, must not shorten the store's yearly date.
        cloudHolds(new Date(System.currentTimeMillis() + day));
        manager.restorePurchases(error -> { });
        idle();
        assertTrue(manager.getPremiumEndDate().getTime() > System.currentTimeMillis() + 360 * day);

        // A cloud date at the epoch ends premium on the manager and the user manager alike.
        cloudHolds(new Date(0));
        manager.restorePurchases(error -> { });
        idle();
        assertFalse(manager.isPremium());
        assertFalse(userManager.isEnablePremium());

        // The one-time product then turns premium back on for both, with isPremiumEndingNow
        // reporting true.
        manager.purchaseProduct(activity, GooglePlayManager.MANAGED_PRODUCT_ID, (product, error) -> { });
        idle();
        assertTrue(manager.isPremiumEndingNow());
        assertTrue(userManager.isEnablePremium());
    }
}
