/*
 * Estimates fuel used over a trip from a stream of location fixes. onLocationUpdate filters each
 * fix and compares it with the previous kept one. When the fix counts, it adds a rate times the
 * elapsed hours to fuelConsumed and the gap to distance. The rate comes from fixedRate or from the
 * CALCULATORS entry picked by the vehicle and engine names' positions in CarSizes and FuelTypes,
 * and every change to fuelConsumed goes to the listener.
 */
package com.ixvetec.labs.models.fuel_calculation;

import com.ixvetec.labs.models.fuel_options.CarSizes;
import com.ixvetec.labs.models.fuel_options.FuelTypes;
import com.ixvetec.labs.models.geo.DoubleFunction;
import com.ixvetec.labs.models.geo.Geodesy;
import com.ixvetec.labs.models.geo.PathSimplifier;
import com.ixvetec.labs.models.geo.VectorMath;
import com.ixvetec.labs.models.track.LocationData;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * This class handles fuel consumption calculations. It receives new location data when a new
 * location is acquired.
 * </p>
 */
public class FuelCalculation {
  protected static final String TAG = "HWFuelCalculation";

  // rows: vehicle type index (CarSizes), columns: engine type index (FuelTypes)
  private static final double[][] CONSUMPTION_TABLE = {
      { 4.5,    2.75,     4.5,      17.4,    5.45, },
      { 5.7,    3.75,     5.7,      18.6,    6.8, },
      { 6.65,   4.95,     6.65,     19.9,    7.85, },
      { 8.8,    6.1,      8.8,      21.1,    10.3, },
      { 10.8,   7.2,      10.8,     22.4,    12.6 },
      { 9.0,    6.0,      9.0,      24.6,    10.6 },
  };
  
  // speed-dependent consumption functions, indexed like CONSUMPTION_TABLE
  private static final DoubleFunction[][] CALCULATORS = {
      { createCalculator(0.9, 0, new double[]{0.0007, -0.07, 6.25}), createCalculator(0.5, 0, new double[]{0.0005, -0.05, 4}), createCalculator(0.9, 10, new double[]{0.0007, -0.07, 6.25}), createCalculator(0, 0, new double[]{0, 0, 17.4}), createCalculator(0.9, 0, new double[]{0.0007, -0.07, 7.2}), },
      { createCalculator(1, 0, new double[]{0.0008, -0.07, 7.25}), createCalculator(0.6, 0, new double[]{0.0005, -0.05, 5}), createCalculator(1, 10, new double[]{0.0008, -0.07, 7.25}), createCalculator(0, 0, new double[]{0, 0, 18.6}), createCalculator(1, 0, new double[]{0.0008, -0.07, 8.33}), },
      { createCalculator(1.25, 0, new double[]{0.0009, -0.07, 8}), createCalculator(0.75, 0, new double[]{0.0006, -0.05, 6}), createCalculator(1.25, 10, new double[]{0.0009, -0.07, 8}), createCalculator(0, 0, new double[]{0, 0, 19.9}), createCalculator(1.25, 0, new double[]{0.0009, -0.07, 9.2}), },
      { createCalculator(1.5, 0, new double[]{0.001, -0.07, 10}), createCalculator(0.9, 0, new double[]{0.0007, -0.05, 7}), createCalculator(1.5, 10, new double[]{0.001, -0.07, 10}), createCalculator(0, 0, new double[]{0, 0, 21.1}), createCalculator(1.5, 0, new double[]{0.001, -0.07, 11.5}), },
      { createCalculator(2.5, 0, new double[]{0.001, -0.07, 12}), createCalculator(1.4, 0, new double[]{0.0008, -0.05, 8}), createCalculator(2.5, 10, new double[]{0.001, -0.07, 12}), createCalculator(0, 0, new double[]{0, 0, 22.4}), createCalculator(2.5, 0, new double[]{0.001, -0.07, 13.8}), },
      { createCalculator(2, 0, new double[]{0.0012, -0.07, 10}), createCalculator(1.1, 0, new double[]{0.0009, -0.06, 7}), createCalculator(2, 10, new double[]{0.0012, -0.07, 10}), createCalculator(0, 0, new double[]{0, 0, 23.6}), createCalculator(2, 0, new double[]{0.0012, -0.07, 11.5}), }
  };

