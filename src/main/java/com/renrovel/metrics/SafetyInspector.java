/*
 * Connects a PeriodicMotionSensor, which gets the device SensorManager and the locator's
 * positions, to Observable observers of five driving scores. start subscribes to location updates,
 * configures the model, restores it from the INTERNAL_STATE_KEY entry of the constructor's
 * dictionary and then starts it. stop reverses these steps and zeroes every score. Each time the
 * model signals a change, the four category scores and their average are copied into fields, and
 * each setter notifies observers with its own key. saveState stores the average score and the
 * model's serialized state.
 */
package com.renrovel.metrics;

import android.hardware.SensorManager;
import android.location.Location;

import com.renrovel.libs.HWCore.jni.Core.HWDictionary;
import com.renrovel.libs.HWCore.jni.Core.HWLog;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.ixvetec.labs.models.sensors.DrivingIndexListener;
import com.ixvetec.labs.models.sensors.PeriodicMotionSensor;
import com.ixvetec.labs.models.track.TrackSettings;
import com.ixvetec.labs.models.track.LocationData;

import java.util.Date;
import java.util.Observable;

public class SafetyInspector extends Observable implements DrivingIndexListener {

    // Observable properties
    public static final String OBSERVING_DRIVING_INDEX = "ObservingKeyDrivingIndex";
    /**
     * Holds the model's average score across the four categories, not a separate measurement.
     */
    private double drivingIndex;
    public double getDrivingIndex() {
        return drivingIndex;
    }

    public static final String OBSERVING_SPEED_INDEX = "ObservingKeySpeedIndex";
    private double speedIndex;
    public double getSpeedIndex() {
        return speedIndex;
    }

    public static final String OBSERVING_ACCELERATION_INDEX = "ObservingKeyAccelerationIndex";
    private double accelerationIndex;
    public double getAccelerationIndex() {
        return accelerationIndex;
    }

    public static final String OBSERVING_BRAKING_INDEX = "ObservingKeyBrakingIndex";
    private double brakingIndex;
    public double getBrakingIndex() {
        return brakingIndex;
    }

    public static final String OBSERVING_CORNERING_INDEX = "ObservingKeyCorneringIndex";
    private double corneringIndex;
    public double getCorneringIndex() {
        return corneringIndex;
    }

    /**
     * Only the driving index is saved; the four category scores are not.
     */
    public static final String DRIVING_INDEX_KEY = "SafetyInspectorSavingDataDrivingIndexKey";

    public static final String INTERNAL_STATE_KEY = "SafetyInspectorSavingDataInternalStateKey";

    private HWGeoLocator locator;
    private PeriodicMotionSensor safetyModel;
    private SensorManager sensorManager;
    private HWDictionary savedState;
    private boolean started;

    public SafetyInspector(HWGeoLocator locator,
                        SensorManager sensorManager,
                        HWDictionary savedState)
    {
        this.locator = locator;
        this.sensorManager = sensorManager;
        this.savedState = savedState;
    }

    /**
     * Each setter flags the change and notifies at once with its own key, so one model update
     * produces several notifications and observers must tell them apart by the argument.
     */
    private void setDrivingIndex(double value){
        this.drivingIndex = value;
        this.setChanged();
        this.notifyObservers(this.OBSERVING_DRIVING_INDEX);
    }

    private void setSpeedIndex(double value){
        this.speedIndex = value;
        this.setChanged();
        this.notifyObservers(this.OBSERVING_SPEED_INDEX);
    }

    private void setAccelerationIndex(double value){
        this.accelerationIndex = value;
        this.setChanged();
        this.notifyObservers(this.OBSERVING_ACCELERATION_INDEX);
    }

    private void setBrakingIndex(double value){
        this.brakingIndex = value;
        this.setChanged();
        this.notifyObservers(this.OBSERVING_BRAKING_INDEX);
    }

