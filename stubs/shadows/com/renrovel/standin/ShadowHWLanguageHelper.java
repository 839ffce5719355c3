package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Language.HWLanguageHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the missing native core behind HWLanguageHelper: the app and voice language lists,
 * the system language found among them (by HWLanguageHelper's own currentLanguageCodeFromObjC),
 * and the installed choice; the latest helper's app language is the one strings are looked up in.
 */
@Implements(HWLanguageHelper.class)
public class ShadowHWLanguageHelper extends ShadowJNIObject {
    @RealObject private HWLanguageHelper realObject;
    private static Languages latest;

    /** The native helper. */
    static class Languages {
        long[] app;
        long[] voice;
        long defaultLanguage;
        long appLanguage;
        long voiceLanguage;
    }

    @Implementation
    protected static long init(long[] appLanguages, long[] voiceLanguages, long defLanguage) {
        Languages languages = new Languages();
        languages.app = appLanguages;
        languages.voice = voiceLanguages;
        languages.defaultLanguage = defLanguage;
        latest = languages;
        return NativeCore.handle(languages);
    }

    /** The app language's code, else the system's. */
    static String appLanguageCode() {
        String code = latest == null ? null : ShadowHWLanguage.code(latest.appLanguage != 0 ? latest.appLanguage : findSystem(latest.app, latest.defaultLanguage));
        return code != null ? code : systemCode();
    }

    private static String systemCode() {
        return (String) NativeCore.callStatic(HWLanguageHelper.class, "currentLanguageCodeFromObjC", new Class<?>[0]);
    }

    private static long findSystem(long[] list, long fallback) {
        String system = systemCode();
        for (long language : list) {
            String code = ShadowHWLanguage.code(language);
            if (code != null && (code.equals(system) || system.startsWith(code + "-"))) {
                return language;
            }
        }
        return fallback;
    }

    private Languages languages() {
        Languages languages = NativeCore.get(realObject.getNativePtr());
        return languages != null ? languages : new Languages();
    }

    @Implementation
    protected long getAppLanguagePtr() {
        Languages languages = languages();
        return languages.appLanguage != 0 ? languages.appLanguage : findSystemAppLanguagePtr();
    }

    @Implementation
    protected long getVoiceLanguagePtr() {
        Languages languages = languages();
        return languages.voiceLanguage != 0 ? languages.voiceLanguage : findSystemVoiceLanguagePtr();
    }

    @Implementation
    protected long getDefaultLanguagePtr() {
        return languages().defaultLanguage;
    }

    @Implementation
    protected long findSystemAppLanguagePtr() {
        return languages().app == null ? 0 : findSystem(languages().app, languages().defaultLanguage);
    }

    @Implementation
    protected void installAppLanguage(long appLanguage) {
        languages().appLanguage = appLanguage;
    }

    @Implementation
    protected long findSystemVoiceLanguagePtr() {
        return languages().voice == null ? 0 : findSystem(languages().voice, languages().defaultLanguage);
    }

    @Implementation
    protected void installVoiceLanguage(long voiceLanguage) {
        languages().voiceLanguage = voiceLanguage;
    }
}
