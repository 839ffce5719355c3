/*
 * Connects a native audio object to Android text-to-speech, the music stream volume and
 * raw-resource playback. Public methods register a Java callback and pass its address to a native
 * method. The private FromObjC methods, which nothing in Java calls, do the Android work and
 * report back through the callFinish natives with an HWError pointer or 0. The speech engine, its
 * ready flag, the utterance parameters, the player and the context are static, so every instance
 * shares them, and speech works only after onInit has succeeded.
 */
package com.renrovel.libs.HWCore.jni.Audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.renrovel.libs.HWCore.jni.Core.AndroidMainOperationQueue;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Language.HWLanguage;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.HashMap;
import java.util.Locale;

public class AndroidAudioHelper extends JNIObject  implements TextToSpeech.OnInitListener {

	// Region. Instance
	private final String utteranceId = "utterance";
	// EndRegion
	static {
		// Runs once when the class is initialized, before any constructor or native call on it.
		configure();
	}

	private static native void configure();

	// Region. Configs

	public static final String CommonDataContextKey = "AndroidAudioHelper";

	/**
	 * Compared with the speechRate argument of startSynthesizeVoiceFromObjC; any other value,
	 * Normal included, keeps the default rate of 0.9.
	 */
	private static final int SpeechRateSlow = 0;
	private static final int SpeechRateNormal = 1;
	private static final int SpeechRateFast = 2;

	/**
	 * Public, static and not final, and not assigned anywhere in this class; every HWError built
	 * here uses their current values.
	 */
	public static String AudioErrorDomain;
	public static int HWAudioErrorVoiceCantInitialize;
	public static int HWAudioErrorVoiceCantSpeechPhrase;
	public static int HWAudioErrorVoiceLanguageNotSupported;
	public static int HWAudioErrorCantFindAudioFile;
	// EndRegion

	// Region. Properties
	private static TextToSpeech tts;
	/**
	 * Set to true only by a successful onInit and never set back to false here.
	 */
	private static boolean ttsReady;
	private static HashMap<String, String> utteranceParams;
	/**
	 * Holds the player from creation until its completion listener releases it and sets it back to
	 * null; startPlayAudioFileFromObjC refuses new files while it is non-null.
	 */
	private static MediaPlayer mediaPlayer;
	/**
	 * Overwritten by each constructor, so volume and playback use the context of the most recently
	 * built instance.
	 */
	private static Context appContext;
	private HWLanguage language;
	// EndRegion


	// Region. Public Instance
	public boolean isLanguageAvailable(){
		if (tts!=null){
			Locale locale = new Locale(this.language.getStringLanguageWithEncoding(0));
			int languageResult = tts.isLanguageAvailable(locale);

			// Any of the three availability levels counts; missing data, not supported and other
			// results give false.
			return languageResult == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE || languageResult == TextToSpeech.LANG_COUNTRY_AVAILABLE || languageResult == TextToSpeech.LANG_AVAILABLE;
		}
		// Also false before any constructor has created the engine.
		return false;
	}

	public AndroidAudioHelper(Context context,HWLanguage language){
		// The native object is created from the language's pointer before any Java field is set.
		super(init(language.getNativePtr()));

		// Only the first instance creates the engine, so that instance receives onInit; later
		// instances share the engine and its ready state.
		if (tts == null) {
			tts = new TextToSpeech(context, this);
		}
		appContext = context;
		this.language = language;
	}
	// EndRegion

	// Region. JNI Public Instance Methods

	@Override
	public void onInit(int arg0) {
		// On failure nothing is set, so ttsReady stays false and speak requests report
		// HWAudioErrorVoiceCantInitialize.
		if (arg0 == TextToSpeech.SUCCESS){
			utteranceParams = new HashMap<String,String>();
			// With the HashMap form of speak, the engine reports progress only for utterances that
			// have an id, so onDone and onError depend on this entry.
			utteranceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
			ttsReady = true;
		}
	}


