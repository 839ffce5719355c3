package com.renrovel.libs.HWCore.jni.Language;

import com.renrovel.libs.jnisupport.jni.JNIObject;

/**
 * Класс для работы с форматированием языковых кодов
 */
public class HWLanguage extends JNIObject {
    /**
     * Кодировка языка - в коротком формате
     */
    public final static int HWLanguageEncoding_xx = 0;

    /**
     * Кодировка языка - в полном формате
     */
    public final static int HWLanguageEncoding_xxx = 1;

    /**
     * Кодировка языка - с символом underline
     */
    public final static  int HWLanguageEncoding_xx_underline_XX = 2;

    /**
     * Кодировка языка - с символом dash
     */
    public final static  int HWLanguageEncoding_xx_dash_XX = 3;

    /**
     * Кодировка языка - в коде страны
     */
    public final static  int HWLanguageEncoding_xx_country_code = 4;

    //region Constructor

    /**
     * Конструктор
     * @param languageCode - Код языка
     * @param languageCodeISO - Код страны
     * @param languageEnglishName - Наименование языка на английском
     * @param languageName - Наименование языка на родном языке
     * @param languageUtilCode - Код языка в которым будет использоваться для работы с JNI API
     * @param languageGoogleTextToSpeechCode -  Код языка с которым будет использоваться для работы с Google TTS
     */
    public HWLanguage(
            String languageCode,
            String languageCodeISO,
            String languageEnglishName,
            String languageName,
            String languageUtilCode,
            String languageGoogleTextToSpeechCode
    ) {
        //** Создаем C++ объект HWLanguage
        super(HWLanguage.init(languageCode, languageCodeISO, languageEnglishName, languageName, languageUtilCode, languageGoogleTextToSpeechCode));
    }

    /**
     * Wraps an existing native instance. This is the constructor used through JNIObject.getObject
     * by the static getters and by HWLanguageHelper.
     */
    protected HWLanguage(long nativeResource) {
        super(nativeResource);
    }
    //endregion

    //region Native Static Methods

    private static native long init(String languageCode, String languageCodeISO, String languageEnglishName, String languageName, String languageUtilCode, String languageGoogleTextToSpeechCode);

    /**
     * Each native getter for a predefined language returns a pointer that is wrapped by the
     * matching public getter below. The native names use country-style words (France, China,
     * Portugal), while the public getters use language names (getFrench, getChinese,
     * getPortuguese).
     */
    private static native long getEnglishLanguagePtr();

    private static native long getRussianLanguagePtr();

    private static native long getFranceLanguagePtr();

    private static native long getGermanLanguagePtr();

    private static native long getItalianLanguagePtr();

    private static native long getChinaLanguagePtr();

    private static native long getJapaneseLanguagePtr();

    private static native long getPortugalLanguagePtr();

    private static native long getSpanishLanguagePtr();
    //endregion

    //region Native Methods

    /**
     * Получение кода языка
     * @param languageEncoding - Тип кодирования языка
     * @return string language code
     */
    public native String getStringLanguageWithEncoding(int languageEncoding);
    //endregion

    //region Public Static Methods & Properties

    public static HWLanguage getEnglish() { return JNIObject.getObject(getEnglishLanguagePtr(), HWLanguage.class); }

    /**
     * Every call wraps the pointer returned by native code again with JNIObject.getObject.
     */
    public static HWLanguage getRussian() { return JNIObject.getObject(getRussianLanguagePtr(), HWLanguage.class); }

    public static HWLanguage getItalian() { return JNIObject.getObject(getItalianLanguagePtr(), HWLanguage.class); }

    public static HWLanguage getFrench() { return JNIObject.getObject(getFranceLanguagePtr(), HWLanguage.class); }

    public static HWLanguage getSpanish() { return JNIObject.getObject(getSpanishLanguagePtr(), HWLanguage.class); }

    public static HWLanguage getGerman() { return JNIObject.getObject(getGermanLanguagePtr(), HWLanguage.class); }

    public static HWLanguage getChinese() { return JNIObject.getObject(getChinaLanguagePtr(), HWLanguage.class); }

    public static HWLanguage getJapanese() { return JNIObject.getObject(getJapaneseLanguagePtr(), HWLanguage.class); }

    public static HWLanguage getPortuguese() { return JNIObject.getObject(getPortugalLanguagePtr(), HWLanguage.class); }
    //endregion
}
