/*
 * Turns a stream of location samples into a running eco index. On each reliable sample it may add
 * marks for a closed low-speed stretch (timePenalty), for positive acceleration (brakingScore) and
 * for smoothed speed (accelerationScore). The index is the mean of all marks so far, and each mark
 * lies between 0 and 3. processSample drives everything: it updates the shared sum and count, then
 * publishes the mean to the listener. Band and budget tables are picked by the engine and vehicle
 * type strings through FuelTypes and CarSizes indexes, and serialize and restore carry only the
 * sum, the count and those two strings.
 */
package com.ixvetec.labs.models.ecoindex;

import com.ixvetec.labs.models.fuel_options.CarSizes;
import com.ixvetec.labs.models.fuel_options.FuelTypes;
import com.ixvetec.labs.models.geo.PathSimplifier;
import com.ixvetec.labs.models.geo.VectorMath;
import com.ixvetec.labs.models.simplify.smooth.Smoother;
import com.ixvetec.labs.models.simplify.smooth.Smoothers;
import com.ixvetec.labs.models.track.LocationData;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.logging.Logger;

public class EcoIndexTracker {

    /**
     * Logger name, also used by LocationEcoIndexService as its Android log tag.
     */
    protected static final String tag = "HWEcoIndex";
    protected static final Logger log = Logger.getLogger(tag);

    // if speed is not above this, the car is considered basically stopped
    private static final double stopSpeed = 3.0;

    // a low-speed segment is scored once this much time has passed since it ended
    private static final long segmentGapMillis = 10 * 1000;

    // low-speed segments shorter than this are not scored
    private static final long minDurationMillis = 30 * 1000;

    private static final float zeroValue = 0.0f;

    /**
     * Speed band edges for accelerationScore, indexed [CarSizes index][FuelTypes index][edge]. A
     * row of Float.MAX_VALUE can never be exceeded, so it always yields NaN. Where the first four
     * edges are equal, any speed at or below them also yields NaN.
     */
    private static final float[][][] accelerationBands = new float[][][] {
        new float[][] {
            new float[] { 22.5f, 22.5f, 22.5f, 22.5f, 27.5f, 35.0f, 60.0f },
            new float[] { 22.5f, 22.5f, 22.5f, 22.5f, 27.5f, 35.0f, 60.0f },
            new float[] { 22.5f, 22.5f, 22.5f, 22.5f, 27.5f, 35.0f, 60.0f },
            new float[] { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE },
        },
        new float[][] {
            new float[] { 35.0f, 35.0f, 35.0f, 35.0f, 40.0f, 50.0f, 100.0f },
            new float[] { 35.0f, 35.0f, 35.0f, 35.0f, 40.0f, 50.0f, 100.0f },
            new float[] { 35.0f, 35.0f, 35.0f, 35.0f, 40.0f, 50.0f, 100.0f },
            new float[] { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE },
        },
        new float[][] {
            new float[] { 30.0f, 30.0f, 30.0f, 30.0f, 35.0f, 45.0f, 100.0f },
            new float[] { 30.0f, 30.0f, 30.0f, 30.0f, 35.0f, 45.0f, 100.0f },
            new float[] { 30.0f, 30.0f, 30.0f, 30.0f, 35.0f, 45.0f, 100.0f },
            new float[] { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE },
        },
        new float[][] {
            new float[] { 22.5f, 22.5f, 22.5f, 22.5f, 30.0f, 40.0f, 70.0f },
            new float[] { 22.5f, 22.5f, 22.5f, 22.5f, 30.0f, 40.0f, 70.0f },
            new float[] { 22.5f, 22.5f, 22.5f, 22.5f, 30.0f, 40.0f, 70.0f },
            new float[] { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE },
        },
        new float[][] {
            new float[] { 35.0f, 35.0f, 35.0f, 35.0f, 42.5f, 60.0f, 150.0f },
            new float[] { 35.0f, 35.0f, 35.0f, 35.0f, 42.5f, 60.0f, 150.0f },
            new float[] { 35.0f, 35.0f, 35.0f, 35.0f, 42.5f, 60.0f, 150.0f },
            new float[] { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE },
        },
        new float[][] {
            new float[] { 25.0f, 25.0f, 25.0f, 25.0f, 30.0f, 35.0f, 50.0f },
            new float[] { 25.0f, 25.0f, 25.0f, 25.0f, 30.0f, 35.0f, 50.0f },
            new float[] { 25.0f, 25.0f, 25.0f, 25.0f, 30.0f, 35.0f, 50.0f },
            new float[] { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE },
        },
    };