  /**
   * At or below secondaryThreshold the flat importantValue is returned; above it, speed times the
   * polynomial over coeffs, divided by 100. Every threshold in CALCULATORS is 0 or 10, so the -1
   * passed for an unreliable fix always takes the flat branch, e.g. 0.9 for CALCULATORS[0][0].
   */
  private static DoubleFunction createCalculator(final double importantValue,
                                                 final double secondaryThreshold, final double[] coeffs) {
    return new DoubleFunction() {
      @Override
      public double apply(final double x) {
        if (x <= secondaryThreshold) {
          return importantValue;
        }
        return x * VectorMath.evaluatePolynomial(coeffs, x) / 100;
      }
    };
  }

  private String engineType;
  private String vehicleType;
  private float fixedRate;
  private boolean useFixedRate;
  private FuelConsumptionListener listener;
  private LocationData lastLocation;
  private double fuelConsumed;
  private double distance;
  // indicates if user is in process of moving to new location (for avoiding instantenous moving)
  private long segmentStart;

  /**
   * The default is two minutes; it bounds how long a run of sub-accuracy moves keeps being counted
   * in onLocationUpdate.
   */
  private long updateIntervalMillis = TimeUnit.MINUTES.toMillis(2);

  /**
   * setListener(null) installs NO_OP, so setFuelConsumed never needs a null check.
   */
  public FuelCalculation() {
    setEngineType(FuelTypes.GASOLINE);
    setVehicleType(CarSizes.COMPACT);
    setListener(null);
  }

  public void setEngineType(String engineType) {
    this.engineType = engineType;
  }

  public String getEngineType() {
    return this.engineType;
  }

  public void setVehicleType(String vehicleType) {
    this.vehicleType = vehicleType;
  }

  public String getVehicleType() {
    return this.vehicleType;
  }

  public void setFixedRate(float fixedRate) {
    this.fixedRate = fixedRate;
  }

  public float getFixedRate() {
    return this.fixedRate;
  }

  public void setUseFixedRate(boolean useFixedRate) {
    this.useFixedRate = useFixedRate;
  }

  public boolean isUseFixedRate() {
    return useFixedRate;
  }

  public double getDistance() {
    return this.distance;
  }

  public void setUpdateIntervalMillis(long intervalMillis) {
    updateIntervalMillis = intervalMillis;
  }

  public long getUpdateIntervalMillis() {
    return updateIntervalMillis;
  }

  public double getFuelConsumed() {
    return this.fuelConsumed;
  }

  private void setFuelConsumed(double fuelConsumed) {
    this.fuelConsumed = fuelConsumed;
    // Runs on every change, including reset() and deserialize(), so listeners also see totals
    // going back to 0 or being restored.
    listener.onFuelConsumed(this.fuelConsumed);
  }

  public double getAverageConsumption() {
    // With zero distance the double division gives NaN or Infinity instead of throwing.
    return getFuelConsumed() * 100000 / getDistance();
  }

  /**
   * Gives the speed-independent table value, indexed like CALCULATORS; an unknown name yields
   * index -1 and an ArrayIndexOutOfBoundsException.
   */
  public double getBaseConsumption() {
    return CONSUMPTION_TABLE
    [CarSizes.indexOf(getVehicleType())]
    [FuelTypes.indexOf(getEngineType())];
  }

  private void setDistance(double distance) {
    this.distance = distance;
  }

  public void setListener(FuelConsumptionListener listener) {
    this.listener = listener == null ? FuelConsumptionListener.NO_OP : listener;
  }

