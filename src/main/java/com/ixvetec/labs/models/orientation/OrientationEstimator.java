package com.ixvetec.labs.models.orientation;

import com.ixvetec.labs.models.geo.Geodesy;
import com.ixvetec.labs.models.geo.VectorMath;
import com.ixvetec.labs.models.simplify.smooth.Smoother;
import com.ixvetec.labs.models.simplify.smooth.Smoothers;
import com.ixvetec.labs.models.track.TimedPoint;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

/**
 * Estimates the device's horizontal acceleration offset relative to a calibrated rest state,
 * in a frame rotated by the compass heading.
 *
 * <p>Calibration waits until a heading has been set and the accelerometer magnitude is steady.</p>
 */
public class OrientationEstimator {
    /**
     * Number of recent acceleration magnitudes whose standard deviation gates calibration.
     */
    private static final int MAX_HISTORY = 10;
    /**
     * Calibration happens only when that standard deviation is below this, in accelerometer units.
     */
    private static final double VARIANCE_THRESHOLD = 0.05;
    private float headingDegrees;
    private boolean ready;
    private float[] rotationMatrix; // Device axes to world coordinates (vectorWorld = R*vectorDevice)
    private float[] offsetVector;
    private float[] baseVector;     // Acceleration at calibration
    /**
     * The capacity is only an initial size; update() trims the queue to MAX_HISTORY.
     */
    private Queue<Double> recentMagnitudes = new ArrayDeque<>(MAX_HISTORY);
    private float[] yawMatrix;
    private TimedPoint lastLocation;
    private Smoother accelFilter;
    private Smoother compassFilter;
    private Smoother offsetFilter;
    private OrientationListener listener;

    public OrientationEstimator() {
        // Must run before reset(), which calls listener.onReadyChanged. null maps to NO_OP, so the
        // listener is never null.
        setListener(null);
        rotationMatrix = new float[16];
        offsetVector = new float[4];
        baseVector = new float[4];
        reset();
    }

    /**
     * @return Whether calibration is done and points are being produced.
     */
    public boolean isReady() {
        return ready;
    }

    public TimedPoint getLastLocation() {
        return lastLocation;
    }

    /**
     * Sets a listener to be informed about new location estimations.
     */
    public void setListener(OrientationListener listener) {
        this.listener = (listener == null) ? OrientationListener.NO_OP : listener;
    }

    /**
     * @postcondition isReady() == false
     */
    public void reset() {
        // A NaN heading blocks calibration until setHeading is called. Fresh filters drop all
        // smoothed state from before the reset.
        ready = false;
        headingDegrees = Float.NaN;
        lastLocation = null;

        recentMagnitudes.clear();
        accelFilter = Smoothers.exponential(3);
        compassFilter = Smoothers.exponential(3);
        offsetFilter = Smoothers.movingAverage(300);

        listener.onReadyChanged(false);
    }

    /**
     * Ignored once calibrated (isReady() == true).
     *
     * @param degrees Compass heading in degrees.
     */
    public void setHeading(float degrees) {
        // The heading is frozen once calibrated, because yawMatrix was built from it.
        if (!isReady()) {
            headingDegrees = degrees;
        }
    }

    /**
     * @param accelerometer accelerometer reading
     * @param magnetometer  magnetometer reading
     * @param millis        time of the readings
     */
    public void update(float[] accelerometer, float[] magnetometer, long millis) {
        // Smooth the readings before looking at the variance.
        final float[] accelerometerWorld = Arrays.copyOf(accelFilter.filter(accelerometer), 4);
        // Both filters are fed on every call, calibrated or not, so their state stays current. The
        // accelerometer copy above has four elements, the fourth being 0.
        final float[] magnetometerWorld = compassFilter.filter(magnetometer);

        if (!isReady()) {
            // Calibrate the origin of the phone's reference frame

            // Keep track of the variance of the total acceleration.
            while (recentMagnitudes.size() >= MAX_HISTORY) {
                // Drops the oldest first, so the queue holds at most MAX_HISTORY magnitudes after
                // the add.
                recentMagnitudes.remove();
            }
            // Note: gravity affects the accelerometer's measured values, even in stationary reference frame.
            // Gravity does not affect the variance.
            recentMagnitudes.add(Math.sqrt(Math.pow(accelerometerWorld[0], 2) + Math.pow(accelerometerWorld[1], 2) + Math.pow(accelerometerWorld[2], 2)));

            // A NaN heading means setHeading has not been called since the last reset.
            if (!Float.isNaN(headingDegrees) && VectorMath.standardDeviation(recentMagnitudes) < VARIANCE_THRESHOLD) {
                // Wait for the motion sensors to report a consistent feeling
                // before attempting to calibrate the origin

                if (Geodesy.buildBasis(rotationMatrix, null, accelerometerWorld, magnetometerWorld)) {
                    // Reached only when buildBasis succeeds; otherwise calibration is retried on
                    // the next reading. This stores the rest acceleration in world axes, gravity
                    // included, so a still device later gives an offset near zero.
                    VectorMath.multiplyMat4Vec4(baseVector, 0, rotationMatrix, 0, accelerometerWorld, 0);

                    // xy-plane rotation about the center
                    float yawRad = (float) Math.toRadians(-headingDegrees);
                    // Rotation by the negated heading. For example, heading 90 gives yawRad =
                    // -π/2, so cos = 0 and sin = -1. From here until reset(), rotationMatrix and
                    // yawMatrix stay fixed, so the device is assumed not to turn afterwards.
                    yawMatrix = new float[]{
                            (float) Math.cos(yawRad), (float) -Math.sin(yawRad), 0, 0,
                            (float) Math.sin(yawRad), (float) Math.cos(yawRad), 0, 0,
                            0, 0, 1, 0,
                            0, 0, 0, 1
                    };

                    ready = true;
                    listener.onReadyChanged(true);
                }
            }
        } else {
            // Convert acceleration to world coordinates
            // and subtract the base acceleration
            VectorMath.multiplyMat4Vec4(offsetVector, // Result
                    0,
                    rotationMatrix, // Matrix
                    0,
                    accelerometerWorld, // Vector
                    0);
            // Removes the rest acceleration captured at calibration.
            for (int i = 0; i < 4; ++i) {
                offsetVector[i] -= baseVector[i];
            }
            VectorMath.multiplyMat4Vec4(offsetVector, // Result
                    0,
                    yawMatrix, // Matrix
                    0,
                    Arrays.copyOf(offsetVector, 4), // Vector (copied: the result overwrites it)
                    0);

            // Filter, and assign
            final float[] filteredOffsetVector = offsetFilter.filter(offsetVector);
            // Subtracting the moving average of x and y removes slow drift and keeps short-term
            // change. The other two components are left as they are and are not published.
            offsetVector[0] -= filteredOffsetVector[0];
            offsetVector[1] -= filteredOffsetVector[1];

            // Publish the point
            lastLocation = new TimedPoint(offsetVector[1], offsetVector[0], millis);
            listener.onLocationChanged(lastLocation);
        }
    }
}
