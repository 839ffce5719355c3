package com.renrovel.standin;

import com.ixvetec.labs.models.fuel_calculation.FuelCalculation;
import com.ixvetec.labs.models.fuel_options.CarSizes;
import com.ixvetec.labs.models.fuel_options.FuelTypes;
import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWNumber;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Property.HWPropertyArray;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGo.Geo.jni.GeoFuelHelper;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.UIModels.jni.UIFuel;
import com.renrovel.libs.HWGo.UIModels.jni.UIStatistics;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the missing native core behind GeoFuelHelper (the fuel price and currency service),
 * UIFuel and HWNumber. Prices come from the table stubs/fuel-prices.csv (countries by area): for a
 * location, the price of the user's fuel in the country's currency ("fuelOriginalPrice") and the
 * factor from that currency into the user's ("currencyConversion"); a location outside every area
 * is an error; the trip's fuel calculator gets the user's vehicle and engine in the models' names, the
 * consumption, price and factor.
 * UIFuel names the price and consumption units in the current user's units.
 */
public class ShadowFuel {

    /** One row of the table. */
    static class Area {
        String country;
        String currency;
        double perUsd;
        final Map<String, Double> prices = new LinkedHashMap<>();
        double latMin, latMax, lonMin, lonMax;
    }

    /** The native helper: the user's currency, and the user installed last. */
    static class Helper {
        String currency;
        User user;
    }

    static User currentUser() {
        return JNIObject.getObject(NativeCore.handle(ShadowUserManager.currentUser()), User.class);
    }

