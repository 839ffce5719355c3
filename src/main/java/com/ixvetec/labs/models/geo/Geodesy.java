/*
 * Spherical-earth helpers for the track models: great-circle distance, spherical Mercator
 * conversions between degrees and meters, a 3-D basis builder, angle wrapping and speed unit
 * conversion. Every distance and Mercator value is scaled by EARTH_RADIUS, so results are in
 * meters. LocationData depends on latitudeToY/yToLatitude and degreesToMeters/metersToDegrees
 * being inverse pairs.
 */
package com.ixvetec.labs.models.geo;

import com.ixvetec.labs.models.track.LocationData;

public class Geodesy {

    public static final double EARTH_RADIUS = 6378137.0;

    public static double greatCircleDistance(double lat1, double lon1, double lat2, double lon2) {
        double lat1Rad = 0.017453292519943295d * lat1;
        double lat2Rad = 0.017453292519943295d * lat2;
        double cosLat2 = Math.cos(lat2Rad);
        double cosLat1 = Math.cos(lat1Rad);
        double sinLat1 = Math.sin(lat1Rad);
        double deltaLon = (0.017453292519943295d * lon2) - (0.017453292519943295d * lon1);
        // atan2 form of the spherical central-angle formula: the first argument is the angle's
        // sine and the second its cosine, which keeps it accurate for tiny and near-antipodal
        // separations alike. Two equator points one degree apart give π/180 · 6378137 ≈ 111319.5
        // m.
        return Math.atan2(Math.sqrt(Math.pow(Math.sin(deltaLon) * cosLat2, 2.0d) + Math.pow((cosLat1 * Math.sin(lat2Rad)) - ((sinLat1 * cosLat2) * Math.cos(deltaLon)), 2.0d)), (sinLat1 * Math.sin(lat2Rad)) + ((cosLat1 * cosLat2) * Math.cos(deltaLon))) * EARTH_RADIUS;
    }

    public static double yToLatitude(double y) {
        // Inverse of latitudeToY: 2·atan(e^(y/R)) − π/2, converted to degrees; y = 0 gives
        // latitude 0.
        return Math.toDegrees((Math.atan(Math.exp(y / EARTH_RADIUS)) * 2.0d) - 1.5707963267948966d);
    }

    public static double latitudeToY(double latitude) {
        // Spherical Mercator northing ln(tan(φ/2 + π/4))·R, growing ever faster toward the poles.
        return Math.log(Math.tan((Math.toRadians(latitude) / 2.0d) + 0.7853981633974483d)) * EARTH_RADIUS;
    }

    public static double metersToDegrees(double v) {
        // Arc length to central angle in degrees; 111319.5 m gives about 1°.
        return Math.toDegrees(v / EARTH_RADIUS);
    }

    public static double degreesToMeters(double v) {
        return Math.toRadians(v) * EARTH_RADIUS;
    }

