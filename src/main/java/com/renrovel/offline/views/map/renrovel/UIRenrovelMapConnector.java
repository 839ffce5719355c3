/*
 * A RouteMapView that installs a LayeredTileProvider built from a primary tile source and a
 * reserve one, paints the map gray while tiles load and turns the info label into a link. The
 * constructor runs configureMap before refreshLoop: the first sets up the tiles and the second
 * renders the license text.
 */
package com.renrovel.offline.views.map.renrovel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.osm.LayeredTileProvider;
import com.renrovel.libs.HWGeo.osm.RouteMapView;
import com.renrovel.libs.HWGeo.MapCore.MapEventListener;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocationCorrector;
import com.renrovel.online.R;

import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.views.overlay.TilesOverlay;

/**
 * Map view backed by Renrovel tiles, with a reserve source passed alongside to LayeredTileProvider.
 */
public class UIRenrovelMapConnector extends RouteMapView {

    private MapTileProviderBasic tileProvider;
    private org.osmdroid.tileprovider.tilesource.ITileSource tileSource;
    /**
     * Uses the same zoom range of 0 to 19 and the same 256-pixel tiles as the primary source, so
     * both sources can serve the same tiles.
     */
    private org.osmdroid.tileprovider.tilesource.ITileSource reserveTileSource = new RenrovelTileSourceReserve("RenrovelTiles", 0, 19, 256, ".png", new String[]{""}, null);
    private TilesOverlay tilesOverlay;

    public UIRenrovelMapConnector(final Context aContext, final MapEventListener aMapEventListener, final HWGeoLocationCorrector aHWGeoLocationCorrector) {
        super(aContext,
                aMapEventListener,
                aHWGeoLocationCorrector);
        this.configureMap();
        this.refreshLoop();
    }

    /**
     * Creates the primary source on the first call and returns that same instance afterwards.
     */
    @Override
    protected org.osmdroid.tileprovider.tilesource.ITileSource getTileSource() {
        if (this.tileSource == null) {
            this.tileSource = new RenrovelTileSource("RenrovelTiles", 0, 19, 256, ".png", new String[]{""}, null);
        }

        return this.tileSource;
    }

    private void refreshLoop() {
        // The license is read from shared resources and rendered as HTML, so the markup added
        // below is displayed as formatting rather than as text.
        String license = HWResources.getString("osm_map_license_title");

        {
            // The check ignores case, but indexOf looks for the exact casing; 13 is the length of
            // "OpenStreetMap". For "Map data © OpenStreetMap contributors" startIndex is 11, and
            // the word becomes underlined blue text between the unchanged parts.
            if (license.toLowerCase().contains("openstreetmap")) {
                int startIndex = license.indexOf("OpenStreetMap");
                license = license.substring(0, startIndex) + "<u><font color=\"#3366BB\">" + license.substring(startIndex, startIndex + 13) + "</font></u>" + license.substring(startIndex + 13, license.length());
            }
        }

        this.infoView.setText(Html.fromHtml(license));

        // Clicking the label opens the link from resources in a browser activity.
        this.infoView.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.openstreetmap_link)));
            context.startActivity(browserIntent);
        });
    }

    private void configureMap() {
        // Activate background tile load
        this.tileProvider = new LayeredTileProvider(this.context,
                this.tileSource,
                this.reserveTileSource);

        // Hooking the map's completion handler lets the view redraw as tiles arrive.
        this.tileProvider.setTileRequestCompleteHandler(this.mapView.getTileRequestCompleteHandler());
        this.tilesOverlay = new TilesOverlay(this.tileProvider, this.context);
        this.mapView.getOverlayManager().setTilesOverlay(this.tilesOverlay);

        // Configure background color
        this.mapView.getOverlayManager().getTilesOverlay().setLoadingBackgroundColor(Color.rgb(204, 204, 204));
        // Loading lines share the background gray so no grid shows while tiles load.
        this.mapView.getOverlayManager().getTilesOverlay().setLoadingLineColor(Color.rgb(204, 204, 204));
        this.mapView.setBackgroundColor(Color.rgb(204, 204, 204));

        this.mapView.invalidate();
    }
}
