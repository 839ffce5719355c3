/*
 * Exposes a native route finder to Java. The constructor passes the native pointers of a routing
 * service, a geocoder, a location corrector and a language helper to init. findRoutesForLocations
 * then sends a list of points together with a completion that receives HWGeoRoute objects and an
 * HWError. The static block registers the completion's element types and runs configure once, when
 * the class loads and before any instance exists.
 */
package com.renrovel.libs.HWGeo.jni.Routing;

import android.location.Location;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Language.HWLanguageHelper;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocationCorrector;
import com.renrovel.libs.HWGeo.jni.Geocoding.HWGeoGeocoder;
import com.renrovel.libs.jnisupport.jni.JNIInterface;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.List;

public class HWGeoRouter extends JNIObject {

    public interface HWGeoRoutingService extends JNIInterface {
    }

    public interface HWGeoRouterCompletion extends JNIArrayWithObjectCallback<HWGeoRoute, HWError> {
        void onCall(List<HWGeoRoute> routes, HWError error);
    }

    static {
        JNIObject.registerCallbackTypes(HWGeoRouterCompletion.class, HWGeoRoute.class, HWError.class);
        configure();
    }

    protected HWGeoRouter(long nativePtr) {
        super(nativePtr);
    }

    public HWGeoRouter(HWGeoRoutingService service,
                       HWGeoGeocoder.HWGeoGeocodingService geocoder,
                       HWGeoLocationCorrector locationCorrector,
                       HWLanguageHelper languageHelper) {
        // Each argument is dereferenced for its pointer, so a null argument throws before init
        // runs.
        super(init(service.getNativePtr(), geocoder.getNativePtr(), locationCorrector.getNativePtr(), languageHelper.getNativePtr()));
    }

    protected static native long init(long service, long geocoder, long locator, long language);

    /**
     * None of these error codes has a Java initializer, so each reads 0 unless native code assigns
     * it.
     */
    public static int ErrorWrongLocations;
    public static int ErrorNotEnterAllNeedsData;
    public static int ErrorEmptyRoutes;
    public static int ErrorWrongRoute;
    public static int ErrorOverQueryLimit;
    public static int ErrorSmallDistanceBetweenLocations;

    private static native void configure();

    private native void findRoutesByLocations(double[] latitudes, double[] longitudes, long completion);

    /**
     * Splits the list into parallel latitude and longitude arrays, where index i in both holds
     * point i; an empty list sends two zero-length arrays. The completion goes over as the handle
     * from registerCallback, so it can run after this method returns.
     */
    public void findRoutesForLocations(List<Location> locations, final HWGeoRouterCompletion completion) {

        double lat[] = new double[locations.size()];
        double lon[] = new double[locations.size()];

        for (int i = 0; i < locations.size(); i++){
            lat[i] = locations.get(i).getLatitude();
            lon[i] = locations.get(i).getLongitude();
        }

        findRoutesByLocations(lat, lon,JNIObject.registerCallback(completion));
    }
}
