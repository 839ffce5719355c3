/*
 * Builds tile URLs by passing column, row and zoom, in that order, into the base URL as format
 * arguments, so the configured URL needs three %s placeholders in that order.
 */
package com.renrovel.offline.views.map.gaode;

import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.MapTileIndex;

public class GaodeTileSource extends XYTileSource {

    public GaodeTileSource(String aName, int aZoomMinLevel, int aZoomMaxLevel, int aTileSizePixels, String aImageFilenameEnding, String[] aBaseUrl) {
        super(aName, aZoomMinLevel, aZoomMaxLevel, aTileSizePixels, aImageFilenameEnding, aBaseUrl);
    }

    @Override
    public String getTileURLString(long aMapTileIndex) {
        int x = MapTileIndex.getX(aMapTileIndex);
        int y = MapTileIndex.getY(aMapTileIndex);
        int z = MapTileIndex.getZoom(aMapTileIndex);

        // For the tile x=3, y=5, z=4 the placeholders receive 3, 5 and 4.
        String tileURLString = String.format(
                getBaseUrl(),
                x,
                y,
                z);

        return tileURLString;
    }
}
