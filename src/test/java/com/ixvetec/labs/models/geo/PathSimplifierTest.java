/*
 * Builds a synthetic 30-fix track along an L-shaped path. Checks that PathSimplifier.simplify
 * splits it into straight, curved and straight parts with the expected time bounds, and places all
 * 30 points with speeds derived from their positions.
 */
package com.ixvetec.labs.models.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvetec.labs.models.track.LocationData;
import com.ixvetec.labs.models.track.TimeRange;
import com.ixvetec.labs.models.track.TimeRange.TrackPart;
import com.ixvetec.labs.models.track.TrackSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PathSimplifierTest {

    @Test
    public void splitsAnLTurnIntoStraightsAndACurveWithSmoothedSpeeds() {
        // 10 m/s, one fix a second: east, a right-angle left turn over fixes 10..15, then north.
        List<LocationData> raw = new ArrayList<>();
        double lat = 50, lon = 8, heading = 90;
        for (int i = 0; i < 30; i++) {
            if (i >= 10 && i < 16) {
                // Six turns of 15 degrees take the heading from 90 (east) to 0 (north).
                heading -= 15;
            }
            // One degree of latitude is about 111319 m, and the longitude divisor is roughly the
            // metres per degree of longitude at 50 degrees north, so each step moves about 10 m.
            lat += 10 * Math.cos(Math.toRadians(heading)) / 111319.49;
            lon += 10 * Math.sin(Math.toRadians(heading)) / 71555.0;
            // The speed is NaN, so simplify has to derive it; timestamps run from 1000 to 30000
            // ms.
            raw.add(new LocationData(lat, lon, 0, (float) heading, Float.NaN, 3, 1000L * (i + 1)));
        }
        TrackSet sink = new TrackSet();
        List<TimeRange> parts = new ArrayList<>();
        PathSimplifier.simplify(raw, sink, parts);

        assertEquals(3, parts.size());
        boolean[] straight = {true, false, true};
        for (int i = 0; i < 3; i++) {
            assertEquals(straight[i], ((TrackPart) parts.get(i)).isStraight());
        }
        assertEquals(1000, parts.get(0).getStartTime());
        // The curve part must cover at least the turning fixes, 11000 to 16000 ms, and may be
        // wider.
        assertTrue(parts.get(1).getStartTime() <= 11000 && parts.get(1).getEndTime() >= 16000);
        assertEquals(30000, parts.get(2).getEndTime());

        // No fix had a speed: each is derived from the placed points and smoothed.
        List<LocationData> points = sink.filter(LocationData.class);
        assertEquals(30, points.size());
        // The first point is left out of the speed check.
        for (LocationData point : points.subList(1, 30)) {
            assertEquals(10, point.getSpeed(), 0.7);
        }
    }
}
