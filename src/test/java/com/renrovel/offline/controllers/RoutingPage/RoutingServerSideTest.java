/*
 * Runs the routing page end to end under Robolectric against the MapServer stub, which counts each
 * request path it serves in `served`. Each test installs the stub, clears the tile cache, mounts
 * storage, grants location and marks the welcome page and rules as accepted. It then reaches
 * AppActivity through the intent the splash screen starts and gives it a Berlin fix. Tests work on
 * the offline loader, speed-limit manager and user manager held in the page manager's data
 * context. They poll with waitFor, which alternates real sleeps with advancing the paused main
 * looper, so background threads and their main-thread callbacks both move on.
 */
package com.renrovel.offline.controllers.RoutingPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.offline.StartRunner;
import com.renrovel.libs.HWCore.jni.Property.HWPropertyArray;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.UIModels.jni.UIFuel;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.libs.speedlimits.GeoObjects.RoadSegment;
import com.renrovel.libs.speedlimits.SpeedLimitsDbManager;
import com.renrovel.offline.controllers.App.App;
import com.renrovel.offline.controllers.App.AppActivity;
import com.renrovel.offline.controllers.App.SplashActivity;
import com.renrovel.offline.controllers.TravelingPage.TravelingPage;
import com.renrovel.offline.views.map.UICachedMapTileOverlay;
import com.renrovel.online.R;
import com.renrovel.standin.ShadowMapZoomButtons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubs.MapServer;

