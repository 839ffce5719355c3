package com.renrovel.libs.HWGo.Offline.jni;

import com.renrovel.libs.HWCore.jni.Audio.AndroidAudioHelper;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigatorModule;

/**
 * Navigator module that plays voice notifications through an audio helper
 */
public class VoiceModule extends HWGeoNavigatorModule {

    /**
     * Key under which this module is identified among the navigator modules.
     */
    public static final String ModuleKey = "VoiceModule";

    static {
        configure();
    }

    private static native void configure();

    private static native long init(long audioPlayerPtr);

    /**
     * The audio helper must not be null, because its native pointer is read before the module
     * exists.
     */
    public VoiceModule(AndroidAudioHelper audioPlayer) {
        super(init(audioPlayer.getNativePtr()));
    }

    protected VoiceModule(long ptr) {
        super(ptr);
    }

    /**
     * @return true in case when module is enabled
     */
    public native boolean isEnabled();

    /**
     * Set 'isEnabled' property
     *
     * @param isEnabled is property is enabled
     */
    public native void setEnabled(boolean isEnabled);

    /**
     * @return true in case when speech about cameras is enabled
     */
    public native boolean isMustSpeechAboutCameras();

    /**
     * Set whether to speak about cameras
     *
     * @param isEnabled whether speech about cameras is enabled
     */
    public native void setSpeechAboutCameras(boolean isEnabled);

}
