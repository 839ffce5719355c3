/*
 * Holds a pair of float coordinates exposed only through getters.
 */
package com.renrovel.offline.roads;

public class FloatPoint {

    private float xValue;

    public float getXValue() { return xValue; }

    private float yValue;

    public float getYValue() { return yValue; }
}
