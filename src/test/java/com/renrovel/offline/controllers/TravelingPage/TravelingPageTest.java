package com.renrovel.offline.controllers.TravelingPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.Offline.jni.TripInfoGeoNavigationModule;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.offline.controllers.App.App;
import com.renrovel.offline.controllers.App.AppActivity;
import com.renrovel.offline.controllers.App.SplashActivity;
import com.renrovel.offline.controllers.RoutingPage.RoutingPage;
import com.renrovel.offline.views.CustomViews.CustomButtonForStartTraveling.CustomButtonForTravelP;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.MapServer;

/** Trips as the program runs them: started from the routing page, driven by the device's fixes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class TravelingPageTest {
    /** Where the device is at the start: on the 50 km/h road along the parallel 52.5 of the map server. */
    static final double LAT = 52.5;
    static final double LON = 13.40;

    private MapServer server;
    private AppActivity activity;
    private long clock = System.currentTimeMillis();

    @Before
    public void start() throws Exception {
        server = MapServer.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HWSettings settings = new HWSettings(0);
        settings.setBoolean("SettingsKeyUserIsLookedAtWelcomePage", true);
        settings.setBoolean("SettingsKeyUserIsAcceptAppRules", true);
        launch();
        fix(LAT, LON, 0);
    }

    private void launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity = Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        run(3000);
    }

    @After
    public void stop() {
        App.getInstance().getPageManager().clearCurrentAction();
        server.close();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper while background work (downloads, timers on the wall clock) goes on. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            run(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A GPS fix of the device, one second after the last one. */
    void fix(double lat, double lon, double kmh) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setSpeed((float) (kmh / 3.6));
        location.setTime(clock += 1000);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        run(200);
    }

    static PageController top() {
        return App.getInstance().getPageManager().getPageStack().peek();
    }

    View page() {
        return top().getView();
    }

    void tap(int id) {
        page().findViewById(id).performClick();
        run(1000);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Free ride from the routing page: its region loads, then the trip page opens. */
    void startFreeRide() throws InterruptedException {
        activity.findViewById(R.id.freeRideImBtn).performClick();
        run(1000);
        activity.findViewById(R.id.startButton).performClick();
        waitFor(() -> top() instanceof TravelingPage && top().getView() != null);
        run(1000);
    }

    /** The texts of a results widget, in their order in the layout. */
    static String text(View panel, int container, int index) {
        List<String> texts = new ArrayList<>();
        collect(panel.findViewById(container), texts);
        return texts.get(index);
    }

    static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** A part of the page, as its panels reach it. */
    static Object field(Object page, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = TravelingPage.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(page);
    }

    TripInfoGeoNavigationModule trip() throws ReflectiveOperationException {
        return (TripInfoGeoNavigationModule) field(top(), "tripInfoModule");
    }

    @Test
    public void opensItsPanelsInTurn() throws InterruptedException {
        startFreeRide();
        HWSettings settings = (HWSettings) App.getInstance().getPageManager().getDataContext().get("Settings");

        // the route panel (HUD) first; a tap opens its menu, where HUD shows the welcome panel once
        assertNotNull(page().findViewById(R.id.gl_hud_view));
        tap(R.id.clickView);
        tap(R.id.hUDModeButton);
        tap(R.id.skip_button);
        assertTrue(settings.getBoolean("SettingsKeyUserIsLookedAtTravelWelcomePage"));
        assertNull(page().findViewById(R.id.skip_button));

        // the menu's map button swaps in the map panel
        tap(R.id.clickView);
        assertEquals("Finish", ((CustomButtonForTravelP) page().findViewById(R.id.finishButton)).getTitle().getText().toString());
        tap(R.id.routeButton);
        run(1000);
        assertNotNull(page().findViewById(R.id.map_container));
        assertNull(page().findViewById(R.id.gl_hud_view));

        // the map panel's menu finishes the trip: the finish panel takes its place
        tap(R.id.menuButton);
        tap(R.id.finishButton);
        assertEquals("Tap to exit", text(page(), R.id.exitLabel));
    }

    @Test
    public void aFreeRideTracksTheTripAndItsResultsGoToTheUser() throws Exception {
        startFreeRide();
        for (int i = 1; i <= 10; i++) {
            fix(LAT, LON + i * 0.001, 36);
        }
        assertEquals(611, trip().getTraveledDistance(), 1);
        assertEquals(36, trip().getMaxSpeed(), 0.1);

        tap(R.id.clickView);
        tap(R.id.finishButton);
        View results = ((android.app.Fragment) field(top(), "finishPanel")).getView();
        assertEquals("Safe driving score", text(results, R.id.driving_index_rate_widget_container, 0));
        results.findViewById(R.id.clickView).performClick();
        run(1000);
        waitFor(() -> top() instanceof RoutingPage);
        User user = ((UserManager) App.getInstance().getPageManager().getDataContext().get("UserManager")).getCurrentUser();
        assertEquals(611, user.getPropertyArray().getDoubleForType(CloudUser.UserPropTypeMaxTripDistance), 1);
    }
}
