/*
 * Receives device rotation angles and, only while the system auto-rotate setting is on, decides
 * when to tell the callback to switch between portrait and the landscape variant given to
 * setDefaultOrientation. A switch first registers the gravity sensor and waits until the relevant
 * gravity axis exceeds shakeThreshold, re-checking on later angle events, then unregisters it.
 * When auto-rotate is off and mode is landscape, it forces portrait once. mode holds a
 * Configuration orientation, while savedOrientation and the callback argument hold ActivityInfo
 * screen orientations. setRotationListener and setDefaultOrientation should be set before
 * enable(), because every switch path requires a listener.
 */
package com.renrovel.offline.resources;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.OrientationEventListener;

public class OrientationManager extends OrientationEventListener implements SensorEventListener {
    public static final String ORIENTATION_KEY = "CommonDataContextKeyOrientationManager";

    public interface OrientationCallback {
        public void onRotation(int orientation);
    }

    private Activity activity;
    /**
     * Integer.MIN_VALUE marks that the first auto-rotate event has not initialized state yet.
     */
    private int savedOrientation = Integer.MIN_VALUE;
    /**
     * 0 matches neither the portrait nor the landscape value tested in onOrientationChanged, so no
     * switch can happen before initialization sets mode.
     */
    private int mode = 0;
    private int defaultOrientation = Integer.MIN_VALUE;
    private OrientationCallback rotationListener;
    /**
     * Degrees allowed on each side of a target angle; with 10, a target of 270 accepts 260 to 280,
     * and the portrait test accepts 350 to 359 and 0 to 10.
     */
    private int tolerance = 10;
    private SensorManager sensorManager;
    private Sensor gravitySensor;
    private float sensorY;
    private float sensorX;
    /**
     * A gravity component must exceed this, in m/s², before a pending switch is applied.
     */
    private final float shakeThreshold = 6.0f;
    /**
     * Only enable() and suspend() change this; calling disable() directly leaves it true.
     */
    private boolean enabled = false;
    private boolean sensorRegistered = false;

    @SuppressWarnings("ConstantConditions")
    public OrientationManager(final Activity activity) {
        super(activity);
        this.activity = activity;
        sensorManager = (SensorManager) this.activity.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without a gravity sensor; applyOrientation then
        // skips the shake check.
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
    }

    public int getMode() {
        return mode;
    }

    public void setRotationListener(OrientationCallback listener) {
        rotationListener = listener;
    }

    public int getPreferredOrientation() {
        int state = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        // With auto-rotate on, this is Integer.MIN_VALUE until the first non-unknown orientation
        // event arrives.
        return state == 1 ? savedOrientation : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onOrientationChanged(int orientation) {

        // The setting is read on every event, so toggling auto-rotate takes effect on the next
        // angle update.
        int state = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        if (state == 1) {
            // The platform reports ORIENTATION_UNKNOWN when the device lies flat, and there is no
            // angle to test then.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }

            // First event only: the current configuration and requested orientation are captured
            // and a starting orientation is sent; for example, in a landscape configuration with
            // angle 265 and default LANDSCAPE, LANDSCAPE is sent, and every other case sends
            // portrait.
            if (savedOrientation == Integer.MIN_VALUE) {
                mode = activity.getResources().getConfiguration().orientation;

                savedOrientation = activity.getRequestedOrientation();

                int orientationRequested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {

                    if (isNearAngle(orientation, 270)) {
                        orientationRequested = defaultOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else if (isNearAngle(orientation, 90)) {
                        if (defaultOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            orientationRequested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        } else {
                            orientationRequested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        }
                    }

                }
                if (rotationListener != null) {
                    rotationListener.onRotation(orientationRequested);
                }
            }

            // Landscape switches back to portrait once the angle is within tolerance of 0; the
            // strength test uses the raw Y gravity value, so tilting the other way does not count.
            if (mode == Configuration.ORIENTATION_LANDSCAPE && (orientation >= 360 - tolerance || orientation <= tolerance) && rotationListener != null) {
                applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Configuration.ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, sensorY);
            }

            if (mode == Configuration.ORIENTATION_PORTRAIT) {

                // From portrait, the target angle depends on the default: 270 for LANDSCAPE and 90
                // for REVERSE_LANDSCAPE; any other default never leaves portrait.
                if (defaultOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    if (isNearAngle(orientation, 270)) {
                        applyOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Math.abs(sensorX));
                    }
                } else if (defaultOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    if (isNearAngle(orientation, 90)) {
                        applyOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, Configuration.ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, Math.abs(sensorX));
                    }
                }

            }

        } else if (mode == Configuration.ORIENTATION_LANDSCAPE) {
            // Setting savedOrientation here also prevents the first-event initialization from
            // running when auto-rotate is turned back on.
            mode = Configuration.ORIENTATION_PORTRAIT;
            savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            if (rotationListener != null) {
                rotationListener.onRotation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * On the first call the sensor is registered and the stored readings are zeroed; the method
     * then returns while shake is 6.0 or less, so later angle events retry it with fresh readings
     * until the tilt is strong enough.
     */
    private void applyOrientation(int savedValue, int modeValue, int orientation, float shake) {
        if (!sensorRegistered) {
            sensorY = 0;
            sensorX = 0;
            sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorRegistered = true;
        }

        if (shake <= shakeThreshold && gravitySensor != null) {
            return;
        }

        if (sensorRegistered) {
            // The sensor is released as soon as a switch is committed, so it runs only while a
            // switch is pending.
            sensorManager.unregisterListener(this);
            sensorRegistered = false;
        }

        savedOrientation = savedValue;
        mode = modeValue;

        // Callers reach this only after a rotationListener null check, either directly or through
        // isNearAngle.
        rotationListener.onRotation(orientation);
    }

    private boolean isNearAngle(int angle, int value) {
        // Also returns false whenever no listener is set, which blocks every angle-based switch.
        return angle >= value - tolerance && angle <= value + tolerance && rotationListener != null;
    }

    public void setDefaultOrientation(int orientation) {
        defaultOrientation = orientation;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the gravity sensor, values[0] is the X axis and values[1] is the Y axis.
        sensorY = event.values[1];
        sensorX = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void enable() {
        enabled = true;
        super.enable();
    }

    public void suspend() {
        enabled = false;
        // Unlike a direct disable(), this also clears the enabled flag that isEnabled reports.
        disable();
    }

    @Override
    public void disable() {
        // The sensor is unregistered here so that a pending switch does not keep it running after
        // events stop.
        if (sensorRegistered) {
            sensorManager.unregisterListener(this);
            sensorRegistered = false;
        }
        super.disable();
    }

    public boolean isEnabled() {
        return enabled;
    }
}