	public void requestCurrentVolumeLevel(JNIDoubleCallback callback){
		// registerCallback yields the long address handed to the native call, and the result is
		// delivered to the callback through that address.
		this.getCurrentVolumeLevel(JNIObject.registerCallback(callback));
	}

	private double readVolumeLevel() {
		AudioManager audioManager = (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);

		int streamType = AudioManager.STREAM_MUSIC;
		int volumeLevel = audioManager.getStreamVolume(streamType);
		int maxValue = audioManager.getStreamMaxVolume(streamType);

		// Volume level is a fraction of the maximum stream volume
		return (double) volumeLevel / (double)maxValue;
	}

	private double getVolumeLevelFromObjC(){
		return this.readVolumeLevel();
	}

	private void applyVolumeLevel(double volume) {
		AudioManager audioManager = (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);

		int streamType = AudioManager.STREAM_MUSIC;
		int maxVolume = audioManager.getStreamMaxVolume(streamType);

		// Example: a maximum of 15 and volume 0.5 gives 7.5, truncated to 7; flags 0 means no
		// volume panel is shown.
		audioManager.setStreamVolume(streamType,(int) (maxVolume * volume),0);
	}

	private void setVolumeLevelFromObjC(double volume){
		this.applyVolumeLevel(volume);
	}

	public native void setCurrentVolumeLevel(double level);


	// Region. Is Play Music
	private boolean hasActiveMusic(){
		// True when anything on the device plays music, not only this helper's player.
		AudioManager audioManager = (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);

		return audioManager.isMusicActive();
	}

	private boolean getIsPlayMusicFromObjC(){
		return this.hasActiveMusic();
	}

	public native boolean isPlayingMusic();
	// EndRegion

	protected AndroidAudioHelper(long id){
		super(id);
	}
	public native void load();
	public native void free();

	public void speakPhrase(String phrase,JNIVoidCallback callback) {
		this.sayPhrase(phrase,JNIObject.registerCallback(callback));
	}

	public void playAudioFile(HWAudioFile file,JNIVoidCallback callback){
		// A null file is ignored: the callback is never registered or called.
		if (file!=null){
			this.playSoundFile(file.getNativePtr(),JNIObject.registerCallback(callback));
		}
	}

	// EndRegion

