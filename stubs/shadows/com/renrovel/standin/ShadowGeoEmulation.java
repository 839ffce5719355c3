package com.renrovel.standin;

import android.location.Location;

import com.renrovel.libs.HWCore.jni.Core.AndroidTimer;
import com.renrovel.libs.HWCore.jni.Core.HWFileManager;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoManualLocationProvider;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoRecorder;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrackLocationProvider;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the missing native core behind the location emulators of the debug console and the
 * trip recorder. The manual provider moves from the position it is given along its course at a
 * constant speed, one step a second while playing or on each "next"; the track provider plays a
 * track point by point (twice as fast in 2x), seeks to an index and can override speed and course;
 * its shared instance plays the installed track, else the last trip the recorder recorded. Fixes
 * reach the locators using the provider as the device's do. The recorder keeps the fixes of its
 * locator while recording, with the trip's track, route and fields, and writes them as JSON through
 * the recorder's Java file methods. Timers run through AndroidTimer.
 */
public class ShadowGeoEmulation {

    /** The speed of the manual provider's emulation, in m/s (60 km/h). */
    private static final double MANUAL_SPEED = 60 / 3.6;
    private static final double EARTH_RADIUS = 6371000;

    /** A native timer: the action runs on each AndroidTimer fire. */
    static long startTimer(double interval, Runnable action) {
        long handle = NativeCore.handle(action);
        NativeCore.callStatic(AndroidTimer.class, "makeFromObjC",
                new Class<?>[]{double.class, double.class, boolean.class, long.class}, interval, interval, true, handle);
        NativeCore.call(registered(handle), "startFromObjC", new Class<?>[0]);
        return handle;
    }

    static void cancelTimer(long handle) {
        if (handle != 0) {
            NativeCore.call(registered(handle), "cancelFromObjC", new Class<?>[0]);
            NativeCore.release(handle);
        }
    }

    static Object registered(long handle) {
        return NativeCore.callStatic(JNIObject.class, "getRegisteredObjectFromObjC", new Class<?>[]{long.class}, handle);
    }

    /** The points of a track, read through its Java side. */
    static List<ShadowGeoLocation.Fix> points(long trackPtr) {
        List<ShadowGeoLocation.Fix> points = new ArrayList<>();
        Object track = registered(trackPtr);
        if (track instanceof HWGeoTrack) {
            for (Location l : ((HWGeoTrack) track).getLocations()) {
                points.add(new ShadowGeoLocation.Fix(l.getLatitude(), l.getLongitude(), l.getAltitude(),
                        l.getBearing(), l.getSpeed(), l.getAccuracy(), l.getTime() / 1000.0));
            }
        }
        return points;
    }

    static double bearing(double lat1, double lon1, double lat2, double lon2) {
        double f1 = Math.toRadians(lat1), f2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dl) * Math.cos(f2);
        double x = Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** The manual provider's native state. */
    static class Manual {
        double lat = Double.NaN, lon = Double.NaN, course;
        int mode = HWGeoManualLocationProvider.HWGeoManualLocationProviderPlayModePause;
        long timer;
    }

    @Implements(HWGeoManualLocationProvider.class)
    public static class ShadowHWGeoManualLocationProvider extends ShadowJNIObject {
        @RealObject private HWGeoManualLocationProvider realObject;

        @Implementation protected static long init() { return NativeCore.handle(new Manual()); }

        private Manual state() { return NativeCore.get(realObject.getNativePtr()); }

        /** Until a position is given, the emulation starts where the locator using it stands. */
        private Manual positioned() {
            Manual state = state();
            if (Double.isNaN(state.lat) || Double.isNaN(state.lon)) {
                List<ShadowGeoLocation.Locator> locators = ShadowGeoLocation.using(realObject.getNativePtr());
                ShadowGeoLocation.Fix current = locators.isEmpty() ? null : locators.get(0).current;
                state.lat = Double.isNaN(state.lat) ? (current == null ? 0 : current.lat) : state.lat;
                state.lon = Double.isNaN(state.lon) ? (current == null ? 0 : current.lon) : state.lon;
            }
            return state;
        }

