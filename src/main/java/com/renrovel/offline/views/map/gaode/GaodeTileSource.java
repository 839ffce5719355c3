package com.renrovel.offline.views.map.gaode;

import org.osmdroid.tileprovider.tilesource.m;
import org.osmdroid.util.g;

/**
 * Tile source whose URL template is filled with the tile's x, y and zoom.
 */
public class GaodeTileSource extends m {

    public GaodeTileSource(String aName, int aZoomMinLevel, int aZoomMaxLevel, int aTileSizePixels, String aImageFilenameEnding, String[] aBaseUrl) {
        super(aName, aZoomMinLevel, aZoomMaxLevel, aTileSizePixels, aImageFilenameEnding, aBaseUrl);
    }

    @Override
    public String a(long aMapTileIndex) {
        int x = g.b(aMapTileIndex);
        int y = g.c(aMapTileIndex);
        int z = g.a(aMapTileIndex);

        // Arguments go in x, y, z order, so the template's three placeholders must appear in that
        // same order.
        String tileURLString = String.format(
                l(),
                x,
                y,
                z);

        return tileURLString;
    }
}
