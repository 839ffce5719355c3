/*
 * Holds string settings in an in-memory map for immediate reads and stores them as name/value rows
 * in one SQLite table, with every database write posted to the shared LooperThread. Callers get
 * the single instance, give it an open database with setDatabase, and usually load the existing
 * rows with reloadSettings or reloadFromDatabase before reading. Typed save methods turn numbers
 * and booleans into strings, and typed getters parse them back, falling back to zero, false or an
 * empty string. Bundles are flattened into a comma-separated key:type:value string and parsed back
 * on read. Observers hear of changes only through notifyChange.
 */
package com.renrovel.location;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renrovel.libs.speedlimits.LooperThread;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/*
 Keep settings in persistent storage
 */
public class SettingsManager extends Observable {

    private static SettingsManager instance = null;

    private String TAG = "SETTINGS";

    private static final String TABLE_NAME = "setting";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_VALUE = "value";

    private SQLiteDatabase database;

    /**
     * values is what the getters read; existingKeys decides between UPDATE and INSERT;
     * cachedSettings mirrors each row written or loaded. values is written both on the caller's
     * thread and on the LooperThread, so it is synchronized.
     */
    private HashMap<String, String> cachedSettings = new HashMap<String, String>();
    private HashMap<String, String> existingKeys = new HashMap<String, String>();
    private Map<String, String> values = Collections.synchronizedMap(new HashMap<String, String>());

    public interface SettingsListener{
        void onSettingsChanged();
    }

    /**
     * Returns the shared instance and creates it on the first call; the private constructor leaves
     * the database unset until setDatabase runs.
     */
    public static SettingsManager getInstance(){
        if(instance == null){
            instance = new SettingsManager();
        }
        return instance;
    }

    private SettingsManager(){
    }

