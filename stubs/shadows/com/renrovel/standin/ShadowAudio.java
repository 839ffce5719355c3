/*
 * Hands the audio helper's native calls to its own Java ...FromObjC methods by reflection through
 * NativeCore, and sends results back through NativeCore.callback. A helper's handle maps to a
 * one-element array holding its language pointer, and an audio file's handle maps to its path and
 * type. speak prefers the language installed through HWGeoVoiceUtil over the helper's own and
 * takes the phrase from that language's JSON section. It falls back to the en section, then to the
 * key itself, and for a positive distance it prefixes the in pattern with the distance rounded to
 * tens, so 347 becomes 350.
 */
package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Audio.AndroidAudioHelper;
import com.renrovel.libs.HWCore.jni.Audio.HWAudioFile;
import com.renrovel.libs.HWCore.jni.Language.HWLanguage;
import com.renrovel.libs.HWGo.Offline.jni.HWGeoVoiceUtil;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Locale;

/**
 * Stands in for the missing native core behind AndroidAudioHelper, HWAudioFile and HWGeoVoiceUtil:
 * the helper's natives hand on to its Java platform side (the ...FromObjC methods over Android's
 * TextToSpeech, AudioManager and MediaPlayer) and report back through the registered callbacks.
 * Voice instructions are the phrases of the voice language in the instruction file that
 * HWGeoVoiceUtil reads from the app's assets.
 */
public final class ShadowAudio {
    private static final Class<?>[] SPEAK = {long.class, String.class, int.class, int.class, String.class};
    /** The speech rate selector the helper reads as normal. */
    private static final int NORMAL_RATE = 1;
    private static long voiceLanguagePtr;

    private ShadowAudio() {
    }

    static String code(long languagePtr) {
        return JNIObject.getObject(languagePtr, HWLanguage.class).getStringLanguageWithEncoding(HWLanguage.HWLanguageEncoding_xx);
    }

    /** Speaks an instruction (a key of the instruction file), with the distance to it when there is one. */
    static void speak(long audioPtr, String instruction, double distance) {
        long[] helperLanguage = NativeCore.get(audioPtr);
        String code = code(voiceLanguagePtr != 0 ? voiceLanguagePtr : helperLanguage == null ? 0 : helperLanguage[0]);
        String file = (String) NativeCore.callStatic(HWGeoVoiceUtil.class, "readConfFileFromObjC", new Class<?>[0]);
        try {
            JSONObject all = new JSONObject(file == null ? "{}" : file);
            JSONObject phrases = all.optJSONObject(code) != null ? all.getJSONObject(code) : all.getJSONObject("en");
            String phrase = phrases.optString(instruction, instruction);
            if (distance > 0) {
                phrase = String.format(Locale.ROOT, phrases.getString("in"), Math.round(distance / 10) * 10) + phrase;
            }
            NativeCore.callStatic(AndroidAudioHelper.class, "startSynthesizeVoiceFromObjC", SPEAK, 0L, phrase, 1, NORMAL_RATE, code);
        } catch (JSONException e) {
            throw new IllegalStateException("voice instructions", e);
        }
    }

    @Implements(AndroidAudioHelper.class)
    public static class ShadowAndroidAudioHelper extends ShadowJNIObject {
        @RealObject private AndroidAudioHelper realObject;

        @Implementation
        protected static void configure() {
            Model.nameConstants(AndroidAudioHelper.class);
            AndroidAudioHelper.HWAudioErrorVoiceCantInitialize = 1;
            AndroidAudioHelper.HWAudioErrorVoiceCantSpeechPhrase = 2;
            AndroidAudioHelper.HWAudioErrorVoiceLanguageNotSupported = 3;
            AndroidAudioHelper.HWAudioErrorCantFindAudioFile = 4;
        }

        /** The helper's native side keeps its language. */
        @Implementation
        protected static long init(long language) {
            return NativeCore.handle(new long[]{language});
        }

        @Implementation
        protected void getCurrentVolumeLevel(long callback) {
            NativeCore.callback(callback, NativeCore.call(realObject, "getVolumeLevelFromObjC", new Class<?>[0]));
        }

        @Implementation
        protected void setCurrentVolumeLevel(double level) {
            NativeCore.call(realObject, "setVolumeLevelFromObjC", new Class<?>[]{double.class}, level);
        }

        @Implementation
        protected boolean isPlayingMusic() {
            return (Boolean) NativeCore.call(realObject, "getIsPlayMusicFromObjC", new Class<?>[0]);
        }

        @Implementation
        protected void sayPhrase(String audioPhrase, long callback) {
            long[] language = NativeCore.get(realObject.getNativePtr());
            NativeCore.callStatic(AndroidAudioHelper.class, "startSynthesizeVoiceFromObjC", SPEAK,
                    callback, audioPhrase, 1, NORMAL_RATE, code(language == null ? 0 : language[0]));
        }

        @Implementation
        protected void playSoundFile(long audioFile, long callback) {
            Object[] file = NativeCore.get(audioFile);
            NativeCore.callStatic(AndroidAudioHelper.class, "startPlayAudioFileFromObjC",
                    new Class<?>[]{long.class, String.class, int.class}, callback, file[0], file[1]);
        }

        @Implementation
        protected static void callFinishPlayAudioFileOnObjC(long callback, long error) {
            NativeCore.callback(callback);
        }

        @Implementation
        protected static void callFinishSpeakPhraseOnObjC(long callback, long error) {
            NativeCore.callback(callback);
        }
    }

    @Implements(HWAudioFile.class)
    public static class ShadowHWAudioFile extends ShadowJNIObject {
        @Implementation
        protected static long init(String filePath, int type) {
            return NativeCore.handle(new Object[]{filePath, type});
        }
    }

    @Implements(HWGeoVoiceUtil.class)
    public static class ShadowHWGeoVoiceUtil {
        @Implementation
        protected static void install(long language) {
            voiceLanguagePtr = language;
        }
    }
}
