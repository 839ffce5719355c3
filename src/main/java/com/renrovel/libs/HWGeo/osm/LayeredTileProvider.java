/*
 * Builds an osmdroid basic tile provider for a primary tile source and, when an overlay source is
 * given, appends a second network downloader for that source to the provider chain. The base class
 * sets up its own modules for the primary source; the added MapTileDownloader fetches overlay
 * tiles through the inherited tileWriter and a network availability check bound to the context.
 */
package com.renrovel.libs.HWGeo.osm;

import android.content.Context;

import org.osmdroid.tileprovider.modules.IFilesystemCache;
import org.osmdroid.tileprovider.modules.INetworkAvailablityCheck;
import org.osmdroid.tileprovider.modules.MapTileDownloader;
import org.osmdroid.tileprovider.modules.NetworkAvailabliltyCheck;

public class LayeredTileProvider extends org.osmdroid.tileprovider.MapTileProviderBasic {

    private org.osmdroid.tileprovider.tilesource.ITileSource primarySource;
    private org.osmdroid.tileprovider.tilesource.ITileSource overlaySource;

    /**
     * Only stores the field; modules already created in the constructor keep the sources they were
     * built with.
     */
    public void setPrimarySource(org.osmdroid.tileprovider.tilesource.ITileSource source) {
        this.primarySource = source;
    }

    public void setOverlaySource(org.osmdroid.tileprovider.tilesource.ITileSource source) {
        this.overlaySource = source;
    }

    public LayeredTileProvider(Context context, org.osmdroid.tileprovider.tilesource.ITileSource primarySource, org.osmdroid.tileprovider.tilesource.ITileSource overlaySource) {
        // super must run first; mTileProviderList and tileWriter used below are inherited fields.
        super(context, primarySource);

        // With a null overlay only the primary source's modules remain.
        if (overlaySource != null) {
            mTileProviderList.add(new MapTileDownloader(overlaySource, tileWriter, new NetworkAvailabliltyCheck(context)));
        }
    }

    /**
     * Private constructors that only delegate to the base class, so code outside this class can
     * create instances only through the three-argument public constructor.
     */
    private LayeredTileProvider(Context context, org.osmdroid.tileprovider.tilesource.ITileSource primarySource) {
        super(context, primarySource);
    }

    private LayeredTileProvider(Context context, org.osmdroid.tileprovider.tilesource.ITileSource primarySource, IFilesystemCache archiveProvider) {
        super(context, primarySource, archiveProvider);
    }

    private LayeredTileProvider(org.osmdroid.tileprovider.IRegisterReceiver registerReceiver, INetworkAvailablityCheck networkAvailabilityCheck, org.osmdroid.tileprovider.tilesource.ITileSource primarySource, Context context, IFilesystemCache archiveProvider) {
        super(registerReceiver, networkAvailabilityCheck, primarySource, context, archiveProvider);
    }

}
