/*
 * Marker interface for loggers whose native pointer HWLog's constructor passes to native init.
 */
package com.renrovel.libs.HWCore.jni.Core;

import com.renrovel.libs.jnisupport.jni.JNIInterface;

public interface HWLogger extends JNIInterface {

}
