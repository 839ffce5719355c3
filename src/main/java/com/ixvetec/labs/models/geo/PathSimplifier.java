/*
 * Turns a list of raw location fixes into a simplified track written to a TrackSet, and records in
 * a TimeRange list which time spans became straight pieces and which became curves. findAnchors
 * first picks chained spans whose inner points lie within their own accuracy of the chord, then
 * drops too-short spans at both ends. simplify finds a joint range around each boundary between
 * spans, matching point bearings to the span directions. It joins and merges nearby joints, then
 * emits straight stretches between joints and either a straight or a Bezier-curve piece for each
 * joint. splitByValue separately cuts points into time ranges by an evaluator's value.
 */
package com.ixvetec.labs.models.geo;

import com.ixvetec.labs.models.simplify.smooth.Smoother;
import com.ixvetec.labs.models.simplify.smooth.Smoothers;
import com.ixvetec.labs.models.track.Evaluator;
import com.ixvetec.labs.models.track.LocationData;
import com.ixvetec.labs.models.track.TimeRange;
import com.ixvetec.labs.models.track.TrackSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

public class PathSimplifier {

    private static final double ANGLE_TOLERANCE = 5.0;
    private static final double CURVE_ANGLE_LIMIT = Math.toRadians(10.0);

    /**
     * A point is unreliable when it has no bearing (NaN) or its speed is below 2; a NaN speed
     * compares false here, so it alone does not make the point unreliable.
     */
    public static boolean isUnreliable(LocationData point) {
        return Float.isNaN(point.getBearing()) ||
               point.getSpeed() < 2.0f;
    }

    // Greedily picks the longest spans whose inner points stay within their accuracy of the straight line
    public static List<int[]> findAnchors(List<LocationData> points) {
        List<int[]> identified = new ArrayList<>();

        // Each pass tries the farthest end j first and moves j left until the chord from i has no
        // noisy inner point; j = i+1 has no inner points and always succeeds, so i advances on
        // every pass. With fewer than two points nothing is found.
        int i = 0, last = points.size() - 1;
        while (i < last) {
            for (int j = last; j > i; --j) {
                LocationData head = points.get(i);
                LocationData tail = points.get(j);

                boolean spanHasNoise = false;
                for (int k = i+1; k < j; ++k) {
                    LocationData mid = points.get(k);
                    double accuracy = mid.getAccuracy();
                    double midDistance = VectorMath.pointToLineDistance(
                            new double[] { head.getMercatorX(),
                                           head.getMercatorY() },
                            new double[] { tail.getMercatorX(),
                                           tail.getMercatorY() },
                            new double[] { mid.getMercatorX(),
                                           mid.getMercatorY() });
                    // An inner point farther from the head-tail line than its own accuracy radius
                    // rejects the whole span, so a shorter span is tried next.
                    if (midDistance > accuracy) {
                        spanHasNoise = true;
                        break;
                    }
                }


                if (!spanHasNoise) {
                    identified.add(new int[] { i, j });
                    // The next span starts at this span's end, so consecutive anchor spans share
                    // an endpoint index, e.g. [0,3] then [3,4].
                    i = j;
                    break;
                }
            }
        }

        while(!identified.isEmpty() && pruneSpan(points, identified, 0));
        while(!identified.isEmpty() &&
                pruneSpan(points, identified, identified.size()-1));

        return identified;
    }

    /**
     * A span is short when its endpoints are closer than the sum of their accuracies, e.g.
     * accuracies 10 and 8 with distance 15 (< 18), so it is removed; returns whether it was
     * removed.
     */
    private static boolean pruneSpan(List<LocationData> points,
                                     List<int[]> spans, int index) {
        int[] span = spans.get(index);
        LocationData head = points.get(span[0]);
        LocationData tail = points.get(span[1]);
        double interAnchorDistance = head.distanceTo(tail);
        boolean isShortSpan =
                interAnchorDistance < head.getAccuracy() + tail.getAccuracy();
        if (isShortSpan) {
            spans.remove(index);
            return true;
        }
        return false;
    }

