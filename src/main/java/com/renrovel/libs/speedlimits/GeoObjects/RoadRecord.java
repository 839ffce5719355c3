/*
 * Builds a small value object from one query row read by column position: a lowercase name, a
 * float value and a numeric id, filled in by the static factory.
 */
package com.renrovel.libs.speedlimits.GeoObjects;

import jsqlite.Stmt;

public class RoadRecord
{
    private String name;
    private long id;
    private float value;

    public String getName() {
        return name;
    }
    public long getId() {return id; }
    public float getValue() { return value; }

    public static RoadRecord fromStatement(Stmt statement) {
        RoadRecord r = new RoadRecord();
        // A read failure is only printed, and the record is still returned with any unread fields
        // left at null or zero.
        try
        {
            String name = statement.column_string(0);
            r.name = name != null ? name.toLowerCase() : "";
            r.value = (float)statement.column_double(1);
            // Column 2 is read as an int and widened to the long id.
            r.id = statement.column_int(2);
        }
        catch (jsqlite.Exception e)
        {
            e.printStackTrace();
        }
        return r;
    }
}