	// Region. JNI Private Methods
	@SuppressWarnings("unused")
	private static void startSynthesizeVoiceFromObjC(final long jniCallbackAddr,String voicePhraseNative,int pitch,int speechRate,String language){
		if (AndroidAudioHelper.ttsReady){
			// The language comes from the argument because this method is static; setLanguage also
			// changes the shared engine for later requests.
			HWError languageError = applyLanguage(new Locale(language));
			if (languageError==null){

				// Set on the shared engine for each request, replacing the previous listener, so
				// later completion events go to this request's callback address.
				tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
					@Override
					public void onStart(String s) {

					}

					@Override
					public void onDone(String s) {
						// The finish is posted to the main operation queue instead of being called
						// on the listener's thread.
						AndroidMainOperationQueue.sharedInstance().enqueue(() -> finishSpeakPhrase(jniCallbackAddr,null));
					}

					@Override
					public void onError(String s) {
						AndroidMainOperationQueue.sharedInstance().enqueue(() ->
								finishSpeakPhrase(jniCallbackAddr,new HWError(AudioErrorDomain,
										HWAudioErrorVoiceCantSpeechPhrase,"can't synthesize phrase")));
					}
				});

				// The value goes to setSpeechRate, where 1.0 is the normal rate: Slow gives 0.5,
				// Fast gives 1.8 and any other value gives 0.9.
				float voicePitch = 0.9F;
				if (speechRate == SpeechRateSlow)
					voicePitch = 0.5F;
				else if (speechRate == SpeechRateFast)
					voicePitch = 1.8F;

				tts.setSpeechRate(voicePitch);
				@SuppressWarnings("deprecation")
				int ttsResult = tts.speak(voicePhraseNative, TextToSpeech.QUEUE_FLUSH, utteranceParams);
				if (ttsResult == TextToSpeech.ERROR) {
					callFinishSpeakPhraseOnObjC(jniCallbackAddr,new HWError(AudioErrorDomain,HWAudioErrorVoiceCantSpeechPhrase,"can't synthesize phrase"));
				}

			} else {
				callFinishSpeakPhraseOnObjC(jniCallbackAddr,languageError);
			}
		} else {
			callFinishSpeakPhraseOnObjC(jniCallbackAddr,new HWError(AudioErrorDomain,HWAudioErrorVoiceCantInitialize,"Can't init voice synthesizer"));
		}
	}

	@SuppressWarnings("unused")
	private static void startPlayAudioFileFromObjC(final long jniCallbackAddr,String fileName,int type){
		// While a player exists, a new request returns without playing and reports an error to its
		// callback.
		if (mediaPlayer == null){
			String packageName = appContext.getPackageName();
			// getIdentifier returns 0 when no raw resource has that name, which sends the request
			// to the not-found branch.
			int id = appContext.getResources().getIdentifier(fileName, "raw", packageName);

			if (id>0){
				mediaPlayer = MediaPlayer.create(appContext,id);
				// The field is cleared before the finish is reported, so a request made after the
				// report finds no active player.
				mediaPlayer.setOnCompletionListener((mp)->{mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;

					AndroidAudioHelper.callFinishPlayAudioFileOnObjC(jniCallbackAddr,null);
				});
				// Makes playback start from the beginning of the file.
				mediaPlayer.seekTo(0);
				mediaPlayer.start();
			} else {
				AndroidAudioHelper.callFinishPlayAudioFileOnObjC(jniCallbackAddr,new HWError(AudioErrorDomain,HWAudioErrorCantFindAudioFile,"Can't find audio file in resources"));
			}
		} else {
			// The busy case reuses HWAudioErrorCantFindAudioFile; only the message tells it apart.
			AndroidAudioHelper.callFinishPlayAudioFileOnObjC(jniCallbackAddr,new HWError(AudioErrorDomain,HWAudioErrorCantFindAudioFile,"Another audio file is playing"));
		}
	}

	/**
	 * Package-private so the listener lambdas can post it to the main queue.
	 */
	static void finishSpeakPhrase(long jniCallbackAddr,HWError error){
		callFinishSpeakPhraseOnObjC(jniCallbackAddr,error);
	}

	private static void callFinishPlayAudioFileOnObjC(long jniCallbackAddr,HWError error){
		// A null error is passed to native code as pointer 0.
		callFinishPlayAudioFileOnObjC(jniCallbackAddr,error!=null?error.getNativePtr():0);
	}

	private static void callFinishSpeakPhraseOnObjC(long jniCallbackAddr,HWError error){
		callFinishSpeakPhraseOnObjC(jniCallbackAddr,error!=null?error.getNativePtr():0);
	}

	private static HWError applyLanguage(Locale locale) {
		HWError error = null;

		// Only missing data and not-supported count as failures, so every other result returns
		// null.
		int languageResult = tts.setLanguage(locale);
		if (languageResult == TextToSpeech.LANG_MISSING_DATA || languageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
			error = new HWError(AudioErrorDomain, HWAudioErrorVoiceLanguageNotSupported, "Language not supported");
		}
		return error;
	}
	// EndRegion

	// Region. JNI Private Methods Implementation
	private static native long init(long native_language);

	private native void getCurrentVolumeLevel(long jniCallbackAddr);
	private native void sayPhrase(String audioPhrase,long jniCallbackAddr);
	private native void playSoundFile(long hwAudioFile,long jniCallbackAddr);
	private static native void callFinishPlayAudioFileOnObjC(long jniCallbackAddr,long hwErrorAddr);
	private static native void callFinishSpeakPhraseOnObjC(long jniCallbackAddr,long hwErrorAddr);
	// EndRegion


}
