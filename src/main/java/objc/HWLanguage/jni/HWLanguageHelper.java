/*
 * Keeps an app language and a voice language, picked from arrays of HWLanguage objects, together
 * with a default language. The constructor turns the Java arrays into native pointer arrays. The
 * set methods pass a language's pointer to the native side, and every getter wraps a native
 * pointer back into an HWLanguage.
 */
package objc.HWLanguage.jni;

import java.util.Locale;

import objc.jnisupport.jni.JNIObject;

public class HWLanguageHelper extends JNIObject {
    public static final String CommonDataContextKey = "CommonDataContextKeyLanguageHelper";

    protected HWLanguageHelper(long ptr) {
        super(ptr);
    }

    private static native long init(long[] availableAppLanguages, long[] availableVoiceLanguages, long defaultLanguage);
    /**
     * Returns the default locale's language code, adding a script suffix only for Chinese.
     */
    private static String currentLanguageCodeFromObjC() {
        String languageCode = Locale.getDefault().getLanguage();
        // Only Taiwan maps to Traditional: zh_TW gives "zh-Hant", while zh_CN and zh_HK both give
        // "zh-Hans". Any other language passes through unchanged; for example en_US gives "en".
        if (languageCode.equals("zh")){
            if (Locale.getDefault().getCountry().equals("TW")) {
                languageCode = languageCode + "-Hant";
            } else {
                languageCode = languageCode + "-Hans";
            }
        }

        return languageCode;
    }

    private native long getAppLanguagePtr();
    private native long getVoiceLanguagePtr();

    private native long getDefaultLanguagePtr();
    private native long findSystemAppLanguagePtr();
    private native long findSystemVoiceLanguagePtr();

    private native void installAppLanguage(long appLanguageHWLanguagePtr);
    private native void installVoiceLanguage(long voiceLanguageHWLanguagePtr);

    public HWLanguageHelper(HWLanguage[] availableAppLanguages, HWLanguage[] availableVoiceLanguages, HWLanguage defaultLanguage) {
        // defaultLanguage must be non-null because its pointer is read before init runs; each
        // array goes through toPointerArray first.
        super(init(JNIObject.toPointerArray(availableAppLanguages), JNIObject.toPointerArray(availableVoiceLanguages), defaultLanguage.getNativePtr()));
    }

    public void setAppLanguage(HWLanguage language) {
        // A null language throws NullPointerException here, before anything reaches the native
        // side.
        installAppLanguage(language.getNativePtr());
    }

    public HWLanguage getAppLanguage() {
        return (HWLanguage) wrapObject(this.getAppLanguagePtr(), HWLanguage.class);
    }

    public void setVoiceLanguage(HWLanguage language) {
        installVoiceLanguage(language.getNativePtr());
    }

    public HWLanguage getVoiceLanguage() {
        return (HWLanguage) wrapObject(this.getVoiceLanguagePtr(), HWLanguage.class);
    }

    public HWLanguage getDefaultLanguage() {
        return (HWLanguage) wrapObject(this.getDefaultLanguagePtr(), HWLanguage.class);
    }

    public HWLanguage getSystemAppLanguage() {
        return (HWLanguage) wrapObject(this.findSystemAppLanguagePtr(), HWLanguage.class);
    }

    public HWLanguage getSystemVoiceLanguage() {
        return (HWLanguage) wrapObject(this.findSystemVoiceLanguagePtr(), HWLanguage.class);
    }
}
