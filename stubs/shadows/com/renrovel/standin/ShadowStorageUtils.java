package com.renrovel.standin;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWGo.Models.jni.AddressUtil;
import com.renrovel.libs.HWGo.Models.jni.BaseObjectPropertyUtil;
import com.renrovel.libs.HWGo.Models.jni.BaseObjectUtil;
import com.renrovel.libs.HWGo.Models.jni.RouteUtil;
import com.renrovel.libs.HWGo.Models.jni.StatReportUtil;
import com.renrovel.libs.HWGo.Models.jni.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the missing native core behind the storage utils (RouteUtil, AddressUtil,
 * StatReportUtil, UserUtil): saved objects are rows of the table "objects" in the installed
 * HWDBManager's database (kind, local id, owner's local id, favourite flag, the object as JSON);
 * they can be loaded by id, listed and counted per owner, and deleted again.
 */
public class ShadowStorageUtils {

    /** The native storage util: the kind of object it keeps and its database. */
    static class Storage {
        final String kind;
        ShadowHWDBManager.Database database;

        Storage(String kind) {
            this.kind = kind;
        }

        SQLiteDatabase db() {
            SQLiteDatabase db = database.db();
            db.execSQL("CREATE TABLE IF NOT EXISTS objects (kind TEXT, id INTEGER, parent INTEGER, favorite INTEGER, data TEXT, PRIMARY KEY (kind, id))");
            return db;
        }