    /**
     * Acceleration edges for brakingScore, indexed the same way as accelerationBands. In a row
     * whose upper three edges are Float.MAX_VALUE only edge 0 can be passed, so any acceleration
     * above it scores about 3.
     */
    private static final float[][][] brakingBands = new float[][][] {
        new float[][] {
            new float[] { 0.4f, 1.0f, 2.0f, 3.0f },
            new float[] { 0.4f, 1.0f, 2.0f, 3.0f },
            new float[] { 0.4f, 1.0f, 2.0f, 3.0f },
            new float[] { 0.4f, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE },
        },
        new float[][] {
            new float[] { 0.4f, 1.1f, 2.1f, 3.0f },
            new float[] { 0.4f, 1.1f, 2.1f, 3.0f },
            new float[] { 0.4f, 1.1f, 2.1f, 3.0f },
            new float[] { 0.4f, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE },
        },
        new float[][] {
            new float[] { 0.5f, 1.2f, 2.2f, 3.0f },
            new float[] { 0.5f, 1.2f, 2.2f, 3.0f },
            new float[] { 0.5f, 1.2f, 2.2f, 3.0f },
            new float[] { 0.5f, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE },
        },
        new float[][] {
            new float[] { 0.5f, 1.2f, 1.8f, 2.5f },
            new float[] { 0.5f, 1.2f, 1.8f, 2.5f },
            new float[] { 0.5f, 1.4f, 3.8f, 4.5f },
            new float[] { 0.5f, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE },
        },
        new float[][] {
            new float[] { 0.5f, 1.2f, 1.8f, 2.5f },
            new float[] { 0.5f, 1.2f, 1.8f, 2.5f },
            new float[] { 0.5f, 1.4f, 3.8f, 4.5f },
            new float[] { 0.5f, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE },
        },
        new float[][] {
            new float[] { 0.3f, 0.8f, 1.9f, 3.0f },
            new float[] { 0.3f, 0.8f, 1.9f, 3.0f },
            new float[] { 0.3f, 0.8f, 1.9f, 3.0f },
            new float[] { 0.3f, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE },
        },
    };

