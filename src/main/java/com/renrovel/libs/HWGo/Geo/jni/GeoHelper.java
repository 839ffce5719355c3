/*
 * Coordinates native geocoding, POI search, routing and traffic loading behind one object. That
 * object is built from two geocoders, a router, a traffic calculator, a fuel helper, a voice
 * language and a measure system. Each public request turns its argument into a native pointer and
 * pairs it with a completion registered through JNIObject, so results arrive later as an Address,
 * a list of Addresses or a list of Routes, together with an HWError. Callers fill in a
 * GeoAddressSearch, GeoPOISearch or GeoRouteSearch before passing it, and configure runs once when
 * the class loads.
 */
package com.renrovel.libs.HWGo.Geo.jni;

import android.location.Location;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWErrorCompletion;
import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.HWGeo.jni.Geocoding.HWGeoGeocoder;
import com.renrovel.libs.HWGeo.jni.Routing.HWGeoRouter;
import com.renrovel.libs.HWGo.Models.jni.Address;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWGo.Offline.jni.HWGeoTrafficCalculator;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.List;

public class GeoHelper extends JNIObject {

    static {
        configure();
    }

    public interface GeoHelperFindAddressCompletion extends JNIObjectWithObjectCallback<Address, HWError> {
        void onCall(Address address, HWError error);
    }

    public interface GeoHelperFindAddressesCompletion extends JNIArrayWithObjectCallback<Address, HWError> {
        void onCall(List<Address> addresses, HWError error);
    }

    public interface GeoHelperFindRoutesCompletion extends JNIArrayWithObjectCallback<Route, HWError> {
        void onCall(List<Route> routes, HWError error);
    }

    public interface GeoHelperEventHandler extends JNIIntCallback {
        @Override
        void onCall(int eventValue);
    }

    /**
     * These event values have no Java initializer, so they read 0 unless native code assigns them.
     */
    public static int EventStartLiveGeocoding;
    public static int EventStartTouchGeocoding;
    public static int EventStartReRouting;
    public static int EventStartDefaultRouting;
    public static int EventStartDefaultGeocoding;
    public static int EventEndLiveGeocoding;
    public static int EventEndTouchGeocoding;
    public static int EventEndReRouting;
    public static int EventEndDefaultRouting;
    public static int EventEndDefaultGeocoding;

    private static native void configure();

    private static native long init(long geocoder,
                                                    long walkingGeocoder,
                                                    long router,
                                                    long trafficCalculator,
                                                    long fuelHelper,
                                                    String voiceLanguage,
                                                    int measureSystem);

    public GeoHelper(HWGeoGeocoder geocoder,
                     HWGeoGeocoder walkingGeocoder,
                     HWGeoRouter router,
                     HWGeoTrafficCalculator trafficCalculator,
                     GeoFuelHelper fuelHelper,
                     String voiceLanguage,
                     int measureSystem) {

        // Every argument is dereferenced, so none may be null. The three callback registrations
        // come after init and run on every construction, so they are in place before any find call
        // on this instance.
        super(init(geocoder.getNativePtr(),
                walkingGeocoder.getNativePtr(),
                router.getNativePtr(),
                trafficCalculator.getNativePtr(),
                fuelHelper.getNativePtr(),
                voiceLanguage,
                measureSystem));

        JNIObject.registerCallbackTypes(GeoHelperFindAddressCompletion.class,   Address.class, HWError.class);
        JNIObject.registerCallbackTypes(GeoHelperFindAddressesCompletion.class, Address.class, HWError.class);
        JNIObject.registerCallbackTypes(GeoHelperFindRoutesCompletion.class,    Route.class, HWError.class);
    }

    private native void findAddress(long location, long completion);

    /**
     * The temporary HWLocation is released as soon as the native call returns, which can happen
     * before the completion runs.
     */
    public void findAddressAt(Location location, final GeoHelperFindAddressCompletion completion) {
        HWLocation loc = HWLocation.fromLocation(location);
        findAddress(JNIObject.getObjcObject(loc), JNIObject.registerCallback(completion));
        JNIObject.releaseObject(loc);
    }

    private native void findAddresses(long search, long completion);

    /**
     * The search goes over by its native pointer, so native code sees the text, flag and location
     * already set on that object.
     */
    public void findAddressesBySearch(GeoAddressSearch search, final GeoHelperFindAddressesCompletion completion) {
        findAddresses(search.getNativePtr(), JNIObject.registerCallback(completion));
    }

    private native void findPOI(long search, long completion);

    public void findPoiAddresses(GeoPOISearch search, final GeoHelperFindAddressesCompletion completion) {
        findPOI(search.getNativePtr(), JNIObject.registerCallback(completion));
    }

    private native void findRoutes(long search, long completion);

    public void findRoutesBySearch(GeoRouteSearch search, final GeoHelperFindRoutesCompletion completion) {
        findRoutes(search.getNativePtr(), JNIObject.registerCallback(completion));
    }

    public native void cancelFindAddressForSearch();
    public native void cancelFindPOI();

    public native void load();
    public native void free();

    private native void setEventHandler(long eventHandlerPtr);

    public void registerEventHandler(final GeoHelperEventHandler handler) {
        setEventHandler(JNIObject.registerCallback(handler));
    }

    private native void loadTrafficDataToRoute(long route, long completion);

    /**
     * Uses the shared HWErrorCompletion, so only an error comes back; the route is passed by its
     * native pointer.
     */
    public void loadTrafficData(Route route, HWErrorCompletion completion) {
        loadTrafficDataToRoute(route.getNativePtr(), JNIObject.registerCallback(completion));
    }
}
