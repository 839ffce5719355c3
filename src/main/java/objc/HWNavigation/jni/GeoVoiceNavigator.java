/*
 * Speaks navigation prompts through a native navigator built on an AndroidAudioHelper's pointer.
 * loadModule hands it a VoiceGeoNavigatorModule with a detail level. The sayPhrase methods are
 * plain native calls, except the finish phrase, whose callback is registered through
 * JNIObject.registerCallback.
 */
package objc.HWNavigation.jni;

import objc.HWAudio.jni.AndroidAudioHelper;
import objc.jnisupport.jni.JNIObject;

public class GeoVoiceNavigator extends JNIObject {
    protected GeoVoiceNavigator(long ptr) {
        super(ptr);
    }

    private static native long init(long voiceNaviHelperPtr);
    private native void load(long module, int level);
    private native void sayPhraseAboutFinish(long callbackId);

    public GeoVoiceNavigator(AndroidAudioHelper audioHelper) {
        super(init(audioHelper.getNativePtr()));
    }

    public void loadModule(VoiceGeoNavigatorModule module, int detailedLevel) {
        // detailedLevel is passed through without any check in Java.
        this.load(module.getNativePtr(), detailedLevel);
    }

    public void sayPhraseAboutFinishWithCallback(JNIObject.VoidCallback callback) {
        this.sayPhraseAboutFinish(JNIObject.registerCallback(callback));
    }

    public native void sayPhraseAboutOutOfRoute();
    public native void sayPhraseAboutStartRecalculateRoute();
    public native void sayPhraseAboutFinishRecalculateRoute();

    public native void setEnabled(boolean enabled);
    public native boolean isEnabled();
    public native void free();
}
