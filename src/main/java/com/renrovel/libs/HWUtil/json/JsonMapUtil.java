/*
 * Flattens the top-level entries of a JSONObject into a String map, converting each value with
 * toString, so nested objects and arrays become their JSON text. The JSONObject.NULL sentinel
 * yields an empty map.
 */
package com.renrovel.libs.HWUtil.json;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapUtil {
    public static Map<String,String> toStringMap(JSONObject object) throws JSONException {
        Map<String,String> map = new HashMap<String,String>();
        if(object != JSONObject.NULL){
            map = buildStringMap(object);
        }
        return map;
    }

    private static Map<String,String> buildStringMap(JSONObject object) throws JSONException {
        Map<String,String> map = new HashMap<String,String>();
        Iterator<String> keys = object.keys();
        String key;
        while(keys.hasNext()){
            key = keys.next();
            // A JSONObject.NULL value becomes the string "null", and a number such as 5 becomes
            // "5".
            map.put(key, object.get(key).toString());
        }
        return map;
    }
}
