/*
 * Draws an osmdroid polyline overlay itself, keeping the original coordinates in points and a
 * parallel list, screenPoints, whose entries start as E6 latitude/longitude pairs and are
 * converted in place to projected pixels. setPoints fills both lists, adding great-circle
 * intermediates when geodesic is set. draw projects any entries not yet converted and builds one
 * Android Path, splitting it where neighboring points jump across the world's wrap edge, and can
 * draw shifted copies. Taps are resolved by isCloseTo, which measures the pixel distance from the
 * tap to each projected segment, and then go to the click listener or to the default info-window
 * behavior.
 */
package com.renrovel.libs.HWGeo.osm;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.PointL;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polyline;

/**
 * Overlay that draws a polyline on the map
 */
public class GeoPolyline extends Polyline {

    /**
     * Consulted by onSingleTapConfirmed; when null, onClickDefault runs instead. Cleared in
     * onDetach.
     */
    protected Polyline.OnClickListener tapListener;

    /**
     * Listener interface for 'tap' event.
     */
    public interface TapListener {
        /**
         * Called when user made a 'tap' on the polyline
         * @return true to indicate this event is processed (no futher action). false to let other code to process the event (other overlays, etc).
         */
        boolean onTap(Polyline polyline, MapView mapView, GeoPoint eventPos);
    }

    /**
     * Reused across draw calls and rewound at the start of each draw rather than reallocated.
     */
    private final Path path = new Path();
    protected Paint paint = new Paint();

    /**
     * When set, the path is also drawn shifted by the map size
     */
    public boolean shadowEnabled = false;
    private final Rect bounds = new Rect();
    /**
     * Scratch points reused by draw and isCloseTo; in draw, tmpPoint1 holds the last vertex added
     * to the path and tmpPoint2 the candidate next one.
     */
    private final Point tmpPoint1 = new Point();
    private final Point tmpPoint2 = new Point();
    /**
     * Original latitude/longitude pairs in degrees, index 0 latitude and index 1 longitude; holds
     * no geodesic intermediates, so getPoints and getNumberOfPoints report only what setPoints
     * received.
     */
    private double[][] points;
    protected boolean geodesic;
    /**
     * Vertices to draw, including geodesic intermediates: each PointL starts as (latitudeE6,
     * longitudeE6) and is overwritten with projected pixel coordinates by projectPoints.
     */
    private ArrayList<PointL> screenPoints;
    /**
     * Number of leading screenPoints entries already projected; entries at or past this index
     * still hold E6 coordinates.
     */
    private int drawnCount;

    /**
     * Initializes Polyline and Paints for Background and Line
     */
    public GeoPolyline() {
        // Defaults: opaque black, 10-pixel anti-aliased stroke, no fill.
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        clearPath();

        // Starts with no points, so draw returns early until setPoints supplies at least two.
        points = new double[0][2];
        geodesic = false;
    }

    /**
     * Resets the list of points to project
     */
    @Override
    protected void clearPath() {
        // A new list replaces the old one, and drawnCount must be reset with it so projectPoints
        // starts again from the first entry.
        screenPoints = new ArrayList<PointL>();
        drawnCount = 0;
    }

    @Override
    protected void addPoint(GeoPoint pt) {
        // Stored as E6 integers, latitude in x and longitude in y, the order projectPoints passes
        // to toProjectedPixels.
        addPoint(pt.getLatitudeE6(), pt.getLongitudeE6());
    }

    @Override
    protected void addPoint(int x, int y) {
        screenPoints.add(new PointL(x, y));
    }

    @Override
    public List<GeoPoint> getPoints() {
        // Builds new GeoPoint objects from the stored degrees on each call, so editing the
        // returned list does not change the polyline.
        List<GeoPoint> geoPoints = new ArrayList<GeoPoint>(points.length);
        for (int i = 0; i < points.length; i++) {
            geoPoints.add(new GeoPoint(points[i][0], points[i][1]));
        }
        return geoPoints;
    }

    @Override
    public int getNumberOfPoints() {
        return points.length;
    }

    @Override
    public int getColor() {
        return paint.getColor();

    }

    @Override
    public float getWidth() {
        return paint.getStrokeWidth();
    }

    @Override
    public Paint getPaint() {
        return paint;
    }

    /**
     * @return true if the polyline is visible
     */
    @Override
    public boolean isVisible() {
        // Visibility is the overlay's enabled flag; setVisible writes the same flag.
        return isEnabled();
    }

    /**
     * @return true if geodesic option set
     */
    @Override
    public boolean isGeodesic() {
        return geodesic;
    }

