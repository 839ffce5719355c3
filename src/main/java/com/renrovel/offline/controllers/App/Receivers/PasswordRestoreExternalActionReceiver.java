/*
 * Recognises any Uri whose host is "recoveryPassword", compared case-insensitively and whatever
 * the scheme. It turns the Uri into RECOVERY_PASSWORD_ACTION and stores the value of its
 * recoveryToken query parameter under the same key. On failure the callback receives a null action
 * and an HWError built from "App" and 701.
 */
package com.renrovel.offline.controllers.App.Receivers;

import android.net.Uri;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWLog;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageManager;

/**
 * Turns a password recovery Uri into a PageAction carrying the recovery token.
 */
public class PasswordRestoreExternalActionReceiver implements PageAction.PageActionOwner, PageManager.ActionReceiver {

    public static final PageAction RECOVERY_PASSWORD_ACTION = new PageAction(PasswordRestoreExternalActionReceiver.class, "recoveryPassword");

    public static final String RECOVERY_TOKEN_PARAM = "recoveryToken";

    @Override
    public boolean accepts(Object context) {

        boolean isPasswordRecoveryAction = false;

        // For a Uri without a host, getHost returns null. The resulting exception is logged, and
        // the Uri is treated as not accepted.
        try {
            if ( (context instanceof Uri) &&
                 (((Uri) context).getHost().equalsIgnoreCase("recoveryPassword")))
            {
                isPasswordRecoveryAction = true;
            }
        }
        catch (Exception e){
            HWLog.logException(e);
        }

        return isPasswordRecoveryAction;
    }

    @Override
    public void handle(Object context, PageManager.ActionCallback responder) {

        HWDataContext dataContext = null;
        PageAction action = null;
        HWError managerError = null;

        try {
            Uri uri = ((Uri) context);

            String tokenString = uri.getQueryParameter(RECOVERY_TOKEN_PARAM);

            // An empty token value still passes this check; only an absent parameter counts as
            // failure.
            if (tokenString != null) {
                action = RECOVERY_PASSWORD_ACTION;
                dataContext = new HWDataContext();
                dataContext.set(RECOVERY_TOKEN_PARAM, tokenString);
            } else {
                managerError = new HWError("App", 701, "");
            }
        }
        catch (Exception e){
            HWLog.logException(e);
            managerError = new HWError("App", 701, "");
        }

        responder.complete(action, dataContext, managerError);

    }
}
