package com.renrovel.libs.HWGo.Offline.jni;

import android.content.Context;

import com.renrovel.libs.HWCore.jni.Language.HWLanguage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * It uses for installing voice instructions for a language
 */
public class HWGeoVoiceUtil {
    private static Context context;

    /**
     * initilize util for working with this
     * @param context - android context
     * @param language - language which will be used as current
     */
    public static void initialize(Context context, HWLanguage language) {
        // The context is stored before install runs. readConfFileFromObjC reads assets through it
        // and returns null while it is unset.
        HWGeoVoiceUtil.context = context;
        install(language.getNativePtr());
    }

    /** Load and read content of configuration file using android context */
    private static String readConfFileFromObjC()
    {
        try {
            // create buffer
            StringBuilder buf = new StringBuilder();

            // Load the file
            InputStream json = context.getAssets().open("renrovel_instruction_voice.json");

            // Read it to buffer
            BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str;

            // readLine drops line breaks, so lines are joined without newlines. For JSON this only
            // removes whitespace between tokens.
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            // Close buffer and return
            in.close();

            return buf.toString();
        } catch(Exception e) {
            // Any failure, including a missing asset or a null context, returns null instead of
            // throwing.
            return null;
        }
    }

    /** install voice support for the language */
    private native static void install(long language);
}
