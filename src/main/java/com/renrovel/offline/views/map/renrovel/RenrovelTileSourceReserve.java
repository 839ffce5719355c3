package com.renrovel.offline.views.map.renrovel;

import android.location.Location;

import com.renrovel.libs.HWGo.Offline.jni.HWMapServer;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.MapTileIndex;

/**
 * Same tile math as RenrovelTileSource, but every tile goes to the single reserve host.
 */
public class RenrovelTileSourceReserve extends OnlineTileSourceBase {

    public RenrovelTileSourceReserve(String name, int minZoom, int maxZoom, int tileSizePixels, String imageFilenameEnding, String[] baseUrls) {
        this(name, minZoom, maxZoom, tileSizePixels, imageFilenameEnding, baseUrls, null);
    }

    public RenrovelTileSourceReserve(String name, int minZoom, int maxZoom, int tileSizePixels, String imageFilenameEnding, String[] baseUrls, String copyrightNotice) {
        super(name, minZoom, maxZoom, tileSizePixels, imageFilenameEnding, baseUrls, copyrightNotice);
    }

    @Override
    public String getTileURLString(long mapTileIndex) {
        // MapTileIndex packs zoom, column and row into one long; these calls unpack them.
        int x = MapTileIndex.getX(mapTileIndex);
        int y = MapTileIndex.getY(mapTileIndex);
        int z = MapTileIndex.getZoom(mapTileIndex);

        double lat = tileToLatitude(y, z);
        double lon = tileToLongitude(x, z);

        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lon);

        // Unlike RenrovelTileSource, the host does not depend on the tile; the query format is the
        // same.
        String tileURLString = "http://" + HWMapServer.getReservedServer() + "/api/v2/tile?x=" + x + "&y=" + y + "&z=" + z + "&style=default&scale=1";
        return tileURLString;
    }

    private static double tileToLongitude(int x, int zoom) {
        // Maps column x at zoom z linearly onto -180..180 degrees; at z=2, column 3 gives
        // 3/4*360-180 = 90, the west edge of the last column.
        return x / Math.pow(2, zoom) * 360 - 180;
    }

    private static double tileToLatitude(int y, int zoom) {
        // n runs from π at row 0 down to -π at row 2^z, and atan(sinh n) gives about 85.05° down
        // to -85.05°; the middle row 2^(z-1) gives n=0 and latitude 0.
        double n = Math.PI - (2.0 * Math.PI * (double) y) / Math.pow(2.0, (double) zoom);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