        private void deliver(double speed) {
            Manual state = positioned();
            ShadowGeoLocation.deliver(realObject.getNativePtr(), new ShadowGeoLocation.Fix(state.lat, state.lon, 0,
                    state.course, speed, 5, System.currentTimeMillis() / 1000.0));
        }

        /** One second of driving along the course. */
        private void step() {
            Manual state = positioned();
            double d = MANUAL_SPEED / EARTH_RADIUS, course = Math.toRadians(state.course);
            double f1 = Math.toRadians(state.lat), l1 = Math.toRadians(state.lon);
            double f2 = Math.asin(Math.sin(f1) * Math.cos(d) + Math.cos(f1) * Math.sin(d) * Math.cos(course));
            double l2 = l1 + Math.atan2(Math.sin(course) * Math.sin(d) * Math.cos(f1), Math.cos(d) - Math.sin(f1) * Math.sin(f2));
            state.lat = Math.toDegrees(f2);
            state.lon = (Math.toDegrees(l2) + 540) % 360 - 180;
            deliver(MANUAL_SPEED);
        }

        private void play(int mode) {
            Manual state = state();
            cancelTimer(state.timer);
            state.timer = 0;
            state.mode = mode;
        }

        @Implementation protected int getPlayMode() { return state().mode; }
        @Implementation protected double getActiveCourse() { return state().course; }

        @Implementation
        protected void setActiveCourse(double activeCourse) {
            state().course = activeCourse;
            deliver(state().mode == HWGeoManualLocationProvider.HWGeoManualLocationProviderPlayModePlay ? MANUAL_SPEED : 0);
        }

        @Implementation
        protected void setLatitude(double latitude) {
            positioned().lat = latitude;
            deliver(0);
        }

        @Implementation
        protected void setLongitude(double longitude) {
            positioned().lon = longitude;
            deliver(0);
        }

        @Implementation
        protected void startEmulation() {
            play(HWGeoManualLocationProvider.HWGeoManualLocationProviderPlayModePlay);
            state().timer = startTimer(1, this::step);
        }

        @Implementation
        protected void pauseEmulation() {
            play(HWGeoManualLocationProvider.HWGeoManualLocationProviderPlayModePause);
            deliver(0);
        }

        @Implementation
        protected void nextEmulation() {
            play(HWGeoManualLocationProvider.HWGeoManualLocationProviderPlayModeNext);
            step();
        }
    }

    /** The track provider's native state. */
    static class Player {
        List<ShadowGeoLocation.Fix> track;
        int index, mode = HWGeoTrackLocationProvider.HWGeoTrackLocationProviderPlayModeStop;
        double speed = -1;
        boolean overrideSpeed, overrideCourse, installed;
        long timer;

        /** Without an installed track, the last recorded trip as it was on the first play or the last stop. */
        List<ShadowGeoLocation.Fix> track() {
            if (track == null) {
                track = lastRecordedTrip();
            }
            return track;
        }
    }

    private static long sharedPlayer;

    @Implements(HWGeoTrackLocationProvider.class)
    public static class ShadowHWGeoTrackLocationProvider extends ShadowJNIObject {
        @RealObject private HWGeoTrackLocationProvider realObject;

        @Implementation protected static void configure() { Model.nameConstants(HWGeoTrackLocationProvider.class); }
        @Implementation protected static long init() { return NativeCore.handle(new Player()); }

        @Implementation
        protected static synchronized long getInstancePtr() {
            if (NativeCore.get(sharedPlayer) == null) {
                sharedPlayer = init();
            }
            return sharedPlayer;
        }

        private Player state() { return NativeCore.get(realObject.getNativePtr()); }