    public static void simplify(List<LocationData> raw, TrackSet sink,
                                    List<TimeRange> describe) {
        List<int[]> nodes = findAnchors(raw);
        // With no anchor spans nothing is written to sink or describe.
        if (nodes.isEmpty()) return;

        List<List<Integer>> ends = new ArrayList<>();
        // One start/end index pair is added per boundary between consecutive anchor spans, so ends
        // starts with nodes.size()-1 entries.
        alignSpans(raw, nodes, ends);
        joinCloseSpans(raw, ends);
        ends = VectorMath.mergeOverlappingGroups(ends);

        // Before each joint, the stretch from the previous joint's end (or the first anchor's
        // start) is emitted straight only if at least one index lies between, e.g. prev 4 and
        // joint start 6 emits 4..6, but start 5 emits nothing.
        for(int i = 0; i < ends.size(); ++i) {
            List<Integer> currentl = ends.get(i);
            int prev = i == 0
                     ? ListUtils.first(nodes)[0]
                     : ListUtils.last(ends.get(i-1));

            if (ListUtils.first(currentl) - prev > 1) {
                emitLinear(raw, prev, ListUtils.first(currentl), sink, describe);
            }
            if (isSmoothJoint(raw, nodes, ends, i)) {
                emitLinear(raw, ListUtils.first(currentl), ListUtils.last(currentl), sink, describe);
            } else {
                emitCurve(raw, ListUtils.first(currentl), ListUtils.last(currentl), sink, describe);
            }
        }

        // The last stretch runs to the last anchor's end; when ends is empty, as with a single
        // anchor span, it covers that span from its start.
        int tailStart = ends.isEmpty()
                        ? ListUtils.last(nodes)[0] : ListUtils.last(ListUtils.last(ends));
        if (tailStart < ListUtils.last(nodes)[1]) {
            emitLinear(raw, tailStart,
                       ListUtils.last(nodes)[1],
                       sink, describe);
        }
    }

    // For each joint between spans, walks outwards until the point bearing matches the span direction
    private static void alignSpans(List<LocationData> points,
                                   List<int[]> nodes, List<List<Integer>> ends) {
        for (int i=1; i<nodes.size(); ++i) {
            int[] currentl = nodes.get(i);
            int[] previousl = nodes.get(i-1);

            int start = currentl[0];
            LocationData prevhead = points.get(previousl[0]);
            LocationData prevtail = points.get(previousl[1]);
            // Converts the chord's math angle (counterclockwise from +X) to a compass-style
            // bearing as 90 minus the angle, e.g. a chord along +Y gives atan2 90 degrees and
            // bearing 0.
            float startBearing = (float)-(Math.toDegrees(Math.atan2(
                    prevtail.getMercatorY() - prevhead.getMercatorY(),
                    prevtail.getMercatorX() - prevhead.getMercatorX()
            )) - 90.0);
            float diff = Float.MAX_VALUE;
            // Walks back from the current span's start toward the previous span's start, stopping
            // on the first point whose bearing is within ANGLE_TOLERANCE of the previous span's
            // direction; diff starts at MAX_VALUE so at least one step is taken when possible.
            while (start > previousl[0] && diff > ANGLE_TOLERANCE) {
                --start;
                diff = Math.abs(Geodesy.angleDifference(
                            points.get(start).getBearing(), startBearing));
            }

            int end = currentl[0];
            LocationData currhead = points.get(currentl[0]);
            LocationData currtail = points.get(currentl[1]);
            float endBearing = (float)-(Math.toDegrees(Math.atan2(
                    currtail.getMercatorY() - currhead.getMercatorY(),
                    currtail.getMercatorX() - currhead.getMercatorX()
            )) - 90.0);
            diff = Float.MAX_VALUE;
            // Mirrors the walk above, going forward within the current span and comparing with its
            // own direction.
            while (end < currentl[1] && diff > ANGLE_TOLERANCE) {
                ++end;
                diff = Math.abs(Geodesy.angleDifference(
                            points.get(end).getBearing(), endBearing));
            }

            ends.add(Arrays.asList(start, end));
        }
    }