    /**
     * Sets the color of the line.
     *
     * @param color the Line's color in ARGB format (e.g. 0x8000FF00)
     */
    @Override
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setWidth(float strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setVisible(boolean visible) {
        setEnabled(visible);
    }

    /**
     * Sets/unsets listener for 'tap' events on the polyline.
     */
    @Override
    public void setOnClickListener(Polyline.OnClickListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Converts geodesic line (which always takes the shortest distance
     * between two latitude/longitude coordinates) into straight lines;
     * otherwise, lines of latitude are not straight (except the equator).
     *
     * @param gp1      start point
     * @param gp2      end point
     * @param segments number of geodesic points to add
     */
    @Override
    protected void addGreatCircle(GeoPoint gp1, GeoPoint gp2, int segments) {
        double lat1 = gp1.getLatitude() * (Math.PI / 180);
        double lon1 = gp1.getLongitude() * (Math.PI / 180);

        double lat2 = gp2.getLatitude() * (Math.PI / 180);
        double lon2 = gp2.getLongitude() * (Math.PI / 180);

        // Haversine central angle between the two endpoints, in radians.
        double d = 2
                * Math.asin(Math.sqrt(Math.pow((Math.sin((lat1 - lat2) / 2)), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow((Math.sin((lon1 - lon2) / 2)), 2)));

        double bearing = Math.atan2(Math.sin(lon1 - lon2) * Math.cos(lat2), Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(lon1
                - lon2))
                / -(Math.PI / 180);
        bearing = bearing < 0 ? 360 + bearing : bearing;

        // Adds segments points strictly between the endpoints: f runs from 1/(segments+1) to
        // segments/(segments+1), so with segments = 2 the fractions are 1/3 and 2/3, and neither
        // endpoint is added here.
        for (int i = 1; i <= segments; i++) {
            double f = 1.0 * i / (segments + 1);
            // Spherical interpolation weights for the two endpoint unit vectors, which keep the
            // result on the great circle through them.
            double A = Math.sin((1 - f) * d) / Math.sin(d);
            double B = Math.sin(f * d) / Math.sin(d);

            // Weighted sum of the endpoints' 3D unit vectors, turned back into latitude and
            // longitude with atan2 below.
            double x = A * Math.cos(lat1) * Math.cos(lon1) + B * Math.cos(lat2) * Math.cos(lon2);
            double y = A * Math.cos(lat1) * Math.sin(lon1) + B * Math.cos(lat2) * Math.sin(lon2);
            double z = A * Math.sin(lat1) + B * Math.sin(lat2);

            double lat3 = Math.atan2(z, Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)));
            double lon3 = Math.atan2(y, x);

            lat3 = lat3 * (180 / Math.PI);
            lon3 = lon3 * (180 / Math.PI);

            // Truncated to E6 integers, the same form addPoint(GeoPoint) stores.
            addPoint((int) (lat3 * 1E6), (int) (lon3 * 1E6));
        }
    }

    @Override
    public void setPoints(List<GeoPoint> points) {
        // Discards earlier projected vertices and resets drawnCount.
        clearPath();
        this.points = new double[points.size()][2];
        for (int i = 0, length = points.size(); i < length; i++) {
            final GeoPoint pt = points.get(i);
            this.points[i][0] = pt.getLatitude();
            this.points[i][1] = pt.getLongitude();
            // The geodesic flag is read here, so setGeodesic must be called before setPoints to
            // take effect.
            if (!geodesic) {
                addPoint(pt);
            } else {
                if (i > 0) {
                    GeoPoint prev = points.get(i - 1);
                    // The int cast applies to the distance in meters before the integer division,
                    // giving one intermediate point per full 100 km: a 250000 m leg gets 2, a leg
                    // under 100 km gets none. Intermediates go in before the current point,
                    // keeping the vertices in order along the line.
                    addGreatCircle(prev, pt, (int) prev.distanceToAsDouble(pt) / 100000);
                }
                addPoint(pt);
            }
        }
     }

    /**
     * This option to not make a straight line between two points,
     * but instead follow the curvature of the earth. Since this
     * uses more points, your polyline size will be increased.
     *
     * @param geodesic Indicates whether the segments should be
     *                 geodesics (false by default).
     */
    @Override
    public void setGeodesic(boolean geodesic) {
        // Affects only later setPoints calls; vertices already built are not rebuilt.
        this.geodesic = geodesic;
    }

    protected void projectPoints(org.osmdroid.views.Projection pj) {
        // Converts entries from drawnCount onward in place, so each vertex is projected once and
        // later calls handle only newly added entries.
        for (int size = screenPoints.size(); this.drawnCount < size; ++this.drawnCount) {
            PointL point = screenPoints.get(this.drawnCount);
            pj.toProjectedPixels(point.x, point.y, point);
        }

    }

    @Override public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // Nothing is drawn in the shadow pass.
        if (shadow) {
            return;
        }

        int size = this.screenPoints.size();

        // A path needs at least two vertices.
        if (size < 2) {
            return;
        }

        org.osmdroid.views.Projection pj = mapView.getProjection();

        // half is half the world's pixel width at the current whole zoom level and height is the
        // full world size; a horizontal jump larger than half between neighbors is taken as
        // crossing the wrap edge.
        int half = microsoft.mappoint.TileSystem.MapSize((int) mapView.getProjection().getZoomLevel()) / 2;
        final int height = 2 * half;
        // Screen row of mercator pixel y = height; points on opposite sides of y0 are treated as
        // lying in different vertical copies of the world.
        Point pt0 = pj.toPixelsFromMercator(0L, (long) height, null);
        int y0 = pt0.y;

        projectPoints(pj);

        // mapPoint aliases tmpPoint1 and tracks the last vertex actually added to the path.
        Point mapPoint = pj.toPixelsFromProjected(this.screenPoints.get(0), this.tmpPoint1);
        path.rewind();
        path.moveTo(mapPoint.x, mapPoint.y);

        for (int i = 1; i < size; ++i) {
            Point next = pj.toPixelsFromProjected(screenPoints.get(i), tmpPoint2);

            // Skips vertices within one pixel (Manhattan distance) of the last added one; mapPoint
            // does not advance, so short steps add up until they pass a pixel.
            if (Math.abs(next.x - mapPoint.x) + Math.abs(next.y - mapPoint.y) > 1) {

                boolean isGoingDown = next.y >= y0;
                boolean wasGoingDown = mapPoint.y >= y0;

                // Break the line where it wraps around the map edge
                if (Math.abs(next.x - mapPoint.x) > half || isGoingDown != wasGoingDown) {

                    int offscreenY = mapPoint.y;
                    int offscreenX = mapPoint.x;
                    int movedToX = next.x;
                    int movedToY = next.y;

                    // Example with half = 128 and height = 256: from mapPoint.x = 250 to next.x =
                    // 5 the jump is 245 > 128; if next lies in the left half of the view, the path
                    // runs to x = 261 past the right edge, restarts at x = -6 and continues to 5.
                    if (Math.abs(next.x - mapPoint.x) > half) {
                        if (next.x < mapView.getWidth() / 2) {
                            movedToX = next.x + height;
                            offscreenX = mapPoint.x - height;
                        } else {
                            movedToX = next.x - height;
                            offscreenX = mapPoint.x + height;
                        }
                    }

                    // Same split vertically: the segment is carried one world height past the
                    // boundary, then restarted from the previous point shifted one world height
                    // the other way.
                    if (isGoingDown != wasGoingDown) {
                        if (next.y >= y0) {
                            movedToY = next.y - height;
                            offscreenY = mapPoint.y + height;
                        } else {
                            movedToY = next.y + height;
                            offscreenY = mapPoint.y - height;
                        }
                    }

                    // Draws to the shifted copy of next, then moves without drawing to the shifted
                    // copy of the previous point, so the lineTo below draws the piece on the other
                    // side of the edge.
                    path.lineTo(movedToX, movedToY);
                    path.moveTo(offscreenX, offscreenY);
                }
                path.lineTo(next.x, next.y);
                mapPoint.x = next.x;
                mapPoint.y = next.y;
            }
        }

        canvas.drawPath(path, paint);

        // Adds copies of the whole path into one Path: one world width to the left, one to the
        // right when the world is narrower than the view, copies shifted down of the original and
        // of the copies so far when the world is shorter than the view, and one shifted up.
        if (shadowEnabled) {
            Path right = new Path(path);

            int parts = 2;
            right.offset(-parts * half, 0);

            if (parts * half < mapView.getWidth()) {
                right.addPath(path, parts * half, 0);
            }

            if (parts * half < mapView.getHeight()) {
                right.addPath(right, 0, parts * half);
                right.addPath(path, 0, parts * half);
            }
            right.addPath(path, 0, -parts * half);

            canvas.drawPath(right, paint);
        }
    }

