/*
 * Application object that creates the common data context and the page manager at start and, on
 * the first page host, fills the context with the shared services. load builds them in dependency
 * order: static contexts, resources, log and cloud; then languages; then the database, with the
 * settings and the utilities that use it. User manager, location, fuel, speed limits and offline
 * loading follow, then geo services, display, analytics, debug, ads, Play billing and the social
 * sign-in helpers. Pages read these services from the context by key, so each key and the order of
 * creation must stay in step with their readers.
 */
package com.renrovel.offline.controllers.App;

import android.app.Application;

import com.renrovel.libs.HWCloud.jni.HWCloud;
import com.renrovel.libs.HWCore.jni.Audio.AndroidAudioHelper;
import com.renrovel.libs.HWCore.jni.Core.AndroidLogger;
import com.renrovel.libs.HWCore.jni.Core.AndroidResourceProvider;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWFileManager;
import com.renrovel.libs.HWCore.jni.Core.HWLog;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.UIDateTime;
import com.renrovel.libs.HWCore.jni.Database.HWDBManager;
import com.renrovel.libs.HWCore.jni.Language.HWLanguage;
import com.renrovel.libs.HWCore.jni.Language.HWLanguageHelper;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.jni.Core.AndroidLocationProvider;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoRecorder;
import com.renrovel.libs.HWGo.Geo.jni.GeoFuelHelper;
import com.renrovel.libs.HWGo.Models.jni.AddressUtil;
import com.renrovel.libs.HWGo.Models.jni.RouteUtil;
import com.renrovel.libs.HWGo.Models.jni.StatReportUtil;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.Models.jni.UserUtil;
import com.renrovel.libs.HWGo.Offline.jni.HWGeoVoiceUtil;
import com.renrovel.libs.HWGo.Offline.jni.AndroidGeocoding;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.libs.HWGo.UIModels.jni.UIAbbreviation;
import com.renrovel.libs.HWPages.Core.HWPageActivity;
import com.renrovel.libs.HWUtil.Facebook.FacebookHelper;
import com.renrovel.libs.HWUtil.GooglePlay.GooglePlayHelper;
import com.renrovel.libs.HWUtil.Twitter.TwitterHelper;
import com.renrovel.libs.HWUtil.c.FlurryAnalyticsTracker;
import com.renrovel.libs.HWUtil.d.GoogleAnalyticsTracker;
import com.renrovel.libs.HWUtil.f.MixpanelAnalyticsTracker;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.libs.speedlimits.SpeedLimitsDbManager;
import com.renrovel.offline.controllers.App.BrightnessManager.BrightnessManager;
import com.renrovel.offline.geo.GeoServiceFactory;
import com.renrovel.offline.resources.OrientationManager;
import com.renrovel.offline.views.UIUtil;
import com.renrovel.online.BuildConfig;
import com.renrovel.online.R;

/**
 * The application: holds the page manager and the common data context that every page reads its
 * services from. The core is loaded on the first page host (JNIObject needs an activity).
 *
 * No System.loadLibrary here: the project holds no native core library and does not name it; on
 * this project's host the core's stand-in takes its place.
 */
public class App extends Application {

    /**
     * Set in onCreate; null before the application is created.
     */
    private static App instance;

    private HWDataContext dataContext;
    private AppPageManager pageManager;
    /**
     * Limits load's service setup to a single run for the process.
     */
    private boolean loaded = false;

    public static App getInstance() {
        return instance;
    }

    public AppPageManager getPageManager() {
        return pageManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance works for anything created below.
        instance = this;

        // The page manager exists from the start, so that links arriving before the first page
        // host are kept until external actions are enabled
        dataContext = new HWDataContext(true);
        // AppPageManager receives the same context that load fills later.
        pageManager = new AppPageManager(this, dataContext);
    }

