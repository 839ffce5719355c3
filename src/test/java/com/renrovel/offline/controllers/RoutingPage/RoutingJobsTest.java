/*
 * Runs routing-page scenarios end to end: start() launches through SplashActivity and AppActivity
 * with the welcome page marked seen and location granted, and can deliver a fix at LAT, LON. Tests
 * drive the page through its views (the search field, the search panel's table rows, map touches,
 * the route selector's pager) and read results back from those views, the map's overlays, toasts,
 * dialogs and the page stack. run advances only main-looper time; waitFor also sleeps real time
 * for work on other threads, such as region downloads from the local map server. stop() clears the
 * action guard, ends the saved session and shuts down the map server if one was installed.
 */
package com.renrovel.offline.controllers.RoutingPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renrovel.libs.HWCloud.Models.jni.CloudAddress;
import com.renrovel.offline.StartRunner;
import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.osm.GeoPolyline;
import com.renrovel.libs.HWGo.Models.jni.Address;
import com.renrovel.libs.HWGo.Models.jni.AddressUtil;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.UIModels.jni.UIRoute;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.offline.controllers.AccessoriesPage.AccessoriesPage;
import com.renrovel.offline.controllers.LoginPages.LoginPopupPage;
import com.renrovel.offline.controllers.RulesPage.RulesPopupPage;
import com.renrovel.offline.controllers.SubscribePage.SubscribePageNew;
import com.renrovel.offline.controllers.TravelingPage.TravelingPage;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.offline.controllers.App.App;
import com.renrovel.offline.controllers.App.SavedSessionManager;
import com.renrovel.offline.controllers.App.AppActivity;
import com.renrovel.offline.controllers.App.SplashActivity;
import com.renrovel.offline.views.UIRoutingWidget.RoutesSelectorWidget;
import com.renrovel.online.R;
import com.renrovel.standin.ShadowMapZoomButtons;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Overlay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import stubs.MapServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The routing page's jobs as a user runs them from the program's start, with the stand-in's places. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class RoutingJobsTest {
    /** The device's fix: Berlin, Alexanderplatz. */
    private static final double LAT = 52.5219, LON = 13.4132;

    /**
     * Set by start(); shown, rows, map and the other view helpers read it, so every test must call
     * start before them.
     */
    private AppActivity activity;
    /**
     * Stays null unless serveMaps ran; stop closes it only then.
     */
    private MapServer server;

    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper while background work (region downloads) goes on. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms sleep and 100 ms looper time, so about 5 s of real time and
        // 20 s of looper time; it returns quietly when done never holds, so callers assert the
        // result afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            run(100);
        }
    }

    /** Started a second time (welcome page seen) with location allowed and, when located, a fix at hand. */
    private RoutingPage start(boolean located) {
        // Marks the welcome page as seen so the launch opens the routing page directly.
        new HWSettings(0).setBoolean("SettingsKeyUserIsLookedAtWelcomePage", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StartRunner.locationOn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity = Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Three seconds of looper time let the splash hand over and the routing page settle on
        // top.
        run(3000);
        // Tests that start without a fix check the no-location behaviour and call locate
        // themselves at the end.
        if (located) {
            locate();
        }
        // The cast holds only if the routing page is on top after the launch.
        return (RoutingPage) top();
    }

    /** The device's fix arrives. */
    private static void locate() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LON);
        fix.setAccuracy(5);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        // The fix reaches the page's listeners through the main looper, so the looper runs after
        // it.
        run(1000);
    }

    private RoutingPage start() {
        return start(true);
    }

    /** The map server for the regions a trip loads. */
    private void serveMaps() throws Exception {
        // Must run before start so that the regions a trip loads are served; stop later clears the
        // proxy properties.
        server = MapServer.install();
    }

    @After
    public void stop() {
        // The page manager is shared through the App singleton, so an action the test left open
        // would otherwise block the next test.
        App.getInstance().getPageManager().clearCurrentAction();
        // a trip's session timer runs on its own thread: it must not tick into the next test
        ((SavedSessionManager) common("SavedSessionManager")).endSession(null);
        if (server != null) {
            server.close();
            // System properties hold for the whole JVM, so they are cleared together with the
            // server; otherwise they would stay set for later tests.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    private static PageController top() {
        return App.getInstance().getPageManager().getPageStack().peek();
    }

    /** Registers ann@example.org, who is then the signed-in user. */
    private static UserManager signIn() {
        // The user manager comes from the page manager's shared data context, the same object the
        // pages use.
        UserManager users = (UserManager) common(UserManager.CommonDataContextKey);
        User user = new User();
        user.setAuthType(CloudUser.UserAuthTypeByEmail);
        user.setEmail("ann@example.org");
        user.setPassword("secret");
        // The error callback is empty, so a failed registration shows up only later, as failing
        // assertions about the signed-in user.
        users.register(user, error -> { });
        return users;
    }

    private static Object common(String key) {
        return App.getInstance().getPageManager().getDataContext().get(key);
    }

    /** The page or popup of the class the activity shows, or null. */
    private <T> T shown(Class<T> page) {
        // Looks through the activity's framework fragments and returns the first one of the class,
        // so a popup counts as shown while its fragment is attached.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return page.cast(fragment);
            }
        }
        return null;
    }

    private void type(RoutingPage page, String text) {
        // Setting the text starts the search as typing would; 1.5 s of looper time lets the search
        // panel fill with results.
        page.runLoadVisualization().getHeadingEditText().getEditText().setText(text);
        run(1500);
    }

    /** Types a place name and chooses the first place listed. */
    private void routeTo(RoutingPage page, String text) {
        type(page, text);
        // Throws if the search listed no address, so a missing place fails the test here.
        addressRows().get(0).performClick();
        run(1000);
    }

    /** The search panel's rows that show an address (the rows with an address title). */
    private List<View> addressRows() {
        List<View> rows = new ArrayList<>();
        for (View row : rows()) {
            // Address rows have a title view; other rows, such as the clear-history row, do not,
            // and are left out.
            if (row.findViewById(R.id.textTitle) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    private List<View> rows() {
        List<View> rows = new ArrayList<>();
        UIHWDataContextTableView table = activity.findViewById(R.id.tableViewSearchP);
        // The adapter's items are the row views themselves, hence the cast.
        for (int i = 0; i < table.getTableAdapter().getCount(); i++) {
            rows.add((View) table.getTableAdapter().getItem(i));
        }
        return rows;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.textTitle)).getText().toString();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (View row : addressRows()) {
            titles.add(title(row));
        }
        return titles;
    }

    private List<Route> routes() {
        return ((RoutesSelectorWidget) activity.findViewById(R.id.routeSelectorWidget)).getRoutes();
    }

    private static float distanceTo(double lat, double lon) {
        float[] straight = new float[1];
        // Writes the straight-line distance in metres from the device's fix into straight[0];
        // tests compare route lengths with it within 10 m.
        Location.distanceBetween(LAT, LON, lat, lon, straight);
        return straight[0];
    }

    private static Location location(double lat, double lon) {
        // The provider name only labels the location; pages read just its latitude and longitude.
        Location location = new Location("map");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    /** The number of points of the track drawn in the selected route's colour. */
    private int selectedTrackPoints() {
        // A copy, because folder items are appended while the loop runs; the index loop then walks
        // nested folders breadth first, where an iterator would fail on the growing list.
        List<Overlay> overlays = new ArrayList<>(map().getOverlays());
        int points = 0;
        for (int i = 0; i < overlays.size(); i++) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof FolderOverlay) {
                overlays.addAll(((FolderOverlay) overlay).getItems());
            } else if (overlay instanceof GeoPolyline && ((GeoPolyline) overlay).getColor() == UIRoute.getSelectedRouteColor()) {
                // Keeps the count of the last polyline in the selected colour, not a sum over all
                // of them.
                points = ((GeoPolyline) overlay).getNumberOfPoints();
            }
        }
        return points;
    }

    private MapView map() {
        // The map view is expected to be the first child of its container.
        return (MapView) ((ViewGroup) activity.findViewById(R.id.map_container)).getChildAt(0);
    }

    /** A finger on the routing map at the place, held for the time (a tap, or from 500 ms a long press). */
    private void touchMap(double lat, double lon, long ms) {
        // Pixel position of the place under the map's current projection, so the touch lands on
        // that place.
        Point at = map().getProjection().toPixels(new GeoPoint(lat, lon), null);
        long down = SystemClock.uptimeMillis();
        // The down event, the wait and the up event share one down time, so they form one gesture;
        // held 100 ms it is a tap, held 800 ms it passes the 500 ms long-press mark.
        map().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        run(ms);
        map().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0));
        // A second of looper time lets a long press's reverse geocoding and routing finish.
        run(1000);
    }

    /** The user swipes the route selector to the page; the pager settles on it. */
    private void swipeTo(int page) {
        ((ViewPager) activity.findViewById(R.id.pager_introduction)).setCurrentItem(page);
        ((RoutesSelectorWidget) activity.findViewById(R.id.routeSelectorWidget)).onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        // Calling the idle scroll state by hand tells the selector that the swipe has ended, as
        // the pager would.
        run(500);
    }

    /** A tap on the map's search bar. */
    private void openSearch() {
        // The tap goes to the edit text inside the search bar.
        activity.findViewById(R.id.headingToEditTextMap).findViewById(R.id.editText).performClick();
        run(500);
    }

    private void acceptRules() {
        // The rules popup's accept button; the start then goes on to the traveling page.
        activity.findViewById(R.id.accept_button).performClick();
        run(500);
    }

    @Test
    public void aTypedPlaceNameListsItsPlacesAndChoosingOneBuildsRoutesToIt() {
        RoutingPage page = start();
        // Typed in capitals, the text still matches mixed-case names, so the search ignores case.
        type(page, "BRANDENBURG");

        List<View> rows = addressRows();
        // every place whose name, street or city holds the text, the nearest first
        assertEquals(3, rows.size());
        assertEquals("Brandenburger Tor", title(rows.get(0)));
        assertEquals("Flughafen Berlin Brandenburg", title(rows.get(1)));
        assertEquals("Brandenburg an der Havel Hauptbahnhof", title(rows.get(2)));

        rows.get(0).performClick();
        run(1000);
        List<Route> routes = routes();
        assertEquals(2, routes.size());
        // The first route's length is expected within 10 m of the straight line to the place, and
        // the second route is longer.
        assertEquals(distanceTo(52.516275, 13.377704), routes.get(0).getDistance(), 10);
        assertTrue(routes.get(1).getDistance() > routes.get(0).getDistance());
        // Once routes exist, the start panel is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startTravelingLinLay).getVisibility());
    }

    @Test
    public void aPlaceTypeListsTheNearbyPlacesOfThatType() {
        start();
        openSearch();
        run(500);
        // The place-type row appears only after the search bar was tapped and the looper ran.
        RecyclerView types = activity.findViewById(R.id.recyclerPOIView);
        // the third type in the row, gas station: its glyph over its word, and a finger on the word
        View item = types.findViewHolderForAdapterPosition(2).itemView;
        // The view with id title holds the type's string resource and the view with id icon holds
        // the word, so each is checked on its own.
        assertEquals(activity.getString(R.string.poi_type_gas_station), ((TextView) item.findViewById(R.id.title)).getText().toString());
        View word = item.findViewById(R.id.icon);
        assertEquals("Gas station", ((TextView) word).getText().toString());
        Rect at = new Rect();
        word.getDrawingRect(at);
        // Converts the word's rectangle into the RecyclerView's coordinates, so the touch lands on
        // its centre.
        types.offsetDescendantRectToMyCoords(word, at);
        long down = SystemClock.uptimeMillis();
        types.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        // Down and up at the same point and time make a tap that goes through the RecyclerView's
        // touch handling.
        types.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        run(500);

        // Only gas stations are listed, in the order the assertion expects.
        assertEquals(java.util.Arrays.asList("Shell Tankstelle Mollstraße", "Aral Tankstelle Holzmarkt"), titles());
    }

    @Test
    public void aChosenAddressIsAmongTheRecentOnesAndClearHistoryEmptiesThem() {
        RoutingPage page = start();
        // Choosing an address makes it a recent one.
        routeTo(page, "checkpoint");
        openSearch();
        run(500);
        // The list of titles is the failure message, so a failing run shows what was listed.
        assertTrue(titles().toString(), titles().contains("Checkpoint Charlie"));

        for (View row : rows()) {
            // The clear-history row is a view group; only its nested texts identify it.
            if (row instanceof ViewGroup && texts(row).contains("Clear history")) {
                row.performClick();
            }
        }
        // Clear history asks for confirmation first; the positive button empties the recent
        // addresses.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(500);
        assertFalse(titles().contains("Checkpoint Charlie"));
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects the texts of a view and its descendants, depth first.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void aFinishLongPressedOnTheMapIsReverseGeocodedAndRoutesAreBuiltWhileATapSetsNothing() {
        start();
        // A 100 ms touch is a tap and must set no finish.
        touchMap(52.5070, 13.3900, 100);
        assertTrue(routes() == null || routes().isEmpty());

        // The same place held 800 ms is a long press and sets it as the finish.
        touchMap(52.5070, 13.3900, 800);

        assertEquals(distanceTo(52.5070, 13.3900), routes().get(0).getDistance(), 10);
        // The finish's reverse-geocoded name appears in the search bar.
        assertTrue(texts(activity.findViewById(R.id.headingToEditTextMap)).toString().contains("Checkpoint Charlie, Friedrichstraße 43"));
    }

    @Test
    public void aLongPressOffersStartViaAndFinishAndViaAsksAnUnpaidUserToSubscribe() {
        RoutingPage page = start();
        routeTo(page, "checkpoint");
        // A long press away from the route opens a popup with three rows: start, via and finish.
        touchMap(52.51, 13.40, 800);
        // The popup's table is the first child of its content view.
        UIHWDataContextTableView popup = (UIHWDataContextTableView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        List<Integer> premiumBadges = new ArrayList<>();
        for (int i = 0; i < popup.getTableAdapter().getCount(); i++) {
            premiumBadges.add(((View) popup.getTableAdapter().getItem(i)).findViewById(R.id.premiumLinLay).getVisibility());
        }
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE), premiumBadges); // only via is premium

        ((View) popup.getTableAdapter().getItem(1)).performClick();
        run(1000);
        assertTrue(top() instanceof SubscribePageNew);
    }

    @Test
    public void choosingTheAlternativeRouteShowsItOnTheMap() {
        RoutingPage page = start();
        routeTo(page, "checkpoint");
        // The selected route is drawn as a track of two points, its start and finish.
        assertEquals(2, selectedTrackPoints());

        swipeTo(1);
        assertEquals(3, selectedTrackPoints()); // the detour's start, turn and finish
    }

    @Test
    public void aFavouriteAsksTheDefaultUserToLogInAndIsSavedForASignedInUser() {
        RoutingPage page = start();
        routeTo(page, "checkpoint");
        // The default user is asked to log in rather than getting a favourite.
        activity.findViewById(R.id.likeButton).performClick();
        run(500);
        assertTrue(shown(LoginPopupPage.class) != null);

        // signed in (as the login popup does), the next address is liked
        UserManager users = signIn();
        routeTo(page, "hotel adlon");
        activity.findViewById(R.id.likeButton).performClick();
        run(500);
        List<Address> favorites = new ArrayList<>();
        ((AddressUtil) common(AddressUtil.CommonDataContextKey)).loadFavorites(users.getCurrentUser().getLocalID(), favorites::addAll);
        run(100);
        assertEquals(1, favorites.size());
        assertEquals(CloudAddress.AddressSubTypeFavorite, favorites.get(0).getSubType());
        assertEquals("Hotel Adlon", favorites.get(0).getPropertyArray().getStringForType(CloudAddress.AddressPropTypePlaceName));
    }

    @Test
    public void startAsksForTheRulesThenOpensTheTravelingPageOnTheChosenRoute() throws Exception {
        // The traveling page downloads map regions, so the map server must be up before start.
        serveMaps();
        RoutingPage page = start();
        routeTo(page, "checkpoint");
        swipeTo(1);
        // the selector shows a mark for each of its two routes
        ViewGroup marks = activity.findViewById(R.id.viewPagerCountDots);
        run(100);
        // The second mark must be at least 24 dp wide, converted to pixels with the screen
        // density.
        assertTrue(marks.getChildCount() == 2 && marks.getChildAt(1).getWidth() >= 24 * activity.getResources().getDisplayMetrics().density);
        routeTo(page, "hotel adlon"); // the selector rebuilds on its first route
        // Taken before the start so the traveling page's route id can be compared with it.
        Route chosen = routes().get(0);
        activity.findViewById(R.id.goToStartTraveling).performClick();
        run(500);
        // The rules have not been accepted yet, so the start shows the rules popup first.
        assertTrue(shown(RulesPopupPage.class) != null);

        acceptRules();
        // The traveling page opens only once its regions are downloaded, so the test waits for it
        // in real time.
        waitFor(() -> top() instanceof TravelingPage);
        assertEquals(chosen.getLocalID(), top().getDataContext().get(TravelingPage.routeId));
    }

    @Test
    public void startWithAnAdEndsWithoutTheOneTripPremium() throws Exception {
        serveMaps();
        // Rules already accepted, so the ad start does not stop at the rules popup.
        new HWSettings(0).setBoolean("SettingsKeyUserIsAcceptAppRules", true);
        RoutingPage page = start();
        routeTo(page, "checkpoint");
        activity.findViewById(R.id.startTravelingWithAd).performClick();
        // Here the ad start ends with the connection toast, so the test waits for it.
        waitFor(() -> "Something went wrong. Check the internet connection and try again.".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Something went wrong. Check the internet connection and try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof RoutingPage);
        // The page stays on routing and keeps the start panel visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startTravelingLinLay).getVisibility());
    }

    @Test
    public void freeRideOpensItsPopupThenTheTravelingPageWithoutARoute() throws Exception {
        serveMaps();
        start();
        activity.findViewById(R.id.freeRideImBtn).performClick();
        run(1000);
        assertTrue(shown(FreeRidePopupPage.class) != null);

        // The free-ride popup's start button; the rules popup follows, as on a route start.
        activity.findViewById(R.id.startButton).performClick();
        run(1000);
        acceptRules();
        waitFor(() -> top() instanceof TravelingPage);
        assertTrue(top() instanceof TravelingPage);
        // A free ride has no route, so the traveling page's route id stays null.
        assertEquals(null, top().getDataContext().get(TravelingPage.routeId));
    }

    @Test
    public void theMenuRowsOpenTheirPages() {
        RoutingPage page = start();
        page.onMenuItemSelected(MenuPanel.SUPPORT_ROW, null);
        run(500);
        // The support row starts a chooser; the mail intent is carried in its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The scheme-specific part of the mail intent's data is the recipient address.
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());

        page.onMenuItemSelected(MenuPanel.ACCESSORIES_ROW, null);
        run(500);
        WebView web = ((AccessoriesPage) top()).runLoadController();
        // The accessories page's web view loads the shop address.
        assertEquals("https://shop.example/accessories", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutANetworkTheAccessoriesRowSaysSo() {
        RoutingPage page = start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Opens the side menu so its rows can be clicked.
        page.onMenuRequested(null);
        run(500);
        UIHWDataContextTableView menu = activity.findViewById(R.id.tableView);
        for (int i = 0; i < menu.getTableAdapter().getCount(); i++) {
            View row = (View) menu.getTableAdapter().getItem(i);
            if (texts(row).contains("Accessories")) {
                row.performClick();
            }
        }
        run(500);
        assertEquals("Something went wrong. Check the internet connection and try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof RoutingPage);
    }

    @Test
    public void aOneLetterTextStartsNoSearchWhileTypedAndSubmittedIsTheCoresTooShortError() {
        RoutingPage page = start();
        type(page, "c");
        // A single letter starts no search, so no progress bar shows.
        assertFalse(page.runLoadVisualization().getHeadingEditText().isProgressBarVisible());
        assertFalse(titles().contains("Checkpoint Charlie"));

        // Submitting from the keyboard sends the text anyway; the core rejects it as too short.
        page.runLoadVisualization().getHeadingEditText().getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run(500);
        assertEquals("Type at least two letters to search", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTextNoPlaceHoldsGoesToThePlatformsGeocoderAndNothingFoundShowsAddressNotFound() throws Exception {
        RoutingPage page = start();
        ShadowGeocoder.setIsPresent(false); // a device without a platform geocoder finds nothing
        type(page, "Atlantis");
        View notFound = activity.findViewById(R.id.addressNotFoundLay);
        // The not-found layout appears only once the lookup has ended, so the test polls for it.
        waitFor(() -> notFound.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, notFound.getVisibility());
        assertFalse(page.runLoadVisualization().getHeadingEditText().isProgressBarVisible());
    }

    @Test
    public void aFinishAtTheStartGivesNoRoute() {
        RoutingPage page = start();
        // The finish is set exactly on the device's fix, so start and finish are zero metres
        // apart.
        page.onRoutingPointSet(null, MapPanel.RoutingPointType.RoutingPointTypeFinish, location(LAT, LON));
        run(1000);
        assertEquals("The start and the finish are too close together", ShadowToast.getTextOfLatestToast());
        assertTrue(routes() == null || routes().isEmpty());
        // The start panel is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.startTravelingLinLay).getVisibility());
    }

    @Test
    public void withoutALocationFixNoRouteIsBuilt() {
        RoutingPage page = start(false);
        routeTo(page, "checkpoint");
        // Without a fix the page has no start, so it builds no route and says why.
        assertEquals("A route needs a start and a finish; your current location is not known yet", ShadowToast.getTextOfLatestToast());
        assertTrue(routes() == null || routes().isEmpty());
        locate(); // the page stops waiting for a fix (its reminder would outlive the test)
    }

    @Test
    public void withoutALocationFixTheEmptyHomeSlotOffersNoCurrentLocation() {
        RoutingPage page = start(false);
        signIn();
        openSearch();
        // For a signed-in user the first search row is the empty home slot.
        assertEquals("Home", title(rows().get(0)));

        rows().get(0).performClick();
        run(1000);
        // Tapping the empty slot asks where home is.
        assertEquals("Where is home?", page.runLoadVisualization().getHeadingEditText().getHintText());
        // no row would set home to the empty fix's zero coordinates
        assertFalse(texts(rows().get(0)).contains("My location"));
        // Delivering a fix ends the page's wait for one, so its reminder does not run into the
        // next test.
        locate();
    }
}