    @Override
    public boolean isCloseTo(GeoPoint pt, double d, MapView mapView) {
        org.osmdroid.views.Projection pj = mapView.getProjection();

        // Projects any pending vertices first, since segment endpoints are read from screenPoints.
        projectPoints(pj);

        Point touch = pj.toPixels(pt, null);
        boolean touched = false;

        // Uses only the drawnCount projected entries: segment i joins entries i and i + 1, and the
        // loop stops at the first segment within d pixels.
        for (int i = 0; i < drawnCount - 1 && !touched; i++) {

            PointL point = screenPoints.get(i);
            if (i == 0) {
                pj.toPixelsFromProjected(point, tmpPoint1);
            } else {
                // The previous segment's end becomes this segment's start, saving one projection
                // per segment.
                tmpPoint1.set(tmpPoint2.x, tmpPoint2.y);
            }
            pj.toPixelsFromProjected(screenPoints.get(i + 1), tmpPoint2);

            // strict = true measures to the nearest point of the segment, not of its infinite
            // line.
            double distance = segmentDistance(tmpPoint1, tmpPoint2, touch, true);

            if (distance <= d) {
                touched = true;
            }
        }
        return touched;
    }

    /**
     * Dot product of (p2 - p1) and (p3 - p2); in segmentDistance a positive value means the third
     * point lies past p2 in the direction from p1.
     */
    private double dotProduct(Point p1, Point p2, Point p3) {
        double x1 = p2.x - p1.x;
        double y1 = p2.y - p1.y;
        double x2 = p3.x - p2.x;
        double y2 = p3.y - p2.y;

        return (x1 * x2 + y1 * y2);

    }

