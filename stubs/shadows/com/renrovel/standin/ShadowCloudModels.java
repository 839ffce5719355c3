/*
 * Backs each cloud object with a Model reached through its native handle. An object whose handle
 * no longer resolves gets a fresh empty Model named released, so its setters change nothing that
 * is kept. User fields live as properties typed by the CloudUser constants, and configure sets any
 * of those constants that are still null to their own field names. The six miles levels are shared
 * Models built on first use, and levelFor scans their starts from the top: 1499 miles gives index
 * 2 (Master, 500 to 1500), 1500 gives index 3, and anything below 100, negatives included, gives
 * 0. A password counts as valid from four characters, promo miles and tiles come back empty, and
 * an address counts as empty while only its sub type is set.
 */
package com.renrovel.standin;

import com.renrovel.libs.HWCloud.Models.jni.CloudAddress;
import com.renrovel.libs.HWCloud.Models.jni.CloudBaseObject;
import com.renrovel.libs.HWCloud.Models.jni.CloudMilesLevel;
import com.renrovel.libs.HWCloud.Models.jni.CloudPromoCode;
import com.renrovel.libs.HWCloud.Models.jni.CloudPurchase;
import com.renrovel.libs.HWCloud.Models.jni.CloudRoute;
import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWGo.Models.jni.Address;
import com.renrovel.libs.HWGo.Models.jni.MilesLevel;
import com.renrovel.libs.HWGo.Models.jni.PromoMiles;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.Models.jni.User;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the missing native core behind the cloud models (CloudBaseObject and its
 * subclasses): ids, change state and a property array per object; the users' e-mail, password,
 * auth type and name are properties; configure names the property types after their constants;
 * a user's miles level follows from the miles count (six levels).
 */
public class ShadowCloudModels {
    /** The cloud's miles levels: name and the miles count at which each begins; the last ends at 50000. */
    private static final String[] LEVEL_NAMES = {"Newbie", "Rookie", "Master", "Pilot", "Champion", "Legend"};
    private static final int[] LEVEL_STARTS = {0, 100, 500, 1500, 5000, 15000};
    private static Model[] levels;

    static synchronized Model[] levels() {
        if (levels == null) {
            levels = new Model[LEVEL_NAMES.length];
            for (int i = 0; i < levels.length; i++) {
                Model level = new Model("MilesLevel");
                level.localId = i + 1;
                level.set("Number", String.valueOf(i + 1));
                level.set("Title", LEVEL_NAMES[i]);
                level.set("MinMilesCount", String.valueOf(LEVEL_STARTS[i]));
                level.set("MaxMilesCount", String.valueOf(i + 1 < levels.length ? LEVEL_STARTS[i + 1] : 50000));
                levels[i] = level;
            }
        }
        return levels;
    }

    /** The index of the level whose miles range holds the miles count. */
    static int levelFor(double miles) {
        for (int i = LEVEL_STARTS.length - 1; i > 0; i--) {
            if (miles >= LEVEL_STARTS[i]) {
                return i;
            }
        }
        return 0;
    }

    static Model model(CloudBaseObject object) {
        Object model = NativeCore.get(object.getNativePtr());
        return model instanceof Model ? (Model) model : new Model("released");
    }

    @Implements(CloudBaseObject.class)
    public static class ShadowCloudBaseObject extends ShadowJNIObject {
        @RealObject private CloudBaseObject realObject;

        @Implementation protected static long init() { return Model.make("CloudBaseObject"); }
        @Implementation protected long getPropertiesPtr() { return NativeCore.handle(model(realObject).properties); }
        @Implementation protected int getLocalID() { return model(realObject).localId; }
        @Implementation protected void setLocalID(int localID) { model(realObject).localId = localID; }
        @Implementation protected int getLocalParentID() { return model(realObject).localParentId; }
        @Implementation protected void setLocalParentID(int localParentID) { model(realObject).localParentId = localParentID; }
        @Implementation protected String getServerID() { return model(realObject).serverId; }
        @Implementation protected void setServerID(String serverID) { model(realObject).serverId = serverID; }
        @Implementation protected String getServerParentID() { return model(realObject).serverParentId; }
        @Implementation protected void setServerParentID(String serverParentID) { model(realObject).serverParentId = serverParentID; }
        @Implementation protected boolean isChanged() { return model(realObject).changed; }
        @Implementation protected boolean isConflicted() { return model(realObject).conflicted; }
        @Implementation protected boolean isEmpty() { return model(realObject).properties.list.isEmpty(); }
        @Implementation protected void markAsModified() { model(realObject).changed = true; }
        @Implementation protected void markAsDeleted() { model(realObject).deleted = true; }
        @Implementation protected void markAsConflicted() { model(realObject).conflicted = true; }
        @Implementation protected void markAsUnchanged() { model(realObject).changed = false; }
        @Implementation protected void markAsResolved() { model(realObject).conflicted = false; }
        @Implementation protected void revert() { model(realObject).changed = false; }
    }

