package com.renrovel.libs.HWCore.jni.Audio;

import com.renrovel.libs.jnisupport.jni.JNIObject;

/**
 * Java handle for a native audio file. type takes one of the HWAudioFileType constants below.
 */
public class HWAudioFile extends JNIObject {

	public static final int HWAudioFileTypeMP3 = 0;
	public static final int HWAudioFileTypeCAF = 1;
	public static final int HWAudioFileTypeWAV = 2;
	public static final int HWAudioFileTypeM4A = 3;

	/**
	 * Constructs an audio file of given type and with a name that is given by filePath.
	 * @param filePath The audio file's path or name.
	 * @param type The audio file type - one of the HWAudioFileType constants.
	 */
    public HWAudioFile(String filePath,int type){
        // The native object is created first, and this wrapper holds its pointer.
        super(init(filePath,type));
    }

	protected HWAudioFile(long nativePtr){
		super(nativePtr);
	}
    
    // Region. JNI Interface Implementation
    protected static native long init(String filePath,int type);
    // EndRegion
}
