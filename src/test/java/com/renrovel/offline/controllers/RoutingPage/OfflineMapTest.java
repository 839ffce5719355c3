package com.renrovel.offline.controllers.RoutingPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.libs.speedlimits.GeoObjects.RoadSegment;
import com.renrovel.libs.speedlimits.SpeedLimitsDbManager;
import com.renrovel.offline.controllers.App.App;
import com.renrovel.offline.controllers.App.AppActivity;
import com.renrovel.offline.controllers.App.SplashActivity;
import com.renrovel.online.R;
import com.renrovel.standin.ShadowMapZoomButtons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.renrovel.offline.controllers.SettingsPages.SettingsPageTest;

import stubs.MapServer;

/** The routing page's server side from the start: offline regions from the map server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class OfflineMapTest {

    private MapServer server;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        server = MapServer.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HWSettings settings = new HWSettings(0);
        settings.setBoolean("SettingsKeyUserIsLookedAtWelcomePage", true);
        settings.setBoolean("SettingsKeyUserIsAcceptAppRules", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity = Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.405);
        fix.setAccuracy(5);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        run(3000);
    }

    @After
    public void stop() throws InterruptedException {
        SettingsPageTest.finishTransitionsAndObservers();
        server.close();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper while background work (downloads, the database thread) goes on. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            run(100);
        }
    }

    private static HWOfflineSourceLoader loader() {
        return (HWOfflineSourceLoader) App.getInstance().getPageManager().getDataContext().get(HWOfflineSourceLoader.CommonDataContextKey);
    }

    private void startFreeRide() {
        activity.findViewById(R.id.freeRideImBtn).performClick();
        run(1000);
        activity.findViewById(R.id.startButton).performClick();
    }

    @Test
    public void freeRideLoadsTheRegionWithProgressThenItsRoadsJoinTheSpeedLimits() throws Exception {
        View widget = activity.findViewById(R.id.bigMapWidgetContainer);
        List<String> shown = new ArrayList<>();
        HWObserverHelper.getInstance().addObserver(this, HWOfflineSourceLoader.ObservingKeyProgress, loader(), () -> {
            if (widget.getVisibility() == View.VISIBLE) {
                shown.add(((TextView) widget.findViewById(R.id.textTitle)).getText() + "" + ((TextView) widget.findViewById(R.id.textLoadingValue)).getText());
            }
        });
        startFreeRide();
        waitFor(() -> new File(HWOfflineSourceLoader.getOfflineDataPath(activity), "N52E013/region.txt").exists()
                && loader().getState() == HWOfflineSourceLoader.HWOfflineSourceLoaderStateStandby);
        HWObserverHelper.getInstance().removeObserver(this);

        assertEquals(Integer.valueOf(1), server.served.get("/api/v2/region"));
        assertTrue(shown.toString(), shown.get(0).startsWith("Loading maps (") && shown.get(0).endsWith(" Mb)"));
        assertEquals(HWOfflineSourceLoader.HWOfflineSourceLoaderStateStandby, loader().getState());
        assertEquals(1.0, loader().getProgress(), 0);
        assertTrue(loader().getTotalBytes() > 0);
        assertEquals(loader().getTotalBytes(), loader().getLoadedBytes());

        SpeedLimitsDbManager speedLimits = (SpeedLimitsDbManager) App.getInstance().getPageManager().getDataContext().get(SpeedLimitsDbManager.DB_MANAGER_KEY);
        Location point = new Location("test");
        point.setLatitude(52.5);
        point.setLongitude(13.4);
        List<RoadSegment> roads = new ArrayList<>();
        speedLimits.queryLocation(100, point, point, (radius, found, place, limits, cams, location, duration) -> roads.addAll(found));
        waitFor(() -> !roads.isEmpty());
        assertEquals("parallel 52.5", roads.get(0).getStreetName());
    }
}