    /**
     * Whenever the next joint's start point lies within 15 distance units of this joint's end
     * point, this joint's end is moved to the next joint's start; the pairs come from
     * Arrays.asList, which allows set.
     */
    private static void joinCloseSpans(List<LocationData> points,
                                       List<List<Integer>> ends) {
        for (int i=0; i < ends.size()-1; ++i) {
            if (points.get(ListUtils.first(ends.get(i+1)))
                    .distanceTo(points.get(ListUtils.last(ends.get(i)))) < 15.0) {
                ends.get(i).set(1, ends.get(i+1).get(0));
            };
        }

    }

    /**
     * Places each raw point of the range on the straight line from the left to the right point, at
     * the fraction of its straight-line distance from the left point over the left-to-right
     * distance. Example: total 100, point 40 away from left gives 0.4 of the way.
     */
    private static void emitLinear(List<LocationData> raw,
                                   int leftPoint, int rightPoint, TrackSet sink,
                                   List<TimeRange> describe) {
        LocationData leftel = raw.get(leftPoint);
        LocationData rightel = raw.get(rightPoint);
        double totalDistance = 0;
        // Sized so it can be indexed by raw index directly; the leftPoint entry stays 0, so the
        // first emitted point lands on the left point.
        double[] distances = new double[rightPoint + 1];


        for (int j = leftPoint + 1; j <= rightPoint; ++j) {
            // After the last iteration totalDistance holds the distance from left to rightPoint,
            // which is the line length used below.
            totalDistance = leftel.distanceTo(raw.get(j));
            distances[j] = totalDistance;
        }

        // A fresh filter per piece, so smoothing never carries across pieces; the first two
        // derived speeds pass through unsmoothed while the window fills.
        Smoother speedFilter = Smoothers.weightedAverage(3);
        LocationData lastl = null;

        for (int j = leftPoint; j <= rightPoint; ++j) {
            LocationData currentl = raw.get(j);
            double distance = distances[j];
            LocationData previous = lastl;
            lastl = interpolate(leftel, rightel,
                    0, totalDistance, distance);
            lastl.setTime(currentl.getTime());

            // A raw speed is kept when present; otherwise the speed is derived from the previous
            // emitted point and smoothed.
            if(!Float.isNaN(currentl.getSpeed())) {
                lastl.setSpeed(currentl.getSpeed());
            } else if (previous != null) {
                float curve = (float)previous.speedTo(lastl);
                lastl.setSpeed(speedFilter.filter(new float[] { curve })[0]);
            }

            sink.addPoint(lastl);
        }
        describe.add(new TimeRange.TrackPart(true,
                                             leftel.getTime(), rightel.getTime()));


    }

    /**
     * Uses every raw point of the range as a Bezier control point in Mercator space and evaluates
     * the curve at each point's time fraction, so timing decides where along the curve each point
     * falls.
     */
    private static void emitCurve(List<LocationData> raw,
                                  int leftPoint, int rightPoint, TrackSet sink,
                                  List<TimeRange> describe) {
        LocationData leftpoint = raw.get(leftPoint);
        LocationData rightpoint = raw.get(rightPoint);
        double[][] points = new double[rightPoint-leftPoint+1][];
        for (int j = leftPoint; j <= rightPoint; ++j) {
            LocationData element = raw.get(j);
            points[j - leftPoint] = new double[]{
                    element.getMercatorX(), element.getMercatorY()
            };
        }

        Smoother speedFilter = Smoothers.weightedAverage(3);
        LocationData last = null;
        for (int j = leftPoint; j <= rightPoint; j++) {
            LocationData currentl = raw.get(j);
            double[] coordinates = interpolateAt(points,
                    leftpoint.getTime(), rightpoint.getTime(), currentl.getTime());
            // Converts Mercator back to latitude and longitude; altitude and time come from the
            // raw point and bearing is NaN.
            LocationData interpolated = new LocationData(
                    Geodesy.yToLatitude(coordinates[1]),
                    Geodesy.metersToDegrees(coordinates[0]),
                    currentl.getAlt(),
                    Float.NaN, 0,0,
                    currentl.getTime());

            if(!Float.isNaN(currentl.getSpeed())) {
                interpolated.setSpeed(currentl.getSpeed());
            } else if (last != null) {
                float curve = (float)last.speedTo(interpolated);
                interpolated.setSpeed(speedFilter.filter(new float[] { curve })[0]);
            }

            sink.addPoint(interpolated);
            last = interpolated;
        }

        describe.add(new TimeRange.TrackPart(false,
                                             leftpoint.getTime(),
                                             rightpoint.getTime()));
    }

