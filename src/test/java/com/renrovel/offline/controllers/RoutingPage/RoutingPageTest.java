package com.renrovel.offline.controllers.RoutingPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.renrovel.libs.HWCore.jni.Core.AndroidResourceProvider;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.HWFileManager;
import com.renrovel.libs.HWCore.jni.Database.HWDBManager;
import com.renrovel.libs.HWCore.jni.Language.HWLanguage;
import com.renrovel.libs.HWCore.jni.Language.HWLanguageHelper;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.jni.Core.AndroidLocationProvider;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGo.Geo.jni.GeoFuelHelper;
import com.renrovel.libs.HWGo.Models.jni.AddressUtil;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.Models.jni.UserUtil;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageManager;
import com.renrovel.libs.HWPages.Core.PageManagerTest;
import com.renrovel.libs.HWPages.Core.UILockView.AppLockView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.speedlimits.SpeedLimitsDbManager;
import com.renrovel.offline.controllers.App.AdManager;
import com.renrovel.offline.controllers.EditAddressPage.EditAddressPage;
import com.renrovel.offline.controllers.App.GooglePlayManager;
import com.renrovel.offline.geo.GeoServiceFactory;
import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;
import com.renrovel.offline.views.UIUtil;
import com.renrovel.offline.views.map.UIRoutingMapContainer;
import com.renrovel.online.R;
import com.renrovel.standin.ShadowMapZoomButtons;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.osmdroid.views.MapView;

/** The routing pages as AppPageManager shows them, with the common objects they read. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class RoutingPageTest {

    private Application app;
    private PageManager manager;
    private PageManagerTest.Activity activity;
    private FrameLayout pages;
    private AppLockView lock;
    private final List<PageAction> commands = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        UIUtil.setContext(app);
        HWFileManager.setContext(app);
        HWResources.installProvider("app", "strings", new AndroidResourceProvider(app));
        HWDataContext common = new HWDataContext(true);
        HWSettings settings = new HWSettings(0);
        settings.setString("SettingsKeyGeoServiceType", "GeoServiceTypeOSM"); // the app's default
        common.set("Settings", settings);
        HWGeoLocator locator = new HWGeoLocator();
        locator.setLocationProvider(new AndroidLocationProvider(app));
        common.set("GeoLocator", locator);
        HWLanguage english = HWLanguage.getEnglish();
        HWLanguageHelper languages = new HWLanguageHelper(new HWLanguage[]{english}, new HWLanguage[]{english}, english);
        GeoFuelHelper fuel = new GeoFuelHelper("en", "");
        common.set(GeoFuelHelper.CommonDataContextKey, fuel);
        common.set(GeoServiceFactory.BUILDER_KEY, new GeoServiceFactory(locator, settings, languages, 0, fuel, "", "", GeoServiceFactory.CORRECTOR_DEFAULT));
        common.set("OfflineSourceLoader", new HWOfflineSourceLoader(0, 0, app, "progress", "loaded",
                new SpeedLimitsDbManager(app, "speed.sqlite", "RoadGlass")));
        HWDBManager db = new HWDBManager("data", "sqlite", 100);
        UserUtil userUtil = new UserUtil();
        userUtil.installDatabaseManager(db);
        common.set(UserUtil.CommonDataContextKey, userUtil);
        AddressUtil addressUtil = new AddressUtil();
        addressUtil.installDatabaseManager(db);
        common.set(AddressUtil.CommonDataContextKey, addressUtil);
        UserManager users = new UserManager(common);
        common.set("UserManager", users);
        GooglePlayManager store = new GooglePlayManager(common);
        store.setUserManager(users);
        common.set(GooglePlayManager.DATA_CONTEXT_KEY, store);
        common.set("AdManager", new AdManager(app));

        manager = new PageManager(app, common) {
            @Override
            protected void onPageCommand(PageAction command, HWDataContext context, ResultCallback callback) {
                commands.add(command);
            }
        };
        activity = Robolectric.setupActivity(PageManagerTest.Activity.class);
        pages = new FrameLayout(activity);
        pages.setId(View.generateViewId());
        activity.setContentView(pages);
        manager.setActivity(activity);
        lock = new AppLockView(activity);
        manager.setLockView(lock);
    }

    @Test
    public void opensOnTheMapAndWaitsForALocation() {
        RoutingPage page = new RoutingPage();
        page.setup(manager, null);
        activity.getFragmentManager().beginTransaction().add(pages.getId(), page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // the map panel holds the osmdroid map, and with no fix yet the page waits behind the lock
        UIRoutingMapContainer map = activity.findViewById(R.id.map_container);
        assertTrue(map.getChildAt(0) instanceof MapView);
        assertTrue(lock.isLockShown());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.75);
        fix.setLongitude(37.62);
        fix.setAccuracy(5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isLockShown());

        // the menu opens over the map: for the default user, login, space, premium, space,
        // accessories, settings, support and version
        page.onMenuRequested(null);
        shadowOf(Looper.getMainLooper()).idle();
        UIHWDataContextTableView menu = activity.findViewById(R.id.tableView);
        assertEquals(8, menu.getTableAdapter().getCount());
        // rows are told apart by their titles: the support row asks for the feedback page
        ((View) menu.getTableAdapter().getItem(6)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RoutingPage.sendFeedbackEvent, commands.get(0));
    }

    /** The favourite-address editor AppPageManager pushes over the routing page. */
    @Test
    public void addressEditorOpensWithTheCallersTitle() {
        HWDataContext data = new HWDataContext();
        data.set("DataContextTitleKey", "Home");
        EditAddressPage page = new EditAddressPage();
        page.setup(manager, data, null);
        activity.getFragmentManager().beginTransaction().add(pages.getId(), page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        CustomEditTextWithIcon field = activity.findViewById(R.id.headingToEditText);
        assertEquals("Home", field.getHintText());
        assertTrue(lock.isLockShown()); // no fix yet
    }
}
