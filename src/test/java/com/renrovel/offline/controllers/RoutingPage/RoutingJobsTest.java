package com.renrovel.offline.controllers.RoutingPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.offline.controllers.App.App;
import com.renrovel.offline.controllers.App.AppActivity;
import com.renrovel.offline.controllers.App.SplashActivity;
import com.renrovel.offline.views.UIRoutingWidget.RoutesSelectorWidget;
import com.renrovel.online.R;
import com.renrovel.standin.ShadowMapZoomButtons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The routing page's jobs as a user runs them from the program's start, with the stand-in's places. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class RoutingJobsTest {
    /** The device's fix: Berlin, Alexanderplatz. */
    private static final double LAT = 52.5219, LON = 13.4132;

    private AppActivity activity;

    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Started a second time (welcome page seen) with location allowed and a fix at hand. */
    private RoutingPage start() {
        new HWSettings(0).setBoolean("SettingsKeyUserIsLookedAtWelcomePage", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity = Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        run(3000);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LON);
        fix.setAccuracy(5);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        run(1000);
        return (RoutingPage) App.getInstance().getPageManager().getPageStack().peek();
    }

    @After
    public void releaseActionGuard() {
        App.getInstance().getPageManager().clearCurrentAction();
    }

    private void type(RoutingPage page, String text) {
        page.runLoadVisualization().getHeadingEditText().getEditText().setText(text);
        run(1500);
    }

    private List<Route> routes() {
        return ((RoutesSelectorWidget) activity.findViewById(R.id.routeSelectorWidget)).getRoutes();
    }

    /** The address rows of the search panel (the rows with an address title). */
    private List<View> addressRows() {
        List<View> rows = new ArrayList<>();
        UIHWDataContextTableView table = activity.findViewById(R.id.tableViewSearchP);
        for (int i = 0; i < table.getTableAdapter().getCount(); i++) {
            View row = (View) table.getTableAdapter().getItem(i);
            if (row.findViewById(R.id.textTitle) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.textTitle)).getText().toString();
    }

    @Test
    public void aTypedPlaceNameListsItsPlacesAndChoosingOneBuildsRoutesToIt() {
        RoutingPage page = start();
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
        float[] straight = new float[1];
        Location.distanceBetween(LAT, LON, 52.516275, 13.377704, straight);
        assertEquals(straight[0], routes.get(0).getDistance(), 10);
        assertTrue(routes.get(1).getDistance() > routes.get(0).getDistance());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startTravelingLinLay).getVisibility());
    }
}
