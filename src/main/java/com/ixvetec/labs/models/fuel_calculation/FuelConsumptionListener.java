package com.ixvetec.labs.models.fuel_calculation;

/**
 * This interface handles fuel consumption update events.
 */
public interface FuelConsumptionListener {

  /**
   * Called when new fuel consumption is calculated.
   *
   * @param consumption - total fuel consumed
   */
  void onFuelConsumed(double consumption);

  FuelConsumptionListener NO_OP = new FuelConsumptionListener() {
    @Override
    public void onFuelConsumed(double consumption) {
      // do nothing
    }
  };
}
