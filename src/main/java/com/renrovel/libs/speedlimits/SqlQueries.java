/*
 * Builds SpatiaLite SQL strings whose ? placeholders take geometry text in SRID 4326, which each
 * query reprojects to SRID 3785 or 3857, so distances and buffers are in that projection's units.
 */
package com.renrovel.libs.speedlimits;

public class SqlQueries {
    /**
     * Both placeholders take the same geometry text; the bounding-rectangle test against a
     * 100-unit buffer filters rows, and at most 50 rows return.
     */
    public static String selectRoadsNear(){
        return "select * , " +
                "ST_Distance(ST_Transform(ST_GeomFromText(?, 4326), 3785), GEOMETRY) as distance, " +
                "ST_AsText(ST_Transform(GEOMETRY, 4326)) as points " +
                "from roads_polygon " +
                "where MbrIntersects(GEOMETRY, ST_Buffer(ST_Transform(ST_GeomFromText(?, 4326), 3785), 100)) " +
                "LIMIT 50";
    }

    /**
     * Has no LIMIT, so every place row is measured and sorted; the first row is the nearest.
     */
    public static String selectNearestPlace(){
        return "select place, " +
                "ST_Distance(ST_Transform(ST_GeomFromText(?, 4326), 3785), GEOMETRY) as distance, " +
                "osm_id from places_polygon " +
                "ORDER BY distance ASC";
    }

    public static String selectNearestCountry(){
        return "select *, " +
                "ST_Distance(ST_Transform(ST_GeomFromText(?, 4326), 3857)" +
                ", ST_Transform(GEOMETRY, 3857)) " +
                "as distance from country_info order by distance ASC LIMIT 1";
    }

    public static String selectRegionContaining(){
        return "select * from regions where Within(ST_Transform(St_GeomFromText(?, 4326),3857), bbox) limit 1";
    }


    /**
     * The distance alias is reused in WHERE, so only regions whose bbox lies under 1 projected
     * unit away match.
     */
    public static String selectRegionsNear(){
        return "select *, ST_Distance(ST_Transform(ST_GeomFromText(?, 4326), 3785), bbox) as distance " +
                "from regions where distance < 1";
    }

    public static String selectRegionByFile(){
        return "select * from regions where filename = ? and hash = ?";
    }

    public static String selectSpeedCamsNear(){
        return "select id, direction, angle, distance, dir_type, type, ST_AsText(ST_Transform(POINT, 4326)) as " +
                        "point_string, ST_Distance(ST_Transform(ST_GeomFromText(?, 4326), 3857), point) as distance_to_speedcam" +
                        " from speed_cams";
    }

    /**
     * Binds the geometry first, then the radius in projected units.
     */
    public static String countSpeedCamsWithin(){
        return "select count(*), ST_Distance(ST_Transform(ST_GeomFromText(?, 4326), 3857), point) as distance_to_speedcam" +
                " from speed_cams where distance_to_speedcam < ?";
    }

    public static String countRoadsWithin(){
        return "select count(*), ST_Distance(ST_Transform(ST_GeomFromText(?, 4326), 3785), GEOMETRY) as distance from roads_polygon where distance < ?";
    }
}
