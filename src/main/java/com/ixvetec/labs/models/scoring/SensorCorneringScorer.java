/*
 * Scores cornering from accelerometer samples and can give several scores per curved track part.
 * Within each non-straight TrackPart, every excursion of the absolute getLon() value above 1.2 is
 * scored once, at its peak. The peak maps through thresholds 1.2 to 3.6 to scores 5 down to 1,
 * keyed by the peak's time.
 */
package com.ixvetec.labs.models.scoring;

import com.ixvetec.labs.models.track.TimeRange;
import com.ixvetec.labs.models.track.TimeRange.TrackPart;
import com.ixvetec.labs.models.track.TimedPoint;
import com.ixvetec.labs.models.track.TrackSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

public class SensorCorneringScorer implements Scorer {

    private static final String tag = "   Cornering[SA]";
    private static final Logger logger = Logger.getLogger(tag);

    private static final double[] thresholds = new double[] { 1.2, 1.8, 2.4, 3.0, 3.6 };

    /**
     * Returns 5 - i for the highest threshold reached; an excursion's peak exceeds thresholds[0],
     * so it never yields null here.
     */
    private Double scoreForPeak(double peak) {
        for (int i = thresholds.length - 1; i >= 0; i--) {
            if (peak >= thresholds[i]) {
                return 5.0 - i;
            }
        }
        return null;
    }

    @Override
    public Map<Long, Double> computeScores(TrackSet sensorRecording, List<TimeRange> ranges) {
        Map<Long, Double> scores = new LinkedHashMap<Long, Double>();

        for (TimeRange range : ranges) {
            if (range instanceof TrackPart && !((TrackPart) range).isStraight()) {
                List<ScoredSample> samples = new ArrayList<ScoredSample>();
                for(TimedPoint point : sensorRecording.filterByTime(TimedPoint.class, range.getStartTime(), range.getEndTime())) {
                    double absVal = Math.abs(point.getLon());
                    if (!Double. isNaN(absVal)) {
                        samples.add(new ScoredSample(absVal, "Accelerometer", point.getTime()));
                    }
                }
                // Excursions are formed in the order this sort leaves the samples.
                Collections.sort(samples);

                // a peak opens above the lowest threshold and is scored once the value drops back to it or below
                ScoredSample maxSample = null;
                boolean found = false;
                for(ScoredSample sample : samples) {
                    if (!found && sample.getValue() > thresholds[0]) {
                        found = true;
                        maxSample = sample;
                    }
                    // On the opening sample this compares the sample with itself and changes
                    // nothing.
                    if (found && sample.getValue() > maxSample.getValue()) {
                        maxSample = sample;
                    }
                    // Example: values 1.0, 2.0, 2.6, 1.1 open at 2.0, peak at 2.6 and close at
                    // 1.1, giving 3.0 at the time of 2.6. An excursion still open when the samples
                    // end gives no score.
                    if (found && sample.getValue() <= thresholds[0]) {
                        Double score = scoreForPeak(maxSample.getValue());
                        logger.finer(String.format(Locale.ROOT, "%.1f %s", score, maxSample));
                        if (score != null) {
                            scores.put(maxSample.getTime(), score);
                        }
                        found = false;
                    }
                }
            }
        }

        return scores;
    }
}
