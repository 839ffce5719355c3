/*
 * Logger peer: the public constructor creates a native object via init(); the protected one adopts
 * an existing handle.
 */
package objc.AndroidLog.jni;

import objc.HWCore.jni.Logger;
import objc.jnisupport.jni.JNIObject;

public class AndroidLogger extends JNIObject implements Logger
{
    public AndroidLogger()
    {
        super(init());
    }

    protected AndroidLogger(long nativeHandle)
    {
       super(nativeHandle);
    }

    protected static native long init();
}
