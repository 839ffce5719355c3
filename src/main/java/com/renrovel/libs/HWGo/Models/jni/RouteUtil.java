/*
 * Database helper for routes whose saves and loads use native methods that also cover the route's
 * addresses. setAddressUtil hands an AddressUtil's native pointer down, alongside the database and
 * property setup inherited from the base. Typed route callbacks are registered when the class
 * loads.
 */
package com.renrovel.libs.HWGo.Models.jni;

import java.util.List;

public class RouteUtil extends BaseObjectUtil<Route> {
    static public final String CommonDataContextKey = "RouteUtil";
    static {
        registerCallbackTypes(RouteCallback.class, Route.class);
        registerCallbackTypes(RouteACallback.class, Route.class);
    }

    protected static native long init();

    protected RouteUtil(long ptr) {
        super(ptr);
    }

    public RouteUtil() {
        super(init());
    }

    public interface RouteCallback extends BaseObjectCallback<Route> {
        void onCall(Route route);
    }

    public interface RouteACallback extends BaseObjectACallback<Route> {
        @Override
        void onCall(List<Route> routes);
    }

    private native void installAddressUtil(long ptr);
    private native void saveWithPropertiesAndAddressesOnDB(long ptr, int saveInFavorites, long callback);
    private native void loadObjectWithPropertiesAndAddressesFromDB(int offset, long callbackPtr);
    private native void loadFavoritesRoutesCount(int offset,long callbackPtr);
    private native void loadWithPropertiesAndAddressesFavoritesRoutes(int offset, long callbackPtr);

    /**
     * Passes only the native pointer of the AddressUtil, so that object has to stay alive for as
     * long as the native side uses it.
     */
    public void setAddressUtil(AddressUtil addressUtil) {
        installAddressUtil(addressUtil.getNativePtr());
    }

    /**
     * Overrides the base save so that a single Route goes through the address-aware native save.
     * saveObjectsWithProperties for lists is not overridden and still uses the base path.
     */
    @Override
    public void saveObjectWithProperties(Route route, int favorites, JNIVoidCallback callback) {
        saveWithPropertiesAndAddressesOnDB(route.getNativePtr(), favorites, registerCallback(callback));
    }

    public void loadObjectWithPropertiesAndAddresses(int offset, RouteCallback callback) {
        loadObjectWithPropertiesAndAddressesFromDB(offset, registerCallback(callback));
    }

    /**
     * The type argument fills the native parameter named offset, and the count comes back through
     * the int callback.
     */
    public void countFavoritesRoutes(int type, final JNIIntCallback callback) {
        loadFavoritesRoutesCount(type, registerCallback(callback));
    }

    /**
     * Here too, type fills the offset slot of the native call, and results arrive as a list of
     * Route wrappers.
     */
    public void loadFavoriteRoutes(int type, final RouteACallback callback) {
        loadWithPropertiesAndAddressesFavoritesRoutes(type, registerCallback(callback));
    }
}
