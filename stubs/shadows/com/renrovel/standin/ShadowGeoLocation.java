package com.renrovel.standin;

import com.renrovel.libs.HWGeo.jni.Core.AndroidLocationProvider;
import com.renrovel.libs.HWGeo.jni.Core.AutoLocationCorrector;
import com.renrovel.libs.HWGeo.jni.Core.BaseLocationCorrector;
import com.renrovel.libs.HWGeo.jni.Core.ChiniseLocationCorrector;
import com.renrovel.libs.HWGeo.jni.Core.DefaultLocationCorrector;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.jnisupport.jni.JNIInterface;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the missing native core behind HWLocation, HWGeoLocator, AndroidLocationProvider
 * and the location correctors: a locator starts and stops its installed provider through the
 * provider's Java side (AndroidLocationProvider over Android's LocationManager); each fix the
 * provider hands over becomes the current location of the locators using it and is announced
 * under ObservingKeyCurrentLocation; correctors pass locations through unchanged.
 */
public class ShadowGeoLocation {

    /** The native location. */
    static class Fix {
        final double lat, lon, altitude, course, speed, accuracy, time;

        Fix(double lat, double lon, double altitude, double course, double speed, double accuracy, double time) {
            this.lat = lat;
            this.lon = lon;
            this.altitude = altitude;
            this.course = course;
            this.speed = speed;
            this.accuracy = accuracy;
            this.time = time;
        }

        @Override
        public String toString() {
            return lat + "," + lon;
        }
    }

    /** The native locator. */
    static class Locator {
        long providerPtr;
        /** The tag of each start not stopped yet (a page replacing one of its class starts before that one stops): the provider runs while there are any. */
        final List<String> users = new ArrayList<>();
        Fix current;
        Fix original;
    }

    private static final List<Locator> locators = new ArrayList<>();

    static Fix fix(JNIObject location) {
        Object fix = NativeCore.get(location.getNativePtr());
        return fix instanceof Fix ? (Fix) fix : new Fix(0, 0, 0, -1, -1, -1, 0);
    }

    @Implements(HWLocation.class)
    public static class ShadowHWLocation extends ShadowJNIObject {
        @RealObject private HWLocation realObject;

        @Implementation
        protected static long init(double latitude, double longtitude) {
            return NativeCore.handle(new Fix(latitude, longtitude, 0, -1, -1, -1, System.currentTimeMillis() / 1000.0));
        }

        @Implementation
        protected static long init2(double latitude, double longtitude, double altutude, double bearing, double speed, double accuracy, double time) {
            return NativeCore.handle(new Fix(latitude, longtitude, altutude, bearing, speed, accuracy, time));
        }

        @Implementation protected double getLat() { return fix(realObject).lat; }
        @Implementation protected double getLon() { return fix(realObject).lon; }
        @Implementation protected double getSpeed() { return fix(realObject).speed; }
        @Implementation protected double getCourse() { return fix(realObject).course; }
        @Implementation protected double getTimestamp() { return fix(realObject).time; }
        @Implementation protected double getAccuracy() { return fix(realObject).accuracy; }

        @Implementation
        protected double[] getLocationData() {
            Fix fix = fix(realObject);
            return new double[]{fix.lat, fix.lon, fix.altitude, fix.course, fix.speed, fix.accuracy, fix.time};
        }
    }

    @Implements(HWGeoLocator.class)
    public static class ShadowHWGeoLocator extends ShadowJNIObject {
        @RealObject private HWGeoLocator realObject;

        @Implementation
        protected static void configure() {
            Model.nameConstants(HWGeoLocator.class);
            HWGeoLocator.HWGeoLocationServiceEnabledStatus = 1;
            HWGeoLocator.HWGeoLocationServiceEnabledNotForAllSourcesStatus = 2;
            HWGeoLocator.HWGeoLocationServiceDisabledForThisDeviceStatus = 3;
            HWGeoLocator.HWGeoLocationServiceDisabledForThisApplicationStatus = 4;
            HWGeoLocator.HWGeoLocationServiceUnknownStatus = 5;
            HWGeoLocator.HWGeoLocatorServiceModeForNavigation = 1;
            HWGeoLocator.HWGeoLocatorServiceModeForRouting = 2;
            HWGeoLocator.HWGeoLocatorServiceModeForMap = 3;
        }

        @Implementation
        protected static long init() {
            Locator locator = new Locator();
            synchronized (locators) {
                locators.add(locator);
            }
            return NativeCore.handle(locator);
        }

        private Locator locator() {
            Locator locator = NativeCore.get(realObject.getNativePtr());
            return locator != null ? locator : new Locator();
        }

