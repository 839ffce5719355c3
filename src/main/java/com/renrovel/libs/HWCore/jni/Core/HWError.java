/*
 * Java handle for a native error object: the domain, code and reason are kept natively and read
 * back through native getters.
 */
package com.renrovel.libs.HWCore.jni.Core;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public class HWError extends JNIObject {

    public HWError(String domain,int code,String reason){
        super(init(domain,code,reason));
    }

    protected HWError(long nativePtr){
        super(nativePtr);
    }

    public static native long init(String domain,int code,String reason);

    public native int getCode();
    public native String getDomain();
    public native String getReason();
}
