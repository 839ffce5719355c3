package com.renrovel.libs.HWGeo.osm;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.d_2;
import org.osmdroid.views.overlay.w;

public class RouteHolder implements OverlayHolder
{
    public w routeOutline;
    public w routeLine;
    public d_2 group;
    public MapView mapView;

    /**
     * Removes the line, then the outline. Either may be null. mapView must be set. Failures are
     * printed, not thrown.
     */
    @Override
    public void removeFromMap()
    {
        try
        {
            if (this.routeLine != null)
            {
                this.group.b(this.routeLine);
            }

            if (this.routeOutline != null)
            {
                this.group.b(this.routeOutline);
            }

            this.mapView.invalidate();
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }
}