    /**
     * Until this runs with a non-null database, insertSetting, updateSetting and
     * reloadFromDatabase log a warning and return without touching the table or the maps they
     * would fill.
     */
    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * The in-memory value is updated first, on the caller's thread, so a getter called right
     * afterwards sees the new value even while the database write is still queued on the
     * LooperThread.
     */
    public void saveSetting(final String name, final String value){
        values.put(name, value);
        LooperThread.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                Log.i(TAG, "changeSettingsWithName: '" + name + "' value = " + value);
                // existingKeys holds each name loaded from or written to the table, so a known
                // name is updated in place and a new name gets a new row. Two saves of a new name
                // posted back to back run in order on the looper, so the second one takes the
                // update path.
                if (existingKeys.containsKey(name)){
                    updateSetting(name, value);
                } else {
                    insertSetting(name, value);
                }
            }
        });
    }

    /**
     * Unlike saveSetting, both the serialization and the in-memory update run inside the posted
     * task, so getBundle keeps returning the previous bundle until the LooperThread has run it.
     */
    public void saveBundle(final String key, final Bundle b){
        LooperThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                String value = serializeBundle(b);
                if (existingKeys.containsKey(key)){
                    updateSetting(key, value);
                } else {
                    insertSetting(key, value);
                }
                // A null bundle serializes to an empty string, and that string is still written to
                // the table. The in-memory value is left as it was, so getBundle keeps returning
                // the old bundle until the next reload.
                if (b != null) {
                    values.put(key, value);
                }
            }
        });
    }

    /**
     * Each typed save stores the String.valueOf text, for example 2.5 becomes "2.5" and true
     * becomes "true", and the matching getter parses that text back.
     */
    public void saveDouble(String key, double value){
        saveSetting(key, String.valueOf(value));
    }

    public void saveFloat(String key, float value){
        saveSetting(key, String.valueOf(value));
    }

    public void saveBoolean(String key, boolean value){
        saveSetting(key, String.valueOf(value));
    }

    public void saveInt(String key, int value){
        saveSetting(key, String.valueOf(value));
    }

    public void saveLong(String key, long value){
        saveSetting(key, String.valueOf(value));
    }

    private interface ReloadCallback{
        void onComplete();
    }

    /**
     * Runs reloadFromDatabase on the LooperThread, after any saves already queued there, then
     * posts the callback to the main thread. The callback is invoked without a null check.
     */
    public void reloadSettings(final ReloadCallback callback){
        LooperThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                reloadFromDatabase();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }
        });
    }

    /**
     * A missing key yields null, which Integer.parseInt rejects, so absent and unparsable values
     * both come back as 0. For example, "3.5" also gives 0 here.
     */
    public int getInt(String key){
        try {
            return  Integer.parseInt(values.get(key));
        } catch (Exception ex){
            return 0;
        }
    }

    public long getLong(String key){
        try {
            return  Long.parseLong(values.get(key));
        } catch (Exception ex){
            return 0;
        }
    }

    /**
     * Double.parseDouble throws NullPointerException for a missing key rather than
     * NumberFormatException; catching Exception covers both cases and returns 0.0, and getFloat
     * behaves the same way.
     */
    public double getDouble(String key){
        try {
            return  Double.parseDouble(values.get(key));
        } catch (Exception ex){
            return 0.0;
        }
    }

    public float getFloat(String key){
        try {
            return  Float.parseFloat(values.get(key));
        } catch (Exception ex){
            return 0.0f;
        }
    }

    /**
     * Boolean.parseBoolean does not throw on null. It returns true only for "true" in any letter
     * case, so a missing key or text such as "1" or "yes" gives false.
     */
    public boolean getBoolean(String key){
        try {
            return  Boolean.parseBoolean(values.get(key));
        } catch (Exception ex){
            return false;
        }
    }

    /**
     * Never returns null: a missing key gives the empty string.
     */
    public String getString(String key){
        String value = values.get(key);
        if (value == null){
            return "";
        }
        return value;
    }

    /**
     * A missing key is parsed as the empty string, which deserializeBundle turns into null, so
     * callers must handle a null bundle. A stored piece with a malformed number makes the parse
     * throw out of this method.
     */
    public Bundle getBundle(String key){
        String value = values.get(key);
        if (value == null){
            value = "";
        }
        return deserializeBundle(value);
    }

    // Reload all settings in database with current connection
    public void reloadFromDatabase(){
        // Runs on whichever thread calls it; reloadSettings is the path that routes it through the
        // LooperThread.
        if (database == null){
            Log.w(TAG, "database is not installed");
            return;
        }

        try {
            // Query read
            Cursor cursor = database.query(TABLE_NAME,
                    new String[]{COLUMN_ID, COLUMN_NAME, COLUMN_VALUE}, null, null, null, null, null);

            // values is cleared only once a cursor is in hand, so a failed query leaves the
            // current values in place. existingKeys and cachedSettings are never cleared here;
            // they only gain or overwrite entries.
            if (cursor != null) {
                values.clear();
                while (cursor.moveToNext()) {
                    // Indexes 1 and 2 follow the projection order above, name and then value; the
                    // id column at index 0 is fetched but not read.
                    String name  = cursor.getString(1);
                    String value = cursor.getString(2);
                    values.put(name, value);
                    existingKeys.put(name, value);
                    cachedSettings.put(name, value);
                    Log.i(TAG, String.format("Load db settings with key '%s' and value '%s'", name, value));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * setChanged must come before notifyObservers, because Observable sends nothing while the
     * changed flag is clear. The key is passed to observers as the argument. None of the save
     * methods call this.
     */
    public void  notifyChange(String key){
        setChanged();
        notifyObservers(key);
    }

    /**
     * Inside this method the local ContentValues named values hides the in-memory map field of the
     * same name.
     */
    private void insertSetting(String name, String value){

        if (database == null){
            Log.w(TAG, "database is not installed");
            return;
        }

        // Create new setting
        ContentValues values = new ContentValues();
        values.put(COLUMN_VALUE, value);
        values.put(COLUMN_NAME, name);

        long r = database.insert(TABLE_NAME, null, values);

        // SQLiteDatabase.insert returns -1 on failure. The name is still recorded in existingKeys
        // below, so the next save of this name goes through updateSetting.
        if ((int)r < 0){
            Log.e("", "error inserting setting name");
        }

        existingKeys.put(name, value);
        cachedSettings.put(name, value);
    }

    private void updateSetting(String name, String value){

        if (database == null){
            Log.w(TAG, "database is not installed");
            return;
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_VALUE, value);

        // Rows are matched by name through a bound argument. When no row matches, nothing is
        // inserted and the maps are left unchanged, so the in-memory value and the table can
        // differ until a later save or reload.
        int r = database.update(TABLE_NAME, values, COLUMN_NAME + " = ?", new String[] { name });
        if (r > 0){
            existingKeys.put(name, value);
            cachedSettings.put(name, value);
        } else {
            Log.e(TAG, "failed to update settings with message");
        }
    }

    /**
     * Produces comma-separated key:type:value pieces in keySet order; for example, a double 12.5
     * under speed and true under on give "speed:double:12.5,on:boolean:true". Only Double, Float,
     * Integer, Boolean and String values are written, and all other and null values are skipped.
     * Keys and string values must not contain ',' or ':' if they are to read back unchanged.
     */
    private String serializeBundle(Bundle b){
        String data = "";
        if (b != null) {
            for (String key : b.keySet()) {
                Object value = b.get(key);
                if (value instanceof Double) {
                    // Reading with MIN_VALUE as the default returns the stored value, so this
                    // drops only an entry whose value is exactly Double.MIN_VALUE. The float and
                    // integer branches below do the same with their own MIN_VALUE.
                    if (b.getDouble(key ,Double.MIN_VALUE) != Double.MIN_VALUE){
                        String result = key + ":double:" + b.getDouble(key);
                        if (data.length() > 0) {
                            data += "," + result;
                        } else {
                            data += result;
                        }
                    }
                } else if (value instanceof Float) {
                    if (b.getFloat(key ,Float.MIN_VALUE) != Float.MIN_VALUE) {
                        String result = key + ":float:" + b.getFloat(key);
                        if (data.length() > 0) {
                            data += "," + result;
                        } else {
                            data += result;
                        }
                    }

                } else if (value instanceof Integer) {
                    if (b.getInt(key ,Integer.MIN_VALUE) != Integer.MIN_VALUE){
                        String result = key + ":integer:" + b.getInt(key);
                        if (data.length() > 0) {
                            data += "," + result;
                        } else {
                            data += result;
                        }
                    }

                } else if (value instanceof Boolean) {
                    // One of the two reads matches the stored value whatever it is, so every
                    // Boolean entry is written.
                    if (b.getBoolean(key, false) || !b.getBoolean(key, true)) {
                        String result = key + ":boolean:" + b.getBoolean(key);
                        if (data.length() > 0) {
                            data += "," + result;
                        } else {
                            data += result;
                        }
                    }

                } else if (value instanceof String) {
                    // Drops a string equal to "!" and writes any other string.
                    if (!b.getString(key, "!").equalsIgnoreCase("!")) {
                        String result = key + ":string:" + b.getString(key);
                        if (data.length() > 0) {
                            data += "," + result;
                        } else {
                            data += result;
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Splits the text on commas, then splits each piece on colons into name, type and value. A
     * piece with an unknown type is skipped without stopping the loop. Returns null when no piece
     * was recognised, as happens for the empty string. A number that fails to parse throws
     * NumberFormatException to the caller. For example, "a:integer:5,b:string:hi" gives a=5 and
     * b="hi".
     */
    private static Bundle deserializeBundle(String data){
        Bundle b = new Bundle();
        boolean empty = true;

        String [] values = data.split(",");
        for (int i = 0; i < values.length; i++){
            String [] keyValue = values[i].split(":", -1);
            // Parsing stops at the first piece with fewer than three parts and drops everything
            // after it. An empty value keeps its part, so "a:string:" yields "". Parts beyond the
            // third are ignored, so "a:string:x:y" yields "x".
            if (keyValue.length < 3) break;

            if (keyValue[1].equalsIgnoreCase("double")){
                b.putDouble(keyValue[0], Double.parseDouble(keyValue[2]));
                empty = false;

            } else if (keyValue[1].equalsIgnoreCase("float")){
                b.putFloat(keyValue[0], Float.parseFloat(keyValue[2]));
                empty = false;

            } else if (keyValue[1].equalsIgnoreCase("integer")){
                b.putInt(keyValue[0], Integer.parseInt(keyValue[2]));
                empty = false;

            } else if (keyValue[1].equalsIgnoreCase("boolean")){
                b.putBoolean(keyValue[0], Boolean.parseBoolean(keyValue[2]));
                empty = false;

            } else if (keyValue[1].equalsIgnoreCase("string")){
                b.putString(keyValue[0], keyValue[2]);
                empty = false;

            }
        }
        if (empty){
            b = null;
        }
        return b;
    }
}
