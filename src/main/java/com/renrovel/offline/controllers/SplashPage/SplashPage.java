/*
 * Runs the start-up chain as nested callbacks, each step beginning only when the one before
 * reports back. The steps are: make the editable database copy, open the connection, reload
 * settings and write first-run defaults. Then the brightness and orientation settings go to their
 * managers, and the session manager is asked for a saved session. The chain ends by posting one of
 * the two page actions. Every service is fetched from the secondary data context, so each must be
 * there before loadController runs.
 */
package com.renrovel.offline.controllers.SplashPage;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWDictionary;
import com.renrovel.libs.HWCore.jni.Database.HWDBManager;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.offline.controllers.App.BrightnessManager.BrightnessManager;
import com.renrovel.offline.controllers.App.SavedSessionManager;
import com.renrovel.offline.controllers.TravelingPage.TravelingPage;
import com.renrovel.offline.resources.OrientationManager;

/**
 * Shown while the app loads: opens the database, reloads the settings, then either resumes a saved
 * trip (RESTORE_SESSION_ACTION with the traveling page's context) or closes (CLOSE_ACTION).
 */
public class SplashPage extends PageController {
    public static final PageAction CLOSE_ACTION = new PageAction(SplashPage.class, "close");
    public static final PageAction RESTORE_SESSION_ACTION = new PageAction(SplashPage.class, "restoreSession");

    /**
     * Name under which TravelingPage records its session
     */
    private static final String TRAVEL_SESSION_NAME = "SavedTravelSessionKey";

    /**
     * Settings read before anything sets them, with their first-run values
     */
    private static final String[][] DEFAULT_SETTINGS = {
            {"SettingsKeyGeoServiceType", "GeoServiceTypeOSM"},
            {"SettingsKeyLandscapeSide", "LandscapeSideLeft"},
            {"SettingsKeyAutoBrightnessType", "SettingsKeyAutoBrightnessTypeMaximum"},
            {"SettingsKeyMapOffsetMode", String.valueOf(HWGeo.HWGeoMapOffsetAuto)},
    };

    @Override
    public void loadController() {
        // The base controller loads first, before any of this page's own setup.
        super.loadController();

        HWDBManager dbManager = (HWDBManager) getSecondaryContext().get(HWDBManager.CommonDataContextKey);
        HWSettings settings = (HWSettings) getSecondaryContext().get(HWSettings.CommonDataContextKey);

        // Runs before openConnection, which is started only after it returns.
        dbManager.createEditableCopyIfNeeded();
        dbManager.openConnection(error -> {
            // An open error is only logged. Settings still reload and an action is still posted,
            // so start-up goes on past a database error.
            if (error != null) {
                getPageManager().logHWError(error);
            }
            settings.reloadSettings(() -> {
                // Only keys with no stored value are written, so a user's choice survives. For
                // example, with SettingsKeyLandscapeSide unset it becomes LandscapeSideLeft, while
                // a stored value is left as it is.
                for (String[] setting : DEFAULT_SETTINGS) {
                    if (!settings.hasSettings(setting[0])) {
                        settings.setString(setting[0], setting[1]);
                    }
                }
                // The screen follows the stored brightness type and landscape side, as the
                // Settings rows set them
                ((BrightnessManager) getSecondaryContext().get(BrightnessManager.contextKey))
                        .setBrightnessMode(settings.getString("SettingsKeyAutoBrightnessType"));
                ((OrientationManager) getSecondaryContext().get(OrientationManager.ORIENTATION_KEY))
                        .setDefaultOrientation(settings.getInt("SettingsKeyPreferredOrientation"));
                // Called inside the settings callback, so the session is looked up only after the
                // defaults and screen modes are in place.
                restoreSession();
            });
        });
    }

    private void restoreSession() {
        // Looked up under the literal key "SavedSessionManager", not a constant.
        SavedSessionManager sessionManager = (SavedSessionManager) getSecondaryContext().get("SavedSessionManager");

        sessionManager.restoreSession((sessionName, data, shouldStart) -> {
            // A session under any other name, or one with null data, counts as nothing to restore
            // and closes the splash page.
            if (TRAVEL_SESSION_NAME.equals(sessionName) && data != null) {
                getPageManager().postAction(RESTORE_SESSION_ACTION, travelingContext(data));
            } else {
                getPageManager().postAction(CLOSE_ACTION, null);
            }
        });
    }

    /**
     * The saved trip under the keys TravelingPage reads
     */
    private static HWDataContext travelingContext(HWDictionary data) {
        HWDataContext context = new HWDataContext();
        // A route id of 0 means no route, so the context then has no routeId entry at all rather
        // than a 0.
        int routeId = data.getInt("SavedTravelSessionDataContextRouteIDKey");
        if (routeId != 0) {
            context.set(TravelingPage.routeId, Integer.valueOf(routeId));
        }
        context.set(TravelingPage.needShowMap, Boolean.valueOf(data.getBool("SavedTravelSessionDataContextPageIsShowMapKey")));
        // The four saved dictionaries go in unchanged under TravelingPage's keys. The two flags
        // are stored boxed, as the route id is.
        context.set(TravelingPage.tripData, data.getDictionary("SavedTravelSessionDataContextTripDataKey"));
        context.set(TravelingPage.safetyData, data.getDictionary("SavedTravelSessionDataContextSafetyDataKey"));
        context.set(TravelingPage.ecoData, data.getDictionary("SavedTravelSessionDataContextEcoDataKey"));
        context.set(TravelingPage.fuelData, data.getDictionary("SavedTravelSessionDataContextFuelDataKey"));
        context.set(TravelingPage.isPremiumForOneTripKey, Boolean.valueOf(data.getBool("SavedTravelSessionDataContextPremiumKey")));
        return context;
    }
}
