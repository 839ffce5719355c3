/*
 * Robolectric shadows that run the app's geocoding, place search and address display against a
 * place list read from stubs/places.txt on each search. Searches, helpers and addresses are plain
 * objects kept in NativeCore's handle table, and each shadow method maps the real object's native
 * pointer back to its object. A GeoHelper request calls the registered event handler with the
 * start event, does the work, and then calls it with the end event. An address search with no
 * match in the list asks the app's AndroidGeocoding, passing a Consumer handle that
 * callResultForAddressSearchByName releases and runs. That Consumer drops the answer if a cancel
 * has raised the helper's generation count since the search began. Chosen addresses are saved,
 * matched by position and deleted through ShadowStorageUtils.addresses under the current user's
 * id.
 */
package com.renrovel.standin;

import com.renrovel.libs.HWCloud.Models.jni.CloudAddress;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGeo.jni.Geocoding.HWGeoAddress;
import com.renrovel.libs.HWGeo.jni.Geocoding.HWGeoGeocoder;
import com.renrovel.libs.HWGo.Geo.jni.GeoAddressSearch;
import com.renrovel.libs.HWGo.Geo.jni.GeoHelper;
import com.renrovel.libs.HWGo.Geo.jni.GeoPOISearch;
import com.renrovel.libs.HWGo.Offline.jni.AndroidGeocoding;
import com.renrovel.libs.HWGo.Offline.jni.AndroidGeocodingService;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineGeocodingService;
import com.renrovel.libs.HWGo.UIModels.jni.UIAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * Stands in for the missing native core's geocoding: GeoHelper's address, place-type and reverse
 * searches, the search objects, HWGeoGeocoder, HWGeoAddress, the geocoding services and UIAddress.
 * The offline geocoder searches the small place list stubs/places.txt (case-insensitive
 * substring of name, street or city, nearest first); a text it does not find goes to the
 * platform's geocoder through the project's AndroidGeocoding; a place type lists the places of
 * that type nearest first; reverse geocoding gives the nearest place. Addresses the user chose
 * are kept through the AddressUtil storage (history and favourites).
 */
public final class ShadowGeocoding {
    private static final int RESULTS = 10;

    private ShadowGeocoding() {
    }

    /** The native address and place-type searches. */
    static final class Search {
        String text;
        boolean live;
        String type;
        ShadowGeoLocation.Fix location;
    }

    static String domain() {
        return HWGeo.ErrorDomain;
    }

    /** A native error in the geo domain; its reason is the app's error_CODE_message string. */
    static long error(int code) {
        return ShadowHWError.init(domain(), code, HWResources.getString("error_" + code + "_message"));
    }

