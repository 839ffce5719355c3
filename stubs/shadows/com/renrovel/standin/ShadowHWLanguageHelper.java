/*
 * Robolectric uses this shadow in place of HWLanguageHelper. init builds a Languages record from
 * native handles, registers it with NativeCore and keeps it in the static latest, which
 * appLanguageCode reads for other shadows. The instance getters return the installed language if
 * there is one. Otherwise they return the first list entry whose code equals the system code or
 * prefixes it before a hyphen (en matches en-US), and failing that, the default.
 */
package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Language.HWLanguageHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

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
        final List<ShadowHWLanguage.Language> app = new ArrayList<>();
        final List<ShadowHWLanguage.Language> voice = new ArrayList<>();
        ShadowHWLanguage.Language defaultLanguage;
        ShadowHWLanguage.Language appLanguage;
        ShadowHWLanguage.Language voiceLanguage;
    }

    @Implementation
    protected static long init(long[] appLanguages, long[] voiceLanguages, long defLanguage) {
        Languages languages = new Languages();
        for (long language : appLanguages) {
            languages.app.add(ShadowHWLanguage.language(language));
        }
        for (long language : voiceLanguages) {
            languages.voice.add(ShadowHWLanguage.language(language));
        }
        languages.defaultLanguage = ShadowHWLanguage.language(defLanguage);
        latest = languages;
        return NativeCore.handle(languages);
    }

    /** The app language's code, else the system's. */
    static String appLanguageCode() {
        ShadowHWLanguage.Language language = latest == null ? null
                : latest.appLanguage != null ? latest.appLanguage : findSystem(latest.app, latest.defaultLanguage);
        return language != null ? language.code : systemCode();
    }

    private static String systemCode() {
        return (String) NativeCore.callStatic(HWLanguageHelper.class, "currentLanguageCodeFromObjC", new Class<?>[0]);
    }

    private static ShadowHWLanguage.Language findSystem(List<ShadowHWLanguage.Language> list, ShadowHWLanguage.Language fallback) {
        String system = systemCode();
        for (ShadowHWLanguage.Language language : list) {
            if (language != null && language.code != null && (language.code.equals(system) || system.startsWith(language.code + "-"))) {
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
        return NativeCore.handle(languages.appLanguage != null ? languages.appLanguage : findSystem(languages.app, languages.defaultLanguage));
    }

    @Implementation
    protected long getVoiceLanguagePtr() {
        Languages languages = languages();
        return NativeCore.handle(languages.voiceLanguage != null ? languages.voiceLanguage : findSystem(languages.voice, languages.defaultLanguage));
    }

    @Implementation
    protected long getDefaultLanguagePtr() {
        return NativeCore.handle(languages().defaultLanguage);
    }

    @Implementation
    protected long findSystemAppLanguagePtr() {
        return NativeCore.handle(findSystem(languages().app, languages().defaultLanguage));
    }

    @Implementation
    protected void installAppLanguage(long appLanguage) {
        languages().appLanguage = ShadowHWLanguage.language(appLanguage);
    }

    @Implementation
    protected long findSystemVoiceLanguagePtr() {
        return NativeCore.handle(findSystem(languages().voice, languages().defaultLanguage));
    }

    @Implementation
    protected void installVoiceLanguage(long voiceLanguage) {
        languages().voiceLanguage = ShadowHWLanguage.language(voiceLanguage);
    }
}
