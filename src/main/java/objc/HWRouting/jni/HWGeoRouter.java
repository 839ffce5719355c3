/*
 * Java front end to a native router that finds routes through an ordered list of Android Location
 * waypoints. findRoutes splits the list into parallel latitude and longitude arrays and registers
 * the callback. It then hands both to native code, which reports a list of HWGeoRoute plus an
 * HWError through RoutesCallback. When the class loads, the static block registers that callback's
 * element types and calls configure, so both happen before any router is built.
 */
package objc.HWRouting.jni;

import android.location.Location;

import java.util.List;

import objc.HWCore.jni.HWError;
import objc.HWGeoCore.jni.GeoCoreRef;
import objc.HWGeocoding.jni.HWGeoGeocoder;
import objc.HWLanguage.jni.HWLanguageHelper;
import objc.jnisupport.jni.JNIInterface;
import objc.jnisupport.jni.JNIObject;

public class HWGeoRouter extends JNIObject
{
    static {
        // Pairs RoutesCallback with HWGeoRoute and HWError, matching the type arguments of its
        // ListPairCallback.
        JNIObject.registerCallbackTypePair(RoutesCallback.class, HWGeoRoute.class, HWError.class);
        configure();
    }
    public interface RouterSource extends JNIInterface {
    }
    public interface RoutesCallback extends ListPairCallback<HWGeoRoute, HWError> {
        void onCall(List<HWGeoRoute> routes, HWError error);
    }

    protected HWGeoRouter(long ptr)
    {
        super(ptr);
    }

    /**
     * Each of the four arguments is dereferenced for its native pointer before init, so none may
     * be null.
     */
    public HWGeoRouter(RouterSource source, HWGeoGeocoder.GeocoderContext geocoder, GeoCoreRef geoCore, HWLanguageHelper languageHelper){
        super(init(source.getNativePtr(),geocoder.getNativePtr(), geoCore.getNativePtr(), languageHelper.getNativePtr()));
    }

    public void findRoutes(List<Location> locations, RoutesCallback callback) {
        // Index i of both arrays belongs to waypoint i. For example, the locations (55.75, 37.61)
        // and (59.93, 30.31) give wayLat [55.75, 59.93] and wayLon [37.61, 30.31].
        double [] wayLat = new double[locations.size()];
        double [] wayLon = new double[locations.size()];
        int i;
        for (i = 0;i<locations.size(); i++) {
            wayLat[i] = locations.get(i).getLatitude();
            wayLon[i] = locations.get(i).getLongitude();
        }
        // registerCallback turns the Java callback into the native pointer that native code uses
        // to report the routes or the error.
        findRoutesByLocations(wayLat, wayLon, registerCallback(callback));
    }

    private native void findRoutesByLocations(double[] LatitudeRRaw, double[] LongitudeRRaw, long callbackPtr);
    private native static void configure();

    protected static native long init(long source, long geocoder, long geoCore, long languageHelper);
    /**
     * These codes have no Java initializer, so each reads 0 until something assigns it.
     */
    public static int ErrorNotEnterAllNeedsData;
    public static int ErrorWrongLocations;
    public static int ErrorEmptyRoutes;
    public static int ErrorWrongRoute;
    public static int ErrorSmallDistanceBetweenLocations;
    public static int ErrorOverQueryLimit;
}
