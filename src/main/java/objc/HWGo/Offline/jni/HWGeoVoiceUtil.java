/*
 * Connects the native voice instruction system to Android. initialize stores the Context and
 * installs a language natively. Native code later calls readConfFileFromObjC to get the
 * instruction JSON from the app assets.
 */
package objc.HWGo.Offline.jni;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import objc.HWLanguage.jni.HWLanguage;

public class HWGeoVoiceUtil {

    private static Context context;
    private static native void install(long languagePtr);

    public static void initialize(Context context, HWLanguage language) {
        HWGeoVoiceUtil.context = context;
        HWGeoVoiceUtil.install(language.getNativePtr());
    }

    // Called from native code
    private static String readConfFileFromObjC() {
        // Lines are joined without their line breaks. Any failure returns null, including a null
        // context when initialize has not run.
        String instrJsonStr = null;
        try {
            StringBuilder java_buffer = new StringBuilder();
            InputStream is = context.getAssets().open("renrovel_instruction_voice.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String mLine;
            while ((mLine = reader.readLine()) != null)
                java_buffer.append(mLine);
            reader.close();
            return java_buffer.toString();
        } catch (Exception ignored) { }
        return instrJsonStr;
    }

}
