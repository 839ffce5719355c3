package com.renrovel.standin;

import android.location.Location;

import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.HWGeo.jni.Navigation.AndroidNavigatorModule;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigator;
import com.renrovel.libs.HWGeo.jni.Routing.HWGeoRoute;
import com.renrovel.libs.HWGeo.jni.Routing.HWGeoRouter;
import com.renrovel.libs.HWGo.Offline.jni.FreeRideNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.GuidanceModule;
import com.renrovel.libs.HWGo.Offline.jni.HWGeoManeuver;
import com.renrovel.libs.HWGo.Offline.jni.InstantRebuildRouteNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.MapGeoNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.TrafficNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.TripInfoGeoNavigationModule;
import com.renrovel.libs.HWGo.Offline.jni.VoiceModule;
import com.renrovel.libs.jnisupport.jni.JNIInterface;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the missing native core behind the navigator and its modules. Once navigation
 * starts, a navigator hears each fix of its locator and moves its modules on: the trip (distance,
 * time, average and top speed), the free-ride position, the map's position and route being driven
 * and, on a route, the progress along it (distance and time to finish, next maneuver at the route's
 * turns, via points and finish, and the distance to it). A fix more than OFF_ROUTE metres from the route rebuilds it through the router;
 * a fix within FINISH metres of the finish ends it through the navigateOnTrack callback as an
 * auto finish. The project's own modules hear each step through AndroidNavigatorModule's
 * ...FromObjC hooks, and the voice module speaks each new maneuver through AndroidAudioHelper.
 */
public final class ShadowNavigation {
    static final double OFF_ROUTE = 50;
    static final double FINISH = 30;

    private ShadowNavigation() {
    }

    static Location location(ShadowGeoLocation.Fix fix) {
        Location location = new Location("");
        location.setLatitude(fix.lat);
        location.setLongitude(fix.lon);
        return location;
    }

    static JNIInterface java(long handle) {
        return (JNIInterface) NativeCore.callStatic(JNIObject.class, "getRegisteredObjectFromObjC",
                new Class<?>[]{long.class}, handle);
    }

    /** A route being driven: its points, the distance along it to each, and its maneuvers (the router's). */
    static final class Path {
        final List<Location> points;
        final double[] along;
        final List<ShadowRouting.Maneuver> maneuvers;
        final List<ShadowGeoLocation.Fix> vias;
        /** The vertices as the routing stand-in's fixes. */
        final List<ShadowGeoLocation.Fix> fixes = new ArrayList<>();
        final double speed;

        Path(List<Location> points, List<ShadowGeoLocation.Fix> vias, double seconds) {
            this.points = points;
            this.vias = vias;
            along = new double[points.size()];
            for (int i = 0; i < along.length; i++) {
                along[i] = i == 0 ? 0 : along[i - 1] + points.get(i - 1).distanceTo(points.get(i));
                fixes.add(ShadowRouting.fix(points.get(i).getLatitude(), points.get(i).getLongitude()));
            }
            maneuvers = ShadowRouting.maneuvers(fixes, vias);
            speed = seconds > 0 ? total() / seconds : ShadowRouting.SPEED;
        }

        double total() {
            return along.length == 0 ? 0 : along[along.length - 1];
        }

        double at(ShadowRouting.Maneuver maneuver) {
            return along[maneuver.index];
        }

