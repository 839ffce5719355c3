/*
 * Callback type that receives an HWError through its single onCall method.
 */
package com.renrovel.libs.HWCore.jni.Core;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public interface HWErrorCompletion extends JNIObject.JNIObjectCallback<HWError> {
    @Override
    void onCall(HWError param);
}
