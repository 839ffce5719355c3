package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Language.HWLanguage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the missing native core behind HWLanguage: a language's codes, and the app's
 * predefined languages (made once each, from the Locale data of their codes).
 */
@Implements(HWLanguage.class)
public class ShadowHWLanguage extends ShadowJNIObject {
    @RealObject private HWLanguage realObject;
    private static final Map<String, Language> predefined = new HashMap<>();

    /** The native language. */
    static class Language {
        final String code;
        final String iso;
        final String englishName;
        final String name;
        final String utilCode;
        final String ttsCode;

        Language(String code, String iso, String englishName, String name, String utilCode, String ttsCode) {
            this.code = code;
            this.iso = iso;
            this.englishName = englishName;
            this.name = name;
            this.utilCode = utilCode;
            this.ttsCode = ttsCode;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    @Implementation
    protected static long init(String languageCode, String languageCodeISO, String languageEnglishName,
                               String languageName, String languageUtilCode, String languageGoogleTextToSpeechCode) {
        return NativeCore.handle(new Language(languageCode, languageCodeISO, languageEnglishName, languageName,
                languageUtilCode, languageGoogleTextToSpeechCode));
    }

    /** code: the app's language code ("zh-Hans" for Chinese); country: the voice's country. */
    private static synchronized long predefined(String code, String country) {
        Language language = predefined.get(code);
        if (language == null) {
            java.util.Locale locale = code.equals("zh-Hans") ? new java.util.Locale("zh", country) : new java.util.Locale(code, country);
            language = new Language(code, locale.getISO3Language(), locale.getDisplayLanguage(java.util.Locale.ENGLISH),
                    locale.getDisplayLanguage(locale), locale.getLanguage(), locale.getLanguage() + "-" + country);
            predefined.put(code, language);
        }
        return NativeCore.handle(language);
    }

    @Implementation protected static long getEnglishLanguagePtr() { return predefined("en", "US"); }
    @Implementation protected static long getRussianLanguagePtr() { return predefined("ru", "RU"); }
    @Implementation protected static long getFranceLanguagePtr() { return predefined("fr", "FR"); }
    @Implementation protected static long getGermanLanguagePtr() { return predefined("de", "DE"); }
    @Implementation protected static long getItalianLanguagePtr() { return predefined("it", "IT"); }
    @Implementation protected static long getChinaLanguagePtr() { return predefined("zh-Hans", "CN"); }
    @Implementation protected static long getJapaneseLanguagePtr() { return predefined("ja", "JP"); }
    @Implementation protected static long getPortugalLanguagePtr() { return predefined("pt", "PT"); }
    @Implementation protected static long getSpanishLanguagePtr() { return predefined("es", "ES"); }

    static Language language(long languagePtr) {
        Object language = NativeCore.get(languagePtr);
        return language instanceof Language ? (Language) language : null;
    }

    @Implementation
    protected String getStringLanguageWithEncoding(int languageEncoding) {
        Language language = NativeCore.get(realObject.getNativePtr());
        if (language == null) {
            return null;
        }
        String tts = language.ttsCode == null ? language.code : language.ttsCode;
        switch (languageEncoding) {
            case HWLanguage.HWLanguageEncoding_xxx:
                return language.iso;
            case HWLanguage.HWLanguageEncoding_xx_underline_XX:
                return tts.replace('-', '_');
            case HWLanguage.HWLanguageEncoding_xx_dash_XX:
                return tts;
            case HWLanguage.HWLanguageEncoding_xx_country_code:
                return tts.substring(tts.indexOf('-') + 1);
            default:
                return language.utilCode == null ? language.code : language.utilCode;
        }
    }
}
