package com.ixvetec.labs.models.fuel_calculation;

import static org.junit.Assert.assertEquals;

import com.ixvetec.labs.models.track.LocationData;

import org.junit.Test;

public class FuelCalculationTest {

    /** Two fixes an hour apart, 90 km north of each other, the second with the given speed. */
    static FuelCalculation hour(FuelCalculation model, float speed, float accuracy) {
        model.onLocationUpdate(new LocationData(50, 8, 0, 0, 25, 5, 0));
        model.onLocationUpdate(new LocationData(50.8085, 8, 0, 0, speed, accuracy, 3600000));
        return model;
    }

    @Test
    public void consumptionFollowsTheVehicleTableIdleRateOrFixedRate() {
        // Compact gasoline at 90 km/h: 0.0008·90² - 0.07·90 + 7.25 = 7.43 l/100 km, so 6.687 l.
        FuelCalculation model = hour(new FuelCalculation(), 25, 5);
        assertEquals(6.687, model.getFuelConsumed(), 1e-3);
        assertEquals(7.43, model.getAverageConsumption(), 0.01);
        // Below 2 m/s the fix is unreliable and the hour costs the idle rate, 1 l.
        assertEquals(1, hour(new FuelCalculation(), 1, 5).getFuelConsumed(), 1e-9);
        FuelCalculation fixed = new FuelCalculation();
        fixed.setUseFixedRate(true);
        fixed.setFixedRate(6);
        assertEquals(5.4, hour(fixed, 25, 5).getFuelConsumed(), 1e-3);
    }

    @Test
    public void resetStartsAfreshFromTheNextFix() {
        FuelCalculation model = hour(new FuelCalculation(), 25, 5);
        model.reset();
        assertEquals(6.687, hour(model, 25, 5).getFuelConsumed(), 1e-3);
        assertEquals(7.43, model.getAverageConsumption(), 0.01);
    }

    @Test
    public void skipsInaccurateAndSpeedlessFixes() {
        assertEquals(0, hour(new FuelCalculation(), 25, 25).getFuelConsumed(), 0);
        assertEquals(0, hour(new FuelCalculation(), Float.NaN, 5).getDistance(), 0);
    }
}
