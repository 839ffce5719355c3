/*
 * Feeds locations to LocationTracker through Robolectric's LocationManager shadow. It checks the
 * saved starting position, which provider wins, the speed unit and what is written back to
 * settings. send() runs the main looper after each location, so the tracker handles one before the
 * next arrives.
 */
package com.renrovel.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    /**
     * Only the latitude and speed vary; longitude 8 and accuracy 5 are the same for every
     * location.
     */
    private void send(String provider, double lat, float speed) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(8);
        location.setSpeed(speed);
        location.setAccuracy(5);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsFromTheSavedFixThenPrefersGpsFixes() {
        SettingsManager settings = SettingsManager.getInstance();
        settings.saveDouble(LocationTracker.LAST_LAT_KEY, 48.1);
        settings.saveDouble(LocationTracker.LAST_LON_KEY, 11.5);
        // With the saved time at 0, the tracker still starts from this saved position, at level 2.
        settings.saveLong(LocationTracker.LAST_TIME_KEY, 0);
        LocationTracker tracker = new LocationTracker(context, settings);
        assertEquals(48.1, tracker.getLatitude(), 0);
        assertEquals(LocationTracker.PROVIDER_LEVEL_2, tracker.getProviderLevel());

        List<Object> heard = new ArrayList<>();
        // Collects the key of every notification.
        tracker.addObserver((observable, key) -> heard.add(key));
        tracker.start();
        send(LocationManager.NETWORK_PROVIDER, 50.0, 0);
        // The GPS location follows the network one, so it replaces it.
        send(LocationManager.GPS_PROVIDER, 50.1, 10);
        // Once GPS has a fix, network fixes no longer replace it.
        send(LocationManager.NETWORK_PROVIDER, 50.2, 0);

        assertEquals(50.1, tracker.getLatitude(), 0);
        // 10 m/s is read back as 36, that is 10 × 3.6 km/h.
        assertEquals(36, tracker.getSpeed(), 1e-4);
        // Two notifications for three locations: the last network location was not accepted.
        assertEquals(2, heard.size());
        // Saved at most once a minute: the network fix was saved, the GPS fix seconds later not.
        assertEquals(50.0, settings.getDouble(LocationTracker.LAST_LAT_KEY), 0);
        tracker.stop();
    }
}
