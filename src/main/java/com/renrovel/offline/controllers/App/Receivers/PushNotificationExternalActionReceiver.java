/*
 * Handles the broadcast Intent that HWFirebaseMessagingService attaches to its notifications,
 * identified by NOTIFICATION_ACTION. handle reads the "promo_url" extra. If it is present, handle
 * completes with SHOW_URL_ACTION and the URL stored under the same key. A missing URL completes
 * with a null action and an error.
 */
package com.renrovel.offline.controllers.App.Receivers;

import android.content.Intent;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageManager;
import com.renrovel.offline.controllers.App.Notifications.HWFirebaseMessagingService;

/**
 * An ExternalActionReceiver that is in charge of launching corresponding actions when receiving a notification.
 */
public class PushNotificationExternalActionReceiver implements PageAction.PageActionOwner, PageManager.ActionReceiver {

    static public final PageAction SHOW_URL_ACTION = new PageAction(PushNotificationExternalActionReceiver.class, "showUrl");

    /**
     * Must equal the extra name that HWFirebaseMessagingService writes, which that class spells as
     * a literal rather than using this constant.
     */
    public static final String PROMO_URL_EXTRA = "promo_url";

    @Override
    public boolean accepts(Object context) {
        boolean shouldHandle =  context!=null &&
                context instanceof Intent &&
                HWFirebaseMessagingService.NOTIFICATION_ACTION.equals(((Intent)context).getAction());
        return shouldHandle;
    }

    @Override
    public void handle(Object context, PageManager.ActionCallback responder) {

        PageAction pageAction = null;
        HWDataContext dataContext = null;
        HWError error = null;

        // Re-checks the type, so a non-Intent context yields an error rather than a
        // ClassCastException.
        if(context instanceof Intent){

            Intent intent = ((Intent)context);
            String linkUrl = intent.getStringExtra(PROMO_URL_EXTRA);

            if(linkUrl != null){
                pageAction = SHOW_URL_ACTION;

                dataContext = new HWDataContext();
                dataContext.set(PROMO_URL_EXTRA, linkUrl);
            }
            else{
                error = new HWError("",0,"");
            }

        }
        else{
            error = new HWError("",0,"");
        }

        responder.complete(pageAction, dataContext, error);
    }

}
