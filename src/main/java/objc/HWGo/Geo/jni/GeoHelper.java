/*
 * Combines a geocoder and a router into one native helper that answers three asynchronous queries:
 * the address near a location, addresses matching a GeoAddressSearch, and routes for a
 * GeoRouteSearch. Each public method passes the native pointer of its argument and a callback id
 * from registerCallback. The answer arrives through the matching callback interface, paired with
 * an HWError.
 */
package objc.HWGo.Geo.jni;

import android.location.Location;

import java.util.List;

import objc.HWCore.jni.HWError;
import objc.HWGeoCore.jni.HWLocation;
import objc.HWGeocoding.jni.HWGeoGeocoder;
import objc.HWGo.Models.jni.Address;
import objc.HWGo.Models.jni.Route;
import objc.HWRouting.jni.HWGeoRouter;
import objc.jnisupport.jni.JNIObject;

public class GeoHelper extends JNIObject {

    public GeoHelper(HWGeoGeocoder geocoder, HWGeoRouter router) {
        super(init(geocoder.getNativePtr(), router.getNativePtr()));

        // These callback types are registered in the constructor, so each new instance repeats the
        // registration before it runs its first query.
        registerCallbackTypePair(FindAddressCallback.class, Address.class, HWError.class);
        registerCallbackTypePair(FindAddressesCallback.class, Address.class, HWError.class);
        registerCallbackTypePair(FindRoutesCallback.class, Route.class, HWError.class);
    }

    private native void findAddress(long location, long callbackId);
    public void findAddressNear(Location location, FindAddressCallback callback) {

        // A new HWLocation is built from the location on every call, and only its native pointer
        // is passed on.
        findAddress((new HWLocation(location)).getNativePtr(), registerCallback(callback));
    }

    private native void findAddresses(long search, boolean offlineOnly, long callbackId);
    public void searchAddresses(GeoAddressSearch search, boolean offlineOnly, FindAddressesCallback callback) {
        // offlineOnly goes to native unchanged; search must be non-null because its native pointer
        // is read here.
        findAddresses(search.getNativePtr(), offlineOnly, registerCallback(callback));
    }

    private native void findRoutes(long search, long callbackId);
    public void searchRoutes(GeoRouteSearch search, FindRoutesCallback callback) {
        // The route search is passed by native pointer, and the routes arrive as a list in
        // FindRoutesCallback.
        findRoutes(search.getNativePtr(), registerCallback(callback));
    }

    public native void cancelFindAddressForSearch();

    public native void free();
    public native void load();

    public interface FindAddressCallback extends PairCallback<Address, HWError> {
        public void onCall(Address address, HWError error);
    }

    public interface FindAddressesCallback extends ListPairCallback<Address, HWError> {
        public void onCall(List<Address> addresses, HWError error);
    }

    public interface FindRoutesCallback extends ListPairCallback<Route, HWError> {
        public void onCall(List<Route> routes, HWError error);
    }

    private static native long init(long geocoder, long router);
}
