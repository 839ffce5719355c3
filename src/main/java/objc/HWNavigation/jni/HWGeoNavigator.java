/*
 * Runs navigation along a track using an HWGeoLocator, with extra behaviour supplied by
 * NavigatorModule objects kept under string keys. installNavigatorModule stores a module under a
 * key, and getModule reads it back by that key. prepareNavigation hands the track, its source
 * route and a registered listener to the native side; start, pause and cancel are plain native
 * calls.
 */
package objc.HWNavigation.jni;

import objc.HWCore.jni.HWError;
import objc.HWCore.jni.TaskCompletion;
import objc.HWGeoCore.jni.GeoTrack;
import objc.HWGeoCore.jni.HWGeoLocator;
import objc.HWGo.Offline.jni.HWServerGeoRoute;
import objc.jnisupport.jni.JNIInterface;
import objc.jnisupport.jni.JNIObject;

public class HWGeoNavigator extends JNIObject {
    static {
        // Registers NavigationListener as a callback type together with HWError.class. Doing this
        // in the static initializer puts it in place before any instance can pass a listener to
        // registerCallback in prepareNavigation.
        registerCallbackType(NavigationListener.class, HWError.class);
        configure();
    }

    public static String ObservingKeyIsOnFinish;
    public static String ObservingKeyIsOutOfWay;

    protected HWGeoNavigator(long ptr) {
        super(ptr);
    }

    private native static void configure();
    private static native long init(long locatorPtr);

    private native long getModuleByKey(String moduleTag);
    private native void installModule(long module, String moduleKey);
    private native void prepare(long track, long serverGeoRoute, long controllerPtr);

    public native boolean isOutOfWay();
    public native boolean isOnFinish();
    public native void startNavigation();
    public native void pauseNavigation(boolean pause);
    public native void cancelNavigation();

    public HWGeoNavigator(HWGeoLocator locator) {
        super(init(locator.getNativePtr()));
    }

    public interface NavigationListener extends TaskCompletion {
    }

    public interface NavigatorModule extends JNIInterface {
    }

    public NavigatorModule getModule(String moduleTag) {
        // The result is typed only as the interface, so a caller that wants a concrete module such
        // as MapGeoNavigatorModule must cast it again.
        return (NavigatorModule) wrapObject(getModuleByKey(moduleTag), NavigatorModule.class);
    }

    public void prepareNavigation(GeoTrack activeTrack, HWServerGeoRoute sourceRoute, NavigationListener callback) {
        // activeTrack and sourceRoute must both be non-null, since their pointers are read here.
        prepare(activeTrack.getNativePtr(), sourceRoute.getNativePtr(), registerCallback(callback));
    }

    public void installNavigatorModule(NavigatorModule module, String moduleTag) {
        installModule(module.getNativePtr(), moduleTag);
    }
}
