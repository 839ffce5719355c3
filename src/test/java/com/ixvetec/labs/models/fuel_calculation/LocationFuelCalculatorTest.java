/*
 * Runs a LocationTracker against Robolectric's simulated location manager. Checks that a
 * LocationFuelCalculator fed by the tracker adds distance and fuel for each leg between fixes, and
 * adds nothing once stopped.
 */
package com.ixvetec.labs.models.fuel_calculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.renrovel.location.LocationTracker;
import com.renrovel.location.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationFuelCalculatorTest {

    /**
     * Builds a GPS fix on longitude 8 with 5 m accuracy, heading north; between calls only the
     * latitude and speed change.
     */
    static Location fix(double lat, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(8);
        location.setSpeed(speed);
        location.setAccuracy(5);
        location.setBearing(0);
        return location;
    }

    @Test
    public void consumesFuelAlongTheTrackerFixesUntilStopped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocationTracker tracker = new LocationTracker(context, SettingsManager.getInstance());
        tracker.start();
        LocationFuelCalculator calculator = new LocationFuelCalculator();
        calculator.setLocator(tracker);
        calculator.start();

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        double lat = 50;
        // Four fixes 0.001 degree apart make three legs; the loop moves the latitude on after each
        // fix.
        for (int i = 0; i < 4; i++, lat += 0.001) {
            // A short pause between fixes, so they arrive at different wall-clock times.
            Thread.sleep(20);
            shadowOf(manager).simulateLocation(fix(lat, 25));
            // Runs whatever the simulated fix queued on the main looper, so that fix is handled
            // before the next one is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three legs of 0.001 degree of latitude, about 111 m each.
        assertEquals(3 * 111.3, calculator.getDistance(), 1);
        double fuel = calculator.getFuelConsumed();
        assertTrue(fuel > 0);

        calculator.stop();
        // One more fix, 0.001 degree further on; because the calculator is stopped, the fuel total
        // must stay the same.
        shadowOf(manager).simulateLocation(fix(lat, 25));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fuel, calculator.getFuelConsumed(), 0);
        tracker.stop();
    }
}