        /** The point at the index goes to the locators, with the overridden speed and course. */
        private void deliver() {
            Player state = state();
            List<ShadowGeoLocation.Fix> track = state.track();
            if (track.isEmpty()) {
                return;
            }
            state.index = Math.max(0, Math.min(state.index, track.size() - 1));
            ShadowGeoLocation.Fix p = track.get(state.index);
            ShadowGeoLocation.Fix next = state.index + 1 < track.size() ? track.get(state.index + 1) : null;
            double course = state.overrideCourse && next != null ? bearing(p.lat, p.lon, next.lat, next.lon) : p.course;
            double speed = state.overrideSpeed && state.speed >= 0 ? state.speed / 3.6 : p.speed;
            ShadowGeoLocation.deliver(realObject.getNativePtr(), new ShadowGeoLocation.Fix(p.lat, p.lon, p.altitude,
                    course, speed, p.accuracy, System.currentTimeMillis() / 1000.0));
            NativeCore.changed(state, HWGeoTrackLocationProvider.ObservingKeyCurrentLocationIndex);
        }

        private void advance() {
            Player state = state();
            if (state.index + 1 >= state.track().size()) {
                play(HWGeoTrackLocationProvider.HWGeoTrackLocationProviderPlayModePause);
                return;
            }
            state.index++;
            deliver();
        }

        private void play(int mode) {
            Player state = state();
            cancelTimer(state.timer);
            state.timer = 0;
            state.mode = mode;
        }

        private void start(int mode, double interval) {
            play(mode);
            deliver();
            state().timer = startTimer(interval, this::advance);
        }

        @Implementation
        protected void installTrack(long trackPtr) {
            state().track = points(trackPtr);
            state().installed = true;
        }
        @Implementation protected void setEmulationSpeed(double emulationSpeed) { state().speed = emulationSpeed; }
        @Implementation protected void setEnableEmulationSpeed(boolean enable) { state().overrideSpeed = enable; }
        @Implementation protected void setEnableOverrideCourse(boolean enable) { state().overrideCourse = enable; }
        @Implementation protected double getEmulationSpeed() { return state().speed; }
        @Implementation protected boolean isEmulateSpeed() { return state().overrideSpeed; }
        @Implementation protected boolean isOverrideCourse() { return state().overrideCourse; }
        @Implementation protected int getActiveTrackLocationsCount() { return state().track().size(); }
        @Implementation protected int getActiveTrackLocationsCurrentIndex() { return state().index; }
        @Implementation protected int getPlayMode() { return state().mode; }

        @Implementation
        protected void startEmulation() {
            start(HWGeoTrackLocationProvider.HWGeoTrackLocationProviderPlayModePlay, 1);
        }

        @Implementation
        protected void start2xEmulation() {
            start(HWGeoTrackLocationProvider.HWGeoTrackLocationProviderPlayModeRewind, 0.5);
        }

        @Implementation
        protected void stopEmulation() {
            play(HWGeoTrackLocationProvider.HWGeoTrackLocationProviderPlayModeStop);
            state().index = 0;
            if (!state().installed) {
                state().track = null;
            }
        }

        @Implementation
        protected void pauseEmulation() {
            play(HWGeoTrackLocationProvider.HWGeoTrackLocationProviderPlayModePause);
        }

        @Implementation
        protected void nextEmulation() {
            play(HWGeoTrackLocationProvider.HWGeoTrackLocationProviderPlayModeNext);
            advance();
        }

        @Implementation
        protected void setCurrentLocationIndex(int currentLocationIndex) {
            state().index = currentLocationIndex;
            deliver();
        }
    }

    /** The recorder's native state: the trip being recorded. */
    static class Recording {
        final ShadowGeoLocation.Locator locator;
        boolean recording, rawLog;
        final List<ShadowGeoLocation.Fix> fixes = new ArrayList<>();
        List<ShadowGeoLocation.Fix> track = new ArrayList<>();
        String route;
        final Map<String, String> fields = new LinkedHashMap<>();

