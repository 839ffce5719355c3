/*
 * Robolectric shadow of UserManager that keeps accounts as JSON in the app's SharedPreferences
 * file "HWCloudAccounts", alongside the "current" and "lastLocalId" entries. The default user is
 * stored under "default", e-mail accounts under the trimmed lower-case address, and social ones
 * under the auth type and network id. init builds the Accounts handle and sets the static latest,
 * which currentUser and currentUserId read. Sign-in, register, logout, e-mail change and archive
 * switch accounts through become, which stores the key and signals ObservableKeyCurrentUser. Each
 * method with a completion calls it once, with an HWCloud error where a check fails.
 */
package com.renrovel.standin;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCloud.jni.HWCloud;
import com.renrovel.libs.HWCore.jni.Core.HWUID;
import com.renrovel.libs.HWGo.Models.jni.StatReportUtil;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.metrics.EcoInspector;
import com.renrovel.metrics.FuelCalculator;
import com.renrovel.metrics.SafetyInspector;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the missing native core's sign-in service behind UserManager: a local default user
 * and a local account store (the app's SharedPreferences file "HWCloudAccounts"); e-mail register,
 * login, logout and password restore with the cloud's error codes; stat reports add to the user's
 * miles and records; premium only while the user's premium end date lies ahead. Nothing is sent.
 */
@Implements(UserManager.class)
public class ShadowUserManager extends ShadowJNIObject {
    private static final String DEFAULT = "default";
    @RealObject private UserManager realObject;
    private static Accounts latest;
    /** The password recovery links the cloud has mailed, oldest first. */
    public static final List<String> sentRecoveryLinks = new ArrayList<>();

    /** The native user manager: the current user, kept under its account key, and the app's data context. */
    static class Accounts {
        Model current;
        String currentKey;
        long context;
    }

    private static SharedPreferences store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("HWCloudAccounts", Context.MODE_PRIVATE);
    }

    static Model load(String key) {
        String json = store().getString(key, null);
        try {
            return json == null ? null : Model.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    static void save(String key, Model user) {
        try {
            store().edit().putString(key, user.toJson().toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key(String email) {
        return email.trim().toLowerCase();
    }

    private static Model defaultUser() {
        Model user = load(DEFAULT);
        if (user == null) {
            user = new Model("User");
            user.localId = 1;
            user.set(CloudUser.UserPropTypeAuthType, CloudUser.UserAuthTypeByLite);
            // every account carries a premium end date: the epoch until the purchase path moves it
            user.set(CloudUser.UserPropTypePremiumEndDate, "0");
            withSettings(user);
            save(DEFAULT, user);
        }
        return user;
    }

    /**
     * The records every new account has, which the pages read and change in place: units, currency,
     * vehicle, engine, fuel consumption and price (auto: the calculated consumption and the served
     * price), the currency's conversion rate and the allowed over-speed (0 of the over-speed page's options).
     */
    private static void withSettings(Model user) {
        String[][] defaults = {{CloudUser.UserPropTypeUnitsType, CloudUser.UserUnitsTypeMetric},
                {CloudUser.UserPropTypeCurrency, CloudUser.UserDefaultCurrency}, {CloudUser.UserPropTypeVehicleType, CloudUser.UserVehicleTypeCompact},
                {CloudUser.UserPropTypeEngineType, CloudUser.UserEngineTypeGasoline}, {CloudUser.UserPropTypeFuelConsumption, Property.text(CloudUser.UserFuelConsumptionAuto)},
                {CloudUser.UserPropTypeFuelManualPrice, Property.text(CloudUser.UserFuelPriceAuto)}, {CloudUser.UserPropTypeCurrencyConvertion, "1"},
                {CloudUser.UserPropTypeAvailableOverSpeed, "0"}};
        for (String[] record : defaults) {
            if (user.value(record[0]) == null) {
                user.set(record[0], record[1]);
            }
        }
    }

    /** The local id of the signed-in user, or 0 before a user manager exists. */
    static int currentUserId() {
        return latest == null ? 0 : latest.current.localId;
    }

    /** The signed-in user, or the default user before a user manager exists. */
    static Model currentUser() {
        return latest == null ? defaultUser() : latest.current;
    }

    @Implementation
    protected static void configure() {
        Model.nameConstants(UserManager.class);
    }

    @Implementation
    protected static long init(long context) {
        Accounts accounts = new Accounts();
        accounts.context = context;
        accounts.currentKey = store().getString("current", DEFAULT);
        accounts.current = load(accounts.currentKey);
        if (accounts.current == null) {
            accounts.currentKey = DEFAULT;
            accounts.current = defaultUser();
        }
        latest = accounts;
        return NativeCore.handle(accounts);
    }

    private Accounts accounts() {
        return NativeCore.get(realObject.getNativePtr());
    }

    private void become(String key, Model user) {
        Accounts accounts = accounts();
        accounts.currentKey = key;
        accounts.current = user;
        store().edit().putString("current", key).apply();
        NativeCore.changed(accounts, UserManager.ObservableKeyCurrentUser);
    }

    private static void fail(long completion, int code, String reason) {
        NativeCore.callback(completion, ShadowHWError.init(HWCloud.ErrorDomain, code, reason));
    }

    @Implementation protected long getCurrentUserPtr() { return NativeCore.handle(accounts().current); }
    @Implementation protected long getDefaultUserPtr() { return NativeCore.handle(DEFAULT.equals(accounts().currentKey) ? accounts().current : defaultUser()); }
    @Implementation protected boolean isDefaultUser() { return DEFAULT.equals(accounts().currentKey); }

    @Implementation
    protected boolean isEnablePremium() {
        String end = accounts().current.value(CloudUser.UserPropTypePremiumEndDate);
        return end != null && Property.number(end) * 1000 > System.currentTimeMillis();
    }

    @Implementation
    protected boolean currentAndDefaultUserSettingsIsNotEqual() {
        Model current = accounts().current;
        Model defaults = defaultUser();
        for (String type : Arrays.asList(CloudUser.UserPropTypeUnitsType, CloudUser.UserPropTypeVehicleType,
                CloudUser.UserPropTypeEngineType, CloudUser.UserPropTypeCurrency, CloudUser.UserPropTypeFuelConsumption)) {
            String a = current.value(type);
            String b = defaults.value(type);
            if (a == null ? b != null : !a.equals(b)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The account's key in the store: the e-mail of an e-mail account, the network and its user id
     * for a Twitter or Facebook one; null without them.
     */
    private static String accountKey(Model info) {
        String auth = info.value(CloudUser.UserPropTypeAuthType);
        String social = CloudUser.UserAuthTypeByTwitter.equals(auth) ? info.value(CloudUser.UserPropTypeTwitterID)
                : CloudUser.UserAuthTypeByFacebook.equals(auth) ? info.value(CloudUser.UserPropTypeFacebookID) : null;
        if (social != null) {
            return auth + ":" + social;
        }
        String email = info.value(CloudUser.UserPropTypeEmail);
        return ShadowCloudModels.ShadowCloudUser.isValidEmail(email) ? key(email) : null;
    }

    private static boolean byEmail(Model info) {
        return CloudUser.UserAuthTypeByEmail.equals(info.value(CloudUser.UserPropTypeAuthType));
    }

    /** An e-mail account signs in with its password; a social one with the network's sign-in alone. */
    @Implementation
    protected void loginUser(long userPtr, long onCompletion) {
        Model info = NativeCore.get(userPtr);
        String key = accountKey(info);
        Model account = key == null ? null : load(key);
        if (key == null) {
            fail(onCompletion, HWCloud.CloudErrorUserNotValidEmail, "not a valid e-mail");
        } else if (account == null) {
            fail(onCompletion, HWCloud.CloudErrorUserNotExist, "no user with this e-mail");
        } else if (byEmail(info) && !String.valueOf(account.value(CloudUser.UserPropTypePassword)).equals(info.value(CloudUser.UserPropTypePassword))) {
            fail(onCompletion, HWCloud.CloudErrorUserNotValidPassword, "wrong password");
        } else {
            become(key, account);
            NativeCore.callback(onCompletion, 0L);
        }
    }

    @Implementation
    protected void registerUser(long userPtr, long onCompletion) {
        Model info = NativeCore.get(userPtr);
        String key = accountKey(info);
        String password = info.value(CloudUser.UserPropTypePassword);
        if (key == null) {
            fail(onCompletion, HWCloud.CloudErrorUserNotValidEmail, "not a valid e-mail");
        } else if (byEmail(info) && (password == null || password.length() < 4)) {
            fail(onCompletion, HWCloud.CloudErrorUserNotValidPassword, "password too short");
        } else if (load(key) != null) {
            loginUser(userPtr, onCompletion);
        } else {
            Model account = info.copy();
            account.set(CloudUser.UserPropTypePremiumEndDate, "0");
            withSettings(account);
            account.localId = store().getInt("lastLocalId", 1) + 1;
            store().edit().putInt("lastLocalId", account.localId).apply();
            account.serverId = (String) NativeCore.callStatic(HWUID.class, "getUIDFromObjC", new Class<?>[0]);
            save(key, account);
            become(key, account);
            NativeCore.callback(onCompletion, 0L);
        }
    }

    @Implementation
    protected void logoutUser(long onCompletion) {
        become(DEFAULT, defaultUser());
        NativeCore.callback(onCompletion, 0L);
    }

    /**
     * Keeps a recovery token on the account and "mails" the link that carries it: the link is kept
     * in {@link #sentRecoveryLinks} (nothing is sent), as the user would find it in the inbox.
     */
    @Implementation
    protected void requestRestorePasswordForUser(long userPtr, long onCompletion) {
        Model info = NativeCore.get(userPtr);
        String email = info.value(CloudUser.UserPropTypeEmail);
        Model account = ShadowCloudModels.ShadowCloudUser.isValidEmail(email) ? load(key(email)) : null;
        if (account == null) {
            fail(onCompletion, email == null || !ShadowCloudModels.ShadowCloudUser.isValidEmail(email)
                    ? HWCloud.CloudErrorUserNotValidEmail : HWCloud.CloudErrorUserNotExist, "no user with this e-mail");
        } else {
            String token = (String) NativeCore.callStatic(HWUID.class, "getUIDFromObjC", new Class<?>[0]);
            account.set(CloudUser.UserPropTypeRecoveryToken, token);
            save(key(email), account);
            sentRecoveryLinks.add("renrovel://recoveryPassword?recoveryToken=" + token);
            NativeCore.callback(onCompletion, 0L);
        }
    }

    /** The new password goes to the account whose recovery token the link carried. */
    @Implementation
    protected void completeRestorePasswordForUser(long userPtr, long onCompletion) {
        Model info = NativeCore.get(userPtr);
        String token = info.value(CloudUser.UserPropTypeRecoveryToken);
        String password = info.value(CloudUser.UserPropTypePassword);
        for (String key : store().getAll().keySet()) {
            Model account = key.contains("@") ? load(key) : null;
            if (account != null && token != null && token.equals(account.value(CloudUser.UserPropTypeRecoveryToken))) {
                if (password == null || password.length() < 4) {
                    fail(onCompletion, HWCloud.CloudErrorUserNotValidPassword, "password too short");
                    return;
                }
                account.set(CloudUser.UserPropTypePassword, password);
                account.set(CloudUser.UserPropTypeRecoveryToken, null);
                save(key, account);
                NativeCore.callback(onCompletion, 0L);
                return;
            }
        }
        fail(onCompletion, HWCloud.CloudErrorUserNotExist, "recovery link not valid");
    }

    @Implementation
    protected void changeUserEmail(String newEmail, long onCompletion) {
        if (!ShadowCloudModels.ShadowCloudUser.isValidEmail(newEmail)) {
            fail(onCompletion, HWCloud.CloudErrorUserNotValidEmail, "not a valid e-mail");
        } else if (isDefaultUser()) {
            fail(onCompletion, HWCloud.CloudErrorUserNeedAuthorization, "sign in first");
        } else {
            Model current = accounts().current;
            current.set(CloudUser.UserPropTypeEmail, newEmail);
            String key = accountKey(current);
            store().edit().remove(accounts().currentKey).apply();
            save(key, current);
            become(key, current);
            NativeCore.callback(onCompletion, 0L);
        }
    }

    @Implementation
    protected void updateUser(long userPtr, long onCompletion) {
        Model info = NativeCore.get(userPtr);
        if (info != null && info != accounts().current) {
            accounts().current.assign(info);
        }
        save(accounts().currentKey, accounts().current);
        NativeCore.callback(onCompletion, 0L);
    }

    @Implementation
    protected void loadDefaultUserDataToCurrentUser(long onCompletion) {
        List<String> identity = Arrays.asList(CloudUser.UserPropTypeEmail, CloudUser.UserPropTypePassword,
                CloudUser.UserPropTypeAuthType, CloudUser.UserPropTypeTitle, CloudUser.UserPropTypePremiumEndDate);
        for (Property property : defaultUser().properties.list) {
            if (!identity.contains(property.type)) {
                accounts().current.set(property.type, property.value());
            }
        }
        save(accounts().currentKey, accounts().current);
        // the current user's data changed: its observers (the settings page) show the loaded values
        NativeCore.changed(accounts(), UserManager.ObservableKeyCurrentUser);
        NativeCore.callback(onCompletion);
    }

    @Implementation
    protected void resetUserStatistics(long onCompletion) {
        Model current = accounts().current;
        for (String type : Arrays.asList(CloudUser.UserPropTypeMaxTripSpeed, CloudUser.UserPropTypeMaxAvgTripSpeed,
                CloudUser.UserPropTypeMaxTripDistance, CloudUser.UserPropTypeMaxTripDuration)) {
            current.set(type, null);
        }
        current.set(CloudUser.UserPropTypeResetStatisticsDate, Property.text(System.currentTimeMillis() / 1000.0));
        save(accounts().currentKey, current);
        NativeCore.callback(onCompletion, 0L);
    }

    /**
     * Keeps the report among the user's trips (the StatReportUtil of the data context) and adds its
     * miles and records to the user; the completion hears whether the miles level went up.
     */
    @Implementation
    protected void addStatReport(long reportPtr, long onCompletion) {
        Model report = NativeCore.get(reportPtr);
        Model user = accounts().current;
        ShadowStorageUtils.Storage reports = ShadowHWDataContext.object(accounts().context, StatReportUtil.CommonDataContextKey);
        if (reports != null) {
            report.localParentId = user.localId;
            reports.save(report, false);
        }
        double before = Property.number(user.value(CloudUser.UserPropTypeMilesCount));
        double miles = Property.number(report.value(CloudStatReport.StatReportPropTypeMilesCount));
        user.set(CloudUser.UserPropTypeMilesCount, Property.text(before + miles));
        String created = report.value(CloudStatReport.StatReportPropTypeCreatedDateTime);
        record(user, report, CloudStatReport.StatReportPropTypeMaxSpeed, CloudUser.UserPropTypeMaxTripSpeed, CloudUser.UserPropTypeMaxTripSpeedDate, created);
        record(user, report, CloudStatReport.StatReportPropTypeAvgSpeed, CloudUser.UserPropTypeMaxAvgTripSpeed, CloudUser.UserPropTypeMaxAvgTripSpeedDate, created);
        record(user, report, CloudStatReport.StatReportPropTypeDistance, CloudUser.UserPropTypeMaxTripDistance, CloudUser.UserPropTypeMaxTripDistanceDate, created);
        record(user, report, CloudStatReport.StatReportPropTypeDuration, CloudUser.UserPropTypeMaxTripDuration, CloudUser.UserPropTypeMaxTripDurationDate, created);
        save(accounts().currentKey, user);
        NativeCore.callback(onCompletion, 0L, ShadowCloudModels.levelFor(before + miles) != ShadowCloudModels.levelFor(before));
    }

    private static void record(Model user, Model report, String reportType, String userType, String dateType, String created) {
        double value = Property.number(report.value(reportType));
        if (value > Property.number(user.value(userType))) {
            user.set(userType, Property.text(value));
            user.set(dateType, created);
        }
    }

    /** The trip modules' saved values and the stat report's property types they go under. */
    private static final String[][] MODULE_VALUES = {
            {SafetyInspector.DRIVING_INDEX_KEY, CloudStatReport.StatReportPropTypeSafetyIndex},
            {EcoInspector.ECO_INDEX_KEY, CloudStatReport.StatReportPropTypeEcoIndex},
            {FuelCalculator.FUEL_CONSUMPTION_KEY, CloudStatReport.StatReportPropTypeFuelConsumption},
            {FuelCalculator.FUEL_ORIGINAL_COST_KEY, CloudStatReport.StatReportPropTypeFuelOriginalCost},
            {FuelCalculator.FUEL_CONVERTED_COST_KEY, CloudStatReport.StatReportPropTypeFuelConvertedCost}};

    /**
     * A report from the trip's dictionaries: the trip's values under their own types, the modules'
     * indices and fuel under the report's types, a mile for each 1609.344 m driven, the average
     * speed (m/s) from distance and duration, the user's currency and the time it was made.
     */
    @Implementation
    protected long makeStatReport(long timePtr, long calculatingInfoPtr, long trafficInfoPtr, long routeInfoPtr) {
        Model report = new Model("StatReport");
        for (long ptr : new long[]{timePtr, calculatingInfoPtr, trafficInfoPtr, routeInfoPtr}) {
            ShadowHWDictionary.Dict dict = NativeCore.get(ptr);
            if (dict != null) {
                for (java.util.Map.Entry<String, Object> entry : dict.values.entrySet()) {
                    if (entry.getValue() instanceof Number || entry.getValue() instanceof String) {
                        report.set(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        }
        for (String[] pair : MODULE_VALUES) {
            if (report.value(pair[0]) != null) {
                report.set(pair[1], report.value(pair[0]));
            }
        }
        double distance = Property.number(report.value(CloudStatReport.StatReportPropTypeDistance));
        double duration = Property.number(report.value(CloudStatReport.StatReportPropTypeDuration));
        report.set(CloudStatReport.StatReportPropTypeMilesCount, Property.text(Math.floor(distance / 1609.344)));
        if (report.value(CloudStatReport.StatReportPropTypeAvgSpeed) == null && duration > 0) {
            report.set(CloudStatReport.StatReportPropTypeAvgSpeed, Property.text(distance / duration));
        }
        report.set(CloudStatReport.StatReportPropTypeCurrency, accounts().current.value(CloudUser.UserPropTypeCurrency));
        report.set(CloudStatReport.StatReportPropTypeCreatedDateTime, Property.text(System.currentTimeMillis() / 1000.0));
        report.localParentId = accounts().current.localId;
        return NativeCore.handle(report);
    }

    /** Deletes the signed-in account; the default user is current again. */
    @Implementation
    protected void archiveUser(long onCompletion) {
        if (!isDefaultUser()) {
            store().edit().remove(accounts().currentKey).apply();
        }
        become(DEFAULT, defaultUser());
        NativeCore.callback(onCompletion, 0L);
    }
    @Implementation protected void updateUserInfo(long onCompletion) { NativeCore.callback(onCompletion, 0L); }
    @Implementation protected void restoreUser(long onCompletion) { NativeCore.callback(onCompletion); }
    @Implementation protected void checkPromoMilesForStatReport(long reportPtr, long onCompletion) { NativeCore.callback(onCompletion); }
    @Implementation protected void clearSearchHistory(long onCompletion) { ShadowGeocoding.clearHistory(); NativeCore.callback(onCompletion); }
    @Implementation protected void addUserAddress(long addressPtr, long onCompletion) { ShadowGeocoding.keep(addressPtr); NativeCore.callback(onCompletion, 0L); }
    @Implementation protected void updateUserAddress(long addressPtr, long onCompletion) { ShadowGeocoding.keep(addressPtr); NativeCore.callback(onCompletion, 0L); }
    @Implementation protected void deleteUserAddress(long addressPtr, long onCompletion) { ShadowGeocoding.forget(addressPtr); NativeCore.callback(onCompletion, 0L); }
}