    /** The place list as new addresses (type, place name, street, number, city, state, country, postal code, lat, lon). */
    static List<Model> places() {
        List<Model> places = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get("stubs", "places.txt"), StandardCharsets.UTF_8)) {
                if (line.startsWith("#") || line.trim().isEmpty()) {
                    continue;
                }
                String[] f = line.split("\\|");
                Model place = new Model("Address");
                place.set(CloudAddress.AddressPropTypeType, "AddressType" + f[0]);
                place.set(CloudAddress.AddressPropTypeSubType, CloudAddress.AddressSubTypeLocal);
                String[] types = {CloudAddress.AddressPropTypePlaceName, CloudAddress.AddressPropTypeStreet,
                        CloudAddress.AddressPropTypeBuildNumber, CloudAddress.AddressPropTypeCity,
                        CloudAddress.AddressPropTypeState, CloudAddress.AddressPropTypeCountry,
                        CloudAddress.AddressPropTypePostalCode, CloudAddress.AddressPropTypeLat, CloudAddress.AddressPropTypeLon};
                for (int i = 0; i < types.length; i++) {
                    place.set(types[i], f[i + 1]);
                }
                places.add(place);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return places;
    }

    static ShadowGeoLocation.Fix location(Model address) {
        String lat = address.value(CloudAddress.AddressPropTypeLat);
        String lon = address.value(CloudAddress.AddressPropTypeLon);
        return lat == null || lon == null ? null : new ShadowGeoLocation.Fix(Property.number(lat), Property.number(lon), 0, -1, -1, -1, 0);
    }

    /** An address's location; 0, 0 for one without coordinates (as the home and work slots before they are set). */
    static long locationPtr(Model address) {
        ShadowGeoLocation.Fix fix = location(address);
        return NativeCore.handle(fix != null ? fix : new ShadowGeoLocation.Fix(0, 0, 0, -1, -1, -1, 0));
    }

    /** Great-circle distance in metres. */
    static double distance(ShadowGeoLocation.Fix a, ShadowGeoLocation.Fix b) {
        double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat);
        double dp = p2 - p1, dl = Math.toRadians(b.lon - a.lon);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The places nearest the location first (list order without a location), at most RESULTS. */
    static long[] nearest(List<Model> places, ShadowGeoLocation.Fix location) {
        if (location != null) {
            places.sort(Comparator.comparingDouble(place -> distance(location, location(place))));
        }
        long[] handles = new long[Math.min(RESULTS, places.size())];
        for (int i = 0; i < handles.length; i++) {
            handles[i] = NativeCore.handle(places.get(i));
        }
        return handles;
    }

    static boolean matches(Model place, String text) {
        String needle = text.trim().toLowerCase(Locale.ROOT);
        for (String type : new String[]{CloudAddress.AddressPropTypePlaceName, CloudAddress.AddressPropTypeStreet, CloudAddress.AddressPropTypeCity}) {
            String value = place.value(type);
            if (value != null && value.toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    /** A platform geocoder's address (HWGeoAddress keys) as an app address. */
    static long toAddress(long geoAddress) {
        Model found = NativeCore.get(geoAddress);
        Model address = new Model("Address");
        String[][] keys = {{HWGeoAddress.AddressInfoKeyPlaceName, CloudAddress.AddressPropTypePlaceName},
                {HWGeoAddress.AddressInfoKeyStreet, CloudAddress.AddressPropTypeStreet},
                {HWGeoAddress.AddressInfoKeyBuildNumber, CloudAddress.AddressPropTypeBuildNumber},
                {HWGeoAddress.AddressInfoKeyCity, CloudAddress.AddressPropTypeCity},
                {HWGeoAddress.AddressInfoKeyState, CloudAddress.AddressPropTypeState},
                {HWGeoAddress.AddressInfoKeyCountry, CloudAddress.AddressPropTypeCountry},
                {HWGeoAddress.AddressInfoKeyPostalCode, CloudAddress.AddressPropTypePostalCode},
                {HWGeoAddress.AddressInfoKeyLatitude, CloudAddress.AddressPropTypeLat},
                {HWGeoAddress.AddressInfoKeyLongtitude, CloudAddress.AddressPropTypeLon}};
        for (String[] key : keys) {
            if (found != null && found.value(key[0]) != null) {
                address.set(key[1], found.value(key[0]));
            }
        }
        address.set(CloudAddress.AddressPropTypeType, CloudAddress.AddressTypeNone);
        address.set(CloudAddress.AddressPropTypeSubType, CloudAddress.AddressSubTypeLocal);
        return NativeCore.handle(address);
    }

    // The history and favourites the user manager keeps through the AddressUtil storage.

    static boolean isFavorite(Model address) {
        String subType = address.value(CloudAddress.AddressPropTypeSubType);
        return CloudAddress.AddressSubTypeFavorite.equals(subType) || CloudAddress.AddressSubTypeHome.equals(subType)
                || CloudAddress.AddressSubTypeWork.equals(subType);
    }

    /** Saves the address for the current user; one already kept at the same place is replaced. */
    static void keep(long addressPtr) {
        Model address = NativeCore.get(addressPtr);
        ShadowStorageUtils.Storage storage = ShadowStorageUtils.addresses;
        if (address == null || storage == null) {
            return;
        }
        if (address.localId == 0) {
            for (long handle : storage.load("parent = ?", ShadowUserManager.currentUserId())) {
                Model kept = NativeCore.get(handle);
                if (samePlace(kept, address)) {
                    address.localId = kept.localId;
                }
                NativeCore.release(handle);
            }
        }
        address.localParentId = ShadowUserManager.currentUserId();
        storage.save(address, isFavorite(address));
    }

    private static boolean samePlace(Model a, Model b) {
        ShadowGeoLocation.Fix la = location(a), lb = location(b);
        return la != null && lb != null && distance(la, lb) < 1;
    }

    static void forget(long addressPtr) {
        Model address = NativeCore.get(addressPtr);
        if (address != null && ShadowStorageUtils.addresses != null) {
            ShadowStorageUtils.addresses.delete("id = ?", address.localId);
        }
    }

    /** Deletes the current user's history (addresses kept without the favourite flag). */
    static void clearHistory() {
        if (ShadowStorageUtils.addresses != null) {
            ShadowStorageUtils.addresses.delete("parent = ? AND favorite = 0", ShadowUserManager.currentUserId());
        }
    }

    @Implements(GeoAddressSearch.class)
    public static class ShadowGeoAddressSearch extends ShadowJNIObject {
        @RealObject private GeoAddressSearch realObject;

        @Implementation protected static long init() { return NativeCore.handle(new Search()); }
        private Search search() { return NativeCore.get(realObject.getNativePtr()); }
        @Implementation protected String getSearchText() { return search().text; }
        @Implementation protected void setSearchText(String str) { search().text = str; }
        @Implementation protected boolean isLiveSearch() { return search().live; }
        @Implementation protected void setIsLiveSearch(boolean isLive) { search().live = isLive; }
        @Implementation protected long getLocationPtr() { return NativeCore.handle(search().location); }
        @Implementation protected void setLocationPtr(long ptr) { search().location = NativeCore.get(ptr); }
    }

    @Implements(GeoPOISearch.class)
    public static class ShadowGeoPOISearch extends ShadowJNIObject {
        @RealObject private GeoPOISearch realObject;

        @Implementation protected static long init() { return NativeCore.handle(new Search()); }
        private Search search() { return NativeCore.get(realObject.getNativePtr()); }
        @Implementation protected String getPOIType() { return search().type; }
        @Implementation protected void setPOIType(String str) { search().type = str; }
        @Implementation protected long getLocationPtr() { return NativeCore.handle(search().location); }
        @Implementation protected void setLocationPtr(long ptr) { search().location = NativeCore.get(ptr); }
    }

    /** The native geo helper: how many searches it was asked to cancel. */
    static final class Helper {
        int generation;
        long eventHandler;

        /** The registered handler hears a request's start event, the work is done, then its end event. */
        void request(int start, int end, Runnable work) {
            NativeCore.callback(eventHandler, start);
            work.run();
            NativeCore.callback(eventHandler, end);
        }
    }

    @Implements(GeoHelper.class)
    public static class ShadowGeoHelper extends ShadowJNIObject {
        @RealObject private GeoHelper realObject;

        @Implementation
        protected static void configure() {
            int[] values = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
            GeoHelper.EventStartLiveGeocoding = values[0];
            GeoHelper.EventEndLiveGeocoding = values[1];
            GeoHelper.EventStartTouchGeocoding = values[2];
            GeoHelper.EventEndTouchGeocoding = values[3];
            GeoHelper.EventStartReRouting = values[4];
            GeoHelper.EventEndReRouting = values[5];
            GeoHelper.EventStartDefaultRouting = values[6];
            GeoHelper.EventEndDefaultRouting = values[7];
            GeoHelper.EventStartDefaultGeocoding = values[8];
            GeoHelper.EventEndDefaultGeocoding = values[9];
        }

        @Implementation
        protected static long init(long geocoder, long walkingGeocoder, long router, long trafficCalculator,
                                   long fuelHelper, String voiceLanguage, int measureSystem) {
            return NativeCore.handle(new Helper());
        }

        private Helper helper() {
            Helper helper = NativeCore.get(realObject.getNativePtr());
            return helper != null ? helper : new Helper();
        }

        @Implementation protected void setEventHandler(long eventHandlerPtr) { helper().eventHandler = eventHandlerPtr; }

        /** Reverse geocoding (a touch on the map): the nearest place. */
        @Implementation
        protected void findAddress(long location, long completion) {
            ShadowGeoLocation.Fix fix = NativeCore.get(location);
            helper().request(GeoHelper.EventStartTouchGeocoding, GeoHelper.EventEndTouchGeocoding, () -> {
                if (fix == null) {
                    NativeCore.callback(completion, 0L, error(HWGeoGeocoder.ErrorEmptyLocation));
                } else {
                    NativeCore.callback(completion, nearest(places(), fix)[0], 0L);
                }
            });
        }

        /**
         * Too short a text is the core's error; the place list is searched first, the platform's
         * geocoder when it holds nothing (no address found is an empty list, which the page shows
         * as such); a search cancelled meanwhile reports nothing.
         */
        @Implementation
        protected void findAddresses(long searchPtr, long completion) {
            Search search = NativeCore.get(searchPtr);
            helper().request(search.live ? GeoHelper.EventStartLiveGeocoding : GeoHelper.EventStartDefaultGeocoding,
                    search.live ? GeoHelper.EventEndLiveGeocoding : GeoHelper.EventEndDefaultGeocoding,
                    () -> findAddresses(search, completion));
        }

        private void findAddresses(Search search, long completion) {
            String text = search.text == null ? "" : search.text.trim();
            if (text.length() < 2) {
                NativeCore.callback(completion, new long[0], error(HWGeoGeocoder.ErrorLittleAddressSearchText));
                return;
            }
            Helper helper = helper();
            int generation = helper.generation;
            List<Model> found = new ArrayList<>();
            for (Model place : places()) {
                if (matches(place, text)) {
                    found.add(place);
                }
            }
            if (!found.isEmpty()) {
                NativeCore.callback(completion, nearest(found, search.location), 0L);
                return;
            }
            ShadowGeoLocation.Fix center = search.location;
            long answer = NativeCore.handle((Consumer<long[]>) geoAddresses -> {
                if (helper.generation != generation) {
                    return;
                }
                long[] addresses = new long[geoAddresses.length];
                for (int i = 0; i < addresses.length; i++) {
                    addresses[i] = toAddress(geoAddresses[i]);
                }
                NativeCore.callback(completion, addresses, 0L);
            });
            NativeCore.callStatic(AndroidGeocoding.class, "findAddressForNameFromObjC",
                    new Class<?>[]{String.class, double.class, double.class, long.class},
                    text, center == null ? 0.0 : center.lat, center == null ? 0.0 : center.lon, answer);
        }

        @Implementation
        protected void findPOI(long searchPtr, long completion) {
            Search search = NativeCore.get(searchPtr);
            List<Model> found = new ArrayList<>();
            for (Model place : places()) {
                if (place.value(CloudAddress.AddressPropTypeType).equals(search.type)) {
                    found.add(place);
                }
            }
            NativeCore.callback(completion, nearest(found, search.location), 0L);
        }

        @Implementation protected void cancelFindAddressForSearch() { helper().generation++; }
        @Implementation protected void cancelFindPOI() { helper().generation++; }

        @Implementation
        protected void findRoutes(long search, long completion) {
            helper().request(GeoHelper.EventStartDefaultRouting, GeoHelper.EventEndDefaultRouting,
                    () -> ShadowRouting.findRoutes(NativeCore.get(search), completion));
        }

        @Implementation
        protected void loadTrafficDataToRoute(long route, long completion) {
            ShadowRouting.freeFlow(NativeCore.get(route));
            NativeCore.callback(completion, 0L);
        }
    }

    @Implements(AndroidGeocoding.class)
    public static class ShadowAndroidGeocoding {
        /** The platform geocoder's answer goes on to the search that asked for it. */
        @Implementation
        protected static void callResultForAddressSearchByName(long callbackPtr, long[] placemarks, long error) {
            Consumer<long[]> answer = NativeCore.get(callbackPtr);
            NativeCore.release(callbackPtr);
            if (answer != null) {
                answer.accept(placemarks);
            }
        }
    }

    @Implements(HWGeoGeocoder.class)
    public static class ShadowHWGeoGeocoder extends ShadowJNIObject {
        @Implementation
        protected static void configure() {
            HWGeoGeocoder.ErrorEmptyLocation = 3101;
            HWGeoGeocoder.ErrorLittleAddressSearchText = 3102;
            HWGeoGeocoder.ErrorNotFoundAddress = 3103;
            HWGeoGeocoder.ErrorServiceInternal = 3104;
        }

        @Implementation
        protected static long init(long locationService, long locationCorrectorService, long languageHelper) {
            return NativeCore.handle(new ShadowPlatformObjects.Platform("HWGeoGeocoder"));
        }
    }

    @Implements(HWGeoAddress.class)
    public static class ShadowHWGeoAddress extends ShadowJNIObject {
        @RealObject private HWGeoAddress realObject;

        @Implementation
        protected static void configure() {
            Model.nameConstants(HWGeoAddress.class);
        }

        @Implementation protected static long init() { return Model.make("HWGeoAddress"); }

        /** As the callers pass them: the value, then its key. */
        @Implementation
        protected void setValueForKey(String value, String key) {
            NativeCore.<Model>get(realObject.getNativePtr()).set(key, value);
        }
    }

    @Implements(HWOfflineGeocodingService.class)
    public static class ShadowHWOfflineGeocodingService extends ShadowJNIObject {
        @Implementation
        protected static long init(String path, String name, String nameUnit) {
            return NativeCore.handle(new ShadowPlatformObjects.Platform("HWOfflineGeocodingService"));
        }
    }

    @Implements(AndroidGeocodingService.class)
    public static class ShadowAndroidGeocodingService extends ShadowJNIObject {
        @Implementation
        protected static long init() {
            return NativeCore.handle(new ShadowPlatformObjects.Platform("AndroidGeocodingService"));
        }
    }

    @Implements(UIAddress.class)
    public static class ShadowUIAddress {
        private static Model address(long ptr) {
            Object address = NativeCore.get(ptr);
            return address instanceof Model ? (Model) address : new Model("Address");
        }

        /** The place type's glyph (poi_type_...), else the finish flag. */
        @Implementation
        protected static String iconForAddress(long objectPtr) {
            String type = address(objectPtr).value(CloudAddress.AddressPropTypeType);
            if (type != null && type.startsWith("AddressType") && !type.equals(CloudAddress.AddressTypeNone)) {
                return HWResources.getString("poi_type_" + words(type.substring("AddressType".length()), "_").toLowerCase(Locale.ROOT));
            }
            String subType = address(objectPtr).value(CloudAddress.AddressPropTypeSubType);
            return HWResources.getString(home(subType) ? CloudAddress.AddressSubTypeHome.equals(subType) ? "icon_home" : "icon_work" : "popup_finish_icon");
        }

        /** The home and work slots. */
        private static boolean home(String subType) {
            return CloudAddress.AddressSubTypeHome.equals(subType) || CloudAddress.AddressSubTypeWork.equals(subType);
        }

        /** Name, street with number and city; coordinates when it has none of them. */
        @Implementation
        protected static String descriptionForAddress(long objectPtr) {
            String line1 = descriptionLine1ForAddress(objectPtr);
            String line2 = descriptionLine2ForAddress(objectPtr);
            return line2.isEmpty() || line2.equals(line1) ? line1 : line1 + ", " + line2;
        }

        @Implementation
        protected static String descriptionForAddress(long objectPtr, boolean countryFirst) {
            Model address = address(objectPtr);
            String country = address.value(CloudAddress.AddressPropTypeCountry);
            String description = descriptionForAddress(objectPtr);
            return country == null ? description : countryFirst ? country + ", " + description : description + ", " + country;
        }

        @Implementation
        protected static String descriptionLine1ForAddress(long objectPtr) {
            Model address = address(objectPtr);
            String title = address.value(CloudAddress.AddressPropTypeTitle); // the name the user gave it
            if (title != null && !title.isEmpty()) {
                return title;
            }
            String name = address.value(CloudAddress.AddressPropTypePlaceName);
            if (name != null && !name.isEmpty()) {
                return name;
            }
            String street = street(address);
            if (!street.isEmpty()) {
                return street;
            }
            ShadowGeoLocation.Fix fix = location(address);
            if (fix != null) {
                return String.format(Locale.US, "%.5f, %.5f", fix.lat, fix.lon);
            }
            String subType = address.value(CloudAddress.AddressPropTypeSubType);
            return home(subType) ? descriptionForAddressSubTypeString(subType) : HWResources.getString("address_not_found_title");
        }

        @Implementation
        protected static String descriptionLine2ForAddress(long objectPtr) {
            Model address = address(objectPtr);
            String city = address.value(CloudAddress.AddressPropTypeCity);
            String street = address.value(CloudAddress.AddressPropTypePlaceName) != null ? street(address) : "";
            String line = street;
            if (city != null && !city.isEmpty()) {
                line = line.isEmpty() ? city : line + ", " + city;
            }
            return line;
        }

        private static String street(Model address) {
            String street = address.value(CloudAddress.AddressPropTypeStreet);
            String number = address.value(CloudAddress.AddressPropTypeBuildNumber);
            if (street == null || street.isEmpty()) {
                return "";
            }
            return number == null || number.isEmpty() ? street : street + " " + number;
        }

        /** "AddressTypeGasStation" is "Gas station". */
        @Implementation
        protected static String descriptionForAddressSubTypeString(String addressSubType) {
            String name = addressSubType == null ? "" : addressSubType.replaceFirst("^Address(Sub)?Type", "");
            String text = words(name, " ").toLowerCase(Locale.ROOT);
            return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
        }

        private static String words(String camel, String separator) {
            return camel.replaceAll("([a-z])([A-Z])", "$1" + separator + "$2");
        }
    }
}
