/*
 * Java face of a native navigator built on an HWGeoLocator. Modules are installed and looked up by
 * string key, and extra data is passed in as an HWDictionary. Navigation is started, paused and
 * stopped in native code. navigateOnTrack also registers a callback that later reports an HWError
 * and a boolean result.
 */
package com.renrovel.libs.HWGeo.jni.Navigation;

import com.renrovel.libs.HWCore.jni.Core.HWDictionary;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.jnisupport.jni.JNIObject;

public class HWGeoNavigator extends JNIObject{

    /**
     * These state codes have no Java initializer, so each is 0 until set natively.
     */
    public static int HWGeoNavigatorStateUnknown;
    public static int HWGeoNavigatorStateCancelNavigationOnTrack;
    public static int HWGeoNavigatorStateOnWorkingTrack;
    public static int HWGeoNavigatorStateOnWorkingTrackPart;
    public static int HWGeoNavigatorStateOnFreeRide;
    public static int HWGeoNavigatorStateOutOfTrack;
    public static int HWGeoNavigatorStateOnTrackFinish;
    public static int HWGeoNavigatorStateOnSourceTrack;

    static {
        // The callback and error types are registered first, then configure() runs.
        registerCallbackTypes(HWGeoNavigatorCallback.class, HWError.class);
        configure();
    }

    private static native void configure();

    /**
     * Wraps an existing native pointer instead of creating a new object.
     */
    protected HWGeoNavigator(long locator) {
        super(locator);
    }

    public HWGeoNavigator(HWGeoLocator locator) {
        // The locator must be non-null; only its native pointer is passed.
        super(init(locator.getNativePtr()));
    }

    private static native long init(long hwGeoLocator);

    public void addModule(HWGeoNavigatorModule module, String key) {
        // Only the module's native pointer and the key reach native code, so the module must be
        // non-null.
        installModule(module.getNativePtr(), key);
    }

    public HWGeoNavigatorModule getModule(String key) {
        // The pointer found for the key is wrapped as the abstract HWGeoNavigatorModule type.
        return getObject(getModuleByKey(key), HWGeoNavigatorModule.class);
    }

    public void setAdditionalData(HWDictionary dictionary) {
        updateAdditionalData(dictionary.getNativePtr());
    }

    /**
     * The track and params must be non-null. The callback goes through registerCallback().
     */
    public void navigateOnTrack(HWGeoTrack track, HWDictionary params, HWGeoNavigatorCallback callback){
        startNavigationOnTrack(track.getNativePtr(), params.getNativePtr(), registerCallback(callback));
    }

    public native void startNavigation();

    private native void startNavigationOnTrack(long track, long trackParams, long callbackPtr);

    public native void cancelNavigationOnTrack();

    public native void stopNavigationOnTrack();

    public native void stopNavigation();

    public native void pauseNavigation(boolean isPause);

    private native long getModuleByKey(String key);

    private native void installModule(long module, String key);

    private native void updateAdditionalData(long additionalData);

    public interface HWGeoNavigatorCallback extends JNIObjectWithBooleanCallback<HWError>{

        void onCall(HWError error, boolean result);

    }
}
