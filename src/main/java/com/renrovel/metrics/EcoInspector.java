/*
 * Feeds each location update from an HWGeoLocator into an EcoIndexTracker and republishes the
 * tracker's eco index to Observable observers under OBSERVING_ECO_INDEX. start subscribes through
 * HWObserverHelper, builds and configures the tracker, and restores it from the INTERNAL_STATE_KEY
 * entry of the dictionary given to the constructor. stop undoes this and sets the index back to 0.
 * saveState packs the index and the tracker's serialized state into a dictionary of the same
 * shape.
 */
package com.renrovel.metrics;

import android.location.Location;

import com.renrovel.libs.HWCore.jni.Core.HWDictionary;
import com.renrovel.libs.HWCore.jni.Core.HWLog;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.ixvetec.labs.models.ecoindex.EcoIndexListener;
import com.ixvetec.labs.models.ecoindex.EcoIndexTracker;
import com.ixvetec.labs.models.track.LocationData;

import java.util.Date;
import java.util.Observable;

public class EcoInspector extends Observable implements EcoIndexListener {

    // Observable properties
    public static final String OBSERVING_ECO_INDEX = "ObservingKeyEcoIndex";
    private double ecoIndex;

    public double getEcoIndex() {
        return ecoIndex;
    }

    public static final String ECO_INDEX_KEY = "EcoInspectorSavingDataEcoIndexKey";
    public static final String INTERNAL_STATE_KEY = "EcoInspectorSavingDataInternalStateKey";
    private HWGeoLocator locator;
    private EcoIndexTracker ecoModel;
    private HWDictionary savedState;
    private boolean started;
    private String vehicleConfig;
    private String modelConfig;

    public EcoInspector(HWGeoLocator locator,
                        HWDictionary savedState,
                        String vehicleConfig,
                        String modelConfig)
    {
        this.locator = locator;
        this.savedState = savedState;
        this.vehicleConfig = vehicleConfig;
        this.modelConfig = modelConfig;
        this.reset();
    }

    /**
     * setChanged must come before notifyObservers, or Observable sends nothing. Observers run
     * synchronously on the thread that calls this.
     */
    private void setEcoIndex(double value){
        this.ecoIndex = value;
        this.setChanged();
        this.notifyObservers(this.OBSERVING_ECO_INDEX);
    }

    /**
     * Works whether or not the inspector is started; when it is stopped, the state string is
     * empty. start reads back only INTERNAL_STATE_KEY, so the stored index returns only when the
     * tracker reports again.
     */
    public HWDictionary saveState() {
        String state = "";
        if (this.ecoModel != null){
            state = this.ecoModel.serialize();
        }
        HWDictionary mem = new HWDictionary();
        mem.setDouble(this.ecoIndex, ECO_INDEX_KEY);
        mem.setString(state, INTERNAL_STATE_KEY);
        return mem;
    }

    public void start(){
        if (!started) {
            HWLog.Info("Eco inspector is started");
            HWObserverHelper.getInstance().addObserver(this, HWGeoLocator.ObservingKeyCurrentLocation, locator, () -> this.onLocationUpdate());
            this.ecoModel = new EcoIndexTracker();

            // Stays null when no saved dictionary was given, and that null is what restore
            // receives.
            String savedState = null;
            if (this.savedState != null){
                savedState = this.savedState.getString(INTERNAL_STATE_KEY);
            }

            // Set listener
            this.ecoModel.setListener(this);
            this.ecoModel.setEngineType(this.modelConfig);
            this.ecoModel.setVehicleType(this.vehicleConfig);
            this.ecoModel.restore(savedState);
            this.started = true;
        }
    }

    /**
     * The listener is detached before the tracker is dropped. The constructor's saved dictionary
     * is kept, so a later start restores from it again.
     */
    public void stop(){
        if (started) {
            HWLog.Info("Eco inspector is stoped");
            HWObserverHelper.getInstance().removeObserver(this);
            this.ecoModel.setListener(null);
            this.ecoModel = null;

            this.reset();
            this.started = false;
        }
    }

    /**
     * Clears the tracker's state but keeps the location subscription, and leaves ecoIndex
     * unchanged.
     */
    public void flush(){
        if (started) {
            this.ecoModel.reset();
        }
    }

    private void reset(){
        this.setEcoIndex(0);
    }

    /**
     * The sample is stamped with the device clock at delivery, not with the fix's own time. Any
     * failure, such as the locator having no location, is printed and stops the inspector.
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

            this.ecoModel.processSample(sample);
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }

    }

    // EcoIndexListener
    @Override
    public void onEcoIndexChanged(float value) {
        this.setEcoIndex(value);
    }
}
