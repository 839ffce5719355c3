package com.renrovel.offline.controllers.TravelingPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWCloud.jni.HWCloud;
import com.renrovel.offline.StartRunner;
import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Property.HWPropertyArray;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.Models.jni.StatReportUtil;
import com.renrovel.metrics.SafetyInspector;
import com.renrovel.libs.HWCore.jni.Audio.AndroidAudioHelper;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.Offline.jni.TripInfoGeoNavigationModule;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.offline.controllers.App.SpeedInfoNavigatorModule;
import com.renrovel.offline.controllers.UserPages.UserNewLevelPopupPage;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWPages.Core.PageStack;
import com.renrovel.offline.controllers.App.App;
import com.renrovel.offline.controllers.App.AppActivity;
import com.renrovel.offline.controllers.App.SplashActivity;
import com.renrovel.offline.controllers.RoutingPage.MapPanel;
import com.renrovel.offline.controllers.RoutingPage.RoutingPage;
import com.renrovel.libs.HWGo.Offline.jni.FinishManeuver;
import com.renrovel.libs.HWGo.Offline.jni.GuidanceModule;
import com.renrovel.libs.HWGo.Offline.jni.InstantRebuildRouteNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.StreetManeuver;
import com.renrovel.offline.views.UIRoutingWidget.RoutesSelectorWidget;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import com.renrovel.offline.views.CustomViews.CustomButtonForStartTraveling.CustomButtonForTravelP;
import com.renrovel.offline.views.CustomViews.TrafficView;
import com.renrovel.offline.views.CustomViews.UITurnView;
import com.renrovel.online.R;
import com.renrovel.standin.NativeCore;
import com.renrovel.standin.ShadowHWError;
import com.renrovel.standin.ShadowMapZoomButtons;
import com.renrovel.standin.ShadowUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import java.time.Duration;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.MapServer;

