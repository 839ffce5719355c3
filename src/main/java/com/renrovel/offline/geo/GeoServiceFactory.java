/*
 * Builds routing, geocoding, traffic and location-correction objects from one configuration
 * captured at construction: data and index paths, unit system, language helper, fuel helper and
 * corrector type. Every create method builds new instances on each call and nothing is cached.
 * createRouter and createGeoHelper assemble the smaller factory methods. In createGeoHelper one
 * corrector is shared by both geocoders and the router, and one offline geocoding service is
 * passed to both the offline geocoder and the router.
 */
package com.renrovel.offline.geo;

import com.renrovel.libs.HWCore.jni.Language.HWLanguage;
import com.renrovel.libs.HWCore.jni.Language.HWLanguageHelper;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.jni.Core.AutoLocationCorrector;
import com.renrovel.libs.HWGeo.jni.Core.BaseLocationCorrector;
import com.renrovel.libs.HWGeo.jni.Core.ChiniseLocationCorrector;
import com.renrovel.libs.HWGeo.jni.Core.DefaultLocationCorrector;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocationCorrector;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Geocoding.HWGeoGeocoder;
import com.renrovel.libs.HWGeo.jni.Routing.HWGeoRouter;
import com.renrovel.libs.HWGo.Geo.jni.GeoFuelHelper;
import com.renrovel.libs.HWGo.Geo.jni.GeoHelper;
import com.renrovel.libs.HWGo.Offline.jni.AndroidGeocodingService;
import com.renrovel.libs.HWGo.Offline.jni.HWGeoTrafficCalculator;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineGeocodingService;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineRoutingService;
import com.renrovel.libs.HWGo.Offline.jni.HWServerTrafficService;

import java.util.Locale;

/**
 * A factory for geo-services, routing, geocoding, traffic calculation.
 * Uses mixture of platform services and native services (through JNI)
 */
public class GeoServiceFactory {

    // Constants
    public static final String BUILDER_KEY            = "CommonDataContextKeyGeoBuilder";
    /**
     * Matched in createLocationCorrector; any other int, such as 5, falls through to the auto
     * corrector.
     */
    public static final int    CORRECTOR_DEFAULT      = 0;
    public static final int    CORRECTOR_CHINESE      = 1;
    public static final int    CORRECTOR_AUTO         = 2;

    // Locator
    private HWGeoLocator  locator;

    // Settings
    private HWSettings settings;
    /**
     * Used for the routing language and handed to every geocoder and router built here.
     */
    private HWLanguageHelper languageHelper;
    /**
     * Passed unchanged to the offline routing service, the server traffic service and GeoHelper.
     */
    private int            unitSystem;

    /**
     * Only forwarded to GeoHelper.
     */
    private GeoFuelHelper fuelHelper;
    /**
     * The two paths are shared by the offline routing, offline geocoding and server traffic
     * services; GeoHelper also receives dataPath.
     */
    private String        dataPath;
    private String        indexPath;

    // Corrector
    private int correctorType;


    // -- INIT

    /**
     * Main ctor for geo-services factory
     *
     *
     * @param locator       via jni
     */
    public GeoServiceFactory(
            HWGeoLocator  locator,
            HWSettings settings,
            HWLanguageHelper languageHelper,
            int            unitSystem,
            GeoFuelHelper fuelHelper,
            String        dataPath,
            String        indexPath,
            int           correctorType
    )
    {
        // References are stored without checks, so a null languageHelper fails only later, when
        // createRoutingService calls getAppLanguage.
        this.locator        = locator;
        this.settings       = settings;
        this.languageHelper = languageHelper;
        this.unitSystem     = unitSystem;
        this.fuelHelper     = fuelHelper;
        this.dataPath       = dataPath;
        this.indexPath      = indexPath;
        this.correctorType  = correctorType;
    }

    // -- Geo-Services

    /**
     * Creates location corrector based on factory configuration
     */
    public HWGeoLocationCorrector createLocationCorrector() {
        // Creating base location corrector
        BaseLocationCorrector hwBaseLocationCorrector;

        // The default label sits with CORRECTOR_AUTO, so correctorType 2 and every unknown value,
        // for example -1 or 7, both produce an AutoLocationCorrector.
        switch (correctorType) {
            case CORRECTOR_DEFAULT:
                hwBaseLocationCorrector = new DefaultLocationCorrector();
                break;

            case CORRECTOR_CHINESE:
                hwBaseLocationCorrector = new ChiniseLocationCorrector();
                break;

            default:
            case CORRECTOR_AUTO:
                hwBaseLocationCorrector = new AutoLocationCorrector();
                break;
        }

        // The BaseLocationCorrector subtype is returned through the HWGeoLocationCorrector type
        // that the geocoders and routers take.
        return hwBaseLocationCorrector;
    }


