/*
 * Grades how long speed takes to climb from below 4 to at least 10, measured from the first point
 * at or above 4 to the first point at or above 10. Timing is armed only after a point below 4 has
 * been seen. After each graded climb both the arming flag and the start time are reset, so the
 * next climb needs speed to drop below 4 again.
 */
package com.ixvetec.labs.models.scoring;

import com.ixvetec.labs.models.geo.TimeConstants;
import com.ixvetec.labs.models.track.LocationData;
import com.ixvetec.labs.models.track.TimeRange;
import com.ixvetec.labs.models.track.TrackSet;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

public class AccelerationVelocityEvaluator implements Evaluator {
    private static final String LABEL = "Acceleration[VG]";
    private static final double START_THRESHOLD = 4;
    private static final double END_THRESHOLD = 10;
    private static final Logger LOG = Logger.getLogger(LABEL);

    private static final double[] TIME_BUCKETS = new double[]{100, 1000, 2000, 3000, 4000};

    /**
     * Returns 1 plus the index of the highest bucket the duration strictly exceeds, so slower
     * climbs get higher numbers: 2500 ms passes 2000 (index 2) and gives 3, anything over 4000 ms
     * gives 5, and 100 ms or less gives null.
     */
    private Double bucketFor(long value) {
        for (int i = TIME_BUCKETS.length - 1; i >= 0; i--) {
            if (value > TIME_BUCKETS[i]) {
                return i + 1d;
            }
        }
        return null;
    }

    @Override
    public Map<Long, Double> evaluate(TrackSet trackSet, List<TimeRange> ranges) {
        Map<Long, Double> results = new LinkedHashMap<>();

        boolean ready = false;
        long start = -1;
        for (LocationData point : trackSet.filter(LocationData.class)) {
            if (point.getSpeed() < START_THRESHOLD) {
                ready = true;
            }
            if (ready && start < 0 && point.getSpeed() >= START_THRESHOLD) {
                start = point.getTime();
            }
            // The start time is kept even if speed falls back below 4 before reaching 10. A point
            // that jumps straight from below 4 to 10 or more both sets the start and ends the
            // climb, so the measured time is 0, which bucketFor rejects.
            if (start > 0 && point.getSpeed() >= END_THRESHOLD) {
                long time = point.getTime() - start;
                Double bucket = bucketFor(time);
                LOG.finer(String.format(Locale.ROOT, "%.1f [%s,time:%dms]",
                                        bucket, TimeConstants.ISO_DATE_FORMAT.format(new Date(start)), time));
                if (bucket != null) {
                    results.put(point.getTime(), bucket);
                }
                start = -1;
                ready = false;
            }
        }

        return results;
    }
}
