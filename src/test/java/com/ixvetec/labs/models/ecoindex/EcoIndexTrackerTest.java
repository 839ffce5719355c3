package com.ixvetec.labs.models.ecoindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvetec.labs.models.track.LocationData;

import org.junit.Test;

public class EcoIndexTrackerTest {

    /** Feeds one fix a second, going north, at the given speeds (m/s); returns the eco index. */
    static float drive(EcoIndexTracker tracker, float... speeds) {
        double lat = 50;
        for (int i = 0; i < speeds.length; i++) {
            lat += speeds[i] / 111195.0;
            tracker.processSample(new LocationData(lat, 8, 100, 0, speeds[i], 5, 1000L * (i + 1)));
        }
        return tracker.getEcoIndex();
    }

    @Test
    public void steadyDrivingScoresHigherThanHarshDriving() {
        float smooth = drive(new EcoIndexTracker(), 36, 36, 36, 36, 36, 36, 36, 36, 36, 36);
        float harsh = drive(new EcoIndexTracker(), 36, 44, 38, 48, 36, 46, 37, 49, 36, 47);
        // Compact gasoline: a steady 36 scores 3 - (36 - 35) / (40 - 35) = 2.8 on every mark.
        assertEquals(2.8f, smooth, 1e-4f);
        assertTrue(harsh + " < " + smooth, harsh < smooth - 1);
    }
}
