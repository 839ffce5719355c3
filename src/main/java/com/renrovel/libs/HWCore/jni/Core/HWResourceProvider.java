/*
 * Provider type whose native pointer HWResources.installProvider hands to native install.
 */
package com.renrovel.libs.HWCore.jni.Core;

import com.renrovel.libs.jnisupport.jni.JNIInterface;

public interface HWResourceProvider extends JNIInterface {
}
