/*
 * Navigator module created with a voice detail level. The three detail-level values are static
 * ints that Java never assigns here; they are read after configure() runs at class load.
 */
package objc.HWNavigation.jni;

import objc.jnisupport.jni.JNIObject;

public class VoiceGeoNavigatorModule extends JNIObject implements HWGeoNavigator.NavigatorModule {
    public static final String ModuleKey = "VoiceGeoNavigatorModule";
    static {
        configure();
    }

    /**
     * These are not final constants, so they cannot be used as switch case labels. Pass one of
     * them to the constructor as detailLevel.
     */
    public static int GeoVoiceDetailLevelSayAllManeuvers;
    public static int GeoVoiceDetailLevelSayMediumAndHardManeuvers;
    public static int GeoVoiceDetailLevelSayOnlyHardManeuvers;

    private native static void configure();
    private native static long init(int detailLevel);

    protected VoiceGeoNavigatorModule(long ptr) {
        super(ptr);
    }

    public VoiceGeoNavigatorModule(int detailLevel) {
        super(init(detailLevel));
    }
}
