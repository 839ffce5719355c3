/*
 * Scores braking events and mirrors the acceleration scoring: a subclass supplies time-stamped
 * deceleration samples and five descending negative thresholds. evaluate sorts the samples by
 * time, opens a run at the first sample below the first threshold, tracks the run's most negative
 * value, and closes the run at the first later sample above zero. Each closed run's extreme value
 * is graded 1 to 5 and keyed by that value's time. One subclass derives values from consecutive
 * GPS speeds; the other takes accelerometer points as they are.
 */
package com.ixvetec.labs.models.scoring;

import com.ixvetec.labs.models.track.LocationData;
import com.ixvetec.labs.models.track.TimedPoint;
import com.ixvetec.labs.models.track.TimeRange;
import com.ixvetec.labs.models.track.TrackSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

public abstract class BrakingEvaluator implements Evaluator {

    /**
     * The logger is named by the subclass's getName() during construction; the subclasses return
     * static constants, so the name is available at that point.
     */
    private final Logger LOG = Logger.getLogger(getName());

    /**
     * Scans from the most negative threshold upward and returns 5 minus the index of the first
     * threshold the value is at or below: -3.7 gives 1, -2.5 stops at -2.4 (index 2) and gives 3,
     * and anything above -1.2 gives null.
     */
    private Double levelFor(double value) {
        for (int i = getThresholds().length - 1; i >= 0; i--) {
            if (value <= getThresholds()[i]) {
                return (double) 5 - i;
            }
        }
        return null;
    }

    @Override
    public Map<Long, Double> evaluate(TrackSet trackSet, List<TimeRange> ranges) {
        Map<Long, Double> results = new LinkedHashMap<>();

        List<ScoredSample> evaluations = new ArrayList<>();
        collectEvaluations(evaluations, trackSet, ranges);

        Collections.sort(evaluations);

        boolean started = false;
        ScoredSample maxEvent = null;
        for (ScoredSample event : evaluations) {
            if (!started) {
                // The comparison is strictly below the first threshold, so with descending
                // thresholds the tracked minimum of an opened run always gets a level from
                // levelFor.
                if (event.getValue() < getThresholds()[0]) {
                    started = true;
                    maxEvent = event;
                }
            }
            if (started && event.getValue() < maxEvent.getValue()) {
                maxEvent = event;
            }
            // Only a positive sample closes a run: a sample of exactly zero keeps the run open,
            // and a run still open at the end records nothing.
            if (started && event.getValue() > 0) {
                Double level = levelFor(maxEvent.getValue());
                LOG.finer(String.format(Locale.ROOT, "%.1f %s", level, maxEvent));
                if (level != null) {
                    results.put(maxEvent.getTime(), level);
                }
                started = false;
            }
        }

        return results;
    }

    protected abstract void collectEvaluations(Collection<ScoredSample> evaluations,
                                               TrackSet trackSet, List<TimeRange> ranges);

    protected abstract double[] getThresholds();

    protected abstract String getName();

    public static class BrakingGpsEvaluator extends BrakingEvaluator {
        private static final String LABEL = "     Braking[AG]";

        private static final double[] THRESHOLDS = new double[]{-1.2, -1.8, -2.4, -3.0, -3.6};

        @Override
        protected void collectEvaluations(Collection<ScoredSample> evaluations, TrackSet trackSet, List<TimeRange> ranges) {
            LocationData last = null;
            for (LocationData point : trackSet.filter(LocationData.class)) {
                if (Float.isNaN(point.getSpeed())) {
                    continue;
                }
                if (last != null) {
                    // Uses the same derivation as the GPS acceleration variant, speed change per
                    // second over gaps above 500 ms: going from 13 to 10 over 1000 ms gives -3.0,
                    // which grades 2.
                    long interval = point.getTime() - last.getTime();
                    if (interval > 500) {
                        evaluations.add(new ScoredSample((point.getSpeed() - last.getSpeed()) / interval * 1000f,
                                                         ScoredSample.EvaluationSources.GPS, point.getTime()));
                    }
                }
                last = point;
            }
        }

        @Override
        protected double[] getThresholds() {
            return THRESHOLDS;
        }

        @Override
        protected String getName() {
            return LABEL;
        }
    }

    public static class BrakingAccelerometerEvaluator extends BrakingEvaluator {
        private static final String LABEL = "     Braking[AA]";

        private static final double[] THRESHOLDS = new double[]{-1.2, -1.8, -2.4, -3.0, -3.6};

        @Override
        protected void collectEvaluations(Collection<ScoredSample> evaluations, TrackSet trackSet,
                                          List<TimeRange> ranges) {
            for (TimedPoint point : trackSet.filter(TimedPoint.class)) {
                // Each point's getLat() is the sample value; NaN values are skipped.
                double value = point.getLat();
                if (Double.isNaN(value)) {
                    continue;
                }
                evaluations.add(new ScoredSample(value,
                                                 ScoredSample.EvaluationSources.ACCELEROMETER,
                                                 point.getTime()));
            }
        }

        @Override
        protected double[] getThresholds() {
            return THRESHOLDS;
        }

        @Override
        protected String getName() {
            return LABEL;
        }
    }
}
