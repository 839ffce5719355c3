/*
 * Checks that a new user's first GPS fix moves the routing map to that user. The app activity is
 * launched directly with the welcome page marked as seen and location switched on, the fix is
 * simulated, and the map's zoom and centre are read after one scroll frame.
 */
package com.renrovel.offline.controllers.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.offline.StartRunner;
import com.renrovel.online.R;
import com.renrovel.standin.ShadowMapZoomButtons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** What a new user meets in the started app: the map's first view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class FirstUseTest {
    private AppActivity activity;

    private void start() {
        // Marking the welcome page as seen makes the launch go straight on instead of showing the
        // welcome page.
        new HWSettings(0).setBoolean("SettingsKeyUserIsLookedAtWelcomePage", true);
        StartRunner.locationOn();
        // The activity is kept in a field so the test can reach its location service and map after
        // the launch.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        run();
    }

    private static void run() {
        // Three seconds of main-looper time are used both after the launch and after the fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    private static AppPageManager pageManager() {
        return App.getInstance().getPageManager();
    }

    @After
    public void releaseActionGuard() {
        pageManager().clearCurrentAction();
    }

    @Test
    public void theFirstFixBringsTheRoutingMapToTheUser() {
        // Permissions are granted before start, so the launch can listen for fixes at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.405);
        fix.setAccuracy(5);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        run();

        MapView map = (MapView) ((ViewGroup) activity.findViewById(R.id.map_container)).getChildAt(0);
        map.computeScroll(); // the next frame moves the map as its scroller says
        // Any zoom above 10 counts, and the message shows the actual level if the check fails.
        assertTrue("zoomed in to the user: " + map.getZoomLevelDouble(), map.getZoomLevelDouble() > 10);
        // 0.01° in both directions allows for the map's pixel-based centring.
        assertEquals(52.52, map.getMapCenter().getLatitude(), 0.01);
        assertEquals(13.405, map.getMapCenter().getLongitude(), 0.01);
    }
}
