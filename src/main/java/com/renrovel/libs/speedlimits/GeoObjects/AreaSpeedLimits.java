package com.renrovel.libs.speedlimits.GeoObjects;

import jsqlite.Stmt;

/**
 * Speed limits of a country_info row, in km/h.
 */
public class AreaSpeedLimits
{
    private float citySpeed;
    private float outCitySpeed;
    private float trunkSpeed;
    private float motorwaySpeed;

    public float getCitySpeed() { return citySpeed; }
    public float getOutCitySpeed() { return outCitySpeed; }
    public float getTrunkSpeed() { return trunkSpeed; }
    public float getMotorwaySpeed() { return motorwaySpeed; }

    /**
     * Reads city, out-of-city, trunk and motorway speed from columns 1 to 4 (column 0 is the
     * country). A jsqlite error returns the partly filled record.
     */
    public static AreaSpeedLimits fromStatement(Stmt statement) {
        AreaSpeedLimits a = new AreaSpeedLimits();
        try
        {
            a.citySpeed = (float)statement.column_double(1);
            a.outCitySpeed = (float)statement.column_double(2);
            a.trunkSpeed = (float)statement.column_double(3);
            a.motorwaySpeed = (float)statement.column_double(4);
        }
        catch (jsqlite.Exception e)
        {
            e.printStackTrace();
        }
        return a;
    }
}
