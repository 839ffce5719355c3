package com.renrovel.libs.HWGeo.MapCore;

import com.renrovel.libs.HWGeo.jni.Core.HWGeo;

/**
 * Utility functions
 */
public class MapUtils {
    /**
     * These keys are public and non-final, so any code can reassign them; readers and writers must
     * use the same value.
     */
    static public String cursorKey = "UIMapCursorKey"; /**< Supplementary key to save map cursor */
    static public String targetTrackKey = "UIMapTargetTrackKey"; /**< Supplementary key to save target guide track */
    static public String startPlacemarkKey = "UIMapStartPlacemarkKey"; /**< Supplementary key to save target start placemark */
    static public String finishPlacemarkKey = "UIMapFinishPlacemarkKey"; /**< Supplementary key to save finish placemark */

    /**
     * Both empty spans are all zero. The isEmpty checks compare against these public, non-final
     * fields, so reassigning them changes what counts as empty.
     */
    static public HWGeo.HWGeoLocationDistanceSpan emptyDistanceSpan = makeDistanceSpan(0, 0); /**< Empty marker span */
    static public HWGeo.HWGeoLocationDegreesSpan emptyDegreesSpan = makeDegreesSpan(0, 0); /**< Empty marker span */

    /**
     * Checks if supplied span is empty span
     */
    static public boolean isEmptyDistanceSpan(HWGeo.HWGeoLocationDistanceSpan span) {
        // Exact double comparison: 1e-9 counts as non-empty, -0.0 equals 0.0, and NaN never
        // matches. A null span throws NullPointerException.
        return span.northSouthDistance == emptyDistanceSpan.northSouthDistance && span.eastWestDistance == emptyDistanceSpan.eastWestDistance;
    }

    /**
     * Checks if supplied span is empty span
     */
    static public boolean isEmptyDegreesSpan(HWGeo.HWGeoLocationDegreesSpan span) {
        return span.latitudeSpan == emptyDegreesSpan.latitudeSpan && span.longitudeSpan == emptyDegreesSpan.longitudeSpan;
    }

    /**
     * Make degrees span
     */
    static public HWGeo.HWGeoLocationDegreesSpan makeDegreesSpan(double latitudeSpan, double longitudeSpan) {
        HWGeo.HWGeoLocationDegreesSpan span = new HWGeo.HWGeoLocationDegreesSpan();

        span.latitudeSpan = latitudeSpan;
        span.longitudeSpan = longitudeSpan;

        return span;
    }

    /**
     * Make distance span
     */
    static public HWGeo.HWGeoLocationDistanceSpan makeDistanceSpan(double northSouthDistance, double eastWestDistance) {
        HWGeo.HWGeoLocationDistanceSpan span = new HWGeo.HWGeoLocationDistanceSpan();

        span.northSouthDistance = northSouthDistance;
        span.eastWestDistance = eastWestDistance;

        return span;
    }

    // Placemark type
    static public class PlacemarkType {
        /**
         * No constant has the value 2; TYPE_FINISH is 3.
         */
        static public final int TYPE_DEFAULT = 0; /**< Default placemark */
        static public final int TYPE_START = 1; // Starting point
        static public final int TYPE_FINISH = 3; // Finish placemark
        static public final int TYPE_WAYPOINT = 4; // Waypoint inside the timeline
    }

    // Track mode
    static public class TrackMode {
        static public final int MODE_IDLE = 0; // No mode selected
        static public final int MODE_ACTIVE = 1; // Track is active
        static public final int MODE_PAUSED = 2; // Track is paused
    }
}
