/*
 * Holds the zoom, bearing, camera location and tracking flag saved and restored by
 * UINavigationMapContainer.
 */
package com.renrovel.offline.views.map;

import android.location.Location;

/**
 * Состояние основной карты
 */
public class UINavigationMapContainerState {

    public double zoomLevel;
    public double rotation;
    public Location location;
    public boolean tracking;

}
