/*
 * Collects GPS fixes and orientation-derived acceleration points, periodically runs every
 * category's evaluators over them, and keeps a running sum and count of the levels each category
 * produced. Sample handling runs as tasks on one daemon thread, so location, sensor, restore and
 * reset tasks and the periodic check run one at a time in submission order. The score maps are
 * also guarded by this object's monitor for readers on other threads. Losing GPS triggers an
 * evaluation of the samples gathered so far, and regaining it discards them, so no evaluation
 * spans a gap.
 */
package com.ixvetec.labs.models.sensors;

import com.ixvetec.labs.models.geo.MapUtils;
import com.ixvetec.labs.models.geo.PathSimplifier;
import com.ixvetec.labs.models.geo.TimeConstants;
import com.ixvetec.labs.models.orientation.OrientationEstimator;
import com.ixvetec.labs.models.orientation.OrientationListener;
import com.ixvetec.labs.models.scoring.AccelerationEvaluator;
import com.ixvetec.labs.models.scoring.AccelerationVelocityEvaluator;
import com.ixvetec.labs.models.scoring.BrakingEvaluator;
import com.ixvetec.labs.models.scoring.BrakingVelocityEvaluator;
import com.ixvetec.labs.models.scoring.CorneringScorer;
import com.ixvetec.labs.models.scoring.Evaluator;
import com.ixvetec.labs.models.scoring.SensorCorneringScorer;
import com.ixvetec.labs.models.scoring.SpeedingScorer;
import com.ixvetec.labs.models.track.LocationData;
import com.ixvetec.labs.models.track.SensorReading;
import com.ixvetec.labs.models.track.TimedPoint;
import com.ixvetec.labs.models.track.TimeRange;
import com.ixvetec.labs.models.track.TrackSet;
import com.ixvetec.labs.models.track.TrackSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Computes the driving index from location and sensor samples.
 */
public class SensorProvider {
    protected final static String TAG = "DrivingIndex";
    protected static Logger LOG = Logger.getLogger(TAG);

    /**
     * Never null after construction, because setSettings substitutes TrackSettings.MAX; it is
     * passed to splitByValue during evaluation.
     */
    private TrackSettings settings;

    private final OrientationEstimator dispatcher = new OrientationEstimator();

    /**
     * Latest accelerometer and gyroscope readings, three components each. Every accelerometer
     * reading pushes both arrays to the estimator, so the gyro values used are whichever arrived
     * most recently.
     */
    private float[] accelerometerValues = new float[3];
    private float[] gyroValues = new float[3];

    /**
     * Raw samples gathered since the last clear, appended by executor tasks; the getters return
     * these live lists.
     */
    private LinkedList<LocationData> gpsSamples = new LinkedList<>();
    private LinkedList<TimedPoint> accelerometerSamples = new LinkedList<>();

    /**
     * While true, accelerometer points are dropped, the periodic check skips its run, and further
     * unusable fixes do not trigger another evaluation.
     */
    private boolean gpsLost = false;

    protected OrientationEstimator getDispatcher() {
        return dispatcher;
    }

    public LinkedList<LocationData> getGpsSamples() {
        return gpsSamples;
    }

    public LinkedList<TimedPoint> getAccelerometerSamples() {
        return accelerometerSamples;
    }

    public boolean isGpsLost() {
        return gpsLost;
    }

    public void setListener(DrivingIndexListener listener) {
        // A null listener becomes the no-op listener, so later notifications need no null check.
        this.listener = listener == null ? DrivingIndexListener.NO_OP_LISTENER : listener;
    }

    public void setSettings(TrackSettings settings) {
        this.settings = settings == null ? TrackSettings.MAX : settings;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        // start() reads this value to set the schedule rate, and each periodic run reads it for
        // its skip check; a change made after start therefore affects only the skip check until
        // start is called again.
        this.interval = interval;
    }

    /**
     * Maps each category name to its evaluators; every level any of those evaluators returns
     * counts toward that category. It is a HashMap, so the order in which categories are evaluated
     * and serialized is unspecified.
     */
    private Map<String, List<? extends Evaluator>> evaluators = new HashMap<String,
            List<? extends Evaluator>>();

    /**
     * Per category, the sum of recorded levels and how many levels were recorded; getScore divides
     * one by the other. recordScore always writes both maps together, and getAverageScore expects
     * a count for every summed key.
     */
    private Map<String, Double> scoreSums = new HashMap<String, Double>();
    private Map<String, Integer> scoreCounts = new HashMap<String, Integer>();

