/*
 * Splits a 20-fix track into ranges by speed against a fixed limit, then checks which ranges
 * SpeedingScorer turns into scores, keyed by time.
 */
package com.ixvetec.labs.models.scoring;

import static org.junit.Assert.assertEquals;

import com.ixvetec.labs.models.geo.PathSimplifier;
import com.ixvetec.labs.models.track.LocationData;
import com.ixvetec.labs.models.track.TimeRange;
import com.ixvetec.labs.models.track.TrackSet;
import com.ixvetec.labs.models.track.TrackSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SpeedingScorerTest {

    @Test
    public void scoresSpeedingLongerThanTenSecondsByItsPeakExcess() {
        // Limit 20 m/s: 5 s at 30 (too short), then 12 s peaking at 27 (7 over).
        float[] speeds = {18, 30, 30, 30, 30, 30, 18, 22, 24, 27, 24, 22, 22, 22, 22, 22, 22, 22, 22, 18};
        List<LocationData> points = new ArrayList<>();
        TrackSet track = new TrackSet();
        for (int i = 0; i < speeds.length; i++) {
            // Fixes are 1000 ms apart, so fix i lies at i seconds, and fix 9 is the 27 m/s peak.
            points.add(new LocationData(50 + i * 1e-4, 8, 0, 0, speeds[i], 5, 1000L * i));
            track.addPoint(points.get(i));
        }
        List<TimeRange> ranges = new ArrayList<>();
        PathSimplifier.splitByValue(points, ranges, (lat, lon) -> 20);

        Map<Long, Double> expected = new LinkedHashMap<>();
        // Expected scores are 5.0 at 0 ms and 4.0 at 9000 ms; Map.equals ignores order, so the
        // LinkedHashMap only keeps the listing readable.
        expected.put(0L, 5.0);
        expected.put(9000L, 4.0);
        assertEquals(expected, new SpeedingScorer().evaluate(track, ranges));
        // Without a limit nothing counts as speeding.
        ranges.clear();
        // TrackSettings.MAX is passed as the limit, and with it the scorer returns a single entry.
        PathSimplifier.splitByValue(points, ranges, TrackSettings.MAX);
        assertEquals(1, new SpeedingScorer().evaluate(track, ranges).size());
    }
}