    // Builds an orthonormal basis from the view direction and the up vector
    public static boolean buildBasis(float[] outRotMat4, float[] outProjMat4, float[] view, float[] vup) {
        float fx = view[0];
        float fy = view[1];
        float fz = view[2];
        float vx = vup[0];
        float vy = vup[1];
        float vz = vup[2];
        float v0 = (vy * fz) - (vz * fy);
        float v1 = (vz * fx) - (vx * fz);
        float v2 = (vx * fy) - (vy * fx);
        float vLen = (float) Math.sqrt(((v0 * v0) + (v1 * v1)) + (v2 * v2));
        // The threshold applies to the unnormalized cross product vup × view, so it depends on
        // input lengths; for unit inputs it rejects directions within about 5.7° of parallel, and
        // both outputs are then left unwritten.
        if (vLen < 0.1f) {
            return false;
        }
        float iLen = 1.0f / vLen;
        float r0 = v0 * iLen;
        float r1 = v1 * iLen;
        float r2 = v2 * iLen;
        float iLen2 = 1.0f / ((float) Math.sqrt((fx * fx) + (fy * fy) + (fz * fz)));
        float f0 = fx * iLen2;
        float f1 = fy * iLen2;
        float f2 = fz * iLen2;
        // u = f × r completes a right-handed set; r and f are unit and perpendicular, so u needs
        // no normalizing.
        float u0 = (f1 * r2) - (f2 * r1);
        float u1 = (f2 * r0) - (f0 * r2);
        float u2 = (f0 * r1) - (f1 * r0);
        // The basis is written as rows r, u, f; arrays whose length is neither 9 nor 16 are
        // skipped without error.
        if (outRotMat4 != null) {
            if (outRotMat4.length == 9) {
                outRotMat4[0] = r0;
                outRotMat4[1] = r1;
                outRotMat4[2] = r2;
                outRotMat4[3] = u0;
                outRotMat4[4] = u1;
                outRotMat4[5] = u2;
                outRotMat4[6] = f0;
                outRotMat4[7] = f1;
                outRotMat4[8] = f2;
            } else if (outRotMat4.length == 16) {
                outRotMat4[0] = r0;
                outRotMat4[1] = r1;
                outRotMat4[2] = r2;
                outRotMat4[3] = 0.0f;
                outRotMat4[4] = u0;
                outRotMat4[5] = u1;
                outRotMat4[6] = u2;
                outRotMat4[7] = 0.0f;
                outRotMat4[8] = f0;
                outRotMat4[9] = f1;
                outRotMat4[10] = f2;
                outRotMat4[11] = 0.0f;
                outRotMat4[12] = 0.0f;
                outRotMat4[13] = 0.0f;
                outRotMat4[14] = 0.0f;
                outRotMat4[15] = 1.0f;
            }
        }
        if (outProjMat4 != null) {
            float iLen3 = 1.0f / ((float) Math.sqrt((vx * vx) + (vy * vy) + (vz * vz)));
            // r is perpendicular to vup, so vup/|vup| = o1·u + o2·f with o1² + o2² = 1; the output
            // is a rotation about x whose cosine is o1 and sine o2.
            float o1 = ((vx * u0) + (u1 * vy) + (u2 * vz)) * iLen3;
            float o2 = ((vx * f0) + (vy * f1) + (vz * f2)) * iLen3;
            if (outProjMat4.length == 9) {
                outProjMat4[0] = 1.0f;
                outProjMat4[1] = 0.0f;
                outProjMat4[3] = 0.0f;
                outProjMat4[2] = 0.0f;
                outProjMat4[4] = o1;
                outProjMat4[5] = o2;
                outProjMat4[6] = 0.0f;
                outProjMat4[7] = -o2;
                outProjMat4[8] = o1;
            } else if (outProjMat4.length == 16) {
                outProjMat4[0] = 1.0f;
                outProjMat4[4] = 0.0f;
                outProjMat4[1] = 0.0f;
                outProjMat4[8] = 0.0f;
                outProjMat4[5] = o1;
                outProjMat4[6] = o2;
                outProjMat4[9] = -o2;
                outProjMat4[3] = 0.0f;
                outProjMat4[7] = 0.0f;
                outProjMat4[11] = 0.0f;
                outProjMat4[2] = 0.0f;
                outProjMat4[10] = o1;
                outProjMat4[15] = 1.0f;
                outProjMat4[14] = 0.0f;
                outProjMat4[13] = 0.0f;
                outProjMat4[12] = 0.0f;
            }
        }
        return true;
    }

    public static double gradientBetween(LocationData p1, LocationData p2) {
        // Mercator-y change over the ground distance along a meridian, longitude pinned to 0; near
        // 60° latitude it is about 2, the scale factor 1/cos φ.
        return Math.abs(p1.getMercatorY() - p2.getMercatorY()) / greatCircleDistance(p1.getLat(), 0.0d, p2.getLat(), 0.0d);
    }

    public static float normalizeDegrees(float angle) {
        // Wraps into [0, 360): −30 becomes 330 and 725 becomes 5.
        while (angle >= 360.0f) {
            angle -= 360.0f;
        }
        while (angle < 0.0f) {
            angle += 360.0f;
        }
        return angle;
    }

    public static float angleDifference(float angle1, float angle2) {
        // Signed shortest turn from angle1 to angle2 in [−180, 180]: 350 to 10 gives −340 + 360 =
        // 20.
        float diff = angle2 - angle1;
        while (diff > 180.0f) {
            diff -= 360.0f;
        }
        while (diff < -180.0f) {
            diff += 360.0f;
        }
        return diff;
    }

    public static double msToKmh(double ms) {
        // 3600 m per hour over 1000 m per km; 10 m/s gives 36 km/h.
        return 3.6d * ms;
    }

    public static double kmhToMs(double kmh) {
        return kmh / 3.6d;
    }

}
