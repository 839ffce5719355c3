/*
 * Maps a pair w, h to a float, with a constant implementation and a shared MAX instance.
 */
package com.ixvetec.labs.models.track;

public interface Evaluator {

    /**
     * Ignores both arguments and always yields Float.MAX_VALUE.
     */
    public static Evaluator MAX = new Evaluator() {
        @Override
        public float evaluate(double w, double h) {
            return Float.MAX_VALUE;
        }
    };

    float evaluate(double w, double h);

    public class ConstantEvaluator implements Evaluator {

        private final float value;

        public ConstantEvaluator(float value) {
            this.value = value;
        }

        @Override
        public float evaluate(double w, double h) {
            return value;
        }
    }

}
