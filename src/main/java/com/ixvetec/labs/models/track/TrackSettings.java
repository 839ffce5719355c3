package com.ixvetec.labs.models.track;

/**
 * The speed limit in m/s at a position (lat, lon); PathSimplifier.splitByValue cuts a track into
 * ranges of one limit.
 */
public interface TrackSettings extends Evaluator {

    /**
     * No limit anywhere, so nothing counts as speeding.
     */
    public static TrackSettings MAX = new TrackSettings() {
        @Override
        public float evaluate(double lat, double lon) {
            return Float.MAX_VALUE;
        }
    };
}
