/*
 * Gives native code access to Android audio: music state and media-stream volume through
 * AudioManager, and phrase speech through one TextToSpeech engine shared by every instance. The
 * first constructor creates the engine with itself as the init listener. onInit then builds the
 * utterance parameters and sets ttsReady; until that happens, speak requests fail at once with the
 * cannot-initialize error. Each speak request carries a native handle that is finished either
 * directly on an error or later from a SpeechProgressListener.
 */
package objc.HWAudio.jni;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

import objc.HWCore.jni.HWError;
import objc.HWLanguage.jni.HWLanguage;
import objc.jnisupport.jni.JNIObject;

public class AndroidAudioHelper extends JNIObject
        implements TextToSpeech.OnInitListener
{
    public final static String CommonDataContextKey = "AndroidAudioHelper";

    /// Set when the voice synthesizer can't be initialized
    public static int HWAudioErrorVoiceCantInitialize;

    /// Sets when requested language is not supported (probably not installed)
    public static int HWAudioErrorVoiceLanguageNotSupported;

    /// Set when error occurrence during phrase synthesize
    public static int HWAudioErrorVoiceCantSpeechPhrase;
    public static String AudioErrorDomain;

    /**
     * Static, so the engine and its ready flag are shared by all instances and outlive any one of
     * them.
     */
    private static TextToSpeech textToSpeech = null;
    private static boolean ttsReady = false;

    private final String utteranceId = "utterance";
    /**
     * Built only in onInit on success; until then it is null.
     */
    private static HashMap<String, String> utteranceParams;

    private Context context;
    private HWLanguage language;

    static
    {
        // Runs once when the class loads, before any constructor or static method here.
        configure();
    }

    // region Initialization
    protected AndroidAudioHelper(long nativeHandle)
    {
        super(nativeHandle);
    }

    public AndroidAudioHelper(final Context context, HWLanguage language)
    {
        super(init(language.getNativePtr()));

        // Only the first instance creates the engine and becomes its init listener; later
        // instances reuse it.
        if (textToSpeech == null)
        {
            textToSpeech = new TextToSpeech(context, this);
        }

        this.context = context;
        this.language = language;
    }

    public native void load();
    public native void free();
    private static native long init(long languageHandle);
    private static native void configure();
    // endregion

    // region Music
    public native boolean isPlayingMusic();
    private boolean isMusicPlaying()
    {
        boolean result = false;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am.isMusicActive())
        {
            result = true;
        }
        return result;
    }
    
    private boolean getIsPlayMusicFromObjC()
    {
        return isMusicPlaying();
    }
    // endregion

    // region Volume
    public native void setCurrentVolumeLevel(double volume);
    private void setVolumeLevelFromObjC(double volume)
    {
        setVolume(volume);
    }

    /**
     * Scales to the stream's integer index and truncates: with a maximum of 15, a volume of 0.5
     * gives 7.5, which is set as 7. Flags 0 shows no volume UI.
     */
    private void setVolume(double volume) // volume from 0.0 to 1.0
    {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volume),
                0);
    }

    public native double getCurrentVolumeLevel();
    private double getCurrentVolume()
    {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The cast forces floating-point division: index 7 of 15 gives about 0.467 instead of
        // integer 0.
        return (double) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private double getVolumeLevelFromObjC()
    {
        return getCurrentVolume();
    }
    // endregion

    // region VoiceSynthesize
    static void callFinishSpeakPhraseOnObjC(long handle, HWError error)
    {
        // A null error is passed to native code as pointer 0.
        callFinishSpeakPhraseOnObjC(handle, error != null ? error.getNativePtr() : 0);
    }

    private static native void callFinishSpeakPhraseOnObjC(long handle, long error);

    private static void startSynthesizeVoiceFromObjC(final long handle, String text, int volumePercent, int language_, String culture)
    {
        if (ttsReady)
        {
            // The whole culture string becomes the language part of the locale.
            Locale locale = new Locale(culture);
            HWError langError = validateLanguage(locale);
            if (langError == null)
            {
                // Replaced on every request, so progress callbacks finish this request's handle.
                textToSpeech.setOnUtteranceProgressListener(new SpeechProgressListener(handle));

                // QUEUE_FLUSH drops any speech still queued or playing; an immediate ERROR return
                // is reported with the same cannot-speak error as a failed utterance.
                if (textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, utteranceParams) == TextToSpeech.ERROR)
                {
                    SpeechProgressListener.notifySpeechError(handle);
                }
            }
            else
            {
                callFinishSpeakPhraseOnObjC(handle, langError);
            }
        }
        else
        {
            final HWError error = new HWError(AudioErrorDomain, HWAudioErrorVoiceCantInitialize,
                    "Can't init voice synthesizer");
            callFinishSpeakPhraseOnObjC(handle, error);
        }
    }

    private static HWError validateLanguage(Locale locale)
    {
        HWError error = null;

        // setLanguage both checks and switches the engine's language, so a passing check leaves
        // the engine set to this locale.
        int result = textToSpeech.setLanguage(locale);
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
        {
            String errorMessage = "Language not supported";
            error = new HWError(AudioErrorDomain, HWAudioErrorVoiceLanguageNotSupported, errorMessage);
        }

        return error;
    }

    public boolean isLanguageAvailable()
    {
        boolean result = false;

        if (textToSpeech != null)
        {
            Locale locale = new Locale(language.getStringLanguageWithEncoding(0));
            int avail = textToSpeech.isLanguageAvailable(locale);
            // Any of the three available levels counts; the result is also false when no engine
            // exists yet.
            if (
                    (avail == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE)
                            ||
                            (avail == TextToSpeech.LANG_COUNTRY_AVAILABLE)
                            ||
                            (avail == TextToSpeech.LANG_AVAILABLE)
                    )
            {
                result = true;
            }
        }
        return result;
    }
    // endregion


    // region Text To Speech Callbacks
    @Override
    public void onInit(int status)
    {
        // On failure ttsReady stays false, so every later speak request gets the cannot-initialize
        // error.
        if (status == TextToSpeech.SUCCESS)
        {
            utteranceParams = new HashMap<String, String>();
            utteranceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            ttsReady = true;
        }
    }
// endregion
}
