/*
 * A map view fixed to one tile type. It passes its listener and corrector to RouteMapView and
 * selects the standard tile source in the constructor.
 */
package com.renrovel.libs.HWGeo.mapview;

import android.content.Context;
import android.view.ViewTreeObserver;

import com.renrovel.libs.HWGeo.MapCore.MapController;
import com.renrovel.libs.HWGeo.MapCore.MapEventListener;
import com.renrovel.libs.HWGeo.osm.RouteMapView;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocationCorrector;

public class OsmStandardMapView extends RouteMapView implements ViewTreeObserver.OnGlobalLayoutListener, MapController {

    // region Constants

    public static final String STANDARD_MAP_TYPE = "UIOSMMapTypeStandard";

    // endregion


    //region Constructors

    public OsmStandardMapView(Context context, MapEventListener mapLoadedListener, HWGeoLocationCorrector locationCorrector) {
        super(context, mapLoadedListener, locationCorrector);

        // Setup first map
        this.tileSourceName = STANDARD_MAP_TYPE;
    }

    //endregion

    //region Protocol impl

    @Override
    public String getMapType() {
        // Reports the type only once the inherited ready flag is set, and null before that.
        return ready ? STANDARD_MAP_TYPE : null;
    }

    /**
     * The requested type is ignored, so this view stays on the standard source.
     */
    @Override
    public void setMapType(String mapType) {
    }

    //endregion

}