        void save(Model model, boolean favorite) {
            if (model.localId == 0) {
                try (Cursor cursor = db().rawQuery("SELECT ifnull(max(id), 0) + 1 FROM objects WHERE kind = ?", new String[]{kind})) {
                    cursor.moveToFirst();
                    model.localId = cursor.getInt(0);
                }
            }
            if (model.localParentId == 0 && !kind.equals("User")) {
                model.localParentId = ShadowUserManager.currentUserId();
            }
            ContentValues values = new ContentValues();
            values.put("kind", kind);
            values.put("id", model.localId);
            values.put("parent", model.localParentId);
            values.put("favorite", favorite ? 1 : 0);
            try {
                values.put("data", model.toJson().toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            db().insertWithOnConflict("objects", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        /** Handles of the freshly loaded objects matching the condition, in id order. */
        long[] load(String where, Object... args) {
            List<Long> handles = new ArrayList<>();
            String[] values = new String[args.length + 1];
            values[0] = kind;
            for (int i = 0; i < args.length; i++) {
                values[i + 1] = String.valueOf(args[i]);
            }
            try (Cursor cursor = db().rawQuery("SELECT data FROM objects WHERE kind = ? AND " + where + " ORDER BY id", values)) {
                while (cursor.moveToNext()) {
                    handles.add(NativeCore.handle(Model.fromJson(new JSONObject(cursor.getString(0)))));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            long[] result = new long[handles.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = handles.get(i);
            }
            return result;
        }

        void delete(String where, Object... args) {
            String[] values = new String[args.length + 1];
            values[0] = kind;
            for (int i = 0; i < args.length; i++) {
                values[i + 1] = String.valueOf(args[i]);
            }
            db().delete("objects", "kind = ? AND " + where, values);
        }
    }

    /** The latest address storage, where the user manager keeps the addresses the user chose. */
    static Storage addresses;

    static Storage storage(Object util) {
        return NativeCore.get(((com.renrovel.libs.jnisupport.jni.JNIInterface) util).getNativePtr());
    }

    static long first(long[] handles) {
        return handles.length > 0 ? handles[0] : 0L;
    }

    @Implements(BaseObjectUtil.class)
    public static class ShadowBaseObjectUtil extends ShadowJNIObject {
        @RealObject private BaseObjectUtil<?> realObject;

        private Storage storage() {
            return ShadowStorageUtils.storage(realObject);
        }

        @Implementation protected void installDatabase(long ptr) { storage().database = NativeCore.get(ptr); }
        @Implementation protected void uninstallDatabase() { storage().database = null; }
        @Implementation protected void installPropertyUtil(long ptr) { }
        @Implementation protected void loadObjectsWithPropertiesFromDB(int parent, long callbackPtr) { NativeCore.callback(callbackPtr, (Object) storage().load("parent = ?", parent)); }
        @Implementation protected void loadObjectsFromDB(int parent, long callbackPtr) { loadObjectsWithPropertiesFromDB(parent, callbackPtr); }
        @Implementation protected void loadObjectWithPropertiesFromDB(int id, long callbackPtr) { NativeCore.callback(callbackPtr, first(storage().load("id = ?", id))); }
        @Implementation protected void loadObjectWithPropertiesFromDB(String key, long callbackPtr) { NativeCore.callback(callbackPtr, first(storage().load("data LIKE ?", "%\"" + key + "\"%"))); }

        @Implementation
        protected void saveObjectWithPropertiesOnDB(long objectPtr, int saveInFavoritesForFirstObject, long callbackPtr) {
            storage().save(NativeCore.get(objectPtr), saveInFavoritesForFirstObject != 0);
            NativeCore.callback(callbackPtr);
        }

        @Implementation
        protected void saveObjectsWithPropertiesOnDB(long[] objectsPtrs, int saveInFavoritesForFirstObject, long callbackPtr) {
            for (int i = 0; i < objectsPtrs.length; i++) {
                storage().save(NativeCore.get(objectsPtrs[i]), i == 0 && saveInFavoritesForFirstObject != 0);
            }
            NativeCore.callback(callbackPtr);
        }

        @Implementation protected void deleteFromDBObjects(int parent, long callbackPtr) { storage().delete("parent = ?", parent); NativeCore.callback(callbackPtr); }
        @Implementation protected void deleteFromDBObjects(long callbackPtr) { storage().delete("1 = 1"); NativeCore.callback(callbackPtr); }

        @Implementation
        protected void deleteFromDBObject(long objectPtr, long callbackPtr) {
            storage().delete("id = ?", NativeCore.<Model>get(objectPtr).localId);
            NativeCore.callback(callbackPtr);
        }
    }

    @Implements(BaseObjectPropertyUtil.class)
    public static class ShadowBaseObjectPropertyUtil extends ShadowJNIObject {
        @Implementation protected void installDatabase(long ptr) { }
        @Implementation protected void uninstallDatabase() { }
    }

    @Implements(UserUtil.class)
    public static class ShadowUserUtil extends ShadowBaseObjectUtil {
        @Implementation protected static long init() { return NativeCore.handle(new Storage("User")); }
    }

    @Implements(RouteUtil.class)
    public static class ShadowRouteUtil extends ShadowBaseObjectUtil {
        @RealObject private RouteUtil realObject;

        @Implementation protected static long init() { return NativeCore.handle(new Storage("Route")); }
        @Implementation protected void installAddressUtil(long ptr) { }

        @Implementation
        protected void saveWithPropertiesAndAddressesOnDB(long ptr, int saveInFavorites, long callback) {
            storage(realObject).save(NativeCore.get(ptr), saveInFavorites != 0);
            NativeCore.callback(callback);
        }

        @Implementation protected void loadObjectWithPropertiesAndAddressesFromDB(int id, long callbackPtr) { NativeCore.callback(callbackPtr, first(storage(realObject).load("id = ?", id))); }
        @Implementation protected void loadFavoritesRoutesCount(int parent, long callbackPtr) { NativeCore.callback(callbackPtr, storage(realObject).load("parent = ? AND favorite = 1", parent).length); }
        @Implementation protected void loadWithPropertiesAndAddressesFavoritesRoutes(int parent, long callbackPtr) { NativeCore.callback(callbackPtr, (Object) storage(realObject).load("parent = ? AND favorite = 1", parent)); }
    }

    @Implements(AddressUtil.class)
    public static class ShadowAddressUtil extends ShadowBaseObjectUtil {
        @RealObject private AddressUtil realObject;

        @Implementation protected static long init() { addresses = new Storage("Address"); return NativeCore.handle(addresses); }
        @Implementation protected void loadFavoritesAddresses(int parent, long callbackPtr) { NativeCore.callback(callbackPtr, (Object) storage(realObject).load("parent = ? AND favorite = 1", parent)); }

        /** The addresses saved without favourite flag by the user or, second, the other given owner. */
        @Implementation
        protected void loadHistoryAddresses(int parent, int otherParent, long callbackPtr) {
            NativeCore.callback(callbackPtr, (Object) storage(realObject).load("parent IN (?, ?) AND favorite = 0", parent, otherParent));
        }

        @Implementation
        protected void saveAndCheckAddress(long ptr, int canSaveToFavorites, long callback) {
            storage(realObject).save(NativeCore.get(ptr), canSaveToFavorites != 0);
            NativeCore.callback(callback);
        }
    }

    @Implements(StatReportUtil.class)
    public static class ShadowStatReportUtil extends ShadowBaseObjectUtil {
        @RealObject private StatReportUtil realObject;

        @Implementation protected static long init() { return NativeCore.handle(new Storage("StatReport")); }

        /** Two totals of the owner's reports: all of them, and those made since the given date. */
        @Implementation
        protected void makeConsolidatedReports(int parent, long dateTimePtr, String service, String serviceCode, long callback) {
            long[] all = storage(realObject).load("parent = ?", parent);
            double since = ShadowHWDateTime.seconds(dateTimePtr);
            NativeCore.callback(callback, NativeCore.handle(total(all, 0)), NativeCore.handle(total(all, since)));
        }

        /** Sums the amounts; the safety and eco indices are means weighted by distance, kept only where trips gave them. */
        private static Model total(long[] reports, double since) {
            Model total = new Model("StatReport");
            String[] summed = {CloudStatReport.StatReportPropTypeDistance, CloudStatReport.StatReportPropTypeDuration,
                    CloudStatReport.StatReportPropTypeMilesCount, CloudStatReport.StatReportPropTypeFuelOriginalCost,
                    CloudStatReport.StatReportPropTypeFuelConvertedCost, CloudStatReport.StatReportPropTypeFuelConsumption};
            String[] indices = {CloudStatReport.StatReportPropTypeSafetyIndex, CloudStatReport.StatReportPropTypeEcoIndex};
            double[] weighted = new double[indices.length];
            double[] distances = new double[indices.length];
            for (long handle : reports) {
                Model report = NativeCore.get(handle);
                if (Property.number(report.value(CloudStatReport.StatReportPropTypeCreatedDateTime)) >= since) {
                    for (String type : summed) {
                        total.set(type, Property.text(Property.number(total.value(type)) + Property.number(report.value(type))));
                    }
                    double distance = Property.number(report.value(CloudStatReport.StatReportPropTypeDistance));
                    for (int i = 0; i < indices.length; i++) {
                        if (report.value(indices[i]) != null && distance > 0) {
                            weighted[i] += Property.number(report.value(indices[i])) * distance;
                            distances[i] += distance;
                        }
                    }
                }
            }
            for (int i = 0; i < indices.length; i++) {
                if (distances[i] > 0) {
                    total.set(indices[i], Property.text(weighted[i] / distances[i]));
                }
            }
            return total;
        }
    }
}
