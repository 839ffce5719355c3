/*
 * Grades stops by the top speed reached shortly before them. Points faster than 5 are queued, and
 * entries more than 3100 ms older than the current point are dropped from the head. When a point
 * at or below 5 arrives while anything is still queued, the highest queued speed is graded, the
 * level is recorded at the stopping point's time, and the queue is emptied.
 */
package com.ixvetec.labs.models.scoring;

import com.ixvetec.labs.models.track.LocationData;
import com.ixvetec.labs.models.track.TimeRange;
import com.ixvetec.labs.models.track.TrackSet;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.logging.Logger;

public class BrakingVelocityEvaluator implements Evaluator {
    private static final String LABEL = "     Braking[VG]";
    private static final double SPEED_THRESHOLD = 5;
    private static final long WINDOW_MILLIS = 3100;
    private static final Logger LOG = Logger.getLogger(LABEL);

    private static final double[] thresholds = new double[]{
        20,
        17,
        14,
        11,
        8
    };

    /**
     * Thresholds run from high to low, so the first one reached wins: a peak of 15 passes 14 at
     * index 2 and gives 3, a peak of 20 or more gives 1, and anything below 8 gives null.
     */
    private Double levelFor(double v) {
        for (int i = 0; i < thresholds.length; i++) {
            if (v >= thresholds[i]) {
                return i + 1d;
            }
        }
        return null;
    }

    @Override
    public Map<Long, Double> evaluate(TrackSet trackSet, List<TimeRange> ranges) {
        Queue<LocationData> maxSpeedQueue = new LinkedList<>();
        Map<Long, Double> results = new LinkedHashMap<>();

        for (LocationData point : trackSet.filter(LocationData.class)) {

            // Only the head is checked, which removes every stale point as long as points arrive
            // in time order.
            while (!maxSpeedQueue.isEmpty() && point.getTime() - maxSpeedQueue.peek().getTime() > WINDOW_MILLIS) {
                maxSpeedQueue.poll();
            }

            if (point.getSpeed() <= SPEED_THRESHOLD && !maxSpeedQueue.isEmpty()) {
                double v = 0;
                long t = 0;
                // The strict comparison starting from 0 keeps the earliest point among equal top
                // speeds; t only feeds the log line.
                for (LocationData p : maxSpeedQueue) {
                    if (p.getSpeed() > v) {
                        v = p.getSpeed();
                        t = p.getTime();
                    }
                }
                Double level = levelFor(v);
                if (level != null) {
                    results.put(point.getTime(), level);
                }
                LOG.finer(String.format(Locale.ROOT, "%.1f %s",
                                        level, new ScoredSample(v, ScoredSample.EvaluationSources.GPS, t)));

                maxSpeedQueue.clear();
            }

            if (point.getSpeed() > SPEED_THRESHOLD) {
                maxSpeedQueue.add(point);
            }
        }

        return results;
    }
}
