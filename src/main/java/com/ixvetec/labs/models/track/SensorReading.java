/*
 * Time-stamped sensor sample holding a status, an integer code and a float array, ordered among
 * other Timed items by its time.
 */
package com.ixvetec.labs.models.track;

import java.util.Arrays;

public class SensorReading implements Timed {

    private int status;
    private long time;
    private float[] matrix;
    private int code;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
    }

    public float[] getMatrix() {
        return matrix;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public long getTime() {
        return time;
    }

    public SensorReading() {}

    public SensorReading(int status, long time, float[] matrix, int code) {
        this.status = status;
        this.time = time;
        // The constructor stores a copy, so later edits to the caller's array do not reach the
        // reading, whereas setMatrix and getMatrix share the array itself; a null matrix throws
        // here.
        this.matrix = Arrays.copyOf(matrix, matrix.length);
        this.code = code;
    }

    public static class ReadingType {

        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;

    }
}
