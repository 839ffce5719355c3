/*
 * Wraps a native miles-level object with no members beyond CloudBaseObject's; its public
 * constructor takes its pointer from this class's own init().
 */
package com.renrovel.libs.HWCloud.Models.jni;

public class CloudMilesLevel extends CloudBaseObject {
    public CloudMilesLevel()
    {
        super(init());
    }
    
    protected CloudMilesLevel(long nativePtr)
    {
        super(nativePtr);
    }

    protected native static long init();
}
