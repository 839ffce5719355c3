/*
 * Scores speeding within each SpeedLimit range. The first location point gets a baseline of 5.0,
 * and each episode above the limit that lasts longer than gapMillis adds a score for its fastest
 * point. The peak's excess over the limit maps to 5 down to 1 through speedThresholds, and an
 * excess of 3 or less gives no score. Other TimeRange types are ignored.
 */
package com.ixvetec.labs.models.scoring;

import com.ixvetec.labs.models.track.LocationData;
import com.ixvetec.labs.models.track.TimeRange;
import com.ixvetec.labs.models.track.TimeRange.SpeedLimit;
import com.ixvetec.labs.models.track.TrackSet;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

public class SpeedingScorer implements Scorer {

    private static final String tag = "    Speeding[VG]";
    private static final Logger logger = Logger.getLogger(tag);
    private static final long gapMillis = 10 * 1000;

    // these are OVER the speed limit
    private static final double[] speedThresholds = new double[] { 3.0, 6.0, 9.0, 15.0, 18.0 };

    /**
     * Example: an excess of 10 is above 9 but not above 15, giving 3.0; exactly 3.0 gives null.
     */
    private Double scoreForSpeed(double speed) {
        if (speed > speedThresholds[4]) {
            return 1.0;
        } else if (speed > speedThresholds[3]) {
            return 2.0;
        } else if (speed > speedThresholds[2]) {
            return 3.0;
        } else if (speed > speedThresholds[1]) {
            return 4.0;
        } else if (speed > speedThresholds[0]) {
            return 5.0;
        } else {
            return null;
        }
    }

    @Override
    public Map<Long, Double> computeScores(TrackSet trackSet, List<TimeRange> ranges) {
        Map<Long, Double> scores = new LinkedHashMap<Long, Double>();

        for (TimeRange range : ranges) {
            if (range instanceof SpeedLimit) {

                SpeedLimit limit = (SpeedLimit) range;
                List<LocationData> points = trackSet.filterByTime(LocationData.class, limit.getStartTime(), limit.getEndTime());

                if (!points.isEmpty()) {
                    // If the first episode's peak is this point, its score replaces the baseline
                    // under the same key.
                    scores.put(points.get(0).getTime(), 5.0);
                }

                LocationData peak = null;
                boolean found = false;
                long peakTime = 0;

                // an episode over the limit is scored only when it lasted longer than gapMillis
                for (LocationData point : points) {
                    // An episode starts at the first point strictly above the limit and ends at
                    // the first point strictly below it; a point exactly at the limit does
                    // neither, and a NaN speed fails every test. Example: limit 50, start at 0 s,
                    // peak 60, back below at 12 s: 12 s exceeds 10 s, so the excess of 10 scores
                    // 3.0.
                    if (found && point.getSpeed() < limit.getLimit()) {
                        if (point.getTime() - peakTime > gapMillis) {
                            double diff = peak.getSpeed() - limit.getLimit();
                            Double score = scoreForSpeed(diff);
                            logger.finer(String.format(Locale.ROOT, "%.1f [%.1f]", score, diff));
                            if (score != null) {
                                scores.put(peak.getTime(), score);
                            }
                        }
                        // An episode still open when the points run out is not scored.
                        found = false;
                    }
                    // This runs after the end check, so the point that ends an episode never
                    // becomes its peak.
                    if (found && point.getSpeed() > peak.getSpeed()) {
                        peak = point;
                    }
                    if (!found && point.getSpeed() > limit.getLimit()) {
                        peak = point;
                        peakTime = point.getTime();
                        found = true;
                    }
                }
            }
        }

        return scores;
    }
}
