/*
 * Wraps a native language object that stores one language under several code formats, plus a
 * display name. getStringLanguageWithEncoding picks the format by one of the HWLanguageEncoding_
 * constants. The three static getters wrap preset English, Russian and Chinese instances.
 */
package objc.HWLanguage.jni;

import objc.jnisupport.jni.JNIObject;

public class HWLanguage extends JNIObject {
    /**
     * These are the encoding selectors for getStringLanguageWithEncoding, numbered 0 to 4. The
     * underline form (2) comes before the dash form (3), which is the reverse of the constructor's
     * argument order.
     */
    public static final int HWLanguageEncoding_xx = 0;
    public static final int HWLanguageEncoding_xxx = 1;
    public static final int HWLanguageEncoding_xx_underline_XX = 2;
    public static final int HWLanguageEncoding_xx_dash_XX = 3;
    public static final int HWLanguageEncoding_xx_country_code = 4;

    protected HWLanguage(long ptr) {
        super(ptr);
    }

    private static native long getEnglishLanguagePtr();
    private static native long getRussianLanguagePtr();
    private static native long getChinaLanguagePtr();

    private static native long init(String xx_code, String xxx_code, String xx_dash_xx_code, String xx_underline_xx_code, String xx_country_code, String displayName);

    /**
     * The arguments go to init in the order given, so swapping the dash and underline codes would
     * store each under the other's encoding.
     */
    public HWLanguage(String xx_code, String xxx_code, String xx_dash_xx_code, String xx_underline_xx_code, String xx_country_code, String displayName) {
        super(init(xx_code, xxx_code, xx_dash_xx_code, xx_underline_xx_code, xx_country_code, displayName));
    }

    public native String getStringLanguageWithEncoding(int encoding);

    public static HWLanguage getEnglishLanguage() {
        return (HWLanguage) wrapObject(getEnglishLanguagePtr(), HWLanguage.class);
    }

    public static HWLanguage getRussianLanguage() {
        return (HWLanguage) wrapObject(getRussianLanguagePtr(), HWLanguage.class);
    }

    public static HWLanguage getChinaLanguage() {
        return (HWLanguage) wrapObject(getChinaLanguagePtr(), HWLanguage.class);
    }
}