  public void onLocationUpdate(LocationData locationData) {
    // Fixes worse than 20 in accuracy are dropped without replacing lastLocation, so the next kept
    // fix measures from the last good one.
    if (locationData.getAccuracy() > 20) {
      return;
    }
    if (Float.isNaN(locationData.getSpeed())) {
      return;
    }
    if (this.lastLocation != null) {
      double distance = locationData.distanceTo(this.lastLocation);
      // Movement smaller than the mean of both accuracies is treated as possible jitter. The timer
      // starts at the first such fix and keeps that start across later ones, while any larger move
      // clears it.
      if (distance < (locationData.getAccuracy() + this.lastLocation.getAccuracy()) / 2) {
        // start timer of sub-accuracy movement to filter out instant moving
        if (this.segmentStart == 0) {
          this.segmentStart = locationData.getTime();
        }
      } else {
        // valid movement
        this.segmentStart = 0;
      }
      // Counting goes on while moving, or for less than updateIntervalMillis into a jitter run.
      // With the default 2 minutes, a fix 150000 ms after segmentStart is not counted, yet it
      // still becomes lastLocation, so that time is never added later.
      if (this.segmentStart == 0
          || locationData.getTime() - this.segmentStart < updateIntervalMillis) {

        long diffTime = locationData.getTime() - this.lastLocation.getTime();
        double vKmh = Geodesy.msToKmh(locationData.getSpeed());
        // Despite its name the value is a rate per hour: vKmh times a per-100 figure over 100,
        // e.g. 60 km/h with fixedRate 8 gives 4.8.
        double consumptionPer100Km = useFixedRate ? vKmh * fixedRate / 100 : consumptionFor(
                getVehicleType(),
                getEngineType(),
                PathSimplifier.isUnreliable(locationData) ? -1 : vKmh);
        // diffTime is in milliseconds, so dividing by 3600000 turns it into hours: 4.8 over 30000
        // ms adds 0.04.
        setFuelConsumed(getFuelConsumed() + consumptionPer100Km * diffTime / 60 / 60 / 1000);
        setDistance(getDistance() + distance);
      }
    }
    lastLocation = locationData;
  }

  protected static double consumptionFor(String vehicleType, String engineType, double vKmh) {
    return CALCULATORS[CarSizes.indexOf(vehicleType)][FuelTypes.indexOf(engineType)].apply(vKmh);
  }

  /**
   * Totals are zeroed through the setters, so the listener receives 0; clearing lastLocation and
   * segmentStart makes the next fix start a new track.
   */
  public void reset() {
    setFuelConsumed(0);
    setDistance(0);
    lastLocation = null;
    segmentStart = 0;
  }

  public String serialize() {
    // Locale.ROOT keeps '.' as the decimal mark so Double.parseDouble in deserialize reads it
    // back. %f keeps six decimal places, so smaller fractions are lost on a round trip.
    return String.format(Locale.ROOT, "distance=%f;fuelConsumed=%f;engineType=%s;vehicleType=%s;",
        getDistance(), getFuelConsumed(), getEngineType(), getVehicleType());
  }

  public void deserialize(String str) {
    if (str == null || str.isEmpty()) {
      return;
    }
    // String.split drops trailing empty strings, so the final ';' from serialize adds no entry.
    // Keys apply in the order they appear, and unknown keys are ignored.
    String[] values = str.split(";");
    for (String val : values) {
      // keep empty values such as "engineType="
      String[] keyval = val.split("=", -1);
      String key = keyval[0];
      String value = keyval[1];

      if (key.equals("distance")) {
        setDistance(Double.parseDouble(value));
      } else if (key.equals("fuelConsumed")) {
        setFuelConsumed(Double.parseDouble(value));
      } else if (key.equals("engineType")) {
        setEngineType(value);
      } else if (key.equals("vehicleType")) {
        setVehicleType(value);
      }
    }
  }
}
