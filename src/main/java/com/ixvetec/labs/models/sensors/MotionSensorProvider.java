/*
 * Feeds location fixes and accelerometer and magnetometer readings into the SensorProvider base
 * class through onLocation and onSensor. start() creates a dedicated HandlerThread so sensor
 * callbacks arrive off the caller's thread, then registers the location observer and both sensor
 * listeners. stop() unregisters them and quits the thread. The enabled flag gates every register
 * and unregister call, so it must be true while those calls run: start sets it first and stop
 * clears it last. When the base class reports a stationary state, the compass listener is switched
 * off while the accelerometer keeps running.
 */
package com.ixvetec.labs.models.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.renrovel.location.LocationTracker;
import com.renrovel.notify.ObserverRegistry;
import com.ixvetec.labs.models.track.LocationData;
import com.ixvetec.labs.models.track.SensorReading;

public class MotionSensorProvider extends SensorProvider {

    /**
     * Gate for updateLocator and updateSensor; while it is false they only log and change no
     * registration.
     */
    private boolean enabled;
    private SensorManager sensorManager;
    private LocationTracker locator;

    private HandlerThread sensorThread;
    private Handler sensorHandler;

    /**
     * Turns each location change from the tracker into a LocationData record stamped with the
     * current wall-clock time.
     */
    private ObserverRegistry.Callback2 locatorCallback = new ObserverRegistry.Callback2() {
        @Override
        public void onChanged() {
            onLocation(toLocationRecord(locator.getLocation()));
        }
    };

    public void setLocator(LocationTracker locator) {
        this.locator = locator;
    }

    public void setSensorManager(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The parameter chooses between register and unregister, while the field of the same name,
     * read as this.enabled, decides whether anything happens at all. Unregistering removes every
     * observer this object registered in the registry.
     */
    protected void updateLocator(boolean enabled) {
        if (this.enabled) {
            if (locator != null) {
                if (enabled) {
                    ObserverRegistry.getInstance().register(this,
                            "CurrentLocationPropertyKey",
                            locator,
                            locatorCallback);

                } else {
                    ObserverRegistry.getInstance().unregister(this);
                }
            } else {
                Log.w("DrivingIndex", "Locator has not been set");
            }
        } else {
            Log.w("DrivingIndex", "Stopped");
        }
    }

    /**
     * Each listener keeps its own lastWarningMs, so low-accuracy warnings are throttled to at most
     * one per 10 seconds per sensor, and the reading is still forwarded. Readings are stamped with
     * System.currentTimeMillis() rather than the event's own timestamp.
     */
    private SensorEventListener accelerometerListener = new SensorEventListener() {
        private long lastWarningMs;

        @Override
        public void onSensorChanged(SensorEvent event) {
            long now = System.currentTimeMillis();
            if (event.accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW && now - lastWarningMs > 10000) {
                Log.w("DrivingIndex", "Accelerometer low accuracy");
                lastWarningMs = now;
            }

            onSensor(new SensorReading(event.sensor.getType(), now, event.values, event.accuracy));
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Same as the accelerometer listener but for the magnetic field sensor, with a separate
     * throttle clock.
     */
    private SensorEventListener compassListener = new SensorEventListener() {
        private long lastWarningMs;

        @Override
        public void onSensorChanged(SensorEvent event) {
            long now = System.currentTimeMillis();
            if (event.accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW && now - lastWarningMs > 10000) {
                Log.w("DrivingIndex", "Compass low accuracy");
                lastWarningMs = now;
            }

            onSensor(new SensorReading(event.sensor.getType(), now, event.values, event.accuracy));
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    protected void updateAccelerometer(boolean enabled) {
        updateSensor(Sensor.TYPE_ACCELEROMETER, accelerometerListener, enabled);
    }

    protected void updateCompass(boolean enabled) {
        updateSensor(Sensor.TYPE_MAGNETIC_FIELD, compassListener, enabled);
    }

    /**
     * Registration passes sensorHandler, so callbacks run on the sensor thread; start() creates
     * that handler before it calls here.
     */
    protected void updateSensor(int sensorType, SensorEventListener listener, boolean enabled) {
        if (isEnabled()) {
            if (sensorManager != null) {
                if (enabled) {
                    sensorManager.registerListener(listener,
                            sensorManager.getDefaultSensor(sensorType),
                            SensorManager.SENSOR_DELAY_NORMAL,
                            sensorHandler);
                } else {
                    sensorManager.unregisterListener(listener);
                }
            } else {
                Log.i("DrivingIndex", "SensorManager has not been set");
            }
        } else {
            Log.w("DrivingIndex", "Stopped");
        }
    }

    /**
     * Fields the fix lacks become NaN, so a fix without altitude yields an altitude of NaN. The
     * record's time is when this method runs, not the fix's own time.
     */
    public static LocationData toLocationRecord(Location location) {
        return new LocationData(
                location.getLatitude(),
                location.getLongitude(),
                location.hasAltitude() ? location.getAltitude() : Double.NaN,
                location.hasBearing() ? location.getBearing() : Float.NaN,
                location.hasSpeed() ? location.getSpeed() : Float.NaN,
                location.hasAccuracy() ? location.getAccuracy() : Float.NaN,
                System.currentTimeMillis());
    }

    /**
     * The guard makes a repeated start a no-op while running. Order matters: enabled must be true
     * before the update calls, and the handler must exist before the sensors register on it.
     */
    public void start() {
        if (!isEnabled()) {
            setEnabled(true);

            // Make the sensor listeners run in their own thread.
            sensorThread = new HandlerThread("SensorListener");
            sensorThread.start();
            sensorHandler = new Handler(sensorThread.getLooper());
            updateLocator(true);
            updateAccelerometer(true);
            updateCompass(true);
            super.start();
        }
    }

    /**
     * Unregisters while still enabled, since the update methods do nothing once the flag is false,
     * then quits the thread and drops the handler.
     */
    public void stop() {
        if (isEnabled()) {
            updateLocator(false);
            updateAccelerometer(false);
            updateCompass(false);

            sensorThread.quit();
            sensorThread = null;
            sensorHandler = null;

            setEnabled(false);
            super.stop();
        }
    }

    /**
     * Only the change to true switches the compass off; a later false does not re-register it
     * here.
     */
    @Override
    protected void onStationaryChanged(boolean ready) {
        super.onStationaryChanged(ready);
        if (ready) {
            // Turn off the compass
            updateCompass(false);
        }
    }
}
