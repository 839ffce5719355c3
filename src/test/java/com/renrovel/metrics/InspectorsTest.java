/*
 * Connects a safety inspector, an eco inspector and a fuel calculator to one HWGeoLocator fed by
 * Android's location provider. It pushes simulated GPS locations through Robolectric's
 * LocationManager shadow and checks that each component produces a value. The three components are
 * started before the locator, and locations are sent only after the locator has started. A final
 * stop at speed 0 is sent before waiting for the driving index notification.
 */
package com.renrovel.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ixvetec.labs.models.fuel_options.CarSizes;
import com.ixvetec.labs.models.fuel_options.FuelTypes;
import com.renrovel.libs.HWGeo.jni.Core.AndroidLocationProvider;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InspectorsTest {

    /**
     * Location i lies i × 0.0002° north of 55.75, about 22 m per step, heading due north.
     */
    private static Location fix(int i, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(55.75 + i * 0.0002);
        location.setLongitude(37.62);
        location.setSpeed(speed);
        location.setBearing(0);
        location.setAccuracy(5);
        return location;
    }

    @Test
    public void inspectorsScoreTheFixesTheLocatorPosts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before the locator's provider starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HWGeoLocator locator = new HWGeoLocator();
        locator.setLocationProvider(new AndroidLocationProvider(app));

        SafetyInspector safety = new SafetyInspector(locator, (SensorManager) app.getSystemService(Context.SENSOR_SERVICE), null);
        EcoInspector eco = new EcoInspector(locator, null, CarSizes.MINI, FuelTypes.GASOLINE);
        FuelCalculator fuel = new FuelCalculator(locator, null, CarSizes.MINI, FuelTypes.GASOLINE, 1.5, 2);
        CountDownLatch scored = new CountDownLatch(1);
        // Counts down only for the driving-index notification, not for every key the inspector
        // sends.
        safety.addObserver((o, key) -> {
            if (SafetyInspector.OBSERVING_DRIVING_INDEX.equals(key)) {
                scored.countDown();
            }
        });
        safety.start();
        eco.start();
        fuel.start();
        locator.start(HWGeoLocator.HWGeoLocatorServiceModeForNavigation, "test");

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Six locations at 25 m/s, with the looper run and a short sleep after each one.
        for (int i = 0; i < 6; i++) {
            shadowOf(locationManager).simulateLocation(fix(i, 25));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The last location sent is i = 5, and 55.75 + 5 × 0.0002 = 55.751.
        assertEquals(55.751, locator.getLocation().getLatitude(), 1e-9);
        assertTrue(fuel.getConsumption() > 0);
        // The converted cost is consumption × 1.5 × 2, the two numbers passed to FuelCalculator.
        assertEquals(fuel.getConsumption() * 1.5 * 2, fuel.getConvertedCost(), 1e-12);
        assertTrue(eco.getEcoIndex() > 0);

        // A seventh location at speed 0, after which the test waits for the driving index.
        shadowOf(locationManager).simulateLocation(fix(6, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scored.await(5, TimeUnit.SECONDS));
        safety.stop();
        locator.stop("test");
    }
}
