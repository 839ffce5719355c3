/*
 * Navigator module built natively from an AndroidAudioHelper and a free ride module, both passed
 * by native pointer at construction, so both must exist first. setEnabled and isEnabled set and
 * read its state on the native side, and configure runs once when the class loads.
 */
package objc.HWGo.Offline.jni;

import objc.HWAudio.jni.AndroidAudioHelper;
import objc.HWNavigation.jni.HWGeoNavigator;
import objc.jnisupport.jni.JNIObject;

public class VoiceModule extends JNIObject implements HWGeoNavigator.NavigatorModule {

    static {
        configure();
    }

    public native void setEnabled(boolean enabled);
    public native boolean isEnabled();

    public final static String ModuleKey = "VoiceModule";

    private static native void configure();
    private static native long init(/* AndroidAudioHelper */ long audioHelper, long freerideModule);

    protected VoiceModule(long ptr) {
        super(ptr);
    }

    public VoiceModule(AndroidAudioHelper audioHelper, FreeRideNavigatorModule freeRideModule) {
        super(VoiceModule.init(audioHelper.getNativePtr(), freeRideModule.getNativePtr()));
    }

}