    @Implements(CloudUser.class)
    public static class ShadowCloudUser extends ShadowCloudBaseObject {
        @RealObject private CloudUser realObject;

        @Implementation
        protected static void configure() {
            Model.nameConstants(CloudUser.class);
            CloudUser.UserFuelPriceAuto = -1;
            CloudUser.UserFuelConsumptionAuto = -1;
            CloudUser.UserDefaultCurrency = "USD";
        }

        @Implementation protected static long init() { return Model.make("CloudUser"); }
        @Implementation protected String getAuthType() { return model(realObject).value(CloudUser.UserPropTypeAuthType); }
        @Implementation protected void setAuthType(String authType) { model(realObject).set(CloudUser.UserPropTypeAuthType, authType); }
        @Implementation protected String getEmail() { return model(realObject).value(CloudUser.UserPropTypeEmail); }
        @Implementation protected void setEmail(String email) { model(realObject).set(CloudUser.UserPropTypeEmail, email); }
        @Implementation protected String getPassword() { return model(realObject).value(CloudUser.UserPropTypePassword); }
        @Implementation protected void setPassword(String password) { model(realObject).set(CloudUser.UserPropTypePassword, password); }

        @Implementation
        protected boolean isHaveValidPassword() {
            String password = getPassword();
            return password != null && password.length() >= 4;
        }

        @Implementation
        public static boolean isValidEmail(String email) {
            return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        }
    }

    @Implements(User.class)
    public static class ShadowUser extends ShadowCloudUser {
        @RealObject private User realObject;

        @Implementation protected static long init() { return Model.make("User"); }

        @Implementation
        protected static long init2(long srcObjectPtr) {
            Model source = NativeCore.get(srcObjectPtr);
            return NativeCore.handle(source != null ? source.copy() : new Model("User"));
        }

        @Implementation protected String getName() { return model(realObject).value(CloudUser.UserPropTypeTitle); }
        @Implementation protected void setName(String name) { model(realObject).set(CloudUser.UserPropTypeTitle, name); }
        @Implementation protected int getMilesCount() { return (int) Property.number(model(realObject).value(CloudUser.UserPropTypeMilesCount)); }

        /** The level whose miles range holds the user's miles count. */
        @Implementation
        protected long getMilesLevelPtr() {
            return NativeCore.handle(levels()[levelFor(getMilesCount())]);
        }

        @Implementation
        protected long[] getMilesLevelsPtr() {
            Model[] levels = levels();
            long[] handles = new long[levels.length];
            for (int i = 0; i < levels.length; i++) {
                handles[i] = NativeCore.handle(levels[i]);
            }
            return handles;
        }

        @Implementation protected long[] getPromoMilesPtr() { return new long[0]; }
    }

    @Implements(CloudAddress.class)
    public static class ShadowCloudAddress extends ShadowCloudBaseObject {
        @Implementation protected static void configure() { Model.nameConstants(CloudAddress.class); }
        @Implementation protected static long init() { return Model.make("CloudAddress"); }
    }

    @Implements(CloudRoute.class)
    public static class ShadowCloudRoute extends ShadowCloudBaseObject {
        @Implementation protected static void configure() { Model.nameConstants(CloudRoute.class); }
        @Implementation protected static long init() { return Model.make("CloudRoute"); }
    }

    @Implements(CloudStatReport.class)
    public static class ShadowCloudStatReport extends ShadowCloudBaseObject {
        @Implementation protected static void configure() { Model.nameConstants(CloudStatReport.class); }
        @Implementation protected static long init() { return Model.make("CloudStatReport"); }
    }

