/*
 * Builds stateful smoothers that treat each filter call as the next sample of a series and smooth
 * each array index independently. Window smoothers take a weighted average of the latest calls,
 * newest first. Exponential smoothers blend each input with their previous output, and the double
 * and triple forms chain two or three such stages. Because each instance keeps history, one series
 * needs its own instance, fed arrays of a steady length.
 */
package com.ixvetec.labs.models.simplify.smooth;

import java.util.Arrays;
import java.util.LinkedList;

public class Smoothers {
    /**
     * Equal weights of 1/size over the latest size calls.
     */
    public static Smoother movingAverage(int size) {
        return new WindowSmoother(WindowSmoother.uniformWeights(size));
    }

    /**
     * Linear weights with the newest sample heaviest, e.g. size 3 gives 1/2, 1/3 and 1/6.
     */
    public static Smoother weightedAverage(int size) {
        return new WindowSmoother(size);
    }

    /**
     * alpha is 2/(period+1), e.g. period 3 gives 0.5.
     */
    public static Smoother exponential(int period) {
        return new ExponentialSmoother(period);
    }

    /**
     * Each call runs the inner stage first, then this stage on its output; each stage keeps its
     * own state.
     */
    public static Smoother doubleExponential(final int period) {
        final Smoother inner = exponential(period);
        return new ExponentialSmoother(period) {
            @Override
            public float[] filter(float[] data) {
                return super.filter(inner.filter(data));
            }
        };
    }

    /**
     * Adds a third exponential stage on top of the two-stage smoother.
     */
    public static Smoother tripleExponential(final int period) {
        final Smoother inner = doubleExponential(period);
        return new ExponentialSmoother(period) {
            @Override
            public float[] filter(float[] data) {
                return super.filter(inner.filter(data));
            }
        };
    }

    public static class ExponentialSmoother implements Smoother {
        /**
         * The last smoothed output, null until the first call.
         */
        private float[] s;
        private double alpha;

        public ExponentialSmoother(double value) {
            alpha = value;
        }

        public ExponentialSmoother(int period) {
            this(2.0 / (period + 1));
        }

        @Override
        public float[] filter(float[] values) {
            // The first call seeds the state with a copy and returns the input array itself; later
            // arrays must not be longer than the first, since s keeps its length.
            if (s == null) {
                s = Arrays.copyOf(values, values.length);
                return values;
            }

            float[] result = new float[values.length];
            for (int i = 0; i < values.length; ++i) {
                // Example: alpha 0.5, previous 10 and input 20 give 15.
                result[i] = (float)(alpha * values[i] +
                                   (1-alpha) * s[i]);
            }
            System.arraycopy(result, 0, s, 0, result.length);
            return result;
        }
    }

    public static class WindowSmoother implements Smoother {
        /**
         * History of copied inputs with the newest at index 0, so index j lines up with weight
         * b[j].
         */
        private LinkedList<float[]> s = new LinkedList<float[]>();
        private double[] b;

        public WindowSmoother(double[] weights) {
            // Weights must sum to 1 within 1e-6, which keeps a constant input unchanged by the
            // average.
            if(!isNormalized(weights)) {
                throw new IllegalArgumentException("summ(b) != 1");
            }
            b = Arrays.copyOf(weights, weights.length);
        }

        public WindowSmoother(int size) {
            this(linearWeights(size));
        }

        @Override
        public float[] filter(float[] values) {
            s.addFirst(Arrays.copyOf(values, values.length));
            // During warm-up, until b.length samples are held, the input is returned unchanged.
            if (s.size() < b.length) {
                return values;
            }

            float[] result = new float[values.length];
            for (int i = 0; i < values.length; ++i) {
                for (int j = 0; j < b.length; ++j) {
                    // Example: weights 1/2, 1/3, 1/6 with history 6, 3, 0 (newest first) give 3 +
                    // 1 + 0 = 4; older arrays must be at least as long as the current one.
                    result[i] += s.get(j)[i] * b[j];
                }
            }
            // Dropping the oldest keeps b.length-1 samples between calls once warm.
            s.pollLast();
            return result;
        }

        private static boolean isNormalized(double[] weights) {
            double sum = 0.0; for(double value : weights) sum += value;
            return  Math.abs(1.0 - sum) < 1e-6;
        }


        /**
         * Size 0 yields an empty array, which then fails the normalization check in the
         * constructor.
         */
        public static double[] linearWeights(int size) {
            double[] result = new double[size];
            // The slope 2/(size·(size+1)) makes the weights sum to 1. For size 3, the slope is 1/6
            // and the weights are 3/6, 2/6 and 1/6, with the highest weight at index 0 (newest).
            double slope = (double)2/size / (size + 1);
            for (int i = 0; i < size; ++i) {
                result[i] = (size - i) * slope;
            }
            return result;
        }

        /**
         * Example: size 4 gives 0.25 each.
         */
        public static double[] uniformWeights(int size) {
            double[] result = new double[size];
            Arrays.fill(result, 1.0 / size);
            return result;
        }

    }
}
