/*
 * Feeds each location update from an HWGeoLocator into a FuelCalculation model and turns the
 * consumption it reports into a cost in two currencies. start subscribes through HWObserverHelper,
 * builds the model, applies the vehicle settings and the manual rate, then restores the model from
 * the INTERNAL_STATE_KEY entry of the constructor's dictionary. stop unsubscribes, drops the model
 * and zeroes the results. Each report from the model updates consumption, originalCost and
 * convertedCost together, then notifies observers once with OBSERVING_FUEL_CONVERTED_COST as the
 * argument.
 */
package com.renrovel.metrics;

import android.location.Location;

import com.renrovel.libs.HWCore.jni.Core.HWDictionary;
import com.renrovel.libs.HWCore.jni.Core.HWLog;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.ixvetec.labs.models.fuel_calculation.FuelCalculation;
import com.ixvetec.labs.models.fuel_calculation.FuelConsumptionListener;
import com.ixvetec.labs.models.track.LocationData;

import java.util.Date;
import java.util.Observable;

public class FuelCalculator extends Observable implements FuelConsumptionListener {
    // Observable properties
    public static final String OBSERVING_FUEL_CONSUMPTION = "ObservingKeyFuelConsumption";
    private double consumption;
    public double getConsumption() {
        return consumption;
    }

    /**
     * Has no observing key of its own; observers read it through the getter when the
     * converted-cost notification arrives.
     */
    private double originalCost;
    public double getOriginalCost() {
        return originalCost;
    }

    public static final String OBSERVING_FUEL_CONVERTED_COST = "ObservingKeyFuelConvertedCost";
    private double convertedCost;
    public double getConvertedCost() {
        return convertedCost;
    }

    public static final String FUEL_CONSUMPTION_KEY = "FuelCalculatorSavingDataFuelConsumptionKey";
    public static final String FUEL_ORIGINAL_COST_KEY = "FuelCalculatorSavingDataFuelOriginalCostKey";
    public static final String FUEL_CONVERTED_COST_KEY = "FuelCalculatorSavingDataFuelConvertedCostKey";
    public static final String FUEL_MANUAL_CONSUMPTION_KEY = "FuelCalculatorSavingDataFuelManualConsumptionKey";

    public static final String INTERNAL_STATE_KEY = "FuelCalculatorSavingDataInternalStateKey";
    private HWGeoLocator locator;
    private FuelCalculation fuelModel;
    private HWDictionary savedState;
    private boolean started;
    private String vehicleId;
    private String vehicleName;
    /**
     * fuelPrice multiplies consumption into originalCost, and currencyRate multiplies that into
     * convertedCost. A manualConsumption above zero makes the model use it as a fixed rate.
     */
    private double fuelPrice;
    private double currencyRate;
    private double manualConsumption;

    public FuelCalculator(HWGeoLocator locator,
                          HWDictionary savedState,
                          String vehicleId,
                          String vehicleName,
                          double fuelPrice,
                          double currencyRate)
    {
        this.locator = locator;
        this.savedState = savedState;
        this.vehicleId = vehicleId;
        this.vehicleName = vehicleName;
        this.fuelPrice = fuelPrice;
        this.currencyRate = currencyRate;
        this.manualConsumption = 0;
    }

    /**
     * manualConsumption is stored here but reaches the model only when start runs.
     */
    public FuelCalculator(HWGeoLocator locator,
                          HWDictionary savedState,
                          String vehicleId,
                          String vehicleName,
                          double fuelPrice,
                          double currencyRate,
                          double manualConsumption) {
        this(
                locator,
                savedState,
                vehicleId,
                vehicleName,
                fuelPrice,
                currencyRate);
        this.manualConsumption = manualConsumption;
    }

    private void setConsumption(double value) {
        this.consumption = value;
        this.setChanged();
        this.notifyObservers(OBSERVING_FUEL_CONSUMPTION);
    }

    private void setConvertedCost(double value) {
        this.convertedCost = value;
        this.setChanged();
        this.notifyObservers(OBSERVING_FUEL_CONVERTED_COST);
    }

    /**
     * start restores only the INTERNAL_STATE_KEY string; this class writes the four numbers but
     * never reads them back.
     */
    public HWDictionary saveState() {
        String state = "";
        if (this.fuelModel != null) {
            state = this.fuelModel.serialize();
        }

        HWDictionary dict = new HWDictionary();

        dict.setDouble(this.consumption, FUEL_CONSUMPTION_KEY);
        dict.setDouble(this.originalCost, FUEL_ORIGINAL_COST_KEY);
        dict.setDouble(this.convertedCost, FUEL_CONVERTED_COST_KEY);
        dict.setDouble(this.manualConsumption, FUEL_MANUAL_CONSUMPTION_KEY);

        dict.setString(state, INTERNAL_STATE_KEY);
        return dict;
    }

    /**
     * The model must exist before setManualConsumption runs, because that method dereferences it.
     * The fixed rate is set before deserialize restores the saved state.
     */
    public void start() {
        if (!started) {
            HWLog.Info("Fuel calculator is started");
            HWObserverHelper.getInstance().addObserver(this,
                    HWGeoLocator.ObservingKeyCurrentLocation,
                    locator,
                    () -> {
                        this.onLocationUpdate();
                    });
            this.fuelModel = new FuelCalculation();

            String savedState = "";
            if (this.savedState != null) {
                savedState = this.savedState.getString(INTERNAL_STATE_KEY);
            }

            // Set listener
            this.fuelModel.setListener(this);
            this.fuelModel.setEngineType(this.vehicleName);
            this.fuelModel.setVehicleType(this.vehicleId);

            this.setManualConsumption((float) manualConsumption);

            this.fuelModel.deserialize(savedState);
            this.started = true;
        }
    }

    /**
     * reset zeroes consumption and originalCost without notifying, then notifies once through
     * setConvertedCost with 0.
     */
    public void stop() {
        if (started) {
            HWLog.Info("Fuel calculator is stoped");
            HWObserverHelper.getInstance().removeObserver(this);
            this.fuelModel.setListener(null);
            this.fuelModel = null;
            this.reset();
            this.started = false;
        }
    }

    public void flush() {
        if (started) {
            this.fuelModel.reset();
        }
    }

    /**
     * Needs a started calculator, because fuelModel is null before start and after stop. Any value
     * above zero, for example 6.5, switches the model to that fixed rate, while zero or a negative
     * value turns the fixed rate off. The manualConsumption field is not changed, so a restart
     * reapplies the constructor's value.
     */
    public void setManualConsumption(float value){
        if (value > 0){
            this.fuelModel.setUseFixedRate(true);
            this.fuelModel.setFixedRate(value);
        } else {
            this.fuelModel.setUseFixedRate(false);
        }
    }

    private void reset() {
        this.consumption = 0;
        this.originalCost = 0;
        this.setConvertedCost(0);
    }

    /**
     * The sample is stamped with the device clock at delivery rather than with the fix time. Any
     * failure, such as a missing location, is printed and stops the calculator.
     */
    private void onLocationUpdate() {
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
            this.fuelModel.onLocationUpdate(sample);
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    /**
     * For example, consumption 4.0 with fuelPrice 1.5 and currencyRate 2.0 gives an originalCost
     * of 6.0 and a convertedCost of 12.0. All three fields are set before the notification, so
     * observers read consistent values.
     */
    @Override
    public void onFuelConsumed(double consumption) {
        this.consumption = consumption;
        this.originalCost = consumption * this.fuelPrice;
        this.setConvertedCost(this.originalCost * this.currencyRate);
    }
}
