/*
 * Holds a latitude and longitude as floats, exposed through two getters.
 */
package com.renrovel.libs.speedlimits.GeoObjects;

public class WayPoint
{
    private float lat;
    private float lon;

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }
}