/** Trips as the program runs them: started from the routing page, driven by the device's fixes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class TravelingPageTest {
    /** Where the device is at the start: on the 50 km/h road along the parallel 52.5 of the map server (11 m north of its line). */
    static final double LAT = 52.5001;
    static final double LON = 13.40;

    private MapServer server;
    private AppActivity activity;
    private long clock = System.currentTimeMillis();

    @Before
    public void start() throws Exception {
        server = MapServer.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StartRunner.locationOn();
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

    /** A GPS fix of the device heading east, one second after the last one. */
    void fix(double lat, double lon, double kmh) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setSpeed((float) (kmh / 3.6));
        location.setBearing(90);
        location.setTime(clock += 1000);
        fixes.add(location);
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
        List<TextView> texts = new ArrayList<>();
        collect(panel.findViewById(container), texts);
        return texts.get(index).getText().toString();
    }

    /** The views show their texts: each shown text laid out to its full line, in a colour that stands out from the panel's background. */
    static void assertReadable(View panel, View background, int... views) {
        int color = ((ColorDrawable) background.getBackground()).getColor();
        for (int id : views) {
            List<TextView> texts = new ArrayList<>();
            collect(panel.findViewById(id), texts);
            texts.removeIf(text -> !text.isShown());
            assertTrue(panel.getResources().getResourceEntryName(id), !texts.isEmpty());
            for (TextView text : texts) {
                assertTrue(text.getText() + " " + text.getWidth() + "x" + text.getHeight(), text.getWidth() > 0 && text.getHeight() >= text.getLineHeight());
                assertTrue(text.getText() + " on its background", ColorUtils.calculateContrast(text.getCurrentTextColor(), color) > 3);
            }
        }
    }

    static void collect(View view, List<TextView> texts) {
        if (view instanceof TextView) {
            texts.add((TextView) view);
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

    /** The popup on top of the page host, if any. */
    static Object topPopup() throws ReflectiveOperationException {
        java.lang.reflect.Field field = App.getInstance().getPageManager().getClass().getDeclaredField("popupStack");
        field.setAccessible(true);
        PageStack popups = (PageStack) field.get(App.getInstance().getPageManager());
        return popups.isEmpty() ? null : popups.peek();
    }

    static boolean popupIs(Class<?> kind) {
        try {
            return kind.isInstance(topPopup());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    TripInfoGeoNavigationModule trip() throws ReflectiveOperationException {
        return (TripInfoGeoNavigationModule) field(top(), "tripInfoModule");
    }

    @Test
    public void opensItsPanelsInTurn() throws Exception {
        startFreeRide();
        HWSettings settings = (HWSettings) App.getInstance().getPageManager().getDataContext().get("Settings");

        // full screen, and the screen stays on while the trip runs
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // the route panel (HUD) first; a tap opens its menu, where HUD shows the welcome panel once
        // and mirrors the panel for the windshield
        assertNotNull(page().findViewById(R.id.gl_hud_view));
        tap(R.id.clickView);
        tap(R.id.hUDModeButton);
        tap(R.id.skip_button);
        assertTrue(settings.getBoolean("SettingsKeyUserIsLookedAtTravelWelcomePage"));
        assertNull(page().findViewById(R.id.skip_button));
        assertEquals(180, ((android.app.Fragment) field(top(), "routePanel")).getView().findViewById(R.id.travel_route_common_layout).getRotationX(), 0);

        // the menu's voice button turns the voice on or off, and the route panel stays
        int user = ((UserManager) App.getInstance().getPageManager().getDataContext().get("UserManager")).getCurrentUser().getLocalID();
        boolean voice = settings.getBoolean("SettingsKeyVoiceNavigatorEnable", user);
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        tap(R.id.clickView);
        tap(R.id.voiceAssistantButton);
        assertEquals(!voice, settings.getBoolean("SettingsKeyVoiceNavigatorEnable", user));
        assertNotNull(page().findViewById(R.id.gl_hud_view));

        // the menu's map button swaps in the map panel
        tap(R.id.clickView);
        assertEquals("Finish", ((CustomButtonForTravelP) page().findViewById(R.id.finishButton)).getTitle().getText().toString());
        tap(R.id.routeButton);
        run(1000);
        assertNotNull(page().findViewById(R.id.map_container));
        assertNull(page().findViewById(R.id.gl_hud_view));

        // the map panel's menu finishes the trip: the finish panel takes its place; its buttons show their icons
        assertEquals("☰", ((TextView) page().findViewById(R.id.menuButton)).getText().toString());
        tap(R.id.menuButton);
        assertEquals(activity.getString(R.string.travel_icon_finish), ((CustomButtonForTravelP) page().findViewById(R.id.finishButton)).getIconText().getText().toString());
        tap(R.id.finishButton);
        assertEquals("Tap to exit", text(page(), R.id.exitLabel));
    }

    @Test
    public void aFreeRideTracksTheTripAndItsResultsGoToTheUser() throws Exception {
        startFreeRide();
        for (int i = 1; i <= 10; i++) {
            fix(LAT, LON + i * 0.001, 36);
        }
        assertEquals(679, trip().getTraveledDistance(), 1);
        assertEquals(36, trip().getMaxSpeed(), 0.1);
        // the road's speed limit is a subscriber's: the route panel does not show it to an unpaid user
        assertFalse(page().findViewById(R.id.vertical_speed_widget_container).findViewById(R.id.speedLimitText).isShown());

        tap(R.id.clickView);
        tap(R.id.finishButton);
        View results = ((android.app.Fragment) field(top(), "finishPanel")).getView();
        assertEquals("Safe driving score", text(results, R.id.driving_index_rate_widget_container, 0));
        // eco and fuel results are a subscriber's: an unpaid user sees them locked
        assertEquals(View.VISIBLE, results.findViewById(R.id.eco_widget_container).findViewById(R.id.premiumLinLay).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.fuel_widget_container).findViewById(R.id.fuelLayout).getVisibility());
        results.findViewById(R.id.clickView).performClick();
        run(1000);
        waitFor(() -> top() instanceof RoutingPage);
        User user = ((UserManager) App.getInstance().getPageManager().getDataContext().get("UserManager")).getCurrentUser();
        assertEquals(679, user.getPropertyArray().getDoubleForType(CloudUser.UserPropTypeMaxTripDistance), 1);
    }

    /** A subscriber with voice guidance on, as a purchase and the voice setting leave the user (test code only). */
    static void premiumWithVoice() {
        UserManager users = (UserManager) App.getInstance().getPageManager().getDataContext().get("UserManager");
        User user = users.getCurrentUser();
        user.getPropertyArray().setValueForType(String.valueOf(System.currentTimeMillis() / 1000 + 86400), CloudUser.UserPropTypePremiumEndDate);
        ((HWSettings) App.getInstance().getPageManager().getDataContext().get("Settings")).set("SettingsKeyVoiceNavigatorEnable", true, user.getLocalID());
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        shadowOf(speech()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** The device's speech engine, as the audio helper holds it. */
    static TextToSpeech speech() {
        try {
            java.lang.reflect.Field field = AndroidAudioHelper.class.getDeclaredField("tts");
            field.setAccessible(true);
            return (TextToSpeech) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void passingAStoredSpeedLimitWarnsAndACameraAheadIsReported() throws Exception {
        premiumWithVoice();
        startFreeRide();
        SpeedInfoNavigatorModule speedInfo = (SpeedInfoNavigatorModule) field(top(), "speedInfoNavigator");
        // towards the region's camera on the road, 0.42 of the way along it (13.42)
        for (int i = 1; i <= 10; i++) {
            fix(LAT, LON + i * 0.001, 60);
        }
        waitFor(() -> speedInfo.getSpeedCameras() != null && !speedInfo.getSpeedCameras().isEmpty());
        assertEquals("Speed camera ahead", shadowOf(speech()).getLastSpokenText());
        // the route panel shows the limit (a subscriber's, shown always by default)
        TextView limit = page().findViewById(R.id.vertical_speed_widget_container).findViewById(R.id.speedLimitText);
        assertTrue(limit.isShown());
        assertEquals("50", limit.getText().toString());

        tap(R.id.clickView);
        tap(R.id.routeButton);
        View speed = page().findViewById(R.id.mapWidgetContainer1Vertical);
        assertEquals("60", text(speed, R.id.value));
        // over the limit and its tolerance (none for a user who has not signed in): the dangerous-speed warning
        assertEquals(activity.getColor(R.color.colorDeepCoral), ((TextView) speed.findViewById(R.id.value)).getCurrentTextColor());
        assertEquals("50", text(speed, R.id.speedLimitText));
        // braking to a halt where the last fix was: the widget shows the stop
        fix(LAT, LON + 0.010, 0);
        assertEquals("0", text(speed, R.id.value));
    }

    @Test
    public void theSessionIsSavedAndARestartResumesTheTrip() throws Exception {
        startFreeRide();
        for (int i = 1; i <= 4; i++) {
            fix(LAT, LON + i * 0.001, 36);
        }
        tap(R.id.clickView);
        tap(R.id.routeButton);

        PageController before = top();
        launch();
        waitFor(() -> top() instanceof TravelingPage && top() != before && top().getView() != null);
        assertEquals(272, trip().getTraveledDistance(), 1);
        assertNotNull(page().findViewById(R.id.map_container));
        fix(LAT, LON + 0.005, 36);
        assertEquals(340, trip().getTraveledDistance(), 1);
    }

    @Test
    public void aTripThatRaisesTheMilesLevelShowsTheNewLevelPopup() throws Exception {
        UserManager users = (UserManager) App.getInstance().getPageManager().getDataContext().get("UserManager");
        users.getCurrentUser().getPropertyArray().setValueForType(99, CloudUser.UserPropTypeMilesCount);
        startFreeRide();
        fix(LAT, LON + 0.03, 72);
        tap(R.id.clickView);
        tap(R.id.finishButton);
        ((android.app.Fragment) field(top(), "finishPanel")).getView().findViewById(R.id.clickView).performClick();
        waitFor(() -> popupIs(UserNewLevelPopupPage.class));
    }

    @Test
    public void anUnsupportedVoiceLanguageShowsItsDialog() throws Exception {
        startFreeRide();
        tap(R.id.clickView);
        tap(R.id.routeButton);
        tap(R.id.menuButton);
        tap(R.id.voiceAssistantButton);
        List<String> titles = new ArrayList<>();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            titles.add(title == null ? null : title.getText().toString());
        }
        assertTrue(titles.toString(), titles.contains(HWResources.getString("voice_language_not_support_alert_title")));
    }

    @Test
    public void whileTheGpsIsLostTheTripKeepsItsDistanceAndGoesOnFromTheNextFix() throws Exception {
        startFreeRide();
        fix(LAT, LON + 0.001, 36);
        fix(LAT, LON + 0.002, 36);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        run(5000);
        assertEquals(136, trip().getTraveledDistance(), 1);

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(LAT, LON + 0.004, 36);
        assertEquals(272, trip().getTraveledDistance(), 1);
    }

    @Test
    public void finishingAtOnceSubmitsAnEmptyTrip() throws Exception {
        UserManager users = (UserManager) App.getInstance().getPageManager().getDataContext().get("UserManager");
        startFreeRide();
        tap(R.id.clickView);
        tap(R.id.finishButton);
        assertEquals(0, trip().getTraveledDistance(), 0);
        ((android.app.Fragment) field(top(), "finishPanel")).getView().findViewById(R.id.clickView).performClick();
        waitFor(() -> top() instanceof RoutingPage);
        assertEquals(0, users.getCurrentUser().getPropertyArray().getDoubleForType(CloudUser.UserPropTypeMaxTripDistance), 0);
        run(2000);
        assertNull(topPopup());
    }

    @Test
    public void exitFromTheFinishPanelSubmitsTheReportItShows() throws Exception {
        startFreeRide();
        tap(R.id.clickView);
        tap(R.id.finishButton);
        PageController trip = top();
        Object shown = field(trip, "statReport");
        ((android.app.Fragment) field(trip, "finishPanel")).getView().findViewById(R.id.clickView).performClick();
        // the trip is not finished a second time: no new report, no second finish panel
        assertSame(shown, field(trip, "statReport"));
        waitFor(() -> top() instanceof RoutingPage);
    }

    /** The cloud refuses every trip report, as it does without a connection. */
    @Implements(UserManager.class)
    public static class RefusingUserManager extends ShadowUserManager {
        @Implementation
        protected void addStatReport(long reportPtr, long onCompletion) {
            NativeCore.callback(onCompletion, ShadowHWError.init(HWCloud.ErrorDomain, 100, "no connection"), false);
        }
    }

    @Test
    @Config(shadows = RefusingUserManager.class)
    public void exitWithAReportTheCloudRefusesShowsTheError() throws Exception {
        startFreeRide();
        tap(R.id.clickView);
        tap(R.id.finishButton);
        ((android.app.Fragment) field(top(), "finishPanel")).getView().findViewById(R.id.clickView).performClick();
        waitFor(() -> top() instanceof RoutingPage);
        assertTrue(ShadowToast.showedToast(HWResources.getString("error_100_message")));
    }

    /** A trip to the Brandenburger Tor chosen on the routing page: through the via point if any, the route of the selector's page, then Start. */
    List<Location> startRoute(int page, Location via) throws InterruptedException {
        RoutingPage routing = (RoutingPage) top();
        routing.runLoadVisualization().getHeadingEditText().getEditText().setText("Brandenburger Tor");
        run(1500);
        UIHWDataContextTableView table = activity.findViewById(R.id.tableViewSearchP);
        for (int i = 0; i < table.getTableAdapter().getCount(); i++) {
            View row = (View) table.getTableAdapter().getItem(i);
            if (row.findViewById(R.id.textTitle) != null) {
                row.performClick();
                break;
            }
        }
        run(1000);
        if (via != null) {
            routing.onRoutingPointSet(null, MapPanel.RoutingPointType.RoutingPointTypeTransit, via);
            run(1000);
        }
        ViewPager pager = activity.findViewById(R.id.pager_introduction);
        RoutesSelectorWidget selector = activity.findViewById(R.id.routeSelectorWidget);
        pager.setCurrentItem(page, false);
        // the swipe settles
        selector.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        run(1000);
        List<Location> route = selector.getSelectedRoute().getLocations();
        activity.findViewById(R.id.goToStartTraveling).performClick();
        waitFor(() -> top() instanceof TravelingPage && top().getView() != null);
        run(1000);
        return route;
    }

    /** The trip's speed: 27 m/s, under the safety model's limit of 25 m/s and its 3 m/s margin. */
    static final double KMH = 97.2;

    /** Fixes every 50 m along the route from vertex to vertex, stopping one step short of the last. */
    void driveAlong(List<Location> route, int from, int to) {
        for (int i = from; i < to; i++) {
            Location a = route.get(i);
            Location b = route.get(i + 1);
            int steps = (int) (a.distanceTo(b) / 50);
            for (int step = 1; step < steps; step++) {
                fix(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * step / steps,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * step / steps, KMH);
            }
        }
    }

    /** On the start's screen (as StartRunner sets it), where the panels are shown in portrait. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void guidanceAdvancesThroughTheManeuversAndTheTripFinishesAtTheEnd() throws Exception {
        premiumWithVoice();
        UserManager users = (UserManager) App.getInstance().getPageManager().getDataContext().get("UserManager");
        List<Location> route = startRoute(1, null);
        assertEquals(3, route.size());
        GuidanceModule guidance = (GuidanceModule) field(top(), "guidanceModule");
        driveAlong(route, 0, 1);
        assertTrue(guidance.getNextGuidance() instanceof StreetManeuver);
        // the route panel (portrait, as the app runs here) shows the next maneuver and the arrival time
        View panel = ((android.app.Fragment) field(top(), "routePanel")).getView();
        assertReadable(panel, panel, R.id.vertical_guidance_widget_container, R.id.vertical_eta_widget_container);
        View sign = panel.findViewById(R.id.vertical_guidance_widget_container).findViewById(R.id.turnView);
        assertTrue(sign.isShown() && sign.getHeight() > 0);
        driveAlong(route, 1, 2);
        assertTrue(guidance.getNextGuidance() instanceof FinishManeuver);
        assertTrue(trip().getDistanceToFinish() < 100);

        // a stop short of the finish (on a stop the safety model scores the drive so far), then the finish
        Location last = fixes.get(fixes.size() - 1), finish = route.get(2);
        SafetyInspector safety = (SafetyInspector) field(top(), "safetyMonitor");
        fix(last.getLatitude(), last.getLongitude(), 0);
        waitFor(() -> safety.getDrivingIndex() > 0);
        fix(finish.getLatitude(), finish.getLongitude(), 0);
        run(1000);
        // the finish panel (a subscriber's: eco and fuel unlocked) shows the trip and its report's figures
        View results = ((android.app.Fragment) field(top(), "finishPanel")).getView();
        HWPropertyArray values = ((StatReport) field(top(), "statReport")).getPropertyArray();
        assertReadable(results, results.findViewById(R.id.baseView), R.id.traveled_distance_widget_container_vertical, R.id.traveled_time_widget_container_vertical,
                R.id.avg_speed_widget_container_vertical, R.id.max_speed_widget_container_vertical, R.id.eco_widget_container_vertical,
                R.id.fuel_widget_container_vertical, R.id.driving_index_rate_widget_container_vertical);
        double length = route.get(0).distanceTo(route.get(1)) + route.get(1).distanceTo(finish);
        assertEquals(String.format(Locale.US, "%.1f km", length / 1000), text(results, R.id.traveled_distance_widget_container, 1));
        assertEquals(String.format(Locale.US, "%.0f", KMH), text(results, R.id.max_speed_widget_container, 2));
        double score = values.getDoubleForType(CloudStatReport.StatReportPropTypeSafetyIndex);
        assertEquals(String.valueOf(Math.round(score * 10) / 10.0), text(results, R.id.driving_index_rate_widget_container, 1));
        assertEquals(View.GONE, results.findViewById(R.id.eco_widget_container).findViewById(R.id.premiumLinLay).getVisibility());
        double cost = values.getDoubleForType(CloudStatReport.StatReportPropTypeFuelConvertedCost);
        assertTrue(cost > 0 && text(results.findViewById(R.id.fuel_widget_container), R.id.value).contains(String.format("%.2f", cost)));

        // exit submits the report to the user: it is among the user's trips with its results
        results.findViewById(R.id.clickView).performClick();
        waitFor(() -> top() instanceof RoutingPage);
        List<StatReport> reports = new ArrayList<>();
        ((StatReportUtil) App.getInstance().getPageManager().getDataContext().get(StatReportUtil.CommonDataContextKey)).loadReports(users.getCurrentUser().getLocalID(), reports::addAll);
        run(100);
        HWPropertyArray submitted = reports.get(reports.size() - 1).getPropertyArray();
        for (String type : new String[]{CloudStatReport.StatReportPropTypeEcoIndex, CloudStatReport.StatReportPropTypeSafetyIndex,
                CloudStatReport.StatReportPropTypeFuelConsumption, CloudStatReport.StatReportPropTypeFuelConvertedCost}) {
            assertEquals(type, values.getDoubleForType(type), submitted.getDoubleForType(type), 0);
        }
    }

    @Test
    public void aSubscribersViaPointIsMarkedOnTheTripMap() throws Exception {
        premiumWithVoice();
        Location via = new Location("map");
        via.setLatitude(52.51);
        via.setLongitude(13.39);
        startRoute(0, via);
        tap(R.id.clickView);
        tap(R.id.routeButton);
        run(1000);
        // the markers that the trip map's view holds, by their keys
        MapView map = (MapView) ((ViewGroup) page().findViewById(R.id.map_container)).getChildAt(0);
        List<String> markers = new ArrayList<>();
        for (Overlay item : ((FolderOverlay) map.getOverlays().get(3)).getItems()) {
            markers.add(item instanceof Marker ? ((Marker) item).getTitle() + " " + ((Marker) item).getPosition() : null);
        }
        assertTrue(markers.toString(), markers.contains("UIHWGeoMapRouteTransitePointKey0 52.51,13.39,0.0"));
    }

    /** The traffic strip of a route of 200 samples, jammed on its last 50: the jam is at the strip's end, the free part keeps its place. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTrafficStripShowsAllOfALongRoute() {
        List<Double> jams = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            jams.add(i < 150 ? 0.0 : 10.0);
        }
        TrafficView strip = new TrafficView(activity);
        strip.setSamples(jams);
        Bitmap drawn = ((BitmapDrawable) strip.getDrawable()).getBitmap();
        assertEquals(activity.getColor(R.color.traffic_color_0), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() * 3 / 5));
        assertEquals(activity.getColor(R.color.traffic_color_10), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() - 1));
    }

    /** A left U-turn sign drawn again (as a redraw does, with no new angle) stays as it was. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aUTurnSignKeepsItsSideOnARedraw() {
        UITurnView sign = new UITurnView(activity);
        sign.layout(0, 0, 200, 200);
        sign.setDegree(-170);
        Bitmap first = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Bitmap again = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        sign.draw(new Canvas(first));
        sign.draw(new Canvas(again));
        assertTrue(first.sameAs(again));
    }

    /** The fixes fed so far. */
    final List<Location> fixes = new ArrayList<>();

    @Test
    public void aFixFarOffTheRouteRebuildsIt() throws Exception {
        // the map's second widget as the user chose it on an earlier trip
        ((HWSettings) App.getInstance().getPageManager().getDataContext().get("Settings")).setString("SettingsKeyMapWidget2Type", "MapWidgetTypeDistanceToFinish");
        List<Location> route = startRoute(0, null);
        tap(R.id.clickView);
        tap(R.id.routeButton);
        InstantRebuildRouteNavigatorModule rebuild = (InstantRebuildRouteNavigatorModule) field(top(), "instantRebuildNavigator");
        Location finish = route.get(route.size() - 1);

        fix(LAT + 0.003, LON, 50);
        waitFor(() -> !rebuild.isRebuildingRoute() && rebuild.getLocation() != null);
        Location off = new Location("");
        off.setLatitude(LAT + 0.003);
        off.setLongitude(LON);
        fix(LAT + 0.0031, LON, 50);
        assertEquals(off.distanceTo(finish), trip().getDistanceToFinish(), 20);

        // the map panel's widgets: speed, and the distance to finish along the rebuilt route
        assertEquals("50", text(page(), R.id.mapWidgetContainer1, 0));
        assertEquals(String.format(Locale.US, "%.1f", trip().getDistanceToFinish() / 1000), text(page(), R.id.mapWidgetContainer2, 0));

        // the map draws the rebuilt route (from where the driver left the old one) and the driver's cursor at the last fix
        List<Overlay> drawn = new ArrayList<>();
        for (Overlay layer : ((MapView) ((ViewGroup) page().findViewById(R.id.map_container)).getChildAt(0)).getOverlays()) {
            drawn.addAll(layer instanceof FolderOverlay ? ((FolderOverlay) layer).getItems() : new ArrayList<>());
        }
        assertTrue(drawn.stream().anyMatch(o -> o instanceof Polyline && ((Polyline) o).getPoints().get(0).distanceToAsDouble(new GeoPoint(off)) < 1));
        assertTrue(drawn.stream().anyMatch(o -> o instanceof Marker && ((Marker) o).getPosition().distanceToAsDouble(new GeoPoint(LAT + 0.0031, LON)) < 1));
    }
}
