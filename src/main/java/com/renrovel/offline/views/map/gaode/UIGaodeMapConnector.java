/*
 * A RouteMapView whose tiles come from GaodeTileSource. On construction it builds a tile provider
 * for that source, installs it as the map's tiles overlay, sets a uniform gray background and
 * makes the info label open a link taken from resources.
 */
package com.renrovel.offline.views.map.gaode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.renrovel.libs.HWGeo.MapCore.MapEventListener;
import com.renrovel.libs.HWGeo.osm.RouteMapView;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocationCorrector;
import com.renrovel.online.R;

import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.views.overlay.TilesOverlay;

public class UIGaodeMapConnector extends RouteMapView {

    private MapTileProviderBasic tileProvider;
    private TilesOverlay tilesOverlay;

    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * minZoom and maxZoom are read from RouteMapView's state and the source exists by the time
     * refreshLoop uses it; tiles are 256 pixels square.
     */
    final org.osmdroid.tileprovider.tilesource.ITileSource tileSource = new GaodeTileSource("GaodeMap", (int) minZoom, (int) maxZoom, 256, ".png", new String[]{"http://wprd01.is.autonavi.com/appmaptile?lang=zh_cn&size=1&style=7&x=%s&y=%s&z=%s&scale=1"});


    public UIGaodeMapConnector(final Context aContext, final MapEventListener aMapEventListener, final HWGeoLocationCorrector aHWGeoLocationCorrector) {
        super(aContext,
                aMapEventListener,
                aHWGeoLocationCorrector);
        refreshLoop();
    }

    private void refreshLoop() {
        // Activate background tile load
        tileProvider = new MapTileProviderBasic(this.context);
        tileProvider.setTileSource(this.tileSource);

        // Hooking the map's completion handler lets the view redraw as tiles arrive in the
        // background.
        tileProvider.setTileRequestCompleteHandler(this.mapView.getTileRequestCompleteHandler());
        tilesOverlay = new TilesOverlay(tileProvider, this.context);
        this.mapView.getOverlayManager().setTilesOverlay(tilesOverlay);

        // Configure background color
        this.mapView.getOverlayManager().getTilesOverlay().setLoadingBackgroundColor(Color.rgb(204, 204, 204));
        // Loading lines get the same gray as the background, so the placeholder grid is not
        // visible while tiles load.
        this.mapView.getOverlayManager().getTilesOverlay().setLoadingLineColor(Color.rgb(204, 204, 204));
        this.mapView.setBackgroundColor(Color.rgb(204, 204, 204));

        // Forces a redraw so the new overlay and colours show immediately.
        this.mapView.invalidate();

        this.infoView.setText(R.string.gaode_map_text);
        this.infoView.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.gaode_map_link)));
            context.startActivity(browserIntent);
        });
    }
}
