/*
 * Builds a tile URL whose host depends on where the tile lies. The tile's column and row are
 * turned into the longitude and latitude of its north-west corner with the Web Mercator formulas,
 * HWMapServer picks a server for that point, and x, y and z go into a fixed query path.
 */
package com.renrovel.offline.views.map.renrovel;

import android.location.Location;

import com.renrovel.libs.HWGo.Offline.jni.HWMapServer;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.MapTileIndex;

public class RenrovelTileSource extends OnlineTileSourceBase {

    public RenrovelTileSource(String name, int minZoom, int maxZoom, int tileSizePixels, String imageFilenameEnding, String[] baseUrls) {
        this(name,
                minZoom,
                maxZoom,
                tileSizePixels,
                imageFilenameEnding,
                baseUrls,
                null);
    }

    public RenrovelTileSource(String name, int minZoom, int maxZoom, int tileSizePixels, String imageFilenameEnding, String[] baseUrls, String copyrightNotice) {
        super(name,
                minZoom,
                maxZoom,
                tileSizePixels,
                imageFilenameEnding,
                baseUrls,
                copyrightNotice);
    }

    @Override
    public String getTileURLString(long mapTileIndex) {
        int x = MapTileIndex.getX(mapTileIndex);
        int y = MapTileIndex.getY(mapTileIndex);
        int z = MapTileIndex.getZoom(mapTileIndex);

        double lat = tileToLatitude(y, z);
        double lon = tileToLongitude(x, z);

        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lon);

        String mapServer = HWMapServer.getServerForLocation(location);
        String tileURLString = "http://" + mapServer + "/api/v2/tile?x=" + x + "&y=" + y + "&z=" + z + "&style=default&scale=1";

        return tileURLString;
    }

    private static double tileToLongitude(int x, int zoom) {
        // x is an int, but dividing by a double avoids integer truncation; for x=1 and z=1 this
        // gives 1/2*360-180 = 0.
        return x / Math.pow(2, zoom) * 360 - 180;
    }

    private static double tileToLatitude(int y, int zoom) {
        // Inverse Mercator: row 0 gives n=π and about 85.05°, the top edge of the map, while row
        // 2^z gives about -85.05°.
        double n = Math.PI - (2.0 * Math.PI * (double) y) / Math.pow(2.0, (double) zoom);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
