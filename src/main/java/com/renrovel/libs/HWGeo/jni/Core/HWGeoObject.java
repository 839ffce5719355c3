/*
 * Contract for native-backed objects that can report an android Location.
 */
package com.renrovel.libs.HWGeo.jni.Core;

import android.location.Location;

import com.renrovel.libs.jnisupport.jni.JNIInterface;

public interface HWGeoObject extends JNIInterface {

    Location getLocation();

}