    /**
     * Linear interpolation of Mercator X and Y only, e.g. distances 0, 100 and current 25 give
     * factor 0.25; other fields are left as the new LocationData has them.
     */
    public static LocationData interpolate(LocationData left, LocationData right,
                                      double leftDistance, double rightDistance,
                                      double currentDistance) {
        LocationData result = new LocationData();
        double factor = (currentDistance - leftDistance) /
                (rightDistance - leftDistance);
        result.setMercatorX(left.getMercatorX() +
                factor*(right.getMercatorX() - left.getMercatorX()));
        result.setMercatorY(left.getMercatorY() +
                factor*(right.getMercatorY() - left.getMercatorY()));
        return result;
    }

    public static double[] interpolateAt(double[][] controls,
                                  long leftTime, long rightTime, long time) {
        // Time fraction of the range, e.g. times 1000 and 3000 with time 1500 give 0.25.
        double parameter = (double)(time - leftTime) /
                           (double)(rightTime - leftTime);
        return BezierCurve.bezierPoint(parameter, controls);
    }

    /**
     * Compares three chords: previous joint end (or first anchor start) to joint start, joint
     * start to joint end, and joint end to next joint start (or last anchor end). The joint counts
     * as smooth only when both bends are under CURVE_ANGLE_LIMIT.
     */
    private static boolean isSmoothJoint(List<LocationData> points,
                                         List<int[]> nodes, List<List<Integer>> ends,
                                         int i) {
        int start = i == 0 ? ListUtils.first(nodes)[0] : ListUtils.last(ends.get(i-1));
        int leftMiddle = ListUtils.first(ends.get(i));
        int rightMiddle = ListUtils.first(ends.get(i));
        int leftLast = ListUtils.last(ends.get(i));
        int rightLast = ListUtils.last(ends.get(i));
        int end = i == ends.size() - 1 ? ListUtils.last(nodes)[1] :
                  ListUtils.first(ends.get(i+1));

        double[] lowerVec = vectorBetween(points, start, leftMiddle);
        double[] middleVec = vectorBetween(points, rightMiddle, leftLast);
        double[] tailVec = vectorBetween(points, rightLast, end);
        double leftBend = VectorMath.angleBetween(lowerVec, middleVec);
        double rightBend = VectorMath.angleBetween(middleVec, tailVec);
        return leftBend < CURVE_ANGLE_LIMIT && rightBend < CURVE_ANGLE_LIMIT;
    }

    private static double[] vectorBetween(List<LocationData> points,
                                          int index1, int index2) {
        LocationData point1 = points.get(index1);
        LocationData point2 = points.get(index2);
        // Mercator displacement pointing from index1 to index2.
        return new double[] { point2.getMercatorX() - point1.getMercatorX(),
                              point2.getMercatorY() - point1.getMercatorY() };
    }

    // Splits the points into consecutive time ranges on which the evaluator gives the same value
    public static void splitByValue(List<LocationData> points, List<TimeRange> describe,
                                    Evaluator evaluator) {
        ListIterator<LocationData> iterator = points.listIterator();
        float value = Float.NaN;
        long startTime = 0L;
        while (iterator.hasNext()) {
            LocationData point = iterator.next();
            float current = evaluator.evaluate(point.getLat(), point.getLon());
            // A NaN value means no range is open, so this point starts one; after a NaN evaluation
            // the next point starts a fresh range. NaN reaches describe only when the last point
            // evaluates to NaN.
            if (Float.isNaN(value)) {
                startTime = point.getTime();
                value = current;
            } else if (value != current) {
                // Steps back twice to read the previous point's time as the old range's end, then
                // forward twice to return the cursor to just after the current point.
                iterator.previous();
                long endTime = iterator.previous().getTime();
                iterator.next();
                iterator.next();
                describe.add(new TimeRange.ValuePart(value, startTime, endTime));
                startTime = point.getTime();
                value = current;
            }
            // The final point closes the open range; an empty list adds nothing.
            if (!iterator.hasNext()) {
                describe.add(new TimeRange.ValuePart(value, startTime, point.getTime()));
            }
        }
    }
}