/** The routing page's server side from the start: map tiles and offline regions from the map server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoutingServerSideTest {

    /**
     * A fresh stub for each test, closed in stop(); tests read its per-path request counts.
     */
    private MapServer server;
    /**
     * The controller is kept, not just the activity, so teardown can drive the activity through
     * pause, stop and destroy.
     */
    private ActivityController<AppActivity> host;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        // Installed before anything else so that every request made while the app starts reaches
        // this test's stub.
        server = MapServer.install();
        // Without this, tiles cached by an earlier test would be drawn, and the tile request count
        // could stay at zero.
        UICachedMapTileOverlay.clearCache();
        // the device's storage is mounted: the map keeps the downloaded tiles in its cache there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted before any activity is built, so the app has location access from its first
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StartRunner.locationOn();
        HWSettings settings = new HWSettings(0);
        // With both flags set, the splash screen hands over to AppActivity instead of the welcome
        // or rules pages.
        settings.setBoolean("SettingsKeyUserIsLookedAtWelcomePage", true);
        settings.setBoolean("SettingsKeyUserIsAcceptAppRules", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash activity must have started AppActivity during setup(), because its intent is
        // reused to build the host.
        host = Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        activity = host.get();
        // The fix comes after setup so the running app's location listeners receive it; later
        // tests rely on Berlin values.
        locate(52.52, 13.405);
    }

    private static void locate(double latitude, double longitude) {
        // A GPS fix with an accuracy of 5, simulated through the shadow LocationManager, followed
        // by 3 s of looper time so listeners and any fuel-price update run.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        run(3000);
    }

    private static HWPropertyArray user() {
        // The current user's properties, looked up each call so a test sees changes made since the
        // last read.
        return ((UserManager) App.getInstance().getPageManager().getDataContext().get("UserManager")).getCurrentUser().getPropertyArray();
    }

    private static boolean loaded(Context context) {
        // The region counts as loaded only while this file exists under the offline data path; the
        // Berlin loads below create it, and clearing removes it.
        return new File(HWOfflineSourceLoader.getOfflineDataPath(context), "N52E013/region.txt").exists();
    }

    @After
    public void stop() {
        // the app closes in this test's host, with the map's receivers it registered there
        host.pause().stop().destroy();
        server.close();
        // Both proxy properties are cleared so that no HTTP setting lingers for the next test.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void run(long ms) {
        // Advances the paused main looper's clock by ms, running tasks and delayed messages that
        // fall due; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper while background work (downloads, the database thread) goes on. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 200);
    }

    /**
     * Stops as soon as done holds, otherwise after the given number of rounds without failing, so
     * the assertions that follow report a timeout. Each round is 25 ms of real sleep plus 100 ms
     * of looper time; the default of 200 rounds gives background work at least 5 s. A supplier
     * that is always false runs every round, e.g. 12 rounds means 300 ms of sleep and 1.2 s of
     * looper time.
     */
    private static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            run(100);
        }
    }

    private static HWOfflineSourceLoader loader() {
        return (HWOfflineSourceLoader) App.getInstance().getPageManager().getDataContext().get(HWOfflineSourceLoader.CommonDataContextKey);
    }

    /**
     * The start button is tapped only after 1 s of looper time lets the free-ride screen appear;
     * callers then wait for the load themselves.
     */
    private void startFreeRide() {
        activity.findViewById(R.id.freeRideImBtn).performClick();
        run(1000);
        activity.findViewById(R.id.startButton).performClick();
    }

    @Test
    public void theMapShowsTilesFromTheMapServer() throws Exception {
        View map = activity.findViewById(R.id.map_container);
        // The bitmap matches the container's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        // each draw asks for the tiles it lacks; they come from the server, then from the map's cache
        for (int i = 0; i < 4; i++) {
            map.draw(new Canvas(screen));
            waitFor(() -> false, 12);
        }
        map.draw(new Canvas(screen));
        assertTrue(server.served.get("/api/v2/tile") > 0);
        // The pixel a quarter of the way into the map must be one of two tile colours; the message
        // shows its hex value on failure.
        int pixel = screen.getPixel(map.getWidth() / 4, map.getHeight() / 4);
        assertTrue(Integer.toHexString(pixel), pixel == Color.rgb(236, 232, 220) || pixel == Color.rgb(226, 222, 208));
    }

    @Test
    public void freeRideLoadsTheRegionWithProgressThenItsRoadsJoinTheSpeedLimits() throws Exception {
        View widget = activity.findViewById(R.id.bigMapWidgetContainer);
        List<String> shown = new ArrayList<>();
        // Records the title and loading value together on each progress notification, but only
        // while the big widget is visible.
        HWObserverHelper.getInstance().addObserver(this, HWOfflineSourceLoader.ObservingKeyProgress, loader(), () -> {
            if (widget.getVisibility() == View.VISIBLE) {
                shown.add(((TextView) widget.findViewById(R.id.textTitle)).getText() + "" + ((TextView) widget.findViewById(R.id.textLoadingValue)).getText());
            }
        });
        startFreeRide();
        // Both checks are needed: the file appears before the loader returns to standby.
        waitFor(() -> loaded(activity) && loader().getState() == HWOfflineSourceLoader.HWOfflineSourceLoaderStateStandby);
        // the free ride's traveling page takes over within this test (its transition runs on wall-clock timers)
        waitFor(() -> App.getInstance().getPageManager().getPageStack().peek() instanceof TravelingPage);
        HWObserverHelper.getInstance().removeObserver(this);

        // One free ride must download the region archive exactly once.
        assertEquals(Integer.valueOf(1), server.served.get("/api/v2/region"));
        // the big widget counts the downloaded megabytes up to the archive's size
        String size = String.format(Locale.getDefault(), "%.2f", loader().getTotalBytes() / (1024.0 * 1024.0));
        assertTrue(shown.toString(), shown.contains("Loading maps (" + size + "/" + size + " Mb)"));
        assertEquals(HWOfflineSourceLoader.HWOfflineSourceLoaderStateStandby, loader().getState());
        assertEquals(1.0, loader().getProgress(), 0);
        assertTrue(loader().getTotalBytes() > 0);
        assertEquals(loader().getTotalBytes(), loader().getLoadedBytes());

        SpeedLimitsDbManager speedLimits = (SpeedLimitsDbManager) App.getInstance().getPageManager().getDataContext().get(SpeedLimitsDbManager.DB_MANAGER_KEY);
        Location point = new Location("test");
        point.setLatitude(52.5);
        point.setLongitude(13.4);
        List<RoadSegment> roads = new ArrayList<>();
        // A 100 radius around the same point used twice; the callback runs asynchronously and adds
        // the found segments, hence the wait below.
        speedLimits.queryLocation(100, point, point, (radius, found, place, limits, cams, location, duration) -> roads.addAll(found));
        waitFor(() -> !roads.isEmpty());
        // The street name comes from the region data the stub served.
        assertEquals("parallel 52.5", roads.get(0).getStreetName());
    }

    @Test
    public void cancelStopsARunningLoad() throws Exception {
        View widget = activity.findViewById(R.id.bigMapWidgetContainer);
        // the user taps cancel as soon as the maps start loading
        HWObserverHelper.getInstance().addObserver(this, HWOfflineSourceLoader.ObservingKeyState, loader(), () -> {
            if (loader().getState() == HWOfflineSourceLoader.HWOfflineSourceLoaderStateLoadingMaps) {
                widget.findViewById(R.id.cancelButton).performClick();
            }
        });
        startFreeRide();
        waitFor(() -> loader().getState() == HWOfflineSourceLoader.HWOfflineSourceLoaderStateStandby);
        // Extra rounds let callbacks that arrive late after the cancel run before the checks.
        waitFor(() -> false, 20);
        HWObserverHelper.getInstance().removeObserver(this);

        assertEquals(HWOfflineSourceLoader.HWOfflineSourceLoaderStateStandby, loader().getState());
        assertFalse(loaded(activity));
        assertEquals(View.GONE, widget.getVisibility());
        assertTrue(App.getInstance().getPageManager().getPageStack().peek() instanceof RoutingPage);
    }

    @Test
    public void clearedMapDataIsLoadedAgain() throws Exception {
        Location here = new Location("test");
        here.setLatitude(52.52);
        here.setLongitude(13.405);
        List<Object> done = new ArrayList<>();
        // Loads Berlin's region straight through the loader, with no page involved; each callback
        // adds its argument to done, so done's size counts finished calls.
        loader().loadGeoRegions(Collections.singletonList(here), null, done::add);
        waitFor(() -> done.size() == 1);
        assertTrue(loaded(activity));

        // as the settings page clears the map data
        loader().clearOfflineData(done::add);
        waitFor(() -> done.size() == 2);
        assertFalse(loaded(activity));

        loader().loadGeoRegions(Collections.singletonList(here), null, done::add);
        waitFor(() -> done.size() == 3);
        // All three callbacks must report null.
        assertEquals(Arrays.asList(null, null, null), done);
        assertTrue(loaded(activity));
        // The cleared data forces a second download, so the stub has served the region twice.
        assertEquals(Integer.valueOf(2), server.served.get("/api/v2/region"));
    }

    @Test
    public void anUnreachableServerEndsTheLoadWithItsErrorShownOnce() throws Exception {
        // Closing the stub first makes the load's first request fail.
        server.close();
        int shown = ShadowToast.shownToastCount();
        startFreeRide();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        // More rounds after the first toast, so that any duplicate toast would show in the count
        // below.
        waitFor(() -> false, 20);

        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.error_100_message), ShadowToast.getTextOfLatestToast());
        assertEquals(HWOfflineSourceLoader.HWOfflineSourceLoaderStateStandby, loader().getState());
        assertFalse(loaded(activity));
        assertTrue(App.getInstance().getPageManager().getPageStack().peek() instanceof RoutingPage);
    }

    @Test
    public void aFixSetsTheUsersFuelPriceAndCurrencyOfItsCountry() {
        // Berlin: the table's German petrol price in euro, and euro to the user's dollar
        assertEquals(1.80, user().getDoubleForType(User.UserPropTypeFuelServerPrice), 1e-9);
        // The conversion is the reciprocal of 0.92, about 1.087.
        assertEquals(1 / 0.92, user().getDoubleForType(User.UserPropTypeCurrencyConvertion), 1e-9);
        assertEquals("€/L", UIFuel.getFuelPriceUnits("EUR"));

        // Tokyo: the yen
        locate(35.68, 139.69);
        // Yen values replace the euro ones on a new fix in Japan.
        assertEquals(175.0, user().getDoubleForType(User.UserPropTypeFuelServerPrice), 1e-9);
        assertEquals(1 / 150.0, user().getDoubleForType(User.UserPropTypeCurrencyConvertion), 1e-9);
    }

    @Test
    public void aPlaceOutsideEveryAreaLeavesThePriceUnchanged() {
        int shown = ShadowToast.shownToastCount();
        locate(30.0, -40.0); // the mid-Atlantic
        // The Berlin values must survive a fix that matches no area; one toast explains why.
        assertEquals(1.80, user().getDoubleForType(User.UserPropTypeFuelServerPrice), 1e-9);
        assertEquals(1 / 0.92, user().getDoubleForType(User.UserPropTypeCurrencyConvertion), 1e-9);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("No fuel price is known here", ShadowToast.getTextOfLatestToast());
    }
}
