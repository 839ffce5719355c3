package com.renrovel.libs.HWGeo.osm;

/**
 * A map item's payload: it knows the overlays drawn for the item and takes them off the map.
 */
public interface OverlayHolder
{
    void removeFromMap();
}
