package com.ixvetec.labs.models.orientation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvetec.labs.models.track.TimedPoint;

import org.junit.Test;

public class OrientationEstimatorTest {

    @Test
    public void calibratesAtRestThenReportsPushesInTheHeadingFrame() {
        OrientationEstimator estimator = new OrientationEstimator();
        // Device lying flat, its y axis to the magnetic north.
        float[] rest = {0, 0, 9.81f};
        float[] compass = {0, 20, -40};
        estimator.update(rest, compass, 0);
        estimator.update(rest, compass, 1);
        assertFalse(estimator.isReady());

        estimator.setHeading(90);
        estimator.update(rest, compass, 2);
        assertTrue(estimator.isReady());

        long time = 3;
        while (time < 400) {
            estimator.update(rest, compass, time++);
        }
        assertEquals(0, estimator.getLastLocation().getLon(), 1e-6);

        for (int i = 0; i < 10; i++) {
            estimator.update(new float[] {0, 3, 9.81f}, compass, time++);
        }
        // Driving east, a push to the north is sideways: it shows on lon, not on lat.
        TimedPoint push = estimator.getLastLocation();
        assertEquals(3, push.getLon(), 0.2);
        assertEquals(0, push.getLat(), 1e-3);
    }
}
