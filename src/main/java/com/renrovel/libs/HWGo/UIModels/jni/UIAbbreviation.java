/*
 * Shortens words in a text using a word-to-abbreviation map read from the AbbreviationList.json
 * asset, for callers in native code. setContext must run before the first request, because reading
 * the asset goes through the stored Context; without it the read fails, the failure is logged and
 * the text comes back unchanged. The map is parsed once into a static field and reused. If reading
 * or parsing fails, the field stays null, the text is returned as is, and the next call tries the
 * load again.
 */
package com.renrovel.libs.HWGo.UIModels.jni;

import android.content.Context;
import android.util.Log;

import com.renrovel.libs.HWUtil.json.JsonMapUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UIAbbreviation {
    private static Context context;

    public static void setContext(Context _context) {
        context = _context;
    }

    private static Map<String, String> abbreviations;

    /**
     * Lines are joined with no separator, so line breaks vanish from the JSON text. Any exception,
     * including a missing asset or unset context, is logged and null is returned.
     */
    public static String readAbbreviationListJson() {
        String json = null;

        try {
            StringBuilder buf=new StringBuilder();
            InputStream json1 = context.getAssets().open("AbbreviationList.json");
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json1, "UTF-8"));
            String str;

            while ((str=in.readLine()) != null) {
                buf.append(str);
            }

            in.close();
            json  = buf.toString();
        } catch (Exception e) {
            Log.e("GL", "Found error on create: " + e.getLocalizedMessage());
        }

        return json;
    }

    // Called from native code: replaces known words with their abbreviations
    private static String getAbbreviationStringFromObjC(String text) {
        // Lazy load on first use; a failed load is retried on every later call until it succeeds.
        if (abbreviations == null) {
            String abbreviationsJson = readAbbreviationListJson();
            if (abbreviationsJson != null) {
                try {
                    JSONObject jObject = new JSONObject(abbreviationsJson);
                    abbreviations = JsonMapUtil.toStringMap(jObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (abbreviations != null) {
            List<String> keys = new ArrayList<>(abbreviations.keySet());

            // Splitting on runs of whitespace means the result is rejoined with single spaces, so
            // tabs, newlines and double spaces are not kept.
            String[] array = text.split("\\s+");

            List<String> list = new ArrayList<>(Arrays.asList(array));

            for (int i = 0; i < list.size(); i++) {
                String word = list.get(i);

                // Lookup uses the lowercased word, so map keys must be lowercase. A word with
                // punctuation attached, such as "Street,", does not match the key "street".
                if (keys.indexOf(word.toLowerCase()) >= 0) {
                    String replace;

                    // Only the first letter decides the case: with "street" mapped to "st",
                    // "Street" becomes "ST" and "street" stays "st".
                    if(Character.isUpperCase(word.charAt(0)))
                        replace = abbreviations.get(word.toLowerCase()).toUpperCase();
                    else
                        replace = abbreviations.get(word.toLowerCase());

                    list.set(i, replace);
                }
            }

            String newText = "";

            // Each word gets a trailing space and trim removes the last one, so "Main Street" with
            // "street" mapped to "st" gives "Main ST".
            for (String word : list) newText+=word + " ";
            newText=newText.trim();
            return newText;
        }

        return text;
    }
}
