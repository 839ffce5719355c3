/*
 * Launches the app as the launcher does and checks the first pages and the page host's events.
 * start() grants location permissions, switches location on, delivers a fix, builds SplashActivity
 * and then AppActivity from the intent the splash started, and idles the main looper so the first
 * page settles. Each test then reads the top of the page manager's stack, dialogs or toasts. run
 * only advances the main looper's clock, while elapse also sleeps real time for timers that count
 * the wall clock.
 */
package com.renrovel.offline.controllers.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.DialogInterface;
import android.os.Looper;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.offline.StartRunner;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.offline.controllers.RoutingPage.MenuPanel;
import com.renrovel.offline.controllers.RoutingPage.RoutingPage;
import com.renrovel.offline.controllers.WelcomePage.WelcomePage;
import com.renrovel.online.R;
import com.renrovel.standin.ShadowMapZoomButtons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start as the launcher runs it: splash, welcome or routing page, the page host's events. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class StartTest {

    /**
     * Location allowed, as the user answered the permission request of an earlier run, and a fix at
     * hand (no page waits for one: its wall-clock reminder would toast into a later test).
     */
    private static AppActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StartRunner.locationOn();
        located();
        // The splash is set up first because AppActivity is built from the intent it started, so
        // it gets the same extras a device would pass.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Three seconds of looper time let the splash hand over and the first page reach the top
        // of the stack.
        run(3000);
        return activity;
    }

    /** The device's first fix. */
    private static void located() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(55.75);
        location.setLongitude(37.62);
        location.setAccuracy(5);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        // The simulated fix is delivered to listeners through the main looper, so the looper must
        // run before any page reads it.
        run(1000);
    }

    private static void run(long ms) {
        // Runs every main-looper task due within the next ms of simulated time; work on other
        // threads is not advanced by this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** HWTimer runs on the wall clock, then hands its work to the main looper. */
    private static void elapse(long ms) throws InterruptedException {
        Thread.sleep(ms);
        // The sleep only lets the timer fire; the short idle then runs the work it posted to the
        // main looper.
        run(100);
    }

    private static AppPageManager pageManager() {
        return App.getInstance().getPageManager();
    }

    private static PageController top() {
        return pageManager().getPageStack().peek();
    }

    /** As the settings store holds it after a run that showed the welcome page. */
    private static void welcomeSeen() {
        // Must run before start(): the launch reads this flag to choose between the welcome page
        // and the routing page.
        new HWSettings(0).setBoolean("SettingsKeyUserIsLookedAtWelcomePage", true);
    }

    @After
    public void releaseActionGuard() {
        // The page manager is reached through the App singleton, so an action a test's last click
        // left open is cleared before the next test.
        pageManager().clearCurrentAction();
    }

    @Test
    public void firstStartShowsTheWelcomePageThenTheRoutingPage() {
        AppActivity activity = start();
        assertTrue(top() instanceof WelcomePage);

        activity.findViewById(R.id.welcomeStartButton).performClick();
        // The welcome page's start button opens the routing page.
        run(3000);
        assertTrue(top() instanceof RoutingPage);
        // One page on the stack shows that the routing page replaced the welcome page rather than
        // being pushed above it.
        assertEquals(1, pageManager().getPageStack().size());
        assertNull(ShadowDialog.getLatestDialog()); // all location providers on: no warning
    }

    @Test
    public void secondStartGoesStraightToTheRoutingPage() {
        welcomeSeen();
        start();
        assertTrue(top() instanceof RoutingPage);
    }

    @Test
    public void backOnTheRoutingPageAsksToExit() {
        welcomeSeen();
        AppActivity activity = start();
        located();
        // Back on the root routing page opens a confirmation dialog; its positive button finishes
        // the activity.
        activity.onBackPressed();
        run(500);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit Renrovel?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anErrorShowsItsMessageOnceWithinTwoSeconds() throws InterruptedException {
        welcomeSeen();
        start();
        int shown = ShadowToast.shownToastCount();
        HWError error = new HWError("Cloud", 5205, "Too many requests");

        // Two identical errors in a row: the second falls inside the two-second window and adds no
        // toast.
        pageManager().logHWError(error);
        pageManager().logHWError(error);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("Too many requests", ShadowToast.getTextOfLatestToast());

        // 2100 ms of wall clock passes the two-second window, so the same error shows again.
        elapse(2100);
        ShadowToast.reset(); // only what follows: timers of earlier tests' pages may have shown theirs
        pageManager().logHWError(error);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aFacebookSignInThatTheLoginActivityEndsWithoutAnAnswerFails() {
        welcomeSeen();
        AppActivity activity = start();
        ((RoutingPage) top()).onMenuItemSelected(MenuPanel.LOGIN_ROW, null);
        run(1000);

        activity.findViewById(R.id.loginFacebookBtn).performClick();
        run(500);
        // RESULT_OK with null data stands for a login activity that ends with no answer; the
        // sign-in must then fail with an error dialog, no lock view, and the default user kept.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        run(500);
        assertEquals("Error #1100", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(pageManager().getLockView().isLockShown());
        assertTrue(((UserManager) pageManager().getDataContext().get("UserManager")).isDefaultUser());
    }
}
