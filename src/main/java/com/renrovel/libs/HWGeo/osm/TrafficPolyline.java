/*
 * Draws a route polyline, then paints traffic stretches over it, one path per stretch in that
 * stretch's colour. setTrafficInfos converts each traffic info once into geographic points and a
 * colour, held in two parallel lists that share indexes. draw projects those points to pixels on
 * every frame. The paint, path and screen point are reused between frames, so drawing a stretch
 * allocates nothing.
 */
package com.renrovel.libs.HWGeo.osm;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.location.Location;

import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrafficInfo;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

/**
 * Route line with traffic: each traffic info's stretch is drawn over the line, coloured from green
 * (jam factor 0, free flow) to red (jam factor 10 and above).
 */
public class TrafficPolyline extends GeoPolyline {

    /**
     * Shares its index with colors; an entry may hold fewer than two points and is then skipped
     * when drawing.
     */
    private final List<List<GeoPoint>> stretches = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private final Paint trafficPaint = new Paint();
    private final Path trafficPath = new Path();
    private final Point screenPoint = new Point();

    public TrafficPolyline() {
        trafficPaint.setStyle(Paint.Style.STROKE);
        trafficPaint.setAntiAlias(true);
    }

    /**
     * Reads each info's locations and jam factor once, so drawing does not go to native code.
     */
    public void setTrafficInfos(List<HWGeoTrafficInfo> trafficInfos) {
        // Both lists are cleared together so their indexes stay aligned.
        stretches.clear();
        colors.clear();
        for (HWGeoTrafficInfo info : trafficInfos) {
            List<GeoPoint> points = new ArrayList<>();
            for (Location location : info.getLocations()) {
                points.add(new GeoPoint(location));
            }
            stretches.add(points);
            colors.add(jamColor(info.getJamFactor()));
        }
    }

    static int jamColor(double jamFactor) {
        // The factor is clamped to 0..10 and mapped to a hue from 120 down to 0: for 5, free is
        // 0.5 and the hue 60, a yellow; -3 gives green and 12 gives red.
        float free = (float) (1.0 - Math.min(Math.max(jamFactor, 0.0), 10.0) / 10.0);
        return Color.HSVToColor(new float[]{120.0f * free, 1.0f, 0.9f});
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The base line is drawn first, so the stretches land on top of it; the shadow pass gets
        // no traffic.
        super.draw(canvas, mapView, shadow);
        if (shadow) {
            return;
        }

        Projection pj = mapView.getProjection();
        // The stroke follows the polyline's own width.
        trafficPaint.setStrokeWidth(getWidth());
        for (int i = 0; i < stretches.size(); i++) {
            List<GeoPoint> points = stretches.get(i);
            // A stretch needs two points to make a segment.
            if (points.size() < 2) {
                continue;
            }
            trafficPath.rewind();
            for (int j = 0; j < points.size(); j++) {
                pj.toPixels(points.get(j), screenPoint);
                if (j == 0) {
                    trafficPath.moveTo(screenPoint.x, screenPoint.y);
                } else {
                    trafficPath.lineTo(screenPoint.x, screenPoint.y);
                }
            }
            trafficPaint.setColor(colors.get(i));
            canvas.drawPath(trafficPath, trafficPaint);
        }
    }
}
