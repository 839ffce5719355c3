package com.renrovel.libs.HWGeo.osm;

import android.content.Context;

import org.osmdroid.tileprovider.modules.f;
import org.osmdroid.tileprovider.modules.g;
import org.osmdroid.tileprovider.modules.k;
import org.osmdroid.tileprovider.modules.p;

public class LayeredTileProvider extends org.osmdroid.tileprovider.h {

    private org.osmdroid.tileprovider.tilesource.e primarySource;
    private org.osmdroid.tileprovider.tilesource.e overlaySource;

    public void setPrimarySource(org.osmdroid.tileprovider.tilesource.e source) {
        this.primarySource = source;
    }

    public void setOverlaySource(org.osmdroid.tileprovider.tilesource.e source) {
        this.overlaySource = source;
    }

    /**
     * The primary source goes to the superclass. A non-null overlay source only adds one more
     * module built from it. A null overlay leaves just the modules the superclass sets up.
     */
    public LayeredTileProvider(Context context, org.osmdroid.tileprovider.tilesource.e primarySource, org.osmdroid.tileprovider.tilesource.e overlaySource) {
        super(context, primarySource);

        if (overlaySource != null) {
            a_6.add(new k(overlaySource, h, new p(context)));
        }
    }

    private LayeredTileProvider(Context context, org.osmdroid.tileprovider.tilesource.e primarySource) {
        super(context, primarySource);
    }

    private LayeredTileProvider(Context context, org.osmdroid.tileprovider.tilesource.e primarySource, f archiveProvider) {
        super(context, primarySource, archiveProvider);
    }

    private LayeredTileProvider(org.osmdroid.tileprovider.d registerReceiver, g networkAvailabilityCheck, org.osmdroid.tileprovider.tilesource.e primarySource, Context context, f archiveProvider) {
        super(registerReceiver, networkAvailabilityCheck, primarySource, context, archiveProvider);
    }

}
