package com.renrovel.standin;

import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWGeo.jni.Navigation.AndroidNavigatorModule;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigator;
import com.renrovel.libs.HWGo.Offline.jni.FreeRideNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.GuidanceModule;
import com.renrovel.libs.HWGo.Offline.jni.InstantRebuildRouteNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.MapGeoNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.TrafficNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.TripInfoGeoNavigationModule;
import com.renrovel.libs.HWGo.Offline.jni.VoiceModule;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the missing native core behind the navigator and its modules, so far as a page
 * builds them: each navigator and module is a native object of its own, and a navigator finds the
 * modules installed in it by their key. Progress along a route is not computed yet.
 */
public final class ShadowNavigation {
    private ShadowNavigation() {
    }

    /** A navigator's modules by the key they were installed under. */
    static final class Navigator {
        final long locatorPtr;
        final Map<String, Long> modules = new HashMap<>();

        Navigator(long locatorPtr) {
            this.locatorPtr = locatorPtr;
        }
    }

    /** A module; it keeps the native objects it was made with. */
    static final class Module {
        final String kind;
        final long[] with;

        Module(String kind, long... with) {
            this.kind = kind;
            this.with = with;
        }

        @Override
        public String toString() {
            return kind;
        }
    }

    static long module(String kind, long... with) {
        return NativeCore.handle(new Module(kind, with));
    }

    @Implements(HWGeoNavigator.class)
    public static class ShadowHWGeoNavigator extends ShadowJNIObject {
        @RealObject private HWGeoNavigator realObject;

        @Implementation
        protected static void configure() {
            HWGeoNavigator.HWGeoNavigatorStateUnknown = 0;
            HWGeoNavigator.HWGeoNavigatorStateCancelNavigationOnTrack = 1;
            HWGeoNavigator.HWGeoNavigatorStateOnWorkingTrack = 2;
            HWGeoNavigator.HWGeoNavigatorStateOnWorkingTrackPart = 3;
            HWGeoNavigator.HWGeoNavigatorStateOnFreeRide = 4;
            HWGeoNavigator.HWGeoNavigatorStateOutOfTrack = 5;
        }

        @Implementation
        protected static long init(long hwGeoLocator) {
            return NativeCore.handle(new Navigator(hwGeoLocator));
        }

        private Navigator navigator() {
            Navigator navigator = NativeCore.get(realObject.getNativePtr());
            return navigator != null ? navigator : new Navigator(0);
        }

        @Implementation
        protected void installModule(long module, String key) {
            navigator().modules.put(key, module);
        }

        @Implementation
        protected long getModuleByKey(String key) {
            Long module = navigator().modules.get(key);
            return module == null ? 0 : module;
        }
    }

    @Implements(AndroidNavigatorModule.class)
    public static class ShadowAndroidNavigatorModule extends ShadowJNIObject {
        @Implementation
        protected static long init() {
            return module("AndroidNavigatorModule");
        }
    }

    @Implements(VoiceModule.class)
    public static class ShadowVoiceModule extends ShadowJNIObject {
        @Implementation
        protected static void configure() {
            Model.nameConstants(VoiceModule.class);
        }

        @Implementation
        protected static long init(long audioPlayerPtr) {
            return module("VoiceModule", audioPlayerPtr);
        }
    }

    @Implements(TripInfoGeoNavigationModule.class)
    public static class ShadowTripInfoGeoNavigationModule extends ShadowJNIObject {
        @RealObject private TripInfoGeoNavigationModule realObject;

        @Implementation
        protected static void configure() {
            Model.nameConstants(TripInfoGeoNavigationModule.class);
        }

        /** The trip so far: the saved trip data it was made with (none for a new trip) and its start. */
        static final class Trip {
            final ShadowHWDictionary.Dict saved = new ShadowHWDictionary.Dict();
            final long startMillis = System.currentTimeMillis();
        }

        @Implementation
        protected static long init(long dateTimePtr) {
            Trip trip = new Trip();
            Object saved = NativeCore.get(dateTimePtr);
            if (saved instanceof ShadowHWDictionary.Dict) {
                trip.saved.values.putAll(((ShadowHWDictionary.Dict) saved).values);
            }
            return NativeCore.handle(trip);
        }

        /**
         * A new dictionary with the trip's data under the stat report's property types, to be saved
         * with the session or made into a stat report: the time driven adds up over restores.
         */
        @Implementation
        protected long getDataForSavingPtr() {
            ShadowHWDictionary.Dict data = new ShadowHWDictionary.Dict();
            Object found = NativeCore.get(realObject.getNativePtr());
            Trip trip = found instanceof Trip ? (Trip) found : new Trip();
            data.values.putAll(trip.saved.values);
            String duration = CloudStatReport.StatReportPropTypeDuration;
            double before = data.get(duration) instanceof Number ? ((Number) data.get(duration)).doubleValue() : 0;
            data.put(duration, before + (System.currentTimeMillis() - trip.startMillis) / 1000L);
            if (data.get(CloudStatReport.StatReportPropTypeDistance) == null) {
                data.put(CloudStatReport.StatReportPropTypeDistance, 0);
            }
            return NativeCore.handle(data);
        }
    }

    @Implements(FreeRideNavigatorModule.class)
    public static class ShadowFreeRideNavigatorModule extends ShadowJNIObject {
        @Implementation
        protected static void configure() {
            Model.nameConstants(FreeRideNavigatorModule.class);
        }

        @Implementation
        protected static long init() {
            return module("FreeRideNavigatorModule");
        }
    }

    @Implements(MapGeoNavigatorModule.class)
    public static class ShadowMapGeoNavigatorModule extends ShadowJNIObject {
        @Implementation
        protected static void configure() {
            Model.nameConstants(MapGeoNavigatorModule.class);
        }

        @Implementation
        protected static long init() {
            return module("MapGeoNavigatorModule");
        }

        /** The route's via points: none while no route is driven. */
        @Implementation
        protected long[] getTransiteLocationsPtr() {
            return new long[0];
        }
    }

    @Implements(InstantRebuildRouteNavigatorModule.class)
    public static class ShadowInstantRebuildRouteNavigatorModule extends ShadowJNIObject {
        @Implementation
        protected static void configure() {
            Model.nameConstants(InstantRebuildRouteNavigatorModule.class);
        }

        @Implementation
        protected static long init(long navigatorPtr, long routerPtr, long calculatorPtr) {
            return module("InstantRebuildRouteNavigatorModule", navigatorPtr, routerPtr, calculatorPtr);
        }
    }

    @Implements(GuidanceModule.class)
    public static class ShadowGuidanceModule extends ShadowJNIObject {
        @Implementation
        protected static void configure() {
            Model.nameConstants(GuidanceModule.class);
        }

        @Implementation
        protected static long init(long navigatorPtr) {
            return module("GuidanceModule", navigatorPtr);
        }
    }

    @Implements(TrafficNavigatorModule.class)
    public static class ShadowTrafficNavigatorModule extends ShadowJNIObject {
        @Implementation
        protected static void configure() {
            Model.nameConstants(TrafficNavigatorModule.class);
        }

        @Implementation
        protected static long init() {
            return module("TrafficNavigatorModule");
        }

        /** Jam factors along the route: none while no route is driven (free flow). */
        @Implementation
        protected long[] getJamFactorArrayPtr() {
            return new long[0];
        }
    }
}
