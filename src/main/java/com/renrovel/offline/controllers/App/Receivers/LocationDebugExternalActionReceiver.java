/*
 * Turns an Intent whose action is "SHOW_LOCATOR_CONSOLE_ACTION" into LOCATION_DEBUG_ACTION. handle
 * ignores the Intent's contents and always completes with that action, no data and no error, so it
 * depends on accepts having filtered the context.
 */
package com.renrovel.offline.controllers.App.Receivers;

import android.content.Intent;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageManager;

public class LocationDebugExternalActionReceiver implements PageAction.PageActionOwner, PageManager.ActionReceiver  {

    public static final PageAction LOCATION_DEBUG_ACTION = new PageAction(LocationDebugExternalActionReceiver.class, "locationDebug");

    @Override
    public boolean accepts(Object context) {
        boolean shouldHandle =  context!=null &&
                context instanceof Intent &&
                "SHOW_LOCATOR_CONSOLE_ACTION".equals(((Intent)context).getAction());
        return shouldHandle;
    }

    @Override
    public void handle(Object context, PageManager.ActionCallback responder) {

        PageAction pageAction = LOCATION_DEBUG_ACTION;
        HWError error = null;

        responder.complete(pageAction, null, error);
    }
}
