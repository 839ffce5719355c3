/*
 * Forwards one speech request's outcome to native code. The handle captured at construction is
 * finished with no error on onDone and with the cannot-speak error on onError. The static helpers
 * are also called directly by AndroidAudioHelper when speak fails at once.
 */
package objc.HWAudio.jni;

import android.speech.tts.UtteranceProgressListener;

import objc.AndroidCore.jni.MainDispatcher;
import objc.HWCore.jni.HWError;

final class SpeechProgressListener extends UtteranceProgressListener {
    static void notifySpeechError(final long handle)
    {
        final HWError error = new HWError(AndroidAudioHelper.AudioErrorDomain,
                AndroidAudioHelper.HWAudioErrorVoiceCantSpeechPhrase,
                "can't synthesize phrase");
        AndroidAudioHelper.callFinishSpeakPhraseOnObjC(handle, error);
    }

    static void notifySpeechDone(final long handle)
    {
        AndroidAudioHelper.callFinishSpeakPhraseOnObjC(handle, null);
    }

    @Override
    public void onStart(String utteranceId)
    {
        // Just an indication that speaking was started. No action required.
    }

    // Results are reported to native code on the main dispatcher
    @Override
    public void onDone(String utteranceId)
    {
        MainDispatcher.getInstance().addOperation(() -> notifySpeechDone(handle));
    }

    @Override
    public void onError(String utteranceId)
    {
        MainDispatcher.getInstance().addOperation(
                () -> notifySpeechError(handle)
        );
    }

    /**
     * Handle of the request this listener finishes; it is fixed for the listener's lifetime.
     */
    final long handle;

    SpeechProgressListener(long handle) {
        super();
        this.handle = handle;
    }
}