    // dimensions are FuelType and CarSize
    private static final float[][] timeBudgetMinutes = new float[][] {
        new float[] { 15.0f, 10.0f, 8.0f, 8.0f, 6.0f, 7.0f },
        new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f },
        new float[] { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE },
        new float[] { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE },
    };

    /**
     * Not validated when set; each score lookup resolves them through FuelTypes.indexOf and
     * CarSizes.indexOf.
     */
    private String engineType;
    private String vehicleType;

    /**
     * Created on the first reliable sample and discarded on an unreliable one, so smoothing
     * restarts after every gap.
     */
    private Smoother smoother;
    /**
     * Single-slot array reused to hand each raw speed to the smoother.
     */
    private float[] speedBuffer = new float[1];
    /**
     * The smoothed speeds of up to three earlier samples; accelerationScore reads their spread
     * before the current speed is added.
     */
    private Queue<Float> recentSpeeds = new LinkedList<Float>();
    private float lastSpeed;

    /**
     * Time of the previous reliable sample; 0 means none yet, which skips the acceleration mark.
     */
    private long lastTimestamp;

    /**
     * Running total and number of marks; refreshEcoIndex publishes their quotient.
     */
    private float ecoIndexSum;
    private int ecoIndexCount;
    private float ecoIndex;
    private EcoIndexListener listener;

    /**
     * Start time of the open low-speed stretch, or -1 when none is open.
     */
    private long lowSpeedSince = -1;
    /**
     * A closed stretch waiting to be scored, as {start, end}; -1 in both slots means none is
     * pending.
     */
    private long[] lowSpeedSegment = new long[] { -1, -1 };

    /**
     * Installs the no-op listener through setListener, so publishEcoIndex can call the listener
     * without a null check.
     */
    public EcoIndexTracker() {
        setEngineType("Gasoline");
        setVehicleType("Compact");
        setListener(null);
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public String getEngineType() {
        return engineType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public float getEcoIndex() {
        return ecoIndex;
    }

    private void publishEcoIndex(float value) {
        ecoIndex = value;
        listener.onEcoIndexChanged(value);
    }

    /**
     * Null selects NO_OP, which keeps the listener non-null for publishEcoIndex.
     */
    public void setListener(EcoIndexListener listener) {
        this.listener = (listener == null) ? EcoIndexListener.NO_OP : listener;
    }

    /**
     * Each reliable sample runs in a fixed order: close a low-speed stretch, score a pending
     * stretch once it is old enough, smooth the speed, add the acceleration mark, add the speed
     * mark, publish, then update history.
     */
    public void processSample(LocationData sample) {
        // ignore bad accuracy
        if (sample.getAccuracy() > 20) {
            return;
        }

        // remember when the current low-speed stretch started
        if (sample.getSpeed() <= stopSpeed && lowSpeedSince == -1) {
            // This runs before the reliability check, so an unreliable sample can open a stretch;
            // a NaN speed cannot, because the comparison fails.
            lowSpeedSince = sample.getTime();
        }

        if (!Float.isNaN(sample.getSpeed()) && !PathSimplifier.isUnreliable(sample)) {
            // check if time penalty should be deducted
            if (sample.getSpeed() > stopSpeed && lowSpeedSince != -1) {
                // If an earlier stretch is still pending, its start is kept and only the end
                // moves, so both stops and the driving between them are scored as one segment.
                if (lowSpeedSegment[0] == -1) {
                    lowSpeedSegment[0] = lowSpeedSince;
                }
                lowSpeedSegment[1] = sample.getTime();
                lowSpeedSince = -1;
            }

            if (lowSpeedSegment[1] != -1) {
                // This test runs after the close above, so a segment is never scored on the sample
                // that closes it. Example: with the end at 100000, a sample at 110001 scores the
                // segment and one at 110000 does not.
                if (sample.getTime() - lowSpeedSegment[1] > segmentGapMillis) {
                    float tMark = timePenalty(lowSpeedSegment[1] - lowSpeedSegment[0],
                            getEngineType(), getVehicleType());
                    if (!Float.isNaN(tMark)) {
                        log.fine("tMark: " + tMark);
                        ecoIndexSum += tMark;
                        ecoIndexCount++;
                    }

                    // The segment is cleared even when it was under 30 s and gave NaN.
                    lowSpeedSegment[0] = -1;
                    lowSpeedSegment[1] = -1;
                }
            }

            if (smoother == null) {
                smoother = Smoothers.movingAverage(3);
            }

            speedBuffer[0] = sample.getSpeed();

            float speed = smoother.filter(speedBuffer)[0];

            if (lastTimestamp != 0) {
                // This is the change in smoothed speed per millisecond, scaled by 1000 to per
                // second. Example: 10 to 12 over 500 ms gives 4.0. Equal timestamps give an
                // infinite or NaN value, which fails the range test below.
                float acceleration = (speed - lastSpeed) / (sample.getTime() - lastTimestamp) * 1000.0f;
                // Only increases below 50 are scored; slowing down or no change gives no mark.
                if (acceleration > 0.0f && acceleration < 50.0f) {
                    // score aMark is for acceleration
                    float aMark = brakingScore(acceleration, speed, getEngineType(),
                            getVehicleType());
                    // NaN from brakingScore means a gentle acceleration or a speed of 10 or less,
                    // and it adds nothing to the sum or the count.
                    if (!Float.isNaN(aMark)) {
                        log.fine("aMark: " + aMark);
                        ecoIndexSum += aMark;
                        ecoIndexCount++;
                    }
                }
            }

            // score vMark is for speed
            float vMark = accelerationScore(speed, getEngineType(), getVehicleType());
            // NaN means the recent speeds were not steady or the speed was below the bands;
            // neither case counts.
            if (!Float.isNaN(vMark)) {
                log.fine("vMark: " + vMark);
                ecoIndexSum += vMark;
                ecoIndexCount++;
            }

            // Logs NaN while no mark exists yet.
            log.fine(String.format(Locale.ROOT, "mark: %.1f", ecoIndexSum / ecoIndexCount));

            // Publishes on every reliable sample, whether or not a mark was added.
            refreshEcoIndex();

            // The speed is added after scoring, then the queue is trimmed to the newest three.
            recentSpeeds.add(speed);
            if (recentSpeeds.size() > 3) {
                recentSpeeds.poll();
            }

            lastSpeed = speed;
            // lastTimestamp is stored only here, so it keeps the last reliable sample's time
            // across unreliable ones.
            lastTimestamp = sample.getTime();

        } else {
            // lastSpeed drops to zero but lastTimestamp stays, so the next reliable sample
            // measures acceleration from zero over the whole gap; nothing is published here.
            lastSpeed = zeroValue;
            smoother = null;
            recentSpeeds.clear();
        }
    }

    /**
     * Scores a stopped segment from 3 down to 0 as its length beyond 30 s uses up the budget in
     * timeBudgetMinutes; a segment under 30 s gives NaN. Example: with a 15 min budget, a 90 s
     * segment gives (1 - 60000 / 900000) * 3 = 2.8. A Float.MAX_VALUE budget becomes infinite
     * after scaling and gives 3. A zero budget gives 0, or NaN at exactly 30 s.
     */
    protected float timePenalty(long duration, String engineType, String vehicleType) {
        if (duration < minDurationMillis) {
            return Float.NaN;
        } else {
            return Math.max(0, (1.0f - (float)(duration - minDurationMillis) / (
                    timeBudgetMinutes[FuelTypes.indexOf(engineType)]
                            [CarSizes.indexOf(vehicleType)] * 60 * 1000)) * 3);
        }
    }

    /**
     * Scores the smoothed speed only while recentSpeeds has a standard deviation below 0.1. Across
     * edges 0 to 3 the score climbs from 0 to 3, across edges 3 to 6 it falls back to 0, and above
     * edge 6 it is 0. Example with edges 22.5, 22.5, 22.5, 22.5, 27.5, 35, 60: speed 30 gives 2 -
     * 2.5 / 7.5 = 1.67, and speed 40 gives 1 - 5 / 25 = 0.8.
     */
    protected float accelerationScore(float speed, String engineType, String vehicleType) {
        double sd = VectorMath.standardDeviation(recentSpeeds);
        if (sd < 0.1) {
            float[] bands = accelerationBands[CarSizes.indexOf(vehicleType)]
                    [FuelTypes.indexOf(engineType)];
            if (speed > bands[6]) {
                // provide zero score in this extraordinary case
                return zeroValue;
            }
            else if (speed > bands[5]) {
                return 1 - (speed - bands[5]) / (bands[6] - bands[5]);
            }
            else if (speed > bands[4]) {
                return 2 - (speed - bands[4]) / (bands[5] - bands[4]);
            }
            else if (speed > bands[3]) {
                return 3 - (speed - bands[3]) / (bands[4] - bands[3]);
            }
            else if (speed > bands[2]) {
                return 4 - 2 + (speed - bands[2]) / (bands[3] - bands[2]);
            }
            else if (speed > bands[1]) {
                return 5 - 4 + (speed - bands[1]) / (bands[2] - bands[1]);
            }
            else if (speed > bands[0]) {
                return 5 - 5 + (speed - bands[0]) / (bands[1] - bands[0]);
            }
            else {
                // speed is too low, provide no score
                return Float.NaN;
            }
        } else {
            // lack of smoothness provides no score
            return Float.NaN;
        }
    }

    /**
     * Scores an acceleration at speeds above 10 against four edges: NaN at or below edge 0, 0
     * above edge 3, and otherwise a linear fall from 3 to 0. Example with edges 0.4, 1.0, 2.0,
     * 3.0: acceleration 1.5 finds i = 1 and gives 3 - (1 + 0.5 / 1.0) = 1.5, and 0.7 gives 3 - 0.3
     * / 0.6 = 2.5.
     */
    protected float brakingScore(float acceleration, float speed, String engineType, String vehicleType) {
        float[] bands = brakingBands[CarSizes.indexOf(vehicleType)][FuelTypes.indexOf(engineType)];

        log.finer(String.format(Locale.ROOT, "%.1f", acceleration) + (acceleration < bands[0] ? "" : "+++"));

        if (acceleration > bands[0] && speed > 10.0f) {
            if (acceleration > bands[3]) {
                // provide zero score in this extraordinary case
                return 0;
            }
            else {
                // Walks down from edge 2 to the highest edge exceeded; edge 0 always matches here,
                // so the NaN below is reached only through the outer test.
                for (int i = 2; i >= 0; i--) {
                    if (acceleration > bands[i]) {
                        return 3 - (i + (acceleration - bands[i]) / (bands[i + 1] - bands[i]));
                    }
                }
            }
        }

        return Float.NaN;
    }

    private void refreshEcoIndex() {
        // A zero count publishes 0 instead of dividing.
        if (ecoIndexCount != 0) {
            publishEcoIndex(ecoIndexSum / ecoIndexCount);
        } else {
            publishEcoIndex(zeroValue);
        }
    }

    /**
     * Clears only the running mean; the smoother, speed history, last sample and any open or
     * pending low-speed segment carry over.
     */
    public void reset() {
        ecoIndexSum = 0.0f;
        ecoIndexCount = 0;

        refreshEcoIndex();
    }

    public String serialize() {
        // Locale.ROOT keeps a dot decimal point that Float.parseFloat in restore can read back; %f
        // keeps six decimals of the sum.
        return String.format(Locale.ROOT, "ecoIndexSum=%f;ecoIndexCount=%d;engineType=%s;vehicleType=%s;",
                ecoIndexSum, ecoIndexCount, engineType, vehicleType);
    }

    /**
     * Splits sections on ';' and name from value on '='; split drops the trailing empty section.
     * Unknown names are ignored, and missing names keep their current values. A section without
     * '=' throws ArrayIndexOutOfBoundsException. Null or empty input changes nothing and publishes
     * nothing.
     */
    public void restore(String file) {
        if (file != null && !file.isEmpty()) {
            String[] sections = file.split(";");
            for (String attr : sections) {
                String[] parts = attr.split("=");
                String name = parts[0];
                String value = parts[1];

                if (name.equals("ecoIndexSum")) {
                    ecoIndexSum = Float.parseFloat(value);
                } else if (name.equals("ecoIndexCount")) {
                    ecoIndexCount = Integer.parseInt(value);
                } else if (name.equals("engineType")) {
                    setEngineType(value);
                } else if (name.equals("vehicleType")) {
                    setVehicleType(value);
                }
            }

            // Publishes the restored mean to the listener.
            refreshEcoIndex();
        }
    }
}