    /**
     * Creates new routing service based on factory configuration
     */
    public HWGeoRouter.HWGeoRoutingService createRoutingService(
        boolean isMotorcycle
    )
    {
        // Creating service
        HWOfflineRoutingService hwOfflineRoutingService = new HWOfflineRoutingService(
            dataPath,
            indexPath,
            languageHelper.getAppLanguage(),
            isMotorcycle,
            unitSystem
        );

        // Language comes from languageHelper.getAppLanguage(), while the geocoder uses the JVM default
        // Locale. A new native service is built on every call.
        return hwOfflineRoutingService;
    }


    /**
     * Creates new geo-coding service instance
     */
    public HWGeoGeocoder.HWGeoGeocodingService createGeocodingService() {
        // The name is built as language, underscore, country; a default Locale of en-US gives
        // "en_US", and a Locale with no country gives "en_" because getCountry returns an empty
        // string.
        Locale locale     = Locale.getDefault();
        String localeName = locale.getLanguage() + "_" + locale.getCountry();

        HWOfflineGeocodingService service = new HWOfflineGeocodingService(
                this.dataPath,
                this.indexPath,
                localeName
        );

        return service;
    }

    /**
     * Creates AndroidGeocoding service
     */
    public HWGeoGeocoder.HWGeoGeocodingService createAndroidGeocodingService() {
        // Unlike the offline service, this one takes none of the factory's paths or locale.
        return new AndroidGeocodingService();
    }


    /**
     * Creates router
     */
    public HWGeoRouter createRouter(
        boolean isMotorcycle
    )
    {
        // Each call builds a new corrector, geocoding service and routing service, so two routers
        // made here share nothing but languageHelper.
        HWGeoLocationCorrector hwGeoLocationCorrector          = createLocationCorrector();
        HWGeoGeocoder.HWGeoGeocodingService hwGeoGeocodingService = createGeocodingService();
        HWGeoRouter.HWGeoRoutingService hwGeoRoutingService          = createRoutingService(isMotorcycle);

        // Creating router
        HWGeoRouter hwGeoRouter = new HWGeoRouter(
            hwGeoRoutingService,
            hwGeoGeocodingService,
            hwGeoLocationCorrector,
            this.languageHelper
        );

        return hwGeoRouter;
    }


    /**
     * Trip traffic calculator
     */
    public HWGeoTrafficCalculator createTrafficCalculator() {
        // Creating service
        HWServerTrafficService hwServerTrafficService = new HWServerTrafficService(
            this.dataPath,
            this.indexPath,
            this.unitSystem
        );

        // Creating calculator
        HWGeoTrafficCalculator hwGeoTrafficCalculator = new HWGeoTrafficCalculator(
            hwServerTrafficService
        );

        return hwGeoTrafficCalculator;
    }

    // -- Geo-Helper

    /**
     * Returns configured GeoHelper instance
     *
     * @return instance of geo-helper with all the required services initialized
     */
    public GeoHelper createGeoHelper() {
        // Creating base location corrector
        HWGeoLocationCorrector hwBaseLocationCorrector = createLocationCorrector();

        // Creating geo-coding service
        HWGeoGeocoder.HWGeoGeocodingService hwOfflineGeocodingService = createGeocodingService();

        // Creating geo-encoder instance
        HWGeoGeocoder hwGeoGeocoder = new HWGeoGeocoder(
            hwOfflineGeocodingService,
            hwBaseLocationCorrector,
            this.languageHelper
        );

        // Creating geo-encoder instance
        HWGeoGeocoder.HWGeoGeocodingService hwAndroidGeocodingService = createAndroidGeocodingService();
        // The platform-backed geocoder reuses the same corrector instance as the offline geocoder
        // above.
        HWGeoGeocoder hwAndroidGeocoder = new HWGeoGeocoder(
            hwAndroidGeocodingService,
            hwBaseLocationCorrector,
            this.languageHelper
        );

        // Router service
        HWGeoRouter.HWGeoRoutingService hwOfflineRoutingService = createRoutingService(
            false // never motorcycle
        );

        // Creating geo router instance
        HWGeoRouter hwGeoRouter = new HWGeoRouter(
            hwOfflineRoutingService,
            hwOfflineGeocodingService,
            hwBaseLocationCorrector,
            this.languageHelper
        );

        // -- traffic calculator

        HWGeoTrafficCalculator trafficCalculator = createTrafficCalculator();

        // The helper receives the offline and platform geocoders separately, plus the
        // non-motorcycle router, the traffic calculator and the stored fuel helper, paths and
        // units.
        GeoHelper geoHelper = new GeoHelper(
            hwGeoGeocoder,
            hwAndroidGeocoder,
            hwGeoRouter,
            trafficCalculator,
            this.fuelHelper,
            this.dataPath,
            this.unitSystem
        );

        // A full set of services is built on every call, so two helpers share only the factory's
        // stored configuration objects.
        return geoHelper;
    }
}
