/*
 * Scores cornering once per curved track part. For each TrackPart that is not straight, a subclass
 * collects ScoredSamples, and the largest value is mapped through five ascending thresholds to 5,
 * 4, 3, 2 or 1, so a higher peak gives a lower score. Scores are keyed by the peak's time in
 * insertion order, and other TimeRange types are ignored. GpsCorneringScorer derives lateral load
 * from three consecutive location points; AccelCorneringScorer uses the absolute getLon() of timed
 * points.
 */
package com.ixvetec.labs.models.scoring;

import com.ixvetec.labs.models.track.LocationData;
import com.ixvetec.labs.models.track.TimeRange;
import com.ixvetec.labs.models.track.TimeRange.TrackPart;
import com.ixvetec.labs.models.track.TimedPoint;
import com.ixvetec.labs.models.track.TrackSet;
import com.ixvetec.labs.models.geo.Geodesy;
import com.ixvetec.labs.models.geo.VectorMath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

public abstract class CorneringScorer implements Scorer {

    /**
     * getLogTag runs while CorneringScorer is being constructed, before subclass fields are
     * assigned; both subclasses return static constants, which are already set.
     */
    private final Logger logger = Logger.getLogger(getLogTag());

    /**
     * Searches from the top threshold down and returns 5 - i for the highest threshold reached, or
     * null below thresholds[0]. Example with 1.0, 2.5, 3.75, 5.0, 7.0: peak 4.0 gives 3.0, peak 8
     * gives 1.0, and peak 0.5 gives null.
     */
    private Double scoreForPeak(double peak) {
        for (int i = getThresholds().length - 1; i >= 0; i--) {
            if (peak >= getThresholds()[i]) {
                return 5.0 - i;
            }
        }
        return null;
    }

    @Override
    public Map<Long, Double> computeScores(TrackSet trackSet, List<TimeRange> ranges) {
        Map<Long, Double> scores = new LinkedHashMap<Long, Double>();

        for (TimeRange range : ranges) {
            if (range instanceof TrackPart && !((TrackPart) range).isStraight()) {
                List<ScoredSample> samples = new ArrayList<ScoredSample>();

                collectSamples(samples, trackSet, range);

                Collections.sort(samples);

                if (!samples.isEmpty()) {
                    Iterator<ScoredSample> it = samples.iterator();
                    ScoredSample maxSample = it.next();

                    while (it.hasNext()) {
                        ScoredSample current = it.next();
                        // Strict > keeps the first of equal maxima in the order the sort left the
                        // samples.
                        if (current.getValue() > maxSample.getValue()) {
                            maxSample = current;
                        }
                    }

                    Double score = scoreForPeak(maxSample.getValue());
                    if (score != null) {
                        // A later range whose peak has the same time replaces this value.
                        scores.put(maxSample.getTime(), score);
                    }

                    logger.finer(String.format(Locale.ROOT, "%.1f %s", score, maxSample));
                }
            }
        }

        return scores;
    }

    protected abstract String getLogTag();

    protected abstract void collectSamples(Collection<ScoredSample> samples, TrackSet trackSet, TimeRange range);

    protected abstract double[] getThresholds();

    public static class GpsCorneringScorer extends CorneringScorer {

        private static final String tag = "   Cornering[TG]";
        private static final double[] thresholds = new double[]{1.0, 2.5, 3.75, 5.0, 7.0};

        @Override
        protected double[] getThresholds() {
            return thresholds;
        }

        @Override
        protected void collectSamples(Collection<ScoredSample> samples, TrackSet trackSet, TimeRange range) {
            List<LocationData> points = trackSet.filterByTime(LocationData.class, range.getStartTime(), range.getEndTime());

            // Each point needs a neighbour on both sides, so a range with fewer than three points
            // yields no samples.
            int i = 1;

            while (i < points.size() - 1) {
                double radius = VectorMath.circumradius(
                        points.get(i - 1).getMercatorX(), points.get(i - 1).getMercatorY(),
                        points.get(i).getMercatorX(), points.get(i).getMercatorY(),
                        points.get(i + 1).getMercatorX(), points.get(i + 1).getMercatorY()
                );

                // lateral load v^2 / r, weighted by the gradient to the previous point
                double value = Math.pow(points.get(i).getSpeed(), 2) / radius *
                        (0.5 + Math.pow(Geodesy.gradientBetween(points.get(i), points.get(i - 1)), 2.0) / 2.0);

                // NaN values, such as those from a NaN speed, are dropped. Example: speed 10,
                // radius 50 and gradient 0 give 100 / 50 * 0.5 = 1.0, which scores 5.
                if (!Double.isNaN(value)) {
                    samples.add(new ScoredSample(value, "GPS", points.get(i).getTime()));
                }

                i += 1;
            }
        }

        @Override
        protected String getLogTag() {
            return tag;
        }
    }

    public static class AccelCorneringScorer extends CorneringScorer {

        private static final String tag = "   Cornering[TA]";
        private static final double[] thresholds = new double[]{1.0, 2.5, 3.75, 5.0, 7.0};

        @Override
        protected double[] getThresholds() {
            return thresholds;
        }

        @Override
        protected void collectSamples(Collection<ScoredSample> samples, TrackSet trackSet, TimeRange range) {
            // Takes the absolute getLon() of every timed point in the range and drops NaN.
            for (TimedPoint sample : trackSet.filterByTime(TimedPoint.class, range.getStartTime(), range.getEndTime())) {
                double absVal = Math.abs(sample.getLon());
                if (!Double.isNaN(absVal)) {
                    samples.add(new ScoredSample(absVal, "Accelerometer", sample.getTime()));
                }
            }
        }

        @Override
        protected String getLogTag() {
            return tag;
        }
    }
}