        /** The Java side of the installed provider, when it has one (AndroidLocationProvider). */
        private JNIInterface provider() {
            return (JNIInterface) NativeCore.callStatic(JNIObject.class, "getRegisteredObjectFromObjC",
                    new Class<?>[]{long.class}, locator().providerPtr);
        }

        @Implementation
        protected int getStatus() {
            JNIInterface provider = provider();
            return provider instanceof AndroidLocationProvider
                    ? (Integer) NativeCore.call(provider, "getStatusFromObjC", new Class<?>[0])
                    : HWGeoLocator.HWGeoLocationServiceEnabledStatus;
        }

        @Implementation
        protected void start(int serviceMode, String auxInfo) {
            locator().users.add(String.valueOf(auxInfo));
            JNIInterface provider = provider();
            if (provider instanceof AndroidLocationProvider) {
                NativeCore.call(provider, "startFromObjC", new Class<?>[]{int.class}, serviceMode);
            }
        }

        @Implementation
        protected void stop(String auxInfo) {
            Locator locator = locator();
            locator.users.remove(String.valueOf(auxInfo));
            JNIInterface provider = provider();
            if (provider instanceof AndroidLocationProvider && locator.users.isEmpty()) {
                NativeCore.call(provider, "stopFromObjC", new Class<?>[0]);
            }
        }

        @Implementation
        protected double getCurrentSpeedInKmH() {
            Fix current = locator().current;
            return current == null || current.speed < 0 ? 0 : current.speed * 3.6;
        }

        @Implementation protected long getCurrentLocationPtr() { return NativeCore.handle(locator().current); }
        @Implementation protected long getOriginalLocationPtr() { return NativeCore.handle(locator().original); }
        @Implementation protected void installLocationProvider(long nativePointer) { locator().providerPtr = nativePointer; }
        @Implementation protected long getLocationProviderPtr() { return locator().providerPtr; }
    }

    @Implements(AndroidLocationProvider.class)
    public static class ShadowAndroidLocationProvider extends ShadowJNIObject {
        @RealObject private AndroidLocationProvider realObject;

        @Implementation
        protected static long init() {
            return NativeCore.handle(new ShadowPlatformObjects.Platform("AndroidLocationProvider"));
        }

        /** A fix from the device: current location of every locator using this provider. */
        @Implementation
        protected void setCurrentLocation(long pointer) {
            deliver(realObject.getNativePtr(), NativeCore.get(pointer));
        }
    }

    /** The locators using the provider. */
    static List<Locator> using(long providerPtr) {
        List<Locator> receivers = new ArrayList<>();
        synchronized (locators) {
            for (Locator locator : locators) {
                if (locator.providerPtr == providerPtr) {
                    receivers.add(locator);
                }
            }
        }
        return receivers;
    }

    /** A fix from a provider: current location of every locator using it, kept by its recorders. */
    static void deliver(long providerPtr, Fix fix) {
        for (Locator locator : using(providerPtr)) {
            locator.original = fix;
            locator.current = fix;
            ShadowGeoEmulation.recorded(locator, fix);
            NativeCore.changed(locator, HWGeoLocator.ObservingKeyCurrentLocation);
        }
    }

    @Implements(BaseLocationCorrector.class)
    public static class ShadowBaseLocationCorrector extends ShadowJNIObject {
        @Implementation protected long getRealLocationPtr(long nativePointer) { return nativePointer; }
        @Implementation protected long[] getRealLocationsPtr(long[] nativePointers) { return nativePointers; }
        @Implementation protected long getCorrectedLocationPtr(long nativePointer) { return nativePointer; }
        @Implementation protected long[] getCorrectedLocationsPtr(long[] nativePointers) { return nativePointers; }
    }

    @Implements(DefaultLocationCorrector.class)
    public static class ShadowDefaultLocationCorrector extends ShadowBaseLocationCorrector {
        @Implementation protected static long init() { return NativeCore.handle(new ShadowPlatformObjects.Platform("DefaultLocationCorrector")); }
    }

    @Implements(AutoLocationCorrector.class)
    public static class ShadowAutoLocationCorrector extends ShadowBaseLocationCorrector {
        @Implementation protected static long init() { return NativeCore.handle(new ShadowPlatformObjects.Platform("AutoLocationCorrector")); }
    }

    @Implements(ChiniseLocationCorrector.class)
    public static class ShadowChiniseLocationCorrector extends ShadowBaseLocationCorrector {
        @Implementation protected static long init() { return NativeCore.handle(new ShadowPlatformObjects.Platform("ChiniseLocationCorrector")); }
    }
}
