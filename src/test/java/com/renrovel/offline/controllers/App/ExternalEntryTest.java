/*
 * Drives the app through the ways Android enters it from outside: VIEW intents that the manifest
 * sends to URLActivity, taps on posted notifications' content intents, a push message delivered to
 * the messaging service, and the promo page's web view. Most tests first call start, which
 * launches the splash and then the app activity it hands off to. They then read the outcome from
 * the page manager's data context, toasts, notifications, started intents, the locator, or
 * Mixpanel's local event store. Main-looper work is advanced with run, while timer work needs
 * elapse's real sleep before its posted results are idled through.
 */
package com.renrovel.offline.controllers.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.offline.StartRunner;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.offline.controllers.App.Notifications.HWFirebaseMessagingService;
import com.renrovel.offline.controllers.PromoPage.PromoActivity;
import com.renrovel.offline.controllers.RoutingPage.RoutingPage;
import com.renrovel.online.R;
import com.renrovel.standin.ShadowMapZoomButtons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The outside entry points as Android enters them: links, notifications' broadcasts, services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class ExternalEntryTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A start after the welcome page was seen, with location allowed and a fix in Berlin. */
    private static AppActivity start(boolean debugMode) {
        // The flags are written before any activity is built, so the launch reads them.
        HWSettings settings = new HWSettings(0);
        settings.setBoolean("SettingsKeyUserIsLookedAtWelcomePage", true);
        settings.setBoolean("SettingsKeyAppOnDebugMode", debugMode);
        // Permissions are granted before the launch, so the app starts its location path at once
        // instead of asking.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StartRunner.locationOn();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The app activity is built from the intent the splash itself started, so the splash's
        // hand-off is part of what is tested.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Three seconds of looper time let the launch's posted work finish before the first fix
        // arrives.
        run(3000);
        located(52.52, 13.405);
        return activity;
    }

    public static void located(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        run(500);
    }

    private static void run(long ms) {
        // Robolectric's paused main looper advances its clock by ms and runs every task that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Timers run on the wall clock, then hand their work to the main looper. */
    private static void elapse(long ms) throws InterruptedException {
        // A real sleep lets timers that run on the wall clock fire on their own threads; run then
        // handles what they posted to the main looper.
        Thread.sleep(ms);
        run(100);
    }

    private static void view(Uri uri) {
        view(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** A VIEW intent goes to the activity the manifest names for it. */
    private static void view(Intent intent) {
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        // The intent is first resolved through the manifest, so a changed intent filter fails here
        // instead of the test creating the activity directly.
        assertEquals(URLActivity.class.getName(), info.activityInfo.name);
        // Only create is run, which is enough for the activity to hand the link on; the 500 ms run
        // lets the handling finish.
        Robolectric.buildActivity(URLActivity.class, intent).create();
        run(500);
    }

    private static AppPageManager pageManager() {
        return App.getInstance().getPageManager();
    }

    private static DebugManager debugManager() {
        return (DebugManager) pageManager().getDataContext().get("DebugManager");
    }

    private static HWGeoLocator locator() {
        return (HWGeoLocator) pageManager().getDataContext().get("GeoLocator");
    }

    /** The content intent of the notification showing the text. */
    private static PendingIntent notification(String text) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a notification without text into "null" instead of throwing.
            // The first match wins, and null means no notification shows the text, which tests use
            // to check that one was removed.
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return notification.contentIntent;
            }
        }
        return null;
    }

    private static void tap(PendingIntent intent) throws PendingIntent.CanceledException {
        // Sending the content intent does what a tap on the notification would.
        intent.send();
        run(500);
    }

    /** Whether Mixpanel keeps an event holding the value in its local store, waited for up to 20 s. */
    private static boolean keptByMixpanel(String value) throws InterruptedException {
        // 200 tries with elapse(100) between them wait at least 20 s. The database is reopened on
        // each pass, because the library may write events between passes.
        for (int i = 0; i < 200; i++) {
            File file = app().getDatabasePath("mixpanel");
            if (file.exists()) {
                try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                     Cursor rows = db.rawQuery("SELECT data FROM events", null)) {
                    while (rows.moveToNext()) {
                        // A substring test over each stored event's JSON, so any event whose data
                        // contains the value counts.
                        if (rows.getString(0).contains(value)) {
                            return true;
                        }
                    }
                } catch (RuntimeException e) {
                    // Mixpanel is still creating its store
                }
            }
            // A store that is missing or not yet readable also ends up here, so slow creation only
            // costs retries.
            elapse(100);
        }
        // False only after every try failed to find the value.
        return false;
    }

    @After
    public void releaseActionGuard() {
        // Releases any action a test left current on the page manager, so it cannot hold back
        // later posted actions.
        pageManager().clearCurrentAction();
    }

    @Test
    public void aGeoLinkInDebugModeShowsItsPlace() {
        start(true);
        // With debug mode on, a geo URI that has both coordinates is announced by a toast; the z
        // parameter does not change the text.
        view(Uri.parse("geo:48.8584,2.2945?z=17"));
        assertTrue(ShadowToast.showedToast("Try to open address with coordinate 48.8584 , 2.2945"));

        view(Uri.parse("geo:48.8584")); // no longitude
        // A geo URI with no longitude ends in the generic error toast instead of a place.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDebugLinksTurnDebugModeOnAndOff() {
        start(false);
        // Besides turning the flag on, the link saves it in settings and posts the export
        // notification, and the next link must undo all three.
        view(Uri.parse("http://hudwaygo/debugon"));
        assertTrue(debugManager().isDebugMode());
        assertTrue(new HWSettings(0).getBoolean("SettingsKeyAppOnDebugMode"));
        assertTrue(ShadowToast.showedToast("Debug mode is activated!"));
        assertNotNull(notification("Export recorded data"));

        // Host and path are written in mixed case here and still switch debug mode off.
        view(Uri.parse("http://HudwayGo/DebugOff"));
        assertFalse(debugManager().isDebugMode());
        assertFalse(new HWSettings(0).getBoolean("SettingsKeyAppOnDebugMode"));
        assertTrue(ShadowToast.showedToast("Debug mode is deactivated!"));
        assertNull(notification("Export recorded data"));
    }

    @Test
    public void linksOfAnotherSchemeOrHostAndPlacesOutsideDebugModeAreIgnored() {
        start(false);
        for (String link : new String[]{"https://hudwaygo/debugon", "http://example.com/debugon", "http://hudwaygo/debug"}) {
            // handleUrl is called directly, bypassing the manifest, so the page manager's own
            // checks of scheme, host and path are what reject these links.
            pageManager().handleUrl(Uri.parse(link));
            run(500);
        }
        assertFalse(debugManager().isDebugMode());
        assertFalse(ShadowToast.showedToast("Debug mode is activated!"));
        // The manifest does not route this host to any activity, so such a link never reaches the
        // app from outside.
        assertNull(app().getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/debugon")), 0));

        // outside debug mode a place link shows nothing
        view(Uri.parse("geo:48.8584,2.2945"));
        assertFalse(ShadowToast.showedToast("Try to open address with coordinate 48.8584 , 2.2945"));
    }

    @Test
    public void aRecordedDataFileReachesThePageManager() throws Exception {
        start(false);
        File file = new File(app().getCacheDir(), "trip.hwrec");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("{\"locations\":[[52.52,13.405]]}");
        }
        // The octet-stream type together with a file URI is what routes the file to URLActivity.
        view(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/octet-stream"));

        // every command that reaches the page manager is tracked under its key
        assertTrue(keptByMixpanel("OpenHWRecDataFileExternalActionReceiverAction_outputRecData"));
    }

    /** The console that the debug notification's tap opens over the app. */
    private static View console() throws PendingIntent.CanceledException {
        // Tapping the debug notification adds the console as a window, not as an activity.
        tap(notification("Show locator console"));
        WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        View console = null;
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews()) {
            // The console is recognised by its close button; the last matching window wins, and
            // null comes back if none has it.
            if (view.findViewById(R.id.fake_locator_close) != null) {
                console = view;
            }
        }
        return console;
    }

    /** A free ride, as the routing page starts it. */
    private static void freeRide() throws InterruptedException {
        // The travel event is posted with no payload, as the routing page posts it for a ride
        // without a route.
        pageManager().postAction(RoutingPage.startTravelingEvent, null);
        run(1000);
        // Part of the start runs on timers, so looper time is followed by real time and then
        // looper time again.
        elapse(1500);
        run(1000);
    }

    @Test
    public void debugModeRecordsTheTripThatTheExportNotificationShares() throws Exception {
        AppActivity activity = start(true);
        freeRide();
        View console = console();
        // Opening the manual panel and stepping twice adds two locations to the recording.
        console.findViewById(R.id.manual_panel_button).performClick();
        console.findViewById(R.id.manual_panel_step_button).performClick();
        console.findViewById(R.id.manual_panel_step_button).performClick();
        run(500);

        tap(notification("Export recorded data"));
        // The export sends a chooser that wraps an ACTION_SEND whose stream is the recorded file.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        JSONArray trip = new JSONObject(new String(Files.readAllBytes(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath())))
                .getJSONArray("locations");
        // The ride's two manual steps leave exactly two entries, and the last entry's latitude
        // equals the locator's current location.
        assertEquals(2, trip.length());
        assertEquals(locator().getLocation().getLatitude(), trip.getJSONArray(1).getDouble(0), 1e-9);
    }

    @Test
    public void theConsoleNotificationOpensTheConsoleWhoseManualPanelMovesTheLocation() throws Exception {
        AppActivity activity = start(true);
        View console = console();
        assertEquals(View.VISIBLE, console.getVisibility());

        console.findViewById(R.id.manual_panel_button).performClick();
        // Right sets the heading to east, and each step moves the location that way.
        console.findViewById(R.id.manual_panel_right_button).performClick();
        console.findViewById(R.id.manual_panel_step_button).performClick();
        run(500);
        Location moved = locator().getLocation();
        assertEquals(52.52, moved.getLatitude(), 1e-6);
        // The step is 60 / 3.6 ≈ 16.67 m along the parallel: metres over R·cos(latitude) give
        // radians, then degrees. cos 52.52° ≈ 0.6085, so 16.67 / 3,876,800 ≈ 4.30e-6 rad ≈
        // 2.46e-4°, which puts the longitude near 13.40525.
        assertEquals(13.405 + 60 / 3.6 / (6371000 * Math.cos(Math.toRadians(52.52))) * 180 / Math.PI, moved.getLongitude(), 1e-7);
        assertEquals(90, moved.getBearing(), 1e-6);

        // the routing page's map shows its cursor there
        MapView map = (MapView) ((ViewGroup) activity.findViewById(R.id.map_container)).getChildAt(0);
        // The first child of the map container is the map, and its overlays must hold a marker at
        // the moved longitude.
        assertTrue(showsMarkerAt(map.getOverlays(), moved));
    }

    @Test
    public void theConsolesTrackPanelPlaysTheRecordedTrip() throws Exception {
        start(true);
        freeRide();
        View console = console();
        // Three manual steps after the ride make these the recording's last three points, whose
        // longitudes are kept for the playback checks.
        console.findViewById(R.id.manual_panel_button).performClick();
        console.findViewById(R.id.manual_panel_step_button).performClick();
        Location first = locator().getLocation();
        console.findViewById(R.id.manual_panel_step_button).performClick();
        Location second = locator().getLocation();
        console.findViewById(R.id.manual_panel_step_button).performClick();
        Location last = locator().getLocation();

        console.findViewById(R.id.track_panel_button).performClick();
        TextView info = console.findViewById(R.id.locations_info_label);
        // The label reads index/total; the total is taken from the text after the slash.
        int count = Integer.parseInt(info.getText().toString().split("/")[1]);
        assertEquals("0/" + count, info.getText().toString());

        // seek to the first step, then next
        console.findViewById(R.id.track_panel_select_button).performClick();
        AlertDialog select = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> fields = new ArrayList<>();
        // The dialog's field is found by its text "0", the current index.
        select.getWindow().getDecorView().findViewsWithText(fields, "0", View.FIND_VIEWS_WITH_TEXT);
        ((EditText) fields.get(0)).setText(String.valueOf(count - 3));
        select.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(first.getLongitude(), locator().getLocation().getLongitude(), 1e-9);
        console.findViewById(R.id.track_panel_step_button).performClick();
        assertEquals(second.getLongitude(), locator().getLocation().getLongitude(), 1e-9);
        // After one step forward the label shows index count - 2, the second step.
        assertEquals((count - 2) + "/" + count, info.getText().toString());

        // 2x plays a point each half second, up to the end; a pause holds it
        console.findViewById(R.id.track_panel_rewind_button).performClick();
        // At one point per half second, 750 ms move playback one point from count - 2 to the last
        // one, count - 1, where it stops at the end.
        elapse(750);
        assertEquals(last.getLongitude(), locator().getLocation().getLongitude(), 1e-9);
        console.findViewById(R.id.track_panel_stop_button).performClick();
        console.findViewById(R.id.track_panel_play_button).performClick();
        console.findViewById(R.id.track_panel_pause_button).performClick();
        elapse(1200);
        // Stop resets the index to 0, and the pause straight after play keeps it there through 1.2
        // s.
        assertTrue(info.getText().toString().startsWith("0/"));
    }

    private static boolean showsMarkerAt(List<Overlay> overlays, Location location) {
        boolean shown = false;
        for (Overlay overlay : overlays) {
            // |= folds every overlay in, and folders are searched recursively. Markers match on
            // exact longitude only, since the cursor is placed at the locator's own value.
            shown |= overlay instanceof FolderOverlay ? showsMarkerAt(((FolderOverlay) overlay).getItems(), location)
                    : overlay instanceof Marker && ((Marker) overlay).getPosition().getLongitude() == location.getLongitude();
        }
        return shown;
    }

    /** A push message with the promo link, delivered to the service that the manifest names; its notification tapped. */
    private static void tapPush(String promoUrl) throws PendingIntent.CanceledException {
        // The action and the package are what the manifest's service filter matches; the promo
        // link and a notification title travel as extras.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName())
                .putExtra("promo_url", promoUrl).putExtra("gcm.notification.title", "Summer");
        ResolveInfo service = app().getPackageManager().resolveService(message, 0);
        assertEquals(HWFirebaseMessagingService.class.getName(), service.serviceInfo.name);
        // startCommand hands the message intent to the service, which posts the notification that
        // is then tapped.
        Robolectric.buildService(HWFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only notification 0 is tapped, so the service's notification is expected to be the first
        // one posted.
        tap(shadowOf(manager).getNotification(0).contentIntent);
    }

    @Test
    public void aPushTappedWhileTheAppIsNotRunningOpensThePromoPageOnceTheRoutingPageShows() throws Exception {
        // Here nothing has been launched before the push, so the tap's intent is what starts the
        // app.
        tapPush("https://promo.example/autumn");
        new HWSettings(0).setBoolean("SettingsKeyUserIsLookedAtWelcomePage", true);
        // The app activity is built from the intent the tap started, so the promo link arrives
        // with the launch.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        run(3000);
        assertTrue(pageManager().getPageStack().peek() instanceof RoutingPage);
        // The promo activity is started only once the routing page is on top of the stack.
        Intent promo = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromoActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals("https://promo.example/autumn", promo.getStringExtra("promo_url"));
    }

    @Test
    public void aPushMessagesTapOpensThePromoPage() throws Exception {
        AppActivity activity = start(false);
        tapPush("https://promo.example/summer");
        Intent promo = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromoActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals("https://promo.example/summer", promo.getStringExtra("promo_url"));
    }

    @Test
    public void aPromoLinkThatNoInstalledAppOpensLeavesThePromoPageOpen() {
        // With activity checks on, starting an intent that no activity resolves throws, as it
        // would on a device.
        shadowOf(app()).checkActivities(true);
        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, new Intent().putExtra("promo_url", "https://promo.example/summer")).setup().get();
        WebView web = promo.findViewById(R.id.webView);
        // The market link resolves to no installed app; the web view client still reports the URL
        // as handled, and the page stays open.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example.none"));
        assertFalse(promo.isFinishing());
    }

    @Test
    public void aPageCommandAndAnAppEventAreTracked() throws Exception {
        AppActivity activity = start(false);
        // The splash page's command is stored under its key prefix by the time the app is up.
        assertTrue(keptByMixpanel("SplashPageAction_"));

        // a place name typed on the routing page is a geocoding request of the core
        ((RoutingPage) pageManager().getPageStack().peek()).runLoadVisualization().getHeadingEditText().getEditText().setText("Brandenburg");
        // A typed name sends a geocoding request after a short delay, which 1.5 s of looper time
        // covers.
        run(1500);
        assertTrue(keptByMixpanel("geocoding_request"));

        activity.onBackPressed();
        run(500);
        // Back on the routing page opens the exit dialog, which is tracked as its own event.
        assertTrue(keptByMixpanel("exit_dialog"));
    }
}