        /** How far along the route the nearest point to the location lies, and how far off it is. */
        double[] project(Location location) {
            double[] best = {0, points.isEmpty() ? 0 : location.distanceTo(points.get(0))};
            for (int i = 1; i < points.size(); i++) {
                Location a = points.get(i - 1);
                double metresPerDegree = 111320;
                double cos = Math.cos(Math.toRadians(a.getLatitude()));
                double bx = (points.get(i).getLongitude() - a.getLongitude()) * cos * metresPerDegree;
                double by = (points.get(i).getLatitude() - a.getLatitude()) * metresPerDegree;
                double px = (location.getLongitude() - a.getLongitude()) * cos * metresPerDegree;
                double py = (location.getLatitude() - a.getLatitude()) * metresPerDegree;
                double length = bx * bx + by * by;
                double t = length == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / length));
                double off = Math.hypot(px - t * bx, py - t * by);
                if (off < best[1]) {
                    best = new double[]{along[i - 1] + t * (along[i] - along[i - 1]), off};
                }
            }
            return best;
        }
    }

    /** The voice instruction for a maneuver: a key of the instruction file. */
    static String instruction(ShadowRouting.Maneuver maneuver) {
        return maneuver instanceof ShadowRouting.TransiteManeuver ? "transite"
                : maneuver instanceof ShadowRouting.FinishManeuver ? "finish"
                : maneuver.direction == HWGeoManeuver.DirectionLeft ? "left"
                : maneuver.direction == HWGeoManeuver.DirectionRight ? "right"
                : maneuver.direction == HWGeoManeuver.DirectionUTurn ? "uturn" : "straight";
    }

    /** A navigator: its modules by key, and the route it drives (none on a free ride). */
    static final class Navigator {
        final long locatorPtr;
        final Map<String, Long> modules = new LinkedHashMap<>();
        Path route;
        long finishCallback;
        List<?> radars = new ArrayList<>();

        Navigator(long locatorPtr) {
            this.locatorPtr = locatorPtr;
        }

        @SuppressWarnings("unchecked")
        <T> T module(Class<T> kind) {
            for (long handle : modules.values()) {
                Object module = NativeCore.get(handle);
                if (kind.isInstance(module)) {
                    return (T) module;
                }
            }
            return null;
        }

        /** The project's own modules, through their Java side. */
        List<AndroidNavigatorModule> androidModules() {
            List<AndroidNavigatorModule> found = new ArrayList<>();
            for (long handle : modules.values()) {
                if (java(handle) instanceof AndroidNavigatorModule) {
                    found.add((AndroidNavigatorModule) java(handle));
                }
            }
            return found;
        }

        void hook(String name, Class<?>[] types, Object... args) {
            for (AndroidNavigatorModule module : androidModules()) {
                NativeCore.call(module, name, types, args);
            }
        }

        void state(int state) {
            hook("navigatorChangeStateFromObjC", new Class<?>[]{int.class}, state);
        }

        /** The locator's fixes reach the navigator as its observers hear them. */
        @SuppressWarnings("unused")
        private void notifyObserversFromObjC(long locator, String key) {
            here();
        }

        /** A step to where the locator is, when it knows (the trip starts from there). */
        void here() {
            ShadowGeoLocation.Locator found = NativeCore.get(locatorPtr);
            if (found != null && found.current != null) {
                step(found.current);
            }
        }

        void step(ShadowGeoLocation.Fix fix) {
            Location here = location(fix);
            Trip trip = module(Trip.class);
            double speed = trip != null ? trip.add(fix) : Math.max(0, fix.speed * 3.6);
            FreeRide freeRide = module(FreeRide.class);
            if (freeRide != null) {
                freeRide.location = fix;
                NativeCore.changed(freeRide, FreeRideNavigatorModule.ObservingKeyDriveLocation);
            }
            if (route != null) {
                guide(here, trip);
            }
            MapTrack map = module(MapTrack.class);
            if (map != null) {
                map.location = fix;
                if (map.route != route) {
                    map.route = route;
                    NativeCore.changed(map, MapGeoNavigatorModule.ObservingKeyActiveMapTrack);
                }
                NativeCore.changed(map, MapGeoNavigatorModule.ObservingKeyOutrunningLocation);
            }
            hook("navigatorChangeCurrentPointFromObjC",
                    new Class<?>[]{double.class, double.class, double.class, double.class, long.class},
                    fix.lat, fix.lon, fix.course, speed, NativeCore.handle(fix));
        }

        private void guide(Location here, Trip trip) {
            double[] projected = route.project(here);
            Rebuild rebuild = module(Rebuild.class);
            if (projected[1] > OFF_ROUTE && rebuild != null) {
                rebuild.rebuild(this, here);
                return;
            }
            Location finish = route.points.get(route.points.size() - 1);
            if (trip != null) {
                trip.toFinish = Math.max(0, route.total() - projected[0]);
                trip.toFinishSeconds = trip.toFinish / route.speed;
                NativeCore.changed(trip, TripInfoGeoNavigationModule.ObservingKeyDistanceToFinish);
            }
            Guidance guidance = module(Guidance.class);
            if (guidance != null) {
                guidance.next = null;
                guidance.after = null;
                for (ShadowRouting.Maneuver maneuver : route.maneuvers) {
                    if (route.at(maneuver) > projected[0] && guidance.next == null) {
                        guidance.next = maneuver;
                    } else if (guidance.next != null && guidance.after == null) {
                        guidance.after = maneuver;
                    }
                }
                guidance.distance = guidance.next == null ? 0 : route.at(guidance.next) - projected[0];
                NativeCore.changed(guidance, GuidanceModule.ObservingKeyDistanceToNextGuidance);
                Voice voice = module(Voice.class);
                if (voice != null && guidance.next != null) {
                    voice.announce(guidance.next, guidance.distance);
                }
            }
            if (here.distanceTo(finish) <= FINISH) {
                route = null;
                state(HWGeoNavigator.HWGeoNavigatorStateOnFreeRide);
                NativeCore.callback(finishCallback, 0L, true);
            }
        }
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

        @Implementation
        protected void startNavigation() {
            Navigator navigator = navigator();
            NativeCore.observe(navigator.locatorPtr, navigator, HWGeoLocator.ObservingKeyCurrentLocation, true);
            navigator.hook("startFromObjC", new Class<?>[0]);
            navigator.state(HWGeoNavigator.HWGeoNavigatorStateOnFreeRide);
            navigator.here();
        }

        @Implementation
        protected void stopNavigation() {
            Navigator navigator = navigator();
            NativeCore.observe(navigator.locatorPtr, navigator, HWGeoLocator.ObservingKeyCurrentLocation, false);
            navigator.route = null;
            navigator.hook("stopFromObjC", new Class<?>[0]);
        }

        /** Drives the track from the next fix on (at once when the locator has one). */
        @Implementation
        protected void startNavigationOnTrack(long track, long trackParams, long callbackPtr) {
            Navigator navigator = navigator();
            List<ShadowGeoLocation.Fix> vias = new ArrayList<>();
            ShadowHWDictionary.Dict params = NativeCore.get(trackParams);
            Object transite = params == null ? null : params.get("transiteLocations");
            if (transite instanceof List) {
                for (Object via : (List<?>) transite) {
                    if (via instanceof ShadowGeoLocation.Fix) {
                        vias.add((ShadowGeoLocation.Fix) via);
                    }
                }
            }
            JNIInterface route = java(track);
            double seconds = route instanceof com.renrovel.libs.HWGo.Models.jni.Route
                    ? ((com.renrovel.libs.HWGo.Models.jni.Route) route).getTime2().getTime() / 1000.0 : 0;
            navigator.route = new Path(((HWGeoTrack) route).getLocations(), vias, seconds);
            navigator.finishCallback = callbackPtr;
            FreeRide freeRide = navigator.module(FreeRide.class);
            if (freeRide != null && !navigator.route.points.isEmpty()) {
                freeRide.finish = navigator.route.points.get(navigator.route.points.size() - 1);
                freeRide.vias = new ArrayList<>();
                for (ShadowGeoLocation.Fix via : vias) {
                    freeRide.vias.add(location(via));
                }
            }
            navigator.hook("navigatorStartNavigationOnTrackFromObjC", new Class<?>[]{long.class, long.class}, track, track);
            navigator.state(HWGeoNavigator.HWGeoNavigatorStateOnWorkingTrack);
            navigator.here();
        }

        @Implementation
        protected void stopNavigationOnTrack() {
            navigator().route = null;
            navigator().state(HWGeoNavigator.HWGeoNavigatorStateOnFreeRide);
        }

        @Implementation
        protected void cancelNavigationOnTrack() {
            stopNavigationOnTrack();
        }

        /** The speed info (limit, cameras ahead): the voice module tells of newly reported cameras. */
        @Implementation
        protected void updateAdditionalData(long additionalData) {
            Navigator navigator = navigator();
            ShadowHWDictionary.Dict data = NativeCore.get(additionalData);
            Object radars = data == null ? null : data.get("radars");
            List<?> now = radars instanceof List ? new ArrayList<>((List<?>) radars) : new ArrayList<>();
            Voice voice = navigator.module(Voice.class);
            if (voice != null && voice.cameras && now.size() > navigator.radars.size()) {
                voice.speak("camera", -1);
            }
            navigator.radars = now;
        }
    }

    @Implements(AndroidNavigatorModule.class)
    public static class ShadowAndroidNavigatorModule extends ShadowJNIObject {
        @Implementation
        protected static long init() {
            return NativeCore.handle(new Object());
        }
    }

    /** The voice module: speaks each maneuver once, when it becomes the next one. */
    static final class Voice {
        final long audioPtr;
        boolean enabled;
        boolean cameras;
        ShadowRouting.Maneuver spoken;

        Voice(long audioPtr) {
            this.audioPtr = audioPtr;
        }

        void announce(ShadowRouting.Maneuver maneuver, double distance) {
            if (maneuver != spoken) {
                spoken = maneuver;
                speak(instruction(maneuver), distance);
            }
        }

        void speak(String what, double distance) {
            if (enabled) {
                ShadowAudio.speak(audioPtr, what, distance);
            }
        }
    }

    @Implements(VoiceModule.class)
    public static class ShadowVoiceModule extends ShadowJNIObject {
        @RealObject private VoiceModule realObject;

        @Implementation
        protected static void configure() {
            Model.nameConstants(VoiceModule.class);
        }

        @Implementation
        protected static long init(long audioPlayerPtr) {
            return NativeCore.handle(new Voice(audioPlayerPtr));
        }

        private Voice voice() {
            Voice voice = NativeCore.get(realObject.getNativePtr());
            return voice != null ? voice : new Voice(0);
        }

        @Implementation protected boolean isEnabled() { return voice().enabled; }
        @Implementation protected void setEnabled(boolean isEnabled) { voice().enabled = isEnabled; }
        @Implementation protected boolean isMustSpeechAboutCameras() { return voice().cameras; }
        @Implementation protected void setSpeechAboutCameras(boolean isEnabled) { voice().cameras = isEnabled; }
    }

    /** The trip so far: kept over restores through the saved trip data it was made with. */
    static final class Trip {
        final long startMillis = System.currentTimeMillis();
        double savedSeconds;
        double distance;
        double maxSpeed;
        ShadowGeoLocation.Fix last;
        double toFinish;
        double toFinishSeconds;

        double seconds() {
            return savedSeconds + (System.currentTimeMillis() - startMillis) / 1000.0;
        }

        /** Average speed in km/h. */
        double avgSpeed() {
            double seconds = seconds();
            return seconds > 0 ? distance / seconds * 3.6 : 0;
        }

        /** Adds the fix to the trip; gives its speed in km/h (from the fix, else from the last one). */
        double add(ShadowGeoLocation.Fix fix) {
            double speed = fix.speed >= 0 ? fix.speed * 3.6 : 0;
            if (last != null) {
                double moved = location(last).distanceTo(location(fix));
                distance += moved;
                if (fix.speed < 0 && fix.time > last.time) {
                    speed = moved / (fix.time - last.time) * 3.6;
                }
                NativeCore.changed(this, TripInfoGeoNavigationModule.ObservingKeyTraveledDistance);
            }
            last = fix;
            maxSpeed = Math.max(maxSpeed, speed);
            NativeCore.changed(this, TripInfoGeoNavigationModule.ObservingKeyAvgSpeed);
            NativeCore.changed(this, TripInfoGeoNavigationModule.ObservingKeyMaxSpeed);
            NativeCore.changed(this, TripInfoGeoNavigationModule.ObservingKeyTraveledTime);
            return speed;
        }
    }

    @Implements(TripInfoGeoNavigationModule.class)
    public static class ShadowTripInfoGeoNavigationModule extends ShadowJNIObject {
        @RealObject private TripInfoGeoNavigationModule realObject;

        @Implementation
        protected static void configure() {
            Model.nameConstants(TripInfoGeoNavigationModule.class);
        }

        @Implementation
        protected static long init(long dateTimePtr) {
            Trip trip = new Trip();
            Object saved = NativeCore.get(dateTimePtr);
            if (saved instanceof ShadowHWDictionary.Dict) {
                ShadowHWDictionary.Dict data = (ShadowHWDictionary.Dict) saved;
                trip.savedSeconds = number(data, CloudStatReport.StatReportPropTypeDuration);
                trip.distance = number(data, CloudStatReport.StatReportPropTypeDistance);
                trip.maxSpeed = number(data, CloudStatReport.StatReportPropTypeMaxSpeed);
            }
            return NativeCore.handle(trip);
        }

        static double number(ShadowHWDictionary.Dict data, String key) {
            Object value = data.get(key);
            return value instanceof Number ? ((Number) value).doubleValue() : 0;
        }

        private Trip trip() {
            Trip trip = NativeCore.get(realObject.getNativePtr());
            return trip != null ? trip : new Trip();
        }

        @Implementation protected double getTraveledDistance() { return trip().distance; }
        @Implementation protected double getDistanceToFinish() { return trip().toFinish; }
        @Implementation protected double getAvgSpeed() { return trip().avgSpeed(); }
        @Implementation protected double getMaxSpeed() { return trip().maxSpeed; }
        @Implementation protected long getStartTraveledDateTimePtr() { return ShadowHWDateTime.make(trip().startMillis / 1000.0); }
        @Implementation protected long getTravaledTimePtr() { return ShadowHWDateTime.make(trip().seconds()); }
        @Implementation protected long getToFinishTimePtr() { return ShadowHWDateTime.make(trip().toFinishSeconds); }
        @Implementation protected long getETAPtr() { return ShadowHWDateTime.make(System.currentTimeMillis() / 1000.0 + trip().toFinishSeconds); }

        @Implementation
        protected double getDistanceProgress() {
            Trip trip = trip();
            return trip.distance + trip.toFinish > 0 ? trip.distance / (trip.distance + trip.toFinish) : 0;
        }

        @Implementation
        protected double getTimeProgress() {
            Trip trip = trip();
            return trip.seconds() + trip.toFinishSeconds > 0 ? trip.seconds() / (trip.seconds() + trip.toFinishSeconds) : 0;
        }

        /**
         * A new dictionary with the trip's data under the stat report's property types, to be saved
         * with the session or made into a stat report: distance in metres, time in seconds, speeds
         * in km/h, and the miles the trip earns (its distance in miles).
         */
        @Implementation
        protected long getDataForSavingPtr() {
            Trip trip = trip();
            ShadowHWDictionary.Dict data = new ShadowHWDictionary.Dict();
            data.put(CloudStatReport.StatReportPropTypeDistance, trip.distance);
            data.put(CloudStatReport.StatReportPropTypeDuration, Math.floor(trip.seconds()));
            data.put(CloudStatReport.StatReportPropTypeAvgSpeed, trip.avgSpeed());
            data.put(CloudStatReport.StatReportPropTypeMaxSpeed, trip.maxSpeed);
            data.put(CloudStatReport.StatReportPropTypeMilesCount, trip.distance / 1609.344);
            return NativeCore.handle(data);
        }
    }

    /** The free ride: where the driver is, and the finish and via points of a route being driven. */
    static final class FreeRide {
        ShadowGeoLocation.Fix location;
        Location finish;
        List<Location> vias = new ArrayList<>();
        String street;
    }

    static long fix(Location location) {
        return location == null ? 0 : NativeCore.handle(new ShadowGeoLocation.Fix(location.getLatitude(), location.getLongitude(), 0, -1, -1, -1, 0));
    }

    static long[] fixes(List<Location> locations) {
        long[] handles = new long[locations.size()];
        for (int i = 0; i < handles.length; i++) {
            handles[i] = fix(locations.get(i));
        }
        return handles;
    }

    @Implements(FreeRideNavigatorModule.class)
    public static class ShadowFreeRideNavigatorModule extends ShadowJNIObject {
        @RealObject private FreeRideNavigatorModule realObject;

        @Implementation
        protected static void configure() {
            Model.nameConstants(FreeRideNavigatorModule.class);
            FreeRideNavigatorModule.FreeRideNavigatorModuleStateOnFreeDrive = 0;
            FreeRideNavigatorModule.FreeRideNavigatorModuleStateOnTrack = 1;
            FreeRideNavigatorModule.FreeRideNavigatorModuleStateOutOfTrack = 2;
        }

        @Implementation
        protected static long init() {
            return NativeCore.handle(new FreeRide());
        }

        private FreeRide freeRide() {
            FreeRide freeRide = NativeCore.get(realObject.getNativePtr());
            return freeRide != null ? freeRide : new FreeRide();
        }

        @Implementation protected long getDriveLocationPtr() { return NativeCore.handle(freeRide().location); }
        @Implementation protected long getFinishLocationPtr() { return fix(freeRide().finish); }
        @Implementation protected long[] getTransiteLocationsPtr() { return fixes(freeRide().vias); }
        @Implementation protected String getStreetName() { return freeRide().street; }
        @Implementation protected void setStreetName(String streetName) { freeRide().street = streetName; }

        @Implementation
        protected int getState() {
            return freeRide().finish == null ? FreeRideNavigatorModule.FreeRideNavigatorModuleStateOnFreeDrive
                    : FreeRideNavigatorModule.FreeRideNavigatorModuleStateOnTrack;
        }
    }

    /** The map's module: where the driver is and the route being driven (none on a free ride), as the trip's map draws them. */
    static final class MapTrack {
        ShadowGeoLocation.Fix location;
        Path route;
    }

    @Implements(MapGeoNavigatorModule.class)
    public static class ShadowMapGeoNavigatorModule extends ShadowJNIObject {
        @RealObject private MapGeoNavigatorModule realObject;

        @Implementation
        protected static void configure() {
            Model.nameConstants(MapGeoNavigatorModule.class);
            MapGeoNavigatorModule.MapGeoNavigatorModuleStateOnFreeDrive = 0;
            MapGeoNavigatorModule.MapGeoNavigatorModuleStateOnTrack = 1;
            MapGeoNavigatorModule.MapGeoNavigatorModuleStateOutOfTrack = 2;
        }

        @Implementation
        protected static long init() {
            return NativeCore.handle(new MapTrack());
        }

        private MapTrack map() {
            MapTrack map = NativeCore.get(realObject.getNativePtr());
            return map != null ? map : new MapTrack();
        }

        @Implementation protected long getOutrunningLocationPtr() { return NativeCore.handle(map().location); }

        @Implementation
        protected int getState() {
            return map().route == null ? MapGeoNavigatorModule.MapGeoNavigatorModuleStateOnFreeDrive
                    : MapGeoNavigatorModule.MapGeoNavigatorModuleStateOnTrack;
        }

        /** The route being driven, as a track. */
        @Implementation
        protected long getActiveMapTrackPtr() {
            Path route = map().route;
            return NativeCore.handle(new ShadowRouting.Path(route == null ? new ArrayList<>() : route.fixes));
        }

        @Implementation
        protected long getFinishLocationPtr() {
            Path route = map().route;
            return route == null || route.points.isEmpty() ? 0 : fix(route.points.get(route.points.size() - 1));
        }

        /** The via points of the route being driven: none while no route is driven. */
        @Implementation
        protected long[] getTransiteLocationsPtr() {
            Path route = map().route;
            long[] vias = new long[route == null ? 0 : route.vias.size()];
            for (int i = 0; i < vias.length; i++) {
                vias[i] = fix(location(route.vias.get(i)));
            }
            return vias;
        }
    }

    /** Rebuilds the route from where the driver is to its finish, through the router. */
    static final class Rebuild {
        final long routerPtr;
        boolean rebuilding;
        long foundPtr;

        Rebuild(long routerPtr) {
            this.routerPtr = routerPtr;
        }

        void rebuild(Navigator navigator, Location here) {
            if (rebuilding || !(java(routerPtr) instanceof HWGeoRouter)) {
                return;
            }
            rebuilding = true;
            NativeCore.changed(this, InstantRebuildRouteNavigatorModule.ObservingKeyIsRebuildingRoute);
            Path old = navigator.route;
            double passed = old.project(here)[0];
            List<ShadowGeoLocation.Fix> vias = new ArrayList<>();
            for (ShadowRouting.Maneuver maneuver : old.maneuvers) {
                if (maneuver instanceof ShadowRouting.TransiteManeuver && old.at(maneuver) > passed) {
                    vias.add(old.fixes.get(maneuver.index));
                }
            }
            List<Location> targets = new ArrayList<>();
            targets.add(here);
            for (ShadowGeoLocation.Fix via : vias) {
                targets.add(location(via));
            }
            targets.add(old.points.get(old.points.size() - 1));
            ((HWGeoRouter) java(routerPtr)).findRoutesForLocations(targets, (routes, error) -> {
                rebuilding = false;
                if (routes != null && !routes.isEmpty() && navigator.route == old) {
                    HWGeoRoute found = routes.get(0);
                    // the found track is a server route of its own (the router's route is wrapped already)
                    foundPtr = NativeCore.handle(new ShadowRouting.Path(((ShadowRouting.Path) NativeCore.get(found.getNativePtr())).points));
                    navigator.route = new Path(found.getLocation(), vias, 0);
                }
                NativeCore.changed(this, InstantRebuildRouteNavigatorModule.ObservingKeyIsRebuildingRoute);
            });
        }
    }

    @Implements(InstantRebuildRouteNavigatorModule.class)
    public static class ShadowInstantRebuildRouteNavigatorModule extends ShadowJNIObject {
        @RealObject private InstantRebuildRouteNavigatorModule realObject;

        @Implementation
        protected static void configure() {
            Model.nameConstants(InstantRebuildRouteNavigatorModule.class);
        }

        @Implementation
        protected static long init(long navigatorPtr, long routerPtr, long calculatorPtr) {
            return NativeCore.handle(new Rebuild(routerPtr));
        }

        private Rebuild rebuild() {
            Rebuild rebuild = NativeCore.get(realObject.getNativePtr());
            return rebuild != null ? rebuild : new Rebuild(0);
        }

        @Implementation protected boolean isRebuildingRoute() { return rebuild().rebuilding; }
        @Implementation protected long getFindedTrackPtr() { return rebuild().foundPtr; }
    }

    /** The next maneuver and the one after it, and the distance to the next. */
    static final class Guidance {
        ShadowRouting.Maneuver next;
        ShadowRouting.Maneuver after;
        double distance;
    }

    @Implements(GuidanceModule.class)
    public static class ShadowGuidanceModule extends ShadowJNIObject {
        @RealObject private GuidanceModule realObject;

        @Implementation
        protected static void configure() {
            Model.nameConstants(GuidanceModule.class);
        }

        @Implementation
        protected static long init(long navigatorPtr) {
            return NativeCore.handle(new Guidance());
        }

        private Guidance guidance() {
            Guidance guidance = NativeCore.get(realObject.getNativePtr());
            return guidance != null ? guidance : new Guidance();
        }

        @Implementation protected double getDistanceToNextGuidance() { return guidance().distance; }
        @Implementation protected long getNextGuidancePtr() { return NativeCore.handle(guidance().next); }
        @Implementation protected long getAfterTheNextGuidancePtr() { return NativeCore.handle(guidance().after); }
    }

    @Implements(TrafficNavigatorModule.class)
    public static class ShadowTrafficNavigatorModule extends ShadowJNIObject {
        @Implementation
        protected static void configure() {
            Model.nameConstants(TrafficNavigatorModule.class);
        }

        @Implementation
        protected static long init() {
            return NativeCore.handle(new Object());
        }

        /** Jam factors along the route: none (free flow). */
        @Implementation
        protected long[] getJamFactorArrayPtr() {
            return new long[0];
        }
    }
}