    /**
     * A single thread, so posted tasks and the periodic check never overlap; a daemon thread, so
     * it does not keep the JVM running.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "DrivingIndexCalculator");
            thread.setDaemon(true);
            return thread;
        }
    });

    private DrivingIndexListener listener;

    /**
     * Five minutes in milliseconds.
     */
    private long interval = 5 * 60 * 1000L;

    private ScheduledFuture<?> scheduledTask;

    private Runnable periodicCheck = new Runnable() {

        @Override
        public void run() {
            if (isGpsLost()) {
                return;
            }
            // Skips this run when another evaluation happened less than one interval ago, for
            // example one triggered by GPS loss.
            if (TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - lastEvaluationTime) < getInterval()) {
                return;
            }
            // Restoring the earlier timestamp means periodic evaluations never move
            // lastEvaluationTime; only evaluations started elsewhere, such as on GPS loss, make
            // the skip check above take effect.
            long previousEvaluationTime = lastEvaluationTime;
            maybeEvaluate();
            lastEvaluationTime = previousEvaluationTime;

            // Samples are cleared after every run that is not skipped, even when maybeEvaluate
            // found too little movement to evaluate, so each periodic window starts empty.
            clearSamples();
        }
    };
    /**
     * System.nanoTime() reading taken at the last evaluation, used only for elapsed-time
     * comparisons; it starts at 0.
     */
    private long lastEvaluationTime;

    public SensorProvider() {
        setListener(null);
        setSettings(null);
        // Positions from the estimator are forwarded only while it reports ready. ready starts
        // false, so nothing is collected before the first onReadyChanged(true).
        getDispatcher().setListener(new OrientationListener() {
            private boolean ready;

            @Override
            public void onLocationChanged(TimedPoint currentPosition) {
                if (!ready) {
                    return;
                }
                addAccelerometerSample(currentPosition);
            }

            @Override
            public void onReadyChanged(boolean ready) {
                this.ready = ready;
                onStationaryChanged(ready);
            }
        });

        // The GPS, accelerometer and velocity scorers of a category all add to that one category's
        // score.
        evaluators.put(EvaluatorNames.ACCELERATION, Arrays.asList(
                new AccelerationEvaluator.AccelerationGpsEvaluator(),
                new AccelerationEvaluator.AccelerationAccelerometerEvaluator(),
                new AccelerationVelocityEvaluator()));
        evaluators.put(EvaluatorNames.BRAKING, Arrays.asList(
                new BrakingEvaluator.BrakingGpsEvaluator(),
                new BrakingEvaluator.BrakingAccelerometerEvaluator(),
                new BrakingVelocityEvaluator()));
        evaluators.put(EvaluatorNames.CORNERING, Arrays.asList(
                new CorneringScorer.GpsCorneringScorer(),
                new CorneringScorer.AccelCorneringScorer(),
                new SensorCorneringScorer()));
        evaluators.put(EvaluatorNames.SPEED, Arrays.asList(new SpeedingScorer()));
    }

    public static class EvaluatorNames {
        public final static String ACCELERATION = "Acceleration";
        public final static String BRAKING = "Braking";
        public final static String CORNERING = "Cornering";
        public final static String SPEED = "Speed";
    }

    public void onLocation(final LocationData p) {
        post(new Runnable() {
            @Override
            public void run() {
                String message = String.format(Locale.US,
                        "time=%s;type=loc;provider=%s;lat=%f;lon=%f;alt=%s;bearing=%s;speed=%s;accuracy=%s",
                        TimeConstants.ISO_DATE_FORMAT.format(new Date()),
                        "gps",
                        p.getLat(),
                        p.getLon(),
                        p.getAlt(),
                        p.getBearing(),
                        p.getSpeed(),
                        p.getAccuracy());

                if (LOG.isLoggable(Level.FINEST)) {
                    LOG.finest(message);
                }

                // Fixes with accuracy above 20 are dropped outright and leave the lost state
                // unchanged.
                if (p.getAccuracy() > 20) {
                    return;
                }

                // Only the first unusable fix after good ones triggers an evaluation, so the
                // samples collected up to the loss are scored once. The next good fix clears the
                // samples, so data from before the gap never mixes with data after it.
                if (Float.isNaN(p.getSpeed()) || isSpurious(p)) {
                    if (!gpsLost) {
                        gpsLost = true;
                        maybeEvaluate();
                    }
                } else {
                    if (gpsLost) {
                        gpsLost = false;
                        clearSamples();
                    }
                    getDispatcher().setHeading(p.getBearing());
                    gpsSamples.add(p);
                }
            }
        });
    }

    public void onSensor(final SensorReading p) {
        post(new Runnable() {
            @Override
            public void run() {
                String message = String.format(Locale.ROOT, "time=%s;type=sens;sensType=%d;v=%s;accuracy=%d",
                        TimeConstants.ISO_DATE_FORMAT.format(new Date()),
                        p.getStatus(),
                        Arrays.toString(p.getMatrix()),
                        p.getCode());

                if (LOG.isLoggable(Level.FINEST)) {
                    LOG.finest(message);
                }
                // Status 1 carries accelerometer values and advances the estimator with the latest
                // gyro values; status 2 only stores gyro values for the next accelerometer update;
                // other statuses are ignored. arraycopy needs at least three matrix entries.
                switch (p.getStatus()) {
                    case 1:
                        System.arraycopy(p.getMatrix(), 0, accelerometerValues, 0, 3);
                        getDispatcher().update(accelerometerValues, gyroValues, p.getTime());
                        return;
                    case 2:
                        System.arraycopy(p.getMatrix(), 0, gyroValues, 0, 3);
                        return;
                }
            }
        });
    }

    /**
     * Called when the estimator's readiness changes; it is empty here so subclasses can react.
     */
    protected void onStationaryChanged(boolean ready) {
    }

    public double getScore(String item) {
        return getScoreOrDefault(item, Double.NaN);
    }

    /**
     * Returns the average level for one category, for example a sum of 6 over a count of 2 gives
     * 3; returns defaultValue when either map lacks the category.
     */
    public synchronized double getScoreOrDefault(String item, double defaultValue) {
        if (scoreSums.containsKey(item) && scoreCounts.containsKey(item)) {
            return scoreSums.get(item) / scoreCounts.get(item);
        } else {
            return defaultValue;
        }
    }

    /**
     * Pools every category's sums and counts, so categories with more events weigh more: Braking
     * at 6 over 2 and Speed at 5 over 1 give 11/3 ≈ 3.67, not the 4 that a mean of the category
     * means would give. Returns NaN when nothing has been recorded.
     */
    public synchronized double getAverageScore() {
        double sum = 0;
        int count = 0;

        for (Map.Entry<String, Double> entry : scoreSums.entrySet()) {
            sum += entry.getValue();
            count += scoreCounts.get(entry.getKey());
        }

        return count > 0 ? sum / count : Double.NaN;
    }

    public double getAverageScoreOrDefault(double defaultValue) {
        double averageScore = getAverageScore();
        return !Double.isNaN(averageScore) ? averageScore : defaultValue;
    }

    /**
     * Writes evaluation_<key>=<sum>; for each sum, then counts_<key>=<count>; for each count, for
     * example evaluation_Braking=6.0;counts_Braking=2;. restore splits on ';' and '=', so keys
     * must not contain either character.
     */
    public synchronized String serialize() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Double> entry : scoreSums.entrySet()) {
            builder.append("evaluation_").append(entry.getKey()).append("=").append(entry.getValue()).append(";");
        }

        for (Map.Entry<String, Integer> entry : scoreCounts.entrySet()) {
            builder.append("counts_").append(entry.getKey()).append("=").append(entry.getValue()).append(";");
        }

        return builder.toString();
    }

    /**
     * Null or empty input leaves the scores untouched. Otherwise, on the executor, the method
     * clears scores and samples and rebuilds both maps from the pieces. Every piece needs an '='
     * and a parseable number, and pieces with other prefixes are ignored. The listener is notified
     * once, outside the lock.
     */
    public void restore(final String serialized) {
        if (serialized == null || serialized.isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (SensorProvider.this) {
                    // false here because the listener is notified after the maps are refilled, not
                    // while they are empty.
                    clearScores(false);
                    String[] split = serialized.split(";");

                    for (String indexPiece : split) {
                        String[] pieces = indexPiece.split("=");
                        String heading = pieces[0];
                        String value = pieces[1];

                        if (heading.startsWith("evaluation_")) {
                            String key = heading.substring("evaluation_".length());
                            scoreSums.put(key, Double.valueOf(value));
                        } else if (heading.startsWith("counts_")) {
                            String key = heading.substring("counts_".length());
                            scoreCounts.put(key, Integer.valueOf(value));
                        }
                    }
                }

                listener.onIndexChanged();
            }
        });
    }

    public void reset() {
        post(new Runnable() {
            @Override
            public void run() {
                clearScores(true);
            }
        });
    }

    private synchronized void clearScores(boolean resetListener) {
        scoreSums.clear();
        scoreCounts.clear();

        clearSamples();

        if (resetListener) {
            listener.onIndexChanged();
        }
    }

    public Set<String> getEvaluatorNames() {
        return evaluators.keySet();
    }

    /**
     * The first run comes one interval after this call and then repeats every interval at a fixed
     * rate, using the interval value at the time of the call.
     */
    public void start() {
        scheduledTask = scheduleRepeating(periodicCheck, getInterval(), getInterval(), TimeUnit.MILLISECONDS);
    }

    public void stop() {
        if (scheduledTask != null) {
            // false lets a run already in progress finish; before start this method does nothing.
            scheduledTask.cancel(false);
        }
    }

    protected void addAccelerometerSample(TimedPoint currentPosition) {
        if (!isGpsLost()) {
            accelerometerSamples.add(currentPosition);
        }
    }

    protected boolean isSpurious(LocationData point) {
        return PathSimplifier.isUnreliable(point);
    }

    protected void clearSamples() {
        gpsSamples.clear();
        accelerometerSamples.clear();
    }

    /**
     * Evaluates only when there are at least two GPS samples and the first and last are farther
     * apart than their accuracies combined, so jitter while standing still is not scored:
     * accuracies of 8 and 10 need a distance above 18.
     */
    protected void maybeEvaluate() {
        if (gpsSamples.size() >= 2 &&
                gpsSamples.peekFirst().distanceTo(gpsSamples.peekLast()) >
                        gpsSamples.peekFirst().getAccuracy() + gpsSamples.peekLast().getAccuracy()) {
            evaluate();
        }
    }

    /**
     * Fills the new track with the simplified GPS path followed by every accelerometer point, and
     * fills intervals through PathSimplifier from the GPS samples and settings.
     */
    protected void feedSamples(TrackSet trackSet, List<TimeRange> intervals) {
        PathSimplifier.simplify(gpsSamples, trackSet, intervals);
        for (TimedPoint a : accelerometerSamples) {
            trackSet.addPoint(a);
        }
        PathSimplifier.splitByValue(gpsSamples, intervals, settings);
    }

    /**
     * Builds a new track on each call, runs every evaluator, and records each returned level under
     * its category; the samples are left in place for the caller to clear. The monitor is held for
     * the whole pass, so score readers wait until it finishes. lastEvaluationTime is stamped after
     * the listener is notified.
     */
    protected synchronized void evaluate() {
        TrackSet trackSet = new TrackSet();
        ArrayList<TimeRange> intervals = new ArrayList<TimeRange>();

        feedSamples(trackSet, intervals);

        for (Map.Entry<String, List<? extends Evaluator>> category
                : evaluators.entrySet()) {

            for (Evaluator evaluator : category.getValue()) {
                Map<Long, Double> scores = evaluator.evaluate(trackSet, intervals);
                for (Map.Entry<Long, Double> scoredTime : scores.entrySet()) {
                    recordScore(scoredTime.getKey(), category.getKey(), scoredTime.getValue());
                }
            }
        }

        listener.onIndexChanged();

        lastEvaluationTime = System.nanoTime();
    }

    /**
     * Adds one level to the category's running sum and count: levels 2 and 4 leave a sum of 6 and
     * a count of 2.
     */
    protected synchronized void recordScore(long time, String evaluatorKey, double value) {
        double existingEvaluation = MapUtils.getOrDefault(scoreSums, evaluatorKey, 0d);
        int existingCount = MapUtils.getOrDefault(scoreCounts, evaluatorKey, 0);
        scoreSums.put(evaluatorKey, existingEvaluation + value);
        scoreCounts.put(evaluatorKey, existingCount + 1);
    }

    protected ScheduledFuture<?> scheduleRepeating(final Runnable runnable, long initialDelay, long interval, TimeUnit
            timeUnit) {
        return executor.scheduleAtFixedRate(runnable, initialDelay, interval, timeUnit);
    }

    protected ScheduledFuture<?> scheduleOnce(final Runnable runnable, long millis, TimeUnit timeUnit) {
        return executor.schedule(runnable, millis, timeUnit);
    }

    /**
     * Queues the task on the single executor thread, behind earlier posted tasks.
     */
    protected void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