        Recording(ShadowGeoLocation.Locator locator) {
            this.locator = locator;
        }
    }

    private static final List<Recording> recordings = new ArrayList<>();

    /** A fix reached the locator: the recorders recording it keep it. */
    static void recorded(ShadowGeoLocation.Locator locator, ShadowGeoLocation.Fix fix) {
        synchronized (recordings) {
            for (Recording recording : recordings) {
                if (recording.recording && recording.locator == locator) {
                    recording.fixes.add(fix);
                }
            }
        }
    }

    /** The fixes of the last recorded trip, else its track. */
    static List<ShadowGeoLocation.Fix> lastRecordedTrip() {
        synchronized (recordings) {
            for (int i = recordings.size() - 1; i >= 0; i--) {
                Recording recording = recordings.get(i);
                if (!recording.fixes.isEmpty() || !recording.track.isEmpty()) {
                    return new ArrayList<>(recording.fixes.isEmpty() ? recording.track : recording.fixes);
                }
            }
        }
        return new ArrayList<>();
    }

    @Implements(HWGeoRecorder.class)
    public static class ShadowHWGeoRecorder extends ShadowJNIObject {
        @RealObject private HWGeoRecorder realObject;

        @Implementation
        protected static long init(long locatorPointer) {
            Recording recording = new Recording(NativeCore.get(locatorPointer));
            // the app makes one recorder a run: the shared track provider of an earlier run is gone
            sharedPlayer = 0;
            synchronized (recordings) {
                recordings.add(recording);
            }
            return NativeCore.handle(recording);
        }

        private Recording state() { return NativeCore.get(realObject.getNativePtr()); }

        @Implementation
        protected void startRecording(boolean rawLog) {
            state().recording = true;
            state().rawLog = rawLog;
        }

        @Implementation
        protected void stopAndClearRecording() {
            Recording state = state();
            state.recording = false;
            state.fixes.clear();
            state.track = new ArrayList<>();
            state.route = null;
            state.fields.clear();
        }

        @Implementation protected void saveOriginalTrack(long track) { state().track = points(track); }
        @Implementation protected void saveRoute(long route) { state().route = String.valueOf(NativeCore.get(route)); }
        @Implementation protected void saveAdditionalField(String key, String value) { state().fields.put(key, value); }

        /** Writes the trip through the recorder's Java side; none when nothing was recorded. */
        @Implementation
        protected String getExportFile() throws JSONException {
            Recording state = state();
            if (state.fixes.isEmpty() && state.track.isEmpty()) {
                return null;
            }
            JSONObject trip = new JSONObject().put("rawLog", state.rawLog).put("route", state.route)
                    .put("fields", new JSONObject(state.fields))
                    .put("track", toJson(state.track)).put("locations", toJson(state.fixes));
            String path = NativeCore.callStatic(HWFileManager.class, "getDocumentDirectoryPathFromObjC", new Class<?>[0])
                    + File.separator + "trip.hwrec";
            boolean written = (Boolean) NativeCore.call(realObject, "writeToFileFromObjC",
                    new Class<?>[]{String.class, String.class}, path, trip.toString());
            return written ? path : null;
        }

        private static JSONArray toJson(List<ShadowGeoLocation.Fix> fixes) throws JSONException {
            JSONArray array = new JSONArray();
            for (ShadowGeoLocation.Fix fix : fixes) {
                array.put(new JSONArray().put(fix.lat).put(fix.lon).put(fix.altitude).put(fix.course)
                        .put(fix.speed).put(fix.accuracy).put(fix.time));
            }
            return array;
        }
    }

    @Implements(AndroidTimer.class)
    public static class ShadowAndroidTimer extends ShadowJNIObject {
        @RealObject private AndroidTimer realObject;

        @Implementation
        protected void timerFired() {
            Runnable action = NativeCore.get(realObject.getNativePtr());
            if (action != null) {
                action.run();
            }
        }
    }
}
