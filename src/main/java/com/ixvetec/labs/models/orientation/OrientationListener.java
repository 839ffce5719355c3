package com.ixvetec.labs.models.orientation;

import com.ixvetec.labs.models.track.TimedPoint;

/**
 * Callback for OrientationEstimator.
 */
public interface OrientationListener {
    /**
     * Callback that reports the device's predicted location.
     */
    void onLocationChanged(TimedPoint xy);

    /**
     * Dispatched whenever predicting state changes.
     */
    void onReadyChanged(boolean isReady);

    /**
     * A no-op instance of the listener.
     */
    OrientationListener NO_OP = new OrientationListener() {
        // setListener(null) maps to this, so OrientationEstimator can call its listener without
        // null checks. Both callbacks ignore their arguments.
        @Override
        public void onLocationChanged(TimedPoint xy) {
            // Do nothing
        }

        @Override
        public void onReadyChanged(boolean isReady) {
            // Do nothing
        }
    };
}