    /**
     * Installs the core and fills the common data context; runs once, on the first page host.
     */
    void load(HWPageActivity activity) {
        // Runs before the loaded check, so each page host activity is handed to JNIObject, not
        // only the first.
        JNIObject.initialize(activity);

        if (loaded) {
            return;
        }
        // Set before the work, so a second call skips it even if the first stopped partway.
        loaded = true;

        HWFileManager.setContext(this);
        UIDateTime.setContext(this);
        UIAbbreviation.setContext(this);
        UIUtil.setContext(this);
        // Strings are provided under the application id; HWCloud below is installed under the same
        // id, with the app and cloud names.
        HWResources.installProvider(BuildConfig.APPLICATION_ID, "strings", new AndroidResourceProvider(this));
        HWLog.setCurrentLog(new HWLog(new AndroidLogger()));
        HWCloud.install(BuildConfig.APPLICATION_ID, null, getString(R.string.app_name), getString(R.string.cloud_name));

        HWLanguage[] languages = {HWLanguage.getEnglish(), HWLanguage.getRussian(), HWLanguage.getFrench(),
                HWLanguage.getGerman(), HWLanguage.getItalian(), HWLanguage.getSpanish(),
                HWLanguage.getPortuguese(), HWLanguage.getChinese(), HWLanguage.getJapanese()};
        // The same nine-language array fills both list arguments, with English as the third.
        HWLanguageHelper languageHelper = new HWLanguageHelper(languages, languages, HWLanguage.getEnglish());
        dataContext.set(HWLanguageHelper.CommonDataContextKey, languageHelper);
        // Voice setup needs the language helper, so the helper is built first.
        HWGeoVoiceUtil.initialize(this, languageHelper.getVoiceLanguage());

        // The database manager comes before the settings and utilities, each of which receives it.
        HWDBManager dbManager = new HWDBManager("data", "sqlite", 100);
        dataContext.set(HWDBManager.CommonDataContextKey, dbManager);

        HWSettings settings = new HWSettings(0);
        settings.onManagerAvailable(dbManager);
        dataContext.set(HWSettings.CommonDataContextKey, settings);

        UserUtil userUtil = new UserUtil();
        userUtil.installDatabaseManager(dbManager);
        dataContext.set(UserUtil.CommonDataContextKey, userUtil);
        AddressUtil addressUtil = new AddressUtil();
        addressUtil.installDatabaseManager(dbManager);
        dataContext.set(AddressUtil.CommonDataContextKey, addressUtil);
        RouteUtil routeUtil = new RouteUtil();
        routeUtil.installDatabaseManager(dbManager);
        // The route utility gets the address utility, so that one must be built first.
        routeUtil.setAddressUtil(addressUtil);
        dataContext.set(RouteUtil.CommonDataContextKey, routeUtil);
        StatReportUtil statReportUtil = new StatReportUtil();
        statReportUtil.installDatabaseManager(dbManager);
        dataContext.set(StatReportUtil.CommonDataContextKey, statReportUtil);

        // Built after the utilities are stored in the context it receives.
        UserManager userManager = new UserManager(dataContext);
        dataContext.set(UserManager.CommonDataContextKey, userManager);

        AndroidLocationProvider locationProvider = new AndroidLocationProvider(activity);
        // Registered as the shared instance as well as given to the locator.
        AndroidLocationProvider.setSharedInstance(locationProvider);
        HWGeoLocator locator = new HWGeoLocator();
        locator.setLocationProvider(locationProvider);
        dataContext.set(HWGeoLocator.CommonDataContextKeyGeoLocator, locator);

        // The app language as a string in the xx encoding, passed with the system currency to the
        // fuel helper.
        String language = languageHelper.getAppLanguage().getStringLanguageWithEncoding(HWLanguage.HWLanguageEncoding_xx);
        GeoFuelHelper fuelHelper = new GeoFuelHelper(language, GeoFuelHelper.getSystemCurrency());
        dataContext.set(GeoFuelHelper.CommonDataContextKey, fuelHelper);

        SpeedLimitsDbManager speedLimitsDbManager = new SpeedLimitsDbManager(this, "speedlimits.sqlite", "renrovel");
        // Opened before the offline source loader below receives it.
        speedLimitsDbManager.openDatabase();
        dataContext.set("SpdDBManagerKey", speedLimitsDbManager);
        dataContext.set(HWOfflineSourceLoader.CommonDataContextKey, new HWOfflineSourceLoader(
                OFFLINE_SOURCE_LOADER_MODULE_ID, OFFLINE_MAP_SOURCE_MODULE_ID, this,
                "SettingsKeyOfflineSourceLoaderProgress", "SettingsKeyOfflineLoadedMaps", speedLimitsDbManager));

        dataContext.set(AndroidAudioHelper.CommonDataContextKey, new AndroidAudioHelper(this, languageHelper.getVoiceLanguage()));

        String offlineDataPath = HWOfflineSourceLoader.getOfflineDataPath(this);
        // Needs the current user's distance system, so the user manager comes first; the offline
        // data path fills both path arguments.
        dataContext.set(GeoServiceFactory.BUILDER_KEY, new GeoServiceFactory(locator, settings, languageHelper,
                userManager.getCurrentUser().getDistanceSystem(), fuelHelper, offlineDataPath, offlineDataPath,
                GeoServiceFactory.CORRECTOR_AUTO));
        AndroidGeocoding.createGeocoder(this);

        dataContext.set("SavedSessionManager", new SavedSessionManager(settings));
        // Brightness, orientation and ad services receive the first page host activity, since
        // load's body runs only once.
        dataContext.set(BrightnessManager.contextKey, new BrightnessManager(activity, locator));
        // The device's turns to the landscape side that Settings names request that orientation
        OrientationManager orientationManager = new OrientationManager(activity);
        // Rotations that the manager reports are passed to this activity's
        // setRequestedOrientation.
        orientationManager.setRotationListener(activity::setRequestedOrientation);
        orientationManager.enable();
        dataContext.set(OrientationManager.ORIENTATION_KEY, orientationManager);

        // The Facebook tracker is not installed (the Facebook SDK starts from the manifest, for sign-in)
        GoogleAnalyticsTracker.setTrackingId(getString(R.string.google_analytics_tracking_id));
        // Keys are set on the tracker classes before any tracker is constructed.
        MixpanelAnalyticsTracker.setProjectToken(getString(R.string.mixpanel_project_token));
        FlurryAnalyticsTracker.setApiKey(getString(R.string.flurry_api_key));
        // Three trackers are combined into one AppAnalytics.
        AppAnalytics analytics = new AppAnalytics(new GoogleAnalyticsTracker(this),
                new MixpanelAnalyticsTracker(this), new FlurryAnalyticsTracker(this));
        // The session starts before the analytics object is stored, as the trackers need
        // startSession before any logging.
        analytics.startSession();
        dataContext.set("AnalyticsCommonDataContextKey", analytics);
        // Debug mode comes from the stored setting at load time.
        dataContext.set("DebugManager", new DebugManager(this, new HWGeoRecorder(this, locator),
                settings.getBoolean("SettingsKeyAppOnDebugMode")));
        dataContext.set("AdManager", new AdManager(activity));

        // The helper goes into the context before GooglePlayManager is built with that context;
        // one managed product and two subscriptions are offered.
        dataContext.set("CommonDataContextKeyGooglePlayHelper", new GooglePlayHelper(
                new String[]{GooglePlayManager.MANAGED_PRODUCT_ID},
                new String[]{GooglePlayManager.YEARLY_SUBSCRIPTION_ID, GooglePlayManager.MONTHLY_SUBSCRIPTION_ID}));
        GooglePlayManager playManager = new GooglePlayManager(dataContext);
        playManager.setUserManager(userManager);
        dataContext.set(GooglePlayManager.DATA_CONTEXT_KEY, playManager);
        // initialize runs after the manager is stored, with the user manager already set.
        playManager.initialize(activity);

        // The project holds no Twitter consumer key; the Facebook SDK starts with the manifest's
        // placeholder app id (its initialisation provider)
        TwitterHelper.initializeTwitter(this, null, null);
        // Twitter is initialised above before this helper is made.
        dataContext.set(TwitterHelper.CONTEXT_KEY_NAME, new TwitterHelper(activity));
        // The Facebook helper registers its login callback only if the SDK is already initialised
        // at this point.
        dataContext.set(FacebookHelper.CONTEXT_KEY_NAME, new FacebookHelper(activity));
    }

    /**
     * Module ids handed to the offline source loader in load.
     */
    private static final int OFFLINE_SOURCE_LOADER_MODULE_ID = 0;
    private static final int OFFLINE_MAP_SOURCE_MODULE_ID = 1;
}