    @Implements(CloudPurchase.class)
    public static class ShadowCloudPurchase extends ShadowCloudBaseObject {
        @Implementation protected static void configure() { Model.nameConstants(CloudPurchase.class); }
        @Implementation protected static long init() { return Model.make("CloudPurchase"); }
    }

    @Implements(CloudPromoCode.class)
    public static class ShadowCloudPromoCode extends ShadowCloudBaseObject {
        @RealObject private CloudPromoCode realObject;

        @Implementation protected static long init() { return Model.make("CloudPromoCode"); }
        @Implementation protected String getCode() { return model(realObject).value("Code"); }
        @Implementation protected void setCode(String code) { model(realObject).set("Code", code); }
    }

    @Implements(CloudMilesLevel.class)
    public static class ShadowCloudMilesLevel extends ShadowCloudBaseObject {
        @Implementation protected static long init() { return Model.make("CloudMilesLevel"); }
    }

    @Implements(Route.class)
    public static class ShadowRoute extends ShadowCloudRoute {
        @Implementation protected static long init() { return Model.make("Route"); }
        @RealObject private Route realObject;

        // The route's geometry (ShadowRouting).
        @Implementation protected long[] getAddressesPtr() { return ShadowRouting.addresses(model(realObject)); }
        @Implementation protected long[] getTilesPtrs() { return new long[0]; }
        @Implementation protected long[] getTargetLocationsPtr() { return ShadowRouting.targets(model(realObject)); }
        @Implementation protected long getGeoRoutePtr() { return ShadowRouting.geoRoute(model(realObject)); }
        @Implementation protected long getLocationPtr() { return ShadowRouting.finish(model(realObject)); }
        @Implementation protected long[] getLocationsPtr() { return ShadowRouting.handles(ShadowRouting.points(model(realObject))); }
        @Implementation protected double[] getLocationsData() { return ShadowRouting.data(ShadowRouting.points(model(realObject))); }
        @Implementation protected String getType() { return model(realObject).value(CloudRoute.RoutePropTypeType); }
        @Implementation protected long[] getOriginalTransiteLocationsPtr() { return ShadowRouting.handles(ShadowRouting.decode(model(realObject).value(CloudRoute.RoutePropTypeOriginalTransiteLocations))); }
        @Implementation protected long getOriginalFinishLocationPtr() { return ShadowRouting.finish(model(realObject)); }
    }

    @Implements(Address.class)
    public static class ShadowAddress extends ShadowCloudAddress {
        @RealObject private Address realObject;

        @Implementation protected static long init() { return Model.make("Address"); }
        @Implementation protected long getLocationPtr() { return ShadowGeocoding.locationPtr(model(realObject)); }

        /** An address is empty while nothing but its sub type (the home or work slot it fills) is set. */
        @Implementation
        protected boolean isEmpty() {
            for (Property property : model(realObject).properties.list) {
                if (property.value() != null && !property.type.equals(CloudAddress.AddressPropTypeSubType)) {
                    return false;
                }
            }
            return true;
        }
    }

    @Implements(StatReport.class)
    public static class ShadowStatReport extends ShadowCloudStatReport {
        @RealObject private StatReport realObject;

        @Implementation protected static long init() { return Model.make("StatReport"); }
        @Implementation protected int getMilesCount() { return (int) Property.number(model(realObject).value(CloudStatReport.StatReportPropTypeMilesCount)); }
    }

    @Implements(MilesLevel.class)
    public static class ShadowMilesLevel extends ShadowCloudMilesLevel {
        @RealObject private MilesLevel realObject;

        @Implementation protected static long init() { return Model.make("MilesLevel"); }
        @Implementation protected int getNumber() { return (int) Property.number(model(realObject).value("Number")); }
        @Implementation protected String getTitle() { return model(realObject).value("Title"); }
        @Implementation protected String getDescription() { return model(realObject).value("Description"); }
        @Implementation protected int getMinMilesCount() { return (int) Property.number(model(realObject).value("MinMilesCount")); }
        @Implementation protected int getMaxMilesCount() { return (int) Property.number(model(realObject).value("MaxMilesCount")); }
    }

    @Implements(PromoMiles.class)
    public static class ShadowPromoMiles extends ShadowCloudBaseObject {
        @Implementation protected static long init() { return Model.make("PromoMiles"); }
    }
}
