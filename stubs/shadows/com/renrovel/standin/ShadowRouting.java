/*
 * Keeps the native objects as plain Java values that NativeCore holds by handle: a RouteSearch for
 * a search, a Model for a route, a Path for a geometry, a Fix for a point, a Traffic for a stretch
 * and a Maneuver for a turn. A route Model stores its vertices, via points and finish as
 * "lat,lon;lat,lon" text, and the geometry, target, maneuver and traffic readers decode that text
 * again, so encode and decode must stay in step. Maneuver street names come from the nearest place
 * in ShadowGeocoding's list. Units are read from ShadowUIGeo's Property settings, and fuel figures
 * come from ShadowUserManager's current user.
 */
package com.renrovel.standin;

import com.renrovel.libs.HWCloud.Models.jni.CloudAddress;
import com.renrovel.libs.HWCloud.Models.jni.CloudRoute;
import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrafficInfo;
import com.renrovel.libs.HWGeo.jni.Core.ReferencedGeoTrack;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGeo.jni.Routing.HWGeoRoute;
import com.renrovel.libs.HWGeo.jni.Routing.HWGeoRouter;
import com.renrovel.libs.HWGo.Geo.jni.GeoRouteSearch;
import com.renrovel.libs.HWGo.Offline.jni.HWGeoManeuver;
import com.renrovel.libs.HWGo.Offline.jni.HWGeoTrafficCalculator;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineRoutingService;
import com.renrovel.libs.HWGo.Offline.jni.HWServerGeoRoute;
import com.renrovel.libs.HWGo.Offline.jni.HWServerTrafficService;
import com.renrovel.libs.HWGo.UIModels.jni.UIManeuver;
import com.renrovel.libs.HWGo.UIModels.jni.UIMapTrackFilter;
import com.renrovel.libs.HWGo.UIModels.jni.UIRoute;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the missing native core's routing: GeoRouteSearch, HWGeoRouter, the routes
 * (Route's geometry, HWGeoRoute, HWServerGeoRoute), the routing and traffic services, the
 * maneuvers, UIRoute, UIManeuver and UIGeo. A route runs from the start through the via points
 * to the finish as straight segments; without via points a second, alternative route detours
 * over a point beside the middle of the way. Distance is great-circle, time is at one constant
 * speed, maneuvers sit at the vertices (turn side from the bearing change); traffic is free flow.
 */
public final class ShadowRouting {
    /** The constant speed of the routes, metres per second (50 km/h). */
    static final double SPEED = 50 / 3.6;
    /** The alternative's detour: sideways from the middle of the way, as a share of its length. */
    private static final double DETOUR = 0.2;
    private static final String ADDRESSES = "Addresses";

    private ShadowRouting() {
    }

    /** The native route search: start and finish (a location, or an address's), via points. */
    static final class RouteSearch {
        ShadowGeoLocation.Fix start;
        ShadowGeoLocation.Fix finish;
        Model startAddress;
        Model finishAddress;
        final List<ShadowGeoLocation.Fix> transit = new ArrayList<>();
    }

    /** A native route geometry (HWGeoRoute, HWServerGeoRoute): its vertices. */
    static final class Path {
        final List<ShadowGeoLocation.Fix> points;

        Path(List<ShadowGeoLocation.Fix> points) {
            this.points = points;
        }
    }

    static ShadowGeoLocation.Fix fix(double lat, double lon) {
        return new ShadowGeoLocation.Fix(lat, lon, 0, -1, -1, -1, 0);
    }

    static String encode(List<ShadowGeoLocation.Fix> points) {
        StringBuilder text = new StringBuilder();
        for (ShadowGeoLocation.Fix point : points) {
            text.append(text.length() == 0 ? "" : ";").append(point.lat).append(',').append(point.lon);
        }
        return text.toString();
    }

    static List<ShadowGeoLocation.Fix> decode(String text) {
        List<ShadowGeoLocation.Fix> points = new ArrayList<>();
        if (text != null && !text.isEmpty()) {
            for (String point : text.split(";")) {
                String[] latLon = point.split(",");
                points.add(fix(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])));
            }
        }
        return points;
    }

    static double length(List<ShadowGeoLocation.Fix> points) {
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += ShadowGeocoding.distance(points.get(i - 1), points.get(i));
        }
        return length;
    }

    /** Initial bearing from a to b, degrees clockwise from north. */
    static double bearing(ShadowGeoLocation.Fix a, ShadowGeoLocation.Fix b) {
        double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat), dl = Math.toRadians(b.lon - a.lon);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** The vertices of the routes for the points: the direct one, and without via points the detour. */
    static List<List<ShadowGeoLocation.Fix>> ways(List<ShadowGeoLocation.Fix> points) {
        List<List<ShadowGeoLocation.Fix>> ways = new ArrayList<>();
        ways.add(points);
        if (points.size() == 2) {
            ShadowGeoLocation.Fix a = points.get(0), b = points.get(1);
            double dLat = b.lat - a.lat;
            double dLon = (b.lon - a.lon) * Math.cos(Math.toRadians((a.lat + b.lat) / 2));
            double side = DETOUR;
            ShadowGeoLocation.Fix middle = fix((a.lat + b.lat) / 2 - dLon * side,
                    (a.lon + b.lon) / 2 + dLat * side / Math.cos(Math.toRadians((a.lat + b.lat) / 2)));
            List<ShadowGeoLocation.Fix> detour = new ArrayList<>();
            detour.add(a);
            detour.add(middle);
            detour.add(b);
            ways.add(detour);
        }
        return ways;
    }

    /** GeoHelper's route search: the routes, or the router's error for a search it cannot route. */
    static void findRoutes(RouteSearch search, long completion) {
        if (search == null || !valid(search.start) || !valid(search.finish)) {
            NativeCore.callback(completion, new long[0], error(HWGeoRouter.ErrorNotEnterAllNeedsData));
            return;
        }
        List<ShadowGeoLocation.Fix> points = new ArrayList<>();
        points.add(search.start);
        points.addAll(search.transit);
        points.add(search.finish);
        if (length(points) < 10) {
            NativeCore.callback(completion, new long[0], error(HWGeoRouter.ErrorSmallDistanceBetweenLocations));
            return;
        }
        List<List<ShadowGeoLocation.Fix>> ways = ways(points);
        long[] routes = new long[ways.size()];
        for (int i = 0; i < routes.length; i++) {
            routes[i] = NativeCore.handle(route(search, ways.get(i)));
        }
        NativeCore.callback(completion, routes, 0L);
    }

    /** As HWGeo.isValidLocation: a location with a coordinate of exactly 0 is none (the locator's before its first fix). */
    static boolean valid(ShadowGeoLocation.Fix point) {
        return point != null && point.lat != 0 && point.lon != 0;
    }

    static long error(int code) {
        return ShadowHWError.init(ShadowGeocoding.domain(), code, com.renrovel.libs.HWCore.jni.Core.HWResources.getString("error_" + code + "_message"));
    }

    private static Model route(RouteSearch search, List<ShadowGeoLocation.Fix> way) {
        Model route = new Model("Route");
        double distance = length(way);
        route.set(CloudRoute.RoutePropTypeType, CloudRoute.RouteTypeLocal);
        route.set(CloudRoute.RoutePropTypeDistance, Property.text(Math.round(distance)));
        route.set(CloudRoute.RoutePropTypeTime, Property.text(Math.round(distance / SPEED)));
        route.set(CloudRoute.RoutePropTypeCreateDateTime, Property.text(System.currentTimeMillis() / 1000));
        route.set(CloudRoute.RoutePropTypeCoordinates, encode(way));
        route.set(CloudRoute.RoutePropTypeOriginalStartLocation, encode(way.subList(0, 1)));
        route.set(CloudRoute.RoutePropTypeOriginalFinishLocation, encode(way.subList(way.size() - 1, way.size())));
        route.set(CloudRoute.RoutePropTypeOriginalTransiteLocations, encode(search.transit));
        route.set(CloudRoute.RoutePropTypeLat, Property.text(search.finish.lat));
        route.set(CloudRoute.RoutePropTypeLon, Property.text(search.finish.lon));
        // the start's and the finish's addresses; a point without one gets an address of its coordinates
        Model finish = search.finishAddress != null ? search.finishAddress : pointAddress(search.finish);
        JSONArray addresses = new JSONArray();
        try {
            addresses.put((search.startAddress != null ? search.startAddress : pointAddress(search.start)).toJson());
            addresses.put(finish.toJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        route.set(ADDRESSES, addresses.toString());
        route.set(CloudRoute.RoutePropTypeTitle, ShadowGeocoding.ShadowUIAddress.descriptionLine1ForAddress(NativeCore.handle(finish)));
        return route;
    }

    private static Model pointAddress(ShadowGeoLocation.Fix point) {
        Model address = new Model("Address");
        address.set(CloudAddress.AddressPropTypeType, CloudAddress.AddressTypeNone);
        address.set(CloudAddress.AddressPropTypeSubType, CloudAddress.AddressSubTypeLocal);
        address.set(CloudAddress.AddressPropTypeLat, Property.text(point.lat));
        address.set(CloudAddress.AddressPropTypeLon, Property.text(point.lon));
        return address;
    }

    /** A native traffic info: a stretch of way and its jam factor. */
    static final class Traffic {
        final List<ShadowGeoLocation.Fix> points;
        final double jam;

        Traffic(List<ShadowGeoLocation.Fix> points, double jam) {
            this.points = points;
            this.jam = jam;
        }
    }

    /** Free-flow traffic: one stretch over the whole route with jam factor 0; traffic index 0. */
    static void freeFlow(Model route) {
        if (route == null) {
            return;
        }
        try {
            JSONArray stretch = new JSONArray();
            for (ShadowGeoLocation.Fix point : points(route)) {
                stretch.put(new JSONArray().put(point.lat).put(point.lon));
            }
            route.set(CloudRoute.RoutePropTypeTrafficData, new JSONArray().put(new JSONObject().put("jam", 0).put("points", stretch)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        route.set(CloudRoute.RoutePropTypeTrafficIndex, "0");
    }

    static List<ShadowGeoLocation.Fix> points(Model route) {
        return decode(route.value(CloudRoute.RoutePropTypeCoordinates));
    }

    static long[] handles(List<?> objects) {
        long[] handles = new long[objects.size()];
        for (int i = 0; i < handles.length; i++) {
            handles[i] = NativeCore.handle(objects.get(i));
        }
        return handles;
    }

    /** Five values per vertex: latitude, longitude, altitude, bearing to the next vertex, speed. */
    static double[] data(List<ShadowGeoLocation.Fix> points) {
        double[] data = new double[points.size() * 5];
        for (int i = 0; i < points.size(); i++) {
            ShadowGeoLocation.Fix point = points.get(i);
            data[i * 5] = point.lat;
            data[i * 5 + 1] = point.lon;
            data[i * 5 + 3] = i + 1 < points.size() ? bearing(point, points.get(i + 1)) : i > 0 ? bearing(points.get(i - 1), point) : 0;
            data[i * 5 + 4] = SPEED;
        }
        return data;
    }

    // Route's geometry, for ShadowCloudModels.ShadowRoute.

    static long[] addresses(Model route) {
        List<Model> addresses = new ArrayList<>();
        try {
            JSONArray list = new JSONArray(route.value(ADDRESSES) == null ? "[]" : route.value(ADDRESSES));
            for (int i = 0; i < list.length(); i++) {
                addresses.add(Model.fromJson(list.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return handles(addresses);
    }

    /** The via points and the finish. */
    static long[] targets(Model route) {
        List<ShadowGeoLocation.Fix> targets = decode(route.value(CloudRoute.RoutePropTypeOriginalTransiteLocations));
        targets.addAll(decode(route.value(CloudRoute.RoutePropTypeOriginalFinishLocation)));
        return handles(targets);
    }

    static long finish(Model route) {
        List<ShadowGeoLocation.Fix> finish = decode(route.value(CloudRoute.RoutePropTypeOriginalFinishLocation));
        return finish.isEmpty() ? 0 : NativeCore.handle(finish.get(0));
    }

    static long geoRoute(Model route) {
        return NativeCore.handle(new Path(points(route)));
    }

    // Maneuvers at the vertices.

    /** A native maneuver; its class's simple name is the Java maneuver class GuidanceModule makes. */
    static class Maneuver {
        final int index;
        final int direction;
        final double angle;
        final String street;

        Maneuver(int index, int direction, double angle, String street) {
            this.index = index;
            this.direction = direction;
            this.angle = angle;
            this.street = street;
        }

        String type() {
            return "Type" + getClass().getSimpleName();
        }
    }

    static final class StreetManeuver extends Maneuver {
        StreetManeuver(int index, int direction, double angle, String street) {
            super(index, direction, angle, street);
        }
    }

    static final class TransiteManeuver extends Maneuver {
        final int number;

        TransiteManeuver(int index, int number, String street) {
            super(index, HWGeoManeuver.DirectionTransite, 0, street);
            this.number = number;
        }
    }

    static final class FinishManeuver extends Maneuver {
        FinishManeuver(int index, String street) {
            super(index, HWGeoManeuver.DirectionStright, 0, street);
        }
    }

    /** The street of the place nearest the point. */
    static String street(ShadowGeoLocation.Fix point) {
        List<Model> places = ShadowGeocoding.places();
        Model nearest = NativeCore.get(ShadowGeocoding.nearest(places, point)[0]);
        return nearest.value(CloudAddress.AddressPropTypeStreet);
    }

    /** One maneuver per vertex after the start: turns, via points (numbered from 1) and the finish. */
    static List<Maneuver> maneuvers(Model route) {
        return maneuvers(points(route), decode(route.value(CloudRoute.RoutePropTypeOriginalTransiteLocations)));
    }

    static List<Maneuver> maneuvers(List<ShadowGeoLocation.Fix> points, List<ShadowGeoLocation.Fix> vias) {
        List<Maneuver> maneuvers = new ArrayList<>();
        int via = 0;
        for (int i = 1; i < points.size(); i++) {
            ShadowGeoLocation.Fix point = points.get(i);
            if (i == points.size() - 1) {
                maneuvers.add(new FinishManeuver(i, street(point)));
            } else if (via < vias.size() && ShadowGeocoding.distance(vias.get(via), point) < 1) {
                maneuvers.add(new TransiteManeuver(i, ++via, street(point)));
            } else {
                double turn = (bearing(point, points.get(i + 1)) - bearing(points.get(i - 1), point) + 540) % 360 - 180;
                int direction = Math.abs(turn) < 20 ? HWGeoManeuver.DirectionStright : Math.abs(turn) > 160
                        ? HWGeoManeuver.DirectionUTurn : turn > 0 ? HWGeoManeuver.DirectionRight : HWGeoManeuver.DirectionLeft;
                maneuvers.add(new StreetManeuver(i, direction, turn, street(point)));
            }
        }
        return maneuvers;
    }

    @Implements(GeoRouteSearch.class)
    public static class ShadowGeoRouteSearch extends ShadowJNIObject {
        @RealObject private GeoRouteSearch realObject;

        @Implementation protected static long init() { return NativeCore.handle(new RouteSearch()); }
        private RouteSearch search() { return NativeCore.get(realObject.getNativePtr()); }

        @Implementation protected long getStartAddressPtr() { return NativeCore.handle(search().startAddress); }
        @Implementation protected long getFinishAddressPtr() { return NativeCore.handle(search().finishAddress); }
        @Implementation protected long getStartLocationPtr() { return NativeCore.handle(search().start); }
        @Implementation protected long getFinishLocationPtr() { return NativeCore.handle(search().finish); }
        @Implementation protected long[] getTransiteLocationsPtr() { return handles(search().transit); }
        @Implementation protected void clearTransitLocations() { search().transit.clear(); }

        @Implementation
        protected void addTransitLocationPtr(long ptr) {
            if (NativeCore.get(ptr) != null) {
                search().transit.add(NativeCore.get(ptr));
            }
        }

        /** An address sets the start to its place; none leaves the start location as it is. */
        @Implementation
        protected void setStartAddressPtr(long ptr) {
            Model address = NativeCore.get(ptr);
            search().startAddress = address;
            if (address != null) {
                search().start = ShadowGeocoding.location(address);
            }
        }

        @Implementation
        protected void setFinishAddressPtr(long ptr) {
            Model address = NativeCore.get(ptr);
            search().finishAddress = address;
            if (address != null) {
                search().finish = ShadowGeocoding.location(address);
            }
        }

        /** A location replaces the address it was given before. */
        @Implementation
        protected void setStartLocationPtr(long ptr) {
            search().start = NativeCore.get(ptr);
            search().startAddress = null;
        }

        @Implementation
        protected void setFinishLocationPtr(long ptr) {
            search().finish = NativeCore.get(ptr);
            search().finishAddress = null;
        }
    }

    @Implements(HWGeoRouter.class)
    public static class ShadowHWGeoRouter extends ShadowJNIObject {
        @Implementation
        protected static void configure() {
            HWGeoRouter.ErrorWrongLocations = 3201;
            HWGeoRouter.ErrorNotEnterAllNeedsData = 3202;
            HWGeoRouter.ErrorEmptyRoutes = 3203;
            HWGeoRouter.ErrorWrongRoute = 3204;
            HWGeoRouter.ErrorOverQueryLimit = 3205;
            HWGeoRouter.ErrorSmallDistanceBetweenLocations = 3206;
        }

        @Implementation
        protected static long init(long service, long geocoder, long locator, long language) {
            return NativeCore.handle(new ShadowPlatformObjects.Platform("HWGeoRouter"));
        }

        /** The routes through the locations in order, as route geometries. */
        @Implementation
        protected void findRoutesByLocations(double[] latitudes, double[] longitudes, long completion) {
            List<ShadowGeoLocation.Fix> points = new ArrayList<>();
            for (int i = 0; i < latitudes.length; i++) {
                points.add(fix(latitudes[i], longitudes[i]));
            }
            if (points.size() < 2 || length(points) < 10) {
                NativeCore.callback(completion, new long[0], error(points.size() < 2
                        ? HWGeoRouter.ErrorNotEnterAllNeedsData : HWGeoRouter.ErrorSmallDistanceBetweenLocations));
                return;
            }
            List<Path> paths = new ArrayList<>();
            for (List<ShadowGeoLocation.Fix> way : ways(points)) {
                paths.add(new Path(way));
            }
            NativeCore.callback(completion, handles(paths), 0L);
        }
    }

    @Implements(HWGeoRoute.class)
    public static class ShadowHWGeoRoute extends ShadowJNIObject {
        @RealObject private HWGeoRoute realObject;

        @Implementation protected static long init() { return NativeCore.handle(new Path(new ArrayList<>())); }

        @Implementation
        protected double[] getLocationsData() {
            Object path = NativeCore.get(realObject.getNativePtr());
            return path instanceof Path ? data(((Path) path).points) : new double[0];
        }
    }

    /** A track's vertices: a route's, or a geometry's. */
    static Path path(Object track) {
        return track instanceof Model ? new Path(points((Model) track)) : track instanceof Path ? (Path) track : new Path(new ArrayList<>());
    }

    /** The map's track filter: the filtered track is the full one (the routes are a few vertices each). */
    @Implements(UIMapTrackFilter.class)
    public static class ShadowUIMapTrackFilter extends ShadowJNIObject {
        @RealObject private UIMapTrackFilter realObject;

        @Implementation protected static long init() { return NativeCore.handle(new Path[1]); }
        private Path[] filter() { return NativeCore.get(realObject.getNativePtr()); }
        @Implementation protected void installFullTrack(long trackPtr) { filter()[0] = trackPtr == 0 ? null : path(NativeCore.get(trackPtr)); }
        @Implementation protected long getFullTrackPtr() { return NativeCore.handle(filter()[0]); }
        @Implementation protected long getFilteredTrackPtr() { return NativeCore.handle(filter()[0]); }

        @Implementation
        protected void asyncUpdateForMapDisplayRegion(double lat, double lon, double latSpanInRad, double lonSpanInRad,
                                                      double latSpanInM, double lonSpanInM, long callbackPtr) {
            NativeCore.callback(callbackPtr);
        }
    }

    @Implements(ReferencedGeoTrack.class)
    public static class ShadowReferencedGeoTrack extends ShadowJNIObject {
        @RealObject private ReferencedGeoTrack realObject;

        private List<ShadowGeoLocation.Fix> points() { return path(NativeCore.get(realObject.getNativePtr())).points; }
        @Implementation protected double[] getLocationsData() { return data(points()); }
        @Implementation protected long getLocationPtr() { return points().isEmpty() ? 0 : NativeCore.handle(points().get(0)); }
        @Implementation protected long[] getLocationsPtr() { return handles(points()); }
    }

    @Implements(HWGeoTrafficCalculator.class)
    public static class ShadowHWGeoTrafficCalculator extends ShadowJNIObject {
        @Implementation
        protected static long init(long servicePtr) {
            return NativeCore.handle(new ShadowPlatformObjects.Platform("HWGeoTrafficCalculator"));
        }

        /** The stretches of a route's traffic data; none without data. */
        @Implementation
        protected static long[] getTrafficInfoPtrsFromJsonString(String jsonData) {
            List<Traffic> infos = new ArrayList<>();
            try {
                JSONArray list = new JSONArray(jsonData == null || jsonData.isEmpty() ? "[]" : jsonData);
                for (int i = 0; i < list.length(); i++) {
                    JSONArray stretch = list.getJSONObject(i).getJSONArray("points");
                    List<ShadowGeoLocation.Fix> points = new ArrayList<>();
                    for (int j = 0; j < stretch.length(); j++) {
                        points.add(fix(stretch.getJSONArray(j).getDouble(0), stretch.getJSONArray(j).getDouble(1)));
                    }
                    infos.add(new Traffic(points, list.getJSONObject(i).getDouble("jam")));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return handles(infos);
        }

        /** The stretches lie on the route's own vertices already. */
        @Implementation
        protected static long[] convertTrafficInfo(long[] trafficInfos, long[] locations) {
            return trafficInfos;
        }

        @Implementation
        protected static String jsonStringFromTrafficInfo(long[] trafficInfos) {
            JSONArray list = new JSONArray();
            try {
                for (long handle : trafficInfos) {
                    Traffic info = NativeCore.get(handle);
                    JSONArray stretch = new JSONArray();
                    for (ShadowGeoLocation.Fix point : info.points) {
                        stretch.put(new JSONArray().put(point.lat).put(point.lon));
                    }
                    list.put(new JSONObject().put("jam", info.jam).put("points", stretch));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return list.toString();
        }
    }

    @Implements(HWGeoTrafficInfo.class)
    public static class ShadowHWGeoTrafficInfo extends ShadowJNIObject {
        @RealObject private HWGeoTrafficInfo realObject;

        @Implementation protected static long init() { return NativeCore.handle(new Traffic(new ArrayList<>(), 0)); }
        private Traffic info() { return NativeCore.get(realObject.getNativePtr()); }
        @Implementation protected double getJamFactor() { return info().jam; }
        @Implementation protected double[] getLocationsData() { return data(info().points); }
    }

    @Implements(HWServerGeoRoute.class)
    public static class ShadowHWServerGeoRoute extends ShadowHWGeoRoute {
        @Implementation protected static long init() { return NativeCore.handle(new Path(new ArrayList<>())); }
        @Implementation protected long[] getMapHashesPtrs() { return new long[0]; }
    }

    @Implements(HWOfflineRoutingService.class)
    public static class ShadowHWOfflineRoutingService extends ShadowJNIObject {
        @Implementation
        protected static long init(String cameraFile, String userSpeedFile, long language, boolean cameraEnabled, int minSpeedingLimit) {
            return NativeCore.handle(new ShadowPlatformObjects.Platform("HWOfflineRoutingService"));
        }
    }

    @Implements(HWServerTrafficService.class)
    public static class ShadowHWServerTrafficService extends ShadowJNIObject {
        @Implementation
        protected static long init(String novaServerURLString, String pulsarServerURLString, int heatmapId) {
            return NativeCore.handle(new ShadowPlatformObjects.Platform("HWServerTrafficService"));
        }
    }

    private static Maneuver maneuver(long ptr) {
        Object maneuver = NativeCore.get(ptr);
        return maneuver instanceof Maneuver ? (Maneuver) maneuver : new Maneuver(0, 0, 0, null);
    }

    /** A maneuver's kind, side and turn angle, as the guidance widgets read them. */
    @Implements(HWGeoManeuver.class)
    public static class ShadowHWGeoManeuver extends ShadowJNIObject {
        @RealObject private HWGeoManeuver realObject;

        @Implementation
        protected static void configure() {
            Model.nameConstants(HWGeoManeuver.class);
            HWGeoManeuver.DirectionUnknown = 0;
            HWGeoManeuver.DirectionTransite = 1;
            HWGeoManeuver.DirectionStright = 2;
            HWGeoManeuver.DirectionLeft = 3;
            HWGeoManeuver.DirectionRight = 4;
            HWGeoManeuver.DirectionUTurn = 5;
            HWGeoManeuver.DifficultUnknown = 0;
            HWGeoManeuver.DifficultEasy = 1;
            HWGeoManeuver.DifficultNormal = 2;
            HWGeoManeuver.DifficultHard = 3;
            HWGeoManeuver.DifficultDangerous = 4;
            HWGeoManeuver.DurationUnknown = 0;
            HWGeoManeuver.DurationShort = 1;
            HWGeoManeuver.DurationNormal = 2;
            HWGeoManeuver.DurationLong = 3;
        }

        protected Maneuver maneuver() { return ShadowRouting.maneuver(realObject.getNativePtr()); }
        @Implementation protected String getType() { return maneuver().type(); }
        @Implementation protected int getDirection() { return maneuver().direction; }
        @Implementation protected int getDuration() { return HWGeoManeuver.DurationShort; }

        /** From the turn angle: easy below 45°, normal below 100°, hard below 150°, else dangerous. */
        @Implementation
        protected int getDifficult() {
            double angle = Math.abs(maneuver().angle);
            return angle < 45 ? HWGeoManeuver.DifficultEasy : angle < 100 ? HWGeoManeuver.DifficultNormal
                    : angle < 150 ? HWGeoManeuver.DifficultHard : HWGeoManeuver.DifficultDangerous;
        }
    }

    @Implements(com.renrovel.libs.HWGo.Offline.jni.StreetManeuver.class)
    public static class ShadowStreetManeuver extends ShadowHWGeoManeuver {
        @Implementation protected String getStreetName() { return maneuver().street; }
        @Implementation protected double getGeometryAngle() { return maneuver().angle; }
    }

    @Implements(com.renrovel.libs.HWGo.Offline.jni.TransiteManeuver.class)
    public static class ShadowTransiteManeuver extends ShadowHWGeoManeuver {
        @Implementation protected String getStreetName() { return maneuver().street; }

        @Implementation
        protected int getTransiteNumber() {
            Maneuver maneuver = maneuver();
            return maneuver instanceof ShadowRouting.TransiteManeuver ? ((ShadowRouting.TransiteManeuver) maneuver).number : 0;
        }
    }

    @Implements(UIManeuver.class)
    public static class ShadowUIManeuver {
        @Implementation
        protected static String getStreetNameForManeuver(long objectPtr) {
            return maneuver(objectPtr).street;
        }
    }

    @Implements(UIRoute.class)
    public static class ShadowUIRoute {
        private static Model route(long ptr) {
            Object route = NativeCore.get(ptr);
            return route instanceof Model ? (Model) route : new Model("Route");
        }

        private static double seconds(long ptr) {
            return Property.number(route(ptr).value(CloudRoute.RoutePropTypeTime));
        }

        @Implementation protected static String colorForBuildedRoute() { return "#90A4AE"; }
        @Implementation protected static String colorForSelectedRoute() { return "#1E88E5"; }

        @Implementation
        protected static String descriptionLine1ForRoute(long routePtr) {
            String title = route(routePtr).value(CloudRoute.RoutePropTypeTitle);
            return title != null ? title : distanceDescriptionForRoute(routePtr);
        }

        @Implementation
        protected static String descriptionLine2ForRoute(long routePtr) {
            return distanceDescriptionForRoute(routePtr) + ", " + durationDescriptionForRoute(routePtr);
        }

        @Implementation
        protected static String distanceDescriptionForRoute(long routePtr) {
            double distance = Property.number(route(routePtr).value(CloudRoute.RoutePropTypeDistance));
            return ShadowUIGeo.getValueAndUnitsForDistance(distance, ShadowUIGeo.getCurrentDistanceSystem());
        }

        /** "1 h 05 min", or "12 min" under an hour. */
        @Implementation
        protected static String durationDescriptionForRoute(long routePtr) {
            long minutes = Math.round(seconds(routePtr) / 60);
            return minutes < 60 ? minutes + " min" : String.format(Locale.US, "%d h %02d min", minutes / 60, minutes % 60);
        }

        /** The arrival time of a start now. */
        @Implementation
        protected static String etaForRoute(long routePtr) {
            return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(System.currentTimeMillis() + Math.round(seconds(routePtr) * 1000)));
        }

        @Implementation
        protected static String trafficDescriptionForRoute(long routePtr) {
            return Property.text(Property.number(route(routePtr).value(CloudRoute.RoutePropTypeTrafficIndex))) + "/10";
        }

        /** Green below index 4, orange below 7, red from 7. */
        @Implementation
        protected static String trafficColorForRoute(long routePtr) {
            double index = Property.number(route(routePtr).value(CloudRoute.RoutePropTypeTrafficIndex));
            return index < 4 ? "#43A047" : index < 7 ? "#FB8C00" : "#E53935";
        }

        /**
         * The user's calculated consumption (litres per 100 km: the user's own, else for Auto the
         * vehicle's base figure, as the fuel stand-in gives it) over the distance at the user's price (the
         * manual one, else the server's per litre, as the fuel stand-in gives it, converted); "--"
         * while either is unknown.
         */
        @Implementation
        protected static String fuelCostForRoute(long routePtr) {
            Model user = ShadowUserManager.currentUser();
            double consumption = ShadowFuel.ShadowGeoFuelHelper.calculatedConsumption(ShadowFuel.currentUser().getPropertyArray());
            double price = Property.number(user.value(CloudUser.UserPropTypeFuelManualPrice));
            if (price <= 0) {
                double conversion = Property.number(user.value(CloudUser.UserPropTypeCurrencyConvertion));
                price = Property.number(user.value(CloudUser.UserPropTypeFuelServerPrice)) * (conversion > 0 ? conversion : 1);
            }
            if (consumption <= 0 || price <= 0) {
                return "--";
            }
            double liters = Property.number(route(routePtr).value(CloudRoute.RoutePropTypeDistance)) / 1000 * consumption / 100;
            String currency = user.value(CloudUser.UserPropTypeCurrency);
            return String.format(Locale.US, "%.2f %s", liters * price, currency == null ? "" : currency);
        }
    }

    /** UIGeo: the current units and the formatting of distances (metres) and speeds (km/h). */
    @Implements(UIGeo.class)
    public static class ShadowUIGeo {
        private static final double METERS_IN_MILE = 1609.344;
        private static final double METERS_IN_YARD = 0.9144;

        /** The core keeps the current units in its settings: they survive a restart, as nothing sets them at start. */
        private static Property current(String key) {
            return new Property(key, "HWGeo");
        }

        @Implementation
        public static int getCurrentDistanceSystem() {
            String system = current("distanceSystem").value();
            return system != null ? Integer.parseInt(system) : HWGeo.HWGeoDistanceSystemMetrical;
        }

        @Implementation protected static void setCurrentDistanceSystem(int distanceType) { current("distanceSystem").set(String.valueOf(distanceType)); }
        @Implementation protected static String getCurrentFuelType() {
            String type = current("fuelType").value();
            return type != null ? type : HWGeo.HWFuelTypeGasoline;
        }
        @Implementation protected static void setCurrentFuelType(String type) { current("fuelType").set(type); }

        private static boolean metric(int type) {
            return type == HWGeo.HWGeoDistanceSystemMetrical;
        }

        /** Below a kilometre (a tenth of a mile) metres (feet or yards), else kilometres (miles). */
        private static boolean small(double distance, int type) {
            return metric(type) ? distance < 1000 : distance < METERS_IN_MILE / 10;
        }

        @Implementation
        protected static String getUnitsForSpeed(double speed, int type) {
            return metric(type) ? "km/h" : "mph";
        }

        @Implementation
        protected static String getValueForSpeed(double speed, int type) {
            return String.valueOf(Math.round(metric(type) ? speed : speed / HWGeo.KILOMETERS_IN_MILE));
        }

        @Implementation
        protected static String getValueAndUnitsForSpeed(double speed, int type) {
            return getValueForSpeed(speed, type) + " " + getUnitsForSpeed(speed, type);
        }

        @Implementation
        protected static String getUnitsForDistance(double distance, int type) {
            if (!small(distance, type)) {
                return metric(type) ? "km" : "mi";
            }
            return metric(type) ? "m" : type == HWGeo.HWGeoDistanceSystemImperialWithYards ? "yd" : "ft";
        }

        /** Whole small units; large ones with one decimal below 100. */
        @Implementation
        protected static String getValueForDistance(double distance, int type) {
            if (small(distance, type)) {
                double unit = metric(type) ? 1 : type == HWGeo.HWGeoDistanceSystemImperialWithYards ? METERS_IN_YARD : HWGeo.METERS_IN_FOOT;
                return String.valueOf(Math.round(distance / unit));
            }
            double value = distance / (metric(type) ? 1000 : METERS_IN_MILE);
            return value < 100 ? String.format(Locale.US, "%.1f", value) : String.valueOf(Math.round(value));
        }

        @Implementation
        protected static String getValueAndUnitsForDistance(double distance, int type) {
            return getValueForDistance(distance, type) + " " + getUnitsForDistance(distance, type);
        }

        /** As the guidance shows a distance ahead: small units in steps of 50, large ones as the value. */
        @Implementation
        protected static String getRoundedValueForDistance(double distance, int type) {
            String value = getValueForDistance(distance, type);
            if (small(distance, type)) {
                long rounded = Math.round(Double.parseDouble(value) / 50) * 50;
                return String.valueOf(Math.max(rounded, 10));
            }
            return value;
        }

        @Implementation
        protected static String getRoundedUnitsForDistance(double distance, int type) {
            return getUnitsForDistance(distance, type);
        }
    }
}
