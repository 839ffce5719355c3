package com.renrovel.standin;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.UIModels.jni.UIStatistics;
import com.renrovel.libs.HWGo.UIModels.jni.UIUser;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;

/**
 * Stands in for the missing native core behind UIUser's profile texts: the level is the title of
 * the user's miles level, the miles count is the count and its word from UIStatistics.getMilesForm.
 * A units, vehicle or engine type is named by the provider's "<kind>_<type>_text" (the type being
 * the CloudUser constant's value without its prefix, lower case). Fuel consumption (litres, or kWh
 * for an electric engine, per 100 km) and the fuel price (the manual one, else the server's times
 * the user's currency conversion; per litre or kWh) are shown in the user's units: miles per
 * gallon or kWh and the price per gallon where they are not metric.
 */
@Implements(UIUser.class)
public class ShadowUIUser {

    private static User user(long ptr) {
        return JNIObject.getObject(ptr, User.class);
    }

    @Implementation
    protected static String levelDescriptionForUser(long ptr) {
        return user(ptr).getMilesLevel().getTitle();
    }

    @Implementation
    protected static String milesCountDescriptionForUser(long ptr) {
        int miles = user(ptr).getPropertyArray().getIntegerForType(CloudUser.UserPropTypeMilesCount);
        return miles + " " + UIStatistics.getMilesForm(miles);
    }

    private static String typeName(String kind, String value, String constantPrefix) {
        if (value == null || !value.startsWith(constantPrefix)) {
            return value;
        }
        return HWResources.getString(kind + "_" + value.substring(constantPrefix.length()).toLowerCase(Locale.ROOT) + "_text");
    }

    @Implementation
    protected static String getDistanceUnitsName(String unitsSystemName) {
        return typeName("units", unitsSystemName, "UserUnitsType");
    }

    @Implementation
    protected static String getVehicleTypeName(String vehicleTypeName) {
        return typeName("vehicle_type", vehicleTypeName, "UserVehicleType");
    }

    @Implementation
    protected static String getEngineTypeName(String engineTypeName) {
        return typeName("engine_type", engineTypeName, "UserEngineType");
    }

    private static boolean metric(User user) {
        return user.getDistanceSystem() == HWGeo.HWGeoDistanceSystemMetrical;
    }

    private static boolean electric(User user) {
        return CloudUser.UserEngineTypeElectro.equals(user.getPropertyArray().getStringForType(CloudUser.UserPropTypeEngineType));
    }

    @Implementation
    protected static String getFuelConsumptionForUser(long ptr, double fuelConsumption) {
        User user = user(ptr);
        boolean electric = electric(user);
        double value = metric(user) ? fuelConsumption
                : electric ? HWGeo.milesPerKwhFromKwhPer100Km(fuelConsumption) : HWGeo.mpgFromLitersPer100Km(fuelConsumption);
        return String.format(Locale.getDefault(), "%.1f %s", value, HWResources.getString(
                (electric ? "electric_" : "fuel_") + "consumption_" + (metric(user) ? "metric" : "imperial") + "_units"));
    }

    @Implementation
    protected static String getFuelPriceForUser(long ptr) {
        User user = user(ptr);
        double price = user.getPropertyArray().getDoubleForType(CloudUser.UserPropTypeFuelManualPrice);
        if (price < 0) {
            price = user.getPropertyArray().getDoubleForType(CloudUser.UserPropTypeFuelServerPrice)
                    * user.getPropertyArray().getDoubleForType(CloudUser.UserPropTypeCurrencyConvertion);
        }
        boolean perGallon = !metric(user) && !electric(user);
        String currency = (String) NativeCore.callStatic(UIStatistics.class, "getCurrencySymbolFromObjC", new Class<?>[]{String.class},
                user.getPropertyArray().getStringForType(CloudUser.UserPropTypeCurrency));
        return String.format(Locale.getDefault(), "%.2f %s/%s", perGallon ? HWGeo.litersFromGallons(price) : price, currency,
                HWResources.getString(electric(user) ? "electric_energy_units" : perGallon ? "fuel_gallons_units" : "fuel_liters_units"));
    }
}
