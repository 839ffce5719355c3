/*
 * A geo object that can also return its list of locations.
 */
package com.renrovel.libs.HWGeo.jni.Core;

import android.location.Location;

import java.util.List;

public interface HWGeoTrack extends HWGeoObject {

    List<Location> getLocations();

}