    static Area[] areas() {
        try {
            return Files.readAllLines(Paths.get("stubs", "fuel-prices.csv")).stream()
                    .filter(line -> !line.startsWith("#") && !line.trim().isEmpty()).map(line -> {
                        String[] cells = line.split(",");
                        Area area = new Area();
                        area.country = cells[0];
                        area.currency = cells[1];
                        area.perUsd = Double.parseDouble(cells[2]);
                        String[] fuels = {HWGeo.HWFuelTypeGasoline, HWGeo.HWFuelTypeDiesel, HWGeo.HWFuelTypeLPG, HWGeo.HWFuelTypeElectricity};
                        for (int i = 0; i < fuels.length; i++) {
                            area.prices.put(fuels[i], Double.parseDouble(cells[3 + i]));
                        }
                        area.latMin = Double.parseDouble(cells[7]);
                        area.latMax = Double.parseDouble(cells[8]);
                        area.lonMin = Double.parseDouble(cells[9]);
                        area.lonMax = Double.parseDouble(cells[10]);
                        return area;
                    }).toArray(Area[]::new);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Area areaAt(double lat, double lon) {
        for (Area area : areas()) {
            if (lat >= area.latMin && lat <= area.latMax && lon >= area.lonMin && lon <= area.lonMax) {
                return area;
            }
        }
        return null;
    }

    /** Units of the currency per US dollar; a currency the table does not hold counts as the dollar. */
    static double perUsd(String currency) {
        for (Area area : areas()) {
            if (area.currency.equals(currency)) {
                return area.perUsd;
            }
        }
        return 1.0;
    }

    private static long number(double value) {
        return NativeCore.handle(new double[]{value});
    }

    /** The fuel an engine type burns. */
    static String fuelType(String engineType) {
        return CloudUser.UserEngineTypeDiesel.equals(engineType) ? HWGeo.HWFuelTypeDiesel
                : CloudUser.UserEngineTypeElectro.equals(engineType) ? HWGeo.HWFuelTypeElectricity
                : CloudUser.UserEngineTypeLPG.equals(engineType) ? HWGeo.HWFuelTypeLPG : HWGeo.HWFuelTypeGasoline;
    }

    @Implements(HWNumber.class)
    public static class ShadowHWNumber extends ShadowJNIObject {
        @RealObject private HWNumber realObject;

        private double value() {
            Object value = NativeCore.get(realObject.getNativePtr());
            return value instanceof double[] ? ((double[]) value)[0] : 0;
        }

        @Implementation protected double getDoubleValue() { return value(); }
        @Implementation protected int getIntValue() { return (int) value(); }
        @Implementation protected boolean getBooleanValue() { return value() != 0; }
    }

    @Implements(GeoFuelHelper.class)
    public static class ShadowGeoFuelHelper extends ShadowJNIObject {
        @RealObject private GeoFuelHelper realObject;

        @Implementation
        protected static long init(String language, String currencyPrefix) {
            Helper helper = new Helper();
            helper.currency = currencyPrefix == null || currencyPrefix.isEmpty() ? "USD" : currencyPrefix;
            return NativeCore.handle(helper);
        }

        private Helper helper() {
            return NativeCore.get(realObject.getNativePtr());
        }

        @Implementation
        protected static String getSystemCurrency() {
            return (String) NativeCore.callStatic(GeoFuelHelper.class, "getCurrencyCodeFromObjC", new Class<?>[0]);
        }

        @Implementation
        protected void intallDataFromUser(long userPtr) {
            User user = JNIObject.getObject(userPtr, User.class);
            helper().user = user;
            String currency = user.getPropertyArray().getStringForType(CloudUser.UserPropTypeCurrency);
            if (currency != null && !currency.isEmpty()) {
                helper().currency = currency;
            }
            UIGeo.setCurrentFuelType(fuelType(user.getPropertyArray().getStringForType(CloudUser.UserPropTypeEngineType)));
        }

        /** The installed user, else the current one, whose records the trip's fuel calculator reads. */
        private HWPropertyArray user() {
            return (helper().user != null ? helper().user : currentUser()).getPropertyArray();
        }

        @Implementation protected String getFuelType() { return fuelType(user().getStringForType(CloudUser.UserPropTypeEngineType)); }

        /** The user's vehicle as the fuel and eco models name it; the larger ones share the models' fourth size. */
        @Implementation protected String getVehicleTypeForFuelCalculator() { return vehicleType(user()); }

        static String vehicleType(HWPropertyArray user) {
            String vehicle = user.getStringForType(CloudUser.UserPropTypeVehicleType);
            return CloudUser.UserVehicleTypeMini.equals(vehicle) ? CarSizes.MINI : CloudUser.UserVehicleTypeFamily.equals(vehicle) ? CarSizes.FAMILY
                    : CloudUser.UserVehicleTypeSport.equals(vehicle) || CloudUser.UserVehicleTypeVan.equals(vehicle)
                    || CloudUser.UserVehicleTypeSUV.equals(vehicle) ? CarSizes.RESERVED_1 : CarSizes.COMPACT;
        }

        /** The user's engine as the models name it; an LPG engine is a gasoline engine to them. */
        @Implementation protected String getEngineTypeForFuelCalculator() { return engineType(user()); }

        static String engineType(HWPropertyArray user) {
            String engine = user.getStringForType(CloudUser.UserPropTypeEngineType);
            return CloudUser.UserEngineTypeDiesel.equals(engine) ? FuelTypes.DIESEL : CloudUser.UserEngineTypeHybrid.equals(engine) ? FuelTypes.HYBRID
                    : CloudUser.UserEngineTypeElectro.equals(engine) ? FuelTypes.ELECTRO : FuelTypes.GASOLINE;
        }

        @Implementation protected double getCalculatedFuelConsumption() { return calculatedConsumption(user()); }

        /** The user's own consumption (per 100 km) where set, else (Auto) the fuel model's base figure for the vehicle. */
        static double calculatedConsumption(HWPropertyArray user) {
            double own = user.getDoubleForType(CloudUser.UserPropTypeFuelConsumption);
            if (own > 0) {
                return own;
            }
            FuelCalculation model = new FuelCalculation();
            model.setVehicleType(vehicleType(user));
            model.setEngineType(engineType(user));
            return model.getBaseConsumption();
        }
        @Implementation protected double getFuelConsumptionForFuelCalculator() { return user().getDoubleForType(CloudUser.UserPropTypeFuelConsumption); }

        /** The user's own price (in the user's currency) where set, else the country's price found for the location. */
        @Implementation
        protected double getFuelPriceForFuelCalculator() {
            double manual = user().getDoubleForType(CloudUser.UserPropTypeFuelManualPrice);
            return manual >= 0 ? manual : user().getDoubleForType(CloudUser.UserPropTypeFuelServerPrice);
        }

        @Implementation
        protected double getCurrencyConvertionForFuelCalculator() {
            return user().getDoubleForType(CloudUser.UserPropTypeFuelManualPrice) >= 0 ? 1 : user().getDoubleForType(CloudUser.UserPropTypeCurrencyConvertion);
        }

        @Implementation
        protected void checkCurrentFuelPrice(long locationPtr, long completion) {
            HWLocation location = JNIObject.getObject(locationPtr, HWLocation.class);
            Area area = areaAt(location.getLat(), location.getLon());
            Helper helper = helper();
            long error = area == null ? new HWError("GeoFuelHelper", 3301, "No fuel price is known for this place").getNativePtr() : 0;
            double price = area == null ? 0 : area.prices.get(getFuelType());
            double conversion = area == null ? 1 : perUsd(helper.currency) / area.perUsd;
            NativeCore.callback(completion, new String[]{"fuelOriginalPrice", "currencyConversion"},
                    new long[]{number(price), number(conversion)}, error);
        }

        /** The currencies to choose from here: the country's, the user's and the dollar, each with its factor into the user's. */
        @Implementation
        protected void findCurrency(long locationPtr, long completion) {
            HWLocation location = JNIObject.getObject(locationPtr, HWLocation.class);
            Area area = areaAt(location.getLat(), location.getLon());
            Map<String, Double> currencies = new LinkedHashMap<>();
            if (area != null) {
                currencies.put(area.currency, perUsd(helper().currency) / area.perUsd);
            }
            currencies.put(helper().currency, 1.0);
            currencies.put("USD", perUsd(helper().currency));
            long[] numbers = currencies.values().stream().mapToLong(ShadowFuel::number).toArray();
            NativeCore.callback(completion, currencies.keySet().toArray(new String[0]), numbers, 0L);
        }
    }

    @Implements(UIFuel.class)
    public static class ShadowUIFuel {

        private static String symbol(String currencyCode) {
            return (String) NativeCore.callStatic(UIStatistics.class, "getCurrencySymbolFromObjC", new Class<?>[]{String.class}, currencyCode);
        }

        private static boolean electric(User user) {
            return HWGeo.HWFuelTypeElectricity.equals(fuelType(user.getPropertyArray().getStringForType(CloudUser.UserPropTypeEngineType)));
        }

        private static boolean metric(User user) {
            return user.getDistanceSystem() == HWGeo.HWGeoDistanceSystemMetrical;
        }

        @Implementation
        protected static String getFuelConsumptionUnits() {
            User user = currentUser();
            return HWResources.getString((electric(user) ? "electric_" : "fuel_") + "consumption_" + (metric(user) ? "metric" : "imperial") + "_units");
        }

        @Implementation
        protected static String getFuelCostCurrencySymbolWithCodeForCurrency(String currencyCode) {
            String symbol = symbol(currencyCode);
            return symbol.equals(currencyCode) ? currencyCode : symbol + " " + currencyCode;
        }

        @Implementation
        protected static String getFuelPriceUnits(String currencyCode) {
            User user = currentUser();
            return symbol(currencyCode) + "/" + HWResources.getString(electric(user) ? "electric_energy_units" : metric(user) ? "fuel_liters_units" : "fuel_gallons_units");
        }
    }
}
