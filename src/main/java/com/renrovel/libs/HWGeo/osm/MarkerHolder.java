/*
 * Holds one osmdroid Marker together with the folder layer it sits in and the map, so that
 * removeFromMap can take the marker out of that folder and redraw; a holder whose marker is null
 * does nothing.
 */
package com.renrovel.libs.HWGeo.osm;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;

public class MarkerHolder implements OverlayHolder
{
    public Marker overlay;
    public FolderOverlay group;
    public MapView mapView;

    @Override
    public void removeFromMap()
    {
        if (this.overlay != null)
        {
            try
            {
                this.group.remove(this.overlay);

                if (this.mapView != null)
                {
                    this.mapView.invalidate();
                }
            }
            catch (Exception exc)
            {
                // Any failure, such as a null group, is only printed, so the caller goes on as if
                // the marker had been removed.
                exc.printStackTrace();
            }
        }
    }
}
