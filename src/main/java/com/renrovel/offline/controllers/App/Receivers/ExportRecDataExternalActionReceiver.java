package com.renrovel.offline.controllers.App.Receivers;

import android.content.Intent;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageManager;

/**
 * This class's purpose is to check if the Intent asks for an export of the HW RecData and then
 * create a PageAction so a controller can take it
 */
public class ExportRecDataExternalActionReceiver implements PageAction.PageActionOwner, PageManager.ActionReceiver  {

    public static final PageAction EXPORT_REC_DATA_ACTION = new PageAction(ExportRecDataExternalActionReceiver.class, "exportRecData");

    @Override
    public boolean accepts(Object context) {
        // Matches only the exact action string; extras are ignored.
        boolean shouldHandle =  context!=null &&
                context instanceof Intent &&
                "EXPORT_REC_DATA_ACTION".equals(((Intent)context).getAction());
        return shouldHandle;
    }

    @Override
    public void handle(Object context, PageManager.ActionCallback responder) {

        // This always completes with the same action and never with an error.
        PageAction pageAction = EXPORT_REC_DATA_ACTION;
        HWError error = null;

        responder.complete(pageAction, null, error);
    }
}
