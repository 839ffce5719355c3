/*
 * Contract with two operations, each offered for one Location or for a list; BaseLocationCorrector
 * implements them through native calls.
 */
package com.renrovel.libs.HWGeo.jni.Core;

import android.location.Location;

import com.renrovel.libs.jnisupport.jni.JNIInterface;

import java.util.List;

public interface HWGeoLocationCorrector extends JNIInterface {

    Location getRealLocation(Location location);

    List<Location> getRealLocations(List<Location> locations);

    Location correctLocation(Location location);

    List<Location> correctLocations(List<Location> locations);

}