    private void setCorneringIndex(double value){
        this.corneringIndex = value;
        this.setChanged();
        this.notifyObservers(this.OBSERVING_CORNERING_INDEX);
    }

    /**
     * When the inspector is stopped, the state string is empty. start reads back only
     * INTERNAL_STATE_KEY, so the saved driving index is not restored into the field.
     */
    public HWDictionary saveState() {
        String state = "";
        if (this.safetyModel != null){
            state = this.safetyModel.serialize();
        }
        HWDictionary mem = new HWDictionary();

        mem.setDouble(this.drivingIndex, DRIVING_INDEX_KEY);
        mem.setString(state, INTERNAL_STATE_KEY);
        return mem;
    }

    public void start(){
        if (!started) {
            HWLog.Info("Safety inspector is started");
            HWObserverHelper.getInstance().addObserver(this, HWGeoLocator.ObservingKeyCurrentLocation, locator, () -> this.onLocationUpdate());
            // Without a saved dictionary, the model is restored from an empty string.
            String savedState = "";
            if (this.savedState != null){
                savedState = this.savedState.getString(INTERNAL_STATE_KEY);
            }
            this.safetyModel = new PeriodicMotionSensor();

            this.safetyModel.setListener(this);
            // The model is fully configured, including its sensor manager, and restored before it
            // starts, so it begins running with the saved state in place. The settings callback
            // returns the same value for every pair of inputs.
            this.safetyModel.setEnabledDuration(60000L);
            this.safetyModel.setSettings(new TrackSettings() {
                @Override
                public float evaluate(double ts, double te) {
                    return 25;
                }
            });
            this.safetyModel.setSensorManager(this.sensorManager);
            this.safetyModel.restore(savedState);
            this.safetyModel.start();

            this.started = true;
        }
    }

    public void stop(){
        if (started) {
            HWLog.Info("Safety inspector is stoped");
            HWObserverHelper.getInstance().removeObserver(this);

            // Shutdown mirrors start in reverse: the model stops, then the listener is detached
            // and the model dropped.
            this.safetyModel.stop();
            this.safetyModel.setListener(null);
            this.safetyModel = null;

            this.resetIndices();
            this.started = false;
        }
    }

    /**
     * Clears the model's state but keeps it running and subscribed; the score fields keep their
     * values until the model signals again.
     */
    public void flush(){
        if (started) {
            this.safetyModel.reset();
        }
    }

    /**
     * The sample is stamped with the device clock at delivery. Any failure, such as a missing
     * location, is printed and stops the inspector, and that also stops the sensor model.
     */
    private void onLocationUpdate(){
        // Feed location to model
        try {
            // Compose
            Location location = this.locator.getLocation();
            LocationData sample = new LocationData(
                    location.getLatitude(),
                    location.getLongitude(),
                    location.getAltitude(),
                    location.getBearing(),
                    location.getSpeed(),
                    location.getAccuracy(),
                    new Date().getTime()
            );

            this.safetyModel.onLocation(sample);
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    /**
     * Zeroes the category scores before the driving index, in the same order onIndexChanged uses,
     * and each one sends its own notification.
     */
    private void resetIndices(){
        this.setSpeedIndex(0);
        this.setAccelerationIndex(0);
        this.setBrakingIndex(0);
        this.setCorneringIndex(0);
        this.setDrivingIndex(0);
        this.setDrivingIndex(0);
    }

    /**
     * Reads each score from the model by category name. By the time the driving-index notification
     * arrives, all four category fields already hold the new values.
     */
    @Override
    public void onIndexChanged() {
        this.setSpeedIndex(this.safetyModel.getScore("Speed"));
        this.setAccelerationIndex(this.safetyModel.getScore("Acceleration"));
        this.setBrakingIndex(this.safetyModel.getScore("Braking"));
        this.setCorneringIndex(this.safetyModel.getScore("Cornering"));
        this.setDrivingIndex(this.safetyModel.getAverageScore());
        this.setDrivingIndex(this.safetyModel.getAverageScore());
    }
}
