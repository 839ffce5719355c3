/*
 * Route helper that loads and saves routes together with their properties and addresses, and
 * counts favourite routes. An AddressUtil can be attached through attachAddressUtil next to the
 * inherited database and property helpers. The static block registers the callback types when the
 * class loads.
 */
package objc.HWGo.Models.jni;

import java.util.List;

import objc.jnisupport.jni.JNIObject;

public class RouteUtil extends BaseObjectUtil<Route> {

    public static final String CommonDataContextKey = "RouteUtil";

    public interface RouteCallback extends ObjectCallback<Route> {
        public void onCall(Route route);
    }

    public interface RouteListCallback extends ObjectListCallback<Route> {
        public void onCall(List<Route> routes);
    }

    /**
     * Java picks this overload when the callback's static type is RouteListCallback; it loads
     * favourite routes with properties and addresses and passes objectType through.
     */
    public void loadObjects(int objectType, RouteListCallback callback) {
        loadWithPropertiesAndAddressesFavoritesRoutes(objectType, registerCallback(callback));
    }

    private native void loadWithPropertiesAndAddressesFavoritesRoutes(int objectType, long callbackId);

    public void loadObjectWithProperties(int objectType, RouteCallback callback) {
        loadObjectWithPropertiesAndAddressesFromDB(objectType, registerCallback(callback));
    }

    private native void loadObjectWithPropertiesAndAddressesFromDB(int objectType, long callbackId);

    private native void loadFavoritesRoutesCount(int arg2, long callbackId);
    /**
     * arg2 goes to native as is, and the count arrives through IntCallback.
     */
    public void countFavoriteRoutes(int arg2, JNIObject.IntCallback callback) {
        loadFavoritesRoutesCount(arg2, registerCallback(callback));
    }

    private native void installAddressUtil(long addressUtil);
    public void attachAddressUtil(AddressUtil addressUtil) {
        installAddressUtil(addressUtil.getNativePtr());
    }

    private native void saveWithPropertiesAndAddressesOnDB(long route, int options, long callbackId);
    @Override
    public void saveObject(Route route, int options, VoidCallback callback) {
        // Overrides the base save so the route is stored together with its properties and
        // addresses.
        saveWithPropertiesAndAddressesOnDB(route.getNativePtr(), options, registerCallback(callback));
    }

    public RouteUtil() {
        super(init());
    }


    protected RouteUtil(long nativePtr) {super(nativePtr);}

    protected static native long init();

    static {
        registerCallbackType(RouteCallback.class, Route.class);
        registerCallbackType(RouteListCallback.class, Route.class);
    }
}