    /**
     * Cross product of (p2 - p1) and (p3 - p1); divided by the length of p1p2 it gives the signed
     * perpendicular distance of p3 from that line.
     */
    private double crossProduct(Point p1, Point p2, Point p3) {
        double x1 = p2.x - p1.x;
        double y1 = p2.y - p1.y;
        double x2 = p3.x - p1.x;
        double y2 = p3.y - p1.y;

        return (x1 * y2 - x2 * y1);

    }

    private double distance(Point p1, Point p2) {
        double dx = p1.x - p2.x;
        double dy = p1.y - p2.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Example with A = (0,0) and B = (10,0): p = (5,3) gives cross 30 over length 10 = 3, neither
     * dot test passes, so 3; p = (14,3) gives dot(A,B,p) = 40 > 0, so the distance to B, 5.
     */
    private double segmentDistance(Point A, Point B, Point p, boolean strict) {
        double segmentLength = distance(A, B);

        // Degenerate segment
        if (segmentLength == 0.0) {
            // A zero-length segment is a single point, and returning here also avoids dividing by
            // zero below.
            return distance(A, p);
        }

        // Signed distance from p to the line through A and B
        double distanceFromA = crossProduct(A, B, p) / segmentLength;

        if (strict) {
            // Projection falls after point B or before point A
            if (dotProduct(A, B, p) > 0.0) {
                return distance(B, p);
            }
            if (dotProduct(B, A, p) > 0.0) {
                return distance(A, p);
            }
        }
        return Math.abs(distanceFromA);
    }

    @Override
    public void showInfoWindow(GeoPoint pt) {
        // With no info window the default click shows nothing, yet onClickDefault still reports
        // the tap as handled.
        if (mInfoWindow == null) {
            return;
        }

        mInfoWindow.open(this, pt, 0, 0);
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent event, final MapView mapView) {
        final org.osmdroid.views.Projection proj = mapView.getProjection();
        // The tap is turned into a geographic position and tested against the line with the stroke
        // width in pixels as the tolerance.
        final GeoPoint eventPos = (GeoPoint) proj.fromPixels((int) event.getX(), (int) event.getY());
        final boolean touched = isCloseTo(eventPos, paint.getStrokeWidth(), mapView);
        // A tap off the line returns false so other overlays can handle it; a tap on it returns
        // whatever the listener or the default handler returns.
        if (touched) {
            boolean processed;
            if (tapListener == null) {
                // Default behavior
                processed = onClickDefault(this, mapView, eventPos);
            } else {
                // Advanced behavior
                processed = tapListener.onClick(this, mapView, eventPos);
            }
            return processed;
        }
        return touched;
    }

    @Override
    protected boolean onClickDefault(final Polyline overlay, final MapView mapView,
                                        final GeoPoint eventPos) {
        overlay.showInfoWindow(eventPos); // use the default basics
        // Always consumes the tap.
        return true;
    }

    @Override public void onDetach(MapView pMapView) {
        // Drops the listener reference before the overlay's resources are released.
        tapListener = null;
        onDestroy();
    }



}
