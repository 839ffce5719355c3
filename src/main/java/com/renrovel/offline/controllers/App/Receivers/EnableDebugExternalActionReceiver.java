/*
 * Recognises http Uris whose host is "hudwaygo" and whose path is /debugon or /debugoff. It maps
 * them to the enable-debug or disable-debug PageAction. handle casts the context to Uri without
 * checking, so it relies on being called only for contexts that accepts approved.
 */
package com.renrovel.offline.controllers.App.Receivers;

import android.net.Uri;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageManager;

public class EnableDebugExternalActionReceiver implements PageAction.PageActionOwner, PageManager.ActionReceiver {

    static public final PageAction ENABLE_DEBUG_ACTION = new PageAction(EnableDebugExternalActionReceiver.class, "enableDebugMode");
    static public final PageAction DISABLE_DEBUG_ACTION = new PageAction(EnableDebugExternalActionReceiver.class, "disableDebugMode");

    @Override
    public boolean accepts(Object context) {

        boolean ret = false;
        if(context!=null && context instanceof Uri){
            Uri uri = (Uri)context;
            // The scheme is compared case-sensitively, while host and path are not. Because the
            // path must match exactly, "/debugon/" with a trailing slash is rejected.
            if( "http".equals(uri.getScheme())
                && "hudwaygo".equalsIgnoreCase(uri.getHost())
                && ("/debugon".equalsIgnoreCase(uri.getPath()) || "/debugoff".equalsIgnoreCase(uri.getPath()))  ){

                ret = true;
            }
        }

        return ret;
    }

    @Override
    public void handle(Object context, PageManager.ActionCallback responder) {

        String uriPath = ((Uri)context).getPath();

        PageAction pageAction = null;
        HWError managerError = null;

        if("/debugon".equalsIgnoreCase(uriPath)){
            pageAction = ENABLE_DEBUG_ACTION;
        }
        else if("/debugoff".equalsIgnoreCase(uriPath)){
            pageAction = DISABLE_DEBUG_ACTION;
        }
        else{
            // Reached only for a path that accepts would reject. The callback then receives a null
            // action together with the error.
            managerError = new HWError("",0,"");
        }

        responder.complete(pageAction, null, managerError);
    }
}
