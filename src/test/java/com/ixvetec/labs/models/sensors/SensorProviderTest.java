package com.ixvetec.labs.models.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvetec.labs.models.scoring.SensorCorneringScorer;
import com.ixvetec.labs.models.sensors.SensorProvider.EvaluatorNames;
import com.ixvetec.labs.models.track.LocationData;
import com.ixvetec.labs.models.track.TimeRange;
import com.ixvetec.labs.models.track.TimedPoint;
import com.ixvetec.labs.models.track.TrackSet;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SensorProviderTest {

    /**
     * Feeds one fix a second going north at the given speeds (m/s), then a fix without speed: the
     * GPS loss evaluates the window. Returns the provider once its listener has heard.
     */
    static SensorProvider drive(float... speeds) throws InterruptedException {
        SensorProvider provider = new SensorProvider();
        CountDownLatch evaluated = new CountDownLatch(1);
        provider.setListener(evaluated::countDown);
        double lat = 50;
        for (int i = 0; i < speeds.length; i++) {
            lat += speeds[i] / 111319.49;
            provider.onLocation(new LocationData(lat, 8, 100, 0, speeds[i], 5, 1000L * i));
        }
        provider.onLocation(new LocationData(lat, 8, 100, 0, Float.NaN, 5, 1000L * speeds.length));
        assertTrue(evaluated.await(5, TimeUnit.SECONDS));
        return provider;
    }

    @Test
    public void hardBrakingScoresLowerThanSmoothDriving() throws Exception {
        SensorProvider smooth = drive(15, 15, 15, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 4, 5, 6);
        SensorProvider harsh = drive(15, 15, 15, 15, 10, 5, 3, 4, 5, 6);

        // Smooth: only the slow-down from a top speed of 8 scores, 5. Harsh: -5 m/s² scores 1 and
        // the stop from 15 scores 3.
        assertEquals(5.0, smooth.getScore(EvaluatorNames.BRAKING), 1e-9);
        assertEquals(2.0, harsh.getScore(EvaluatorNames.BRAKING), 1e-9);
        assertTrue(harsh.getAverageScore() < smooth.getAverageScore());
    }

    @Test
    public void restoredScoresAverageByEventCount() throws Exception {
        SensorProvider saved = new SensorProvider();
        saved.recordScore(0, EvaluatorNames.SPEED, 5);
        saved.recordScore(0, EvaluatorNames.SPEED, 5);
        saved.recordScore(0, EvaluatorNames.BRAKING, 2);
        SensorProvider restored = new SensorProvider();
        CountDownLatch loaded = new CountDownLatch(1);
        restored.setListener(loaded::countDown);
        restored.restore(saved.serialize());
        assertTrue(loaded.await(5, TimeUnit.SECONDS));

        assertEquals(5.0, restored.getScore(EvaluatorNames.SPEED), 0);
        assertEquals(2.0, restored.getScore(EvaluatorNames.BRAKING), 0);
        assertEquals(4.0, restored.getAverageScore(), 0);
        assertTrue(Double.isNaN(restored.getScore(EvaluatorNames.CORNERING)));
    }

    @Test
    public void sensorCorneringScoresThePeakOfACurve() {
        // Lateral readings through one curve: a peak of 2.6 reaches the 2.4 threshold.
        double[] lateral = {0.5, 2.0, -2.6, 1.0, 0.3};
        TrackSet track = new TrackSet();
        for (int i = 0; i < lateral.length; i++) {
            track.addPoint(new TimedPoint(0, lateral[i], 1000L * i));
        }
        List<TimeRange> curve = Collections.singletonList(new TimeRange.TrackPart(false, 0, 4000));

        assertEquals(Collections.singletonMap(2000L, 3.0), new SensorCorneringScorer().evaluate(track, curve));
        // A curve after the peak holds none of its readings.
        assertTrue(new SensorCorneringScorer().evaluate(track, Collections.singletonList(new TimeRange.TrackPart(false, 3000, 4000))).isEmpty());
    }
}
