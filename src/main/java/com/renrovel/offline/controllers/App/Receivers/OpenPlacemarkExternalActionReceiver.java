/*
 * accepts takes any Uri with the "geo" scheme. handle cuts the coordinate part out of the Uri's
 * string form and parses the first two comma-separated numbers into Doubles, stored under
 * LATITUDE_KEY and LONGITUDE_KEY. Any parsing failure is caught and completes with the same
 * action, no data and an error.
 */
package com.renrovel.offline.controllers.App.Receivers;

import android.net.Uri;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageManager;

/**
 * Turns a "geo:" Uri into a PageAction carrying its latitude and longitude.
 */
public class OpenPlacemarkExternalActionReceiver implements PageAction.PageActionOwner, PageManager.ActionReceiver {

    public static final PageAction OPEN_PLACEMARK_ACTION = new PageAction(OpenPlacemarkExternalActionReceiver.class, "openPlacemark");

    static public final String LATITUDE_KEY = "Latitude";
    static public final String LONGITUDE_KEY = "Longitude";

    @Override
    public boolean accepts(Object context) {

        boolean accepts = false;
        if( context!=null &&
            context instanceof Uri &&
            "geo".equals( ((Uri)context).getScheme() ) ){
            accepts = true;
        }

        return accepts;
    }

    @Override
    public void handle(Object context, PageManager.ActionCallback responder) {


        Uri uri = (Uri)context;

        HWError error = null;
        HWDataContext dataContext = null;
        try {
            String uriString = uri.toString();
            // Adding 4 skips the "geo:" prefix itself.
            int baseStart = uriString.indexOf("geo:") + 4;
            int baseEnd = uriString.length();

            int queryIndex = uriString.indexOf("?");
            // The test queryIndex > 0 excludes the -1 returned when there is no query.
            baseEnd = (queryIndex > 0) ? queryIndex : baseEnd;

            int extensionIndex = uriString.indexOf(";");

            // A ';' parameter ends the coordinates only if it comes before any '?'. For example,
            // "geo:48.85,2.35;crs=wgs84?z=5" has ';' at index 14, so the cut gives "48.85,2.35".
            if(extensionIndex >0 && baseEnd > extensionIndex){
                baseEnd = extensionIndex;
            }

            uriString = uriString.substring(baseStart, baseEnd);

            String[] coords = uriString.split(",");

            String latString = coords[0];
            // A third value, such as altitude, is ignored. A string with no comma throws here, and
            // that exception becomes the error below.
            String longString = coords[1];

            Double lat = Double.valueOf(latString);
            Double log = Double.valueOf(longString);

            dataContext = new HWDataContext();
            dataContext.set(LATITUDE_KEY, lat);
            dataContext.set(LONGITUDE_KEY, log);
        }
        catch (Exception e){
            e.printStackTrace();
            error = new HWError("",0,"");
        }

        responder.complete(OPEN_PLACEMARK_ACTION, dataContext, error);
    }
}
