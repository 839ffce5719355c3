/*
 * Holds a native helper built from the app languages, the voice languages and a default language.
 * The getters and find methods wrap native pointers returned by the helper into HWLanguage objects
 * through JNIObject.getObject, and the setters pass a language's native pointer back to it.
 */
package com.renrovel.libs.HWCore.jni.Language;

import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.Locale;

public class HWLanguageHelper extends JNIObject {

    public static final String CommonDataContextKey = "CommonDataContextKeyLanguageHelper";

    //region Constructor
    protected HWLanguageHelper(long instance) {
        super(instance);
    }

    /**
     * Both arrays are turned into arrays of native pointers. defLanguage must not be null, because
     * its native pointer is read before the native object is created.
     */
    public HWLanguageHelper(HWLanguage[] appLanguages, HWLanguage[] voiceLanguages, HWLanguage defLanguage) {
        //** Создаем C++ объект HWLanguageHelper
        super(HWLanguageHelper.init(JNIObject.toNativePtrs(appLanguages), JNIObject.toNativePtrs(voiceLanguages), defLanguage.getNativePtr()));
    }
    //endregion

    //region Static Methods
    private static native long init(long[] appLanguages, long[] voiceLanguages, long defLanguage);

    /**
     * Uses the default locale's language code and adds a script suffix only for Chinese: zh with
     * country TW gives zh-Hant, zh with any other country gives zh-Hans, and en_US stays en.
     */
    private static String currentLanguageCodeFromObjC() {
        String language = Locale.getDefault().getLanguage();

        if (language.equals("zh")) {	// for Chinese variants

            String country = Locale.getDefault().getCountry();
            if (country.equals("TW")) {
                language += "-Hant";
            } else {
                language += "-Hans";
            }
        }
        return language;
    }
    //endregion

    //region Native Methods
    private native long getAppLanguagePtr();

    private native long getVoiceLanguagePtr();

    private native long getDefaultLanguagePtr();

    private native long findSystemAppLanguagePtr();

    private native void installAppLanguage(long appLanguage);

    private native long findSystemVoiceLanguagePtr();

    private native void installVoiceLanguage(long voiceLanguage);
    //endregion

    //region Public Methods
    public HWLanguage getAppLanguage() { return JNIObject.getObject(this.getAppLanguagePtr(), HWLanguage.class); }

    public HWLanguage getVoiceLanguage() { return JNIObject.getObject(this.getVoiceLanguagePtr(), HWLanguage.class); }

    public HWLanguage getDefaultLanguage() { return JNIObject.getObject(this.getDefaultLanguagePtr(), HWLanguage.class); }

    public HWLanguage findSystemAppLanguage() { return JNIObject.getObject(this.findSystemAppLanguagePtr(), HWLanguage.class);}

    /**
     * The language must not be null; only its native pointer is passed on.
     */
    public void setAppLanguage(HWLanguage language) { this.installAppLanguage(language.getNativePtr()); }

    public HWLanguage findSystemVoiceLanguage() { return JNIObject.getObject(this.findSystemVoiceLanguagePtr(), HWLanguage.class); }

    public void setVoiceLanguage(HWLanguage language) { this.installVoiceLanguage(language.getNativePtr()); }
    //endregion
}
