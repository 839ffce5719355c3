package com.renrovel.offline.controllers.TravelingPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.renrovel.libs.HWCore.jni.Audio.AndroidAudioHelper;
import com.renrovel.libs.HWCore.jni.Core.AndroidResourceProvider;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWFileManager;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Database.HWDBManager;
import com.renrovel.libs.HWCore.jni.Language.HWLanguage;
import com.renrovel.libs.HWCore.jni.Language.HWLanguageHelper;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.jni.Core.AndroidLocationProvider;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoRecorder;
import com.renrovel.libs.HWGo.Geo.jni.GeoFuelHelper;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.libs.HWGo.Models.jni.UserUtil;
import com.renrovel.libs.HWPages.Core.HWPageActivity;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageManager;
import com.renrovel.libs.speedlimits.SpeedLimitsDbManager;
import com.renrovel.offline.controllers.App.AppAnalytics;
import com.renrovel.offline.controllers.App.BrightnessManager.BrightnessManager;
import com.renrovel.offline.controllers.App.DebugManager;
import com.renrovel.offline.controllers.App.SavedSessionManager;
import com.renrovel.offline.geo.GeoServiceFactory;
import com.renrovel.offline.views.CustomViews.CustomButtonForStartTraveling.CustomButtonForTravelP;
import com.renrovel.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.renrovel.standin.ShadowMapZoomButtons;

import java.time.Duration;

/** The trip page opens through the page framework and swaps its route, welcome, map and finish panels. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class TravelingPageTest {

    public static class Activity extends HWPageActivity {
        @Override
        protected void onCreate(Bundle state) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(state);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
        }
    }

    static class Manager extends PageManager {
        static final PageAction travel = new PageAction(TravelingPage.class, "open");
        TravelingPage page;

        Manager(HWDataContext secondary) {
            super(RuntimeEnvironment.getApplication(), secondary);
        }

        @Override
        protected void onPageCommand(PageAction command, HWDataContext context, ResultCallback callback) {
            if (command.equals(travel)) {
                page = new TravelingPage();
                page.setup(this, context, callback);
                getActivity().getFragmentManager().beginTransaction().add(android.R.id.content + 1, page).commitNow();
            }
        }
    }

    @Test
    public void opensItsPanelsInTurn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HWFileManager.setContext(app);
        HWResources.installProvider("app", "strings", new AndroidResourceProvider(app));
        HWDataContext secondary = new HWDataContext(true);
        HWSettings settings = new HWSettings(0);
        secondary.set("Settings", settings);
        UserUtil userUtil = new UserUtil();
        userUtil.installDatabaseManager(new HWDBManager("data", "sqlite", 100));
        secondary.set(UserUtil.CommonDataContextKey, userUtil);
        secondary.set("UserManager", new UserManager(secondary));
        HWGeoLocator locator = new HWGeoLocator();
        locator.setLocationProvider(new AndroidLocationProvider(app));
        secondary.set("GeoLocator", locator);
        secondary.set("AndroidAudioHelper", new AndroidAudioHelper(app, HWLanguage.getEnglish()));
        GeoFuelHelper fuelHelper = new GeoFuelHelper("en", "$");
        secondary.set("GeoFuelHelper", fuelHelper);
        secondary.set("CommonDataContextKeyGeoBuilder", new GeoServiceFactory(locator, settings,
                new HWLanguageHelper(new HWLanguage[]{HWLanguage.getEnglish()}, new HWLanguage[]{HWLanguage.getEnglish()}, HWLanguage.getEnglish()), 0, fuelHelper, "", "", 0));
        SpeedLimitsDbManager speedLimits = new SpeedLimitsDbManager(app, "speed.db", "test");
        secondary.set("SpdDBManagerKey", speedLimits);
        secondary.set("OfflineSourceLoader", new HWOfflineSourceLoader(0, 0, app, "progress", "loaded", speedLimits));
        secondary.set("DebugManager", new DebugManager(app, new HWGeoRecorder(app, locator), false));
        secondary.set("SavedSessionManager", new SavedSessionManager(settings));
        secondary.set("AnalyticsCommonDataContextKey", new AppAnalytics());

        Manager manager = new Manager(secondary);
        Activity activity = Robolectric.setupActivity(Activity.class);
        manager.setActivity(activity);
        secondary.set("CommonDataContextKeyBrightnessManager", new BrightnessManager(activity, locator));
        manager.postAction(Manager.travel, new HWDataContext());
        shadowOf(Looper.getMainLooper()).idle();

        // the route panel (HUD) first; a tap opens its menu, where HUD shows the welcome panel once
        View page = manager.page.getView();
        assertNotNull(page.findViewById(R.id.gl_hud_view));
        page.findViewById(R.id.clickView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.hUDModeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.skip_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getBoolean("SettingsKeyUserIsLookedAtTravelWelcomePage"));
        assertNull(page.findViewById(R.id.skip_button));

        // the menu's map button swaps in the map panel
        page.findViewById(R.id.clickView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Finish", ((CustomButtonForTravelP) page.findViewById(R.id.finishButton)).getTitle().getText().toString());
        page.findViewById(R.id.routeButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(page.findViewById(R.id.map_container));
        assertNull(page.findViewById(R.id.gl_hud_view));

        // the map panel's menu finishes the trip: the finish panel takes its place
        page.findViewById(R.id.menuButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.finishButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tap to exit", ((TextView) page.findViewById(R.id.exitLabel)).getText().toString());
    }
}
