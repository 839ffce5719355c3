/*
 * Keeps the two polylines drawn for one route, the folder they sit in and the map, so that
 * removeFromMap can take whichever lines are set out of that folder and redraw the map. Any
 * exception from a removal or from the redraw is printed and ends the call, which skips any later
 * steps.
 */
package com.renrovel.libs.HWGeo.osm;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Polyline;

public class RouteHolder implements OverlayHolder
{
    public Polyline routeOutline;
    public Polyline routeLine;
    public FolderOverlay group;
    public MapView mapView;

    @Override
    public void removeFromMap()
    {
        try
        {
            if (this.routeLine != null)
            {
                this.group.remove(this.routeLine);
            }

            if (this.routeOutline != null)
            {
                this.group.remove(this.routeOutline);
            }

            this.mapView.invalidate();
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }
}
