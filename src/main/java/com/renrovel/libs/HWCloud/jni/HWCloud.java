/*
 * Exposes native cloud setup, the lifetime date and the cloud error codes to Java. getLifetimeDate
 * wraps the pointer from getLifetimeDatePtr in an HWDateTime, converts it to a java.util.Date,
 * then releases the wrapper, so callers get a plain Date.
 */
package com.renrovel.libs.HWCloud.jni;

import com.renrovel.libs.HWCore.jni.Core.HWDateTime;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.Date;

public class HWCloud {

    public static native void install(String clientId,String accessToken,String serviceAppName,String cloudName);
    public static native long getLifetimeDatePtr();

    public static Date getLifetimeDate(){
        Date result;

        HWDateTime lifetimeDate = JNIObject.getObject(getLifetimeDatePtr(),HWDateTime.class);
        result = HWDateTime.toDate(lifetimeDate);
        // The release comes only after toDate has copied the seconds into the Date, which no
        // longer depends on the wrapper.
        JNIObject.releaseObject(lifetimeDate);

        return result;
    }


    public static final String ErrorDomain = "Cloud";

    // User Errors
    public static final int CloudErrorUserNeedAuthorization                 = 5200;
    public static final int CloudErrorUserExpiredAuthorization              = 5201;
    public static final int CloudErrorUserNotExist                          = 5203;
    public static final int CloudErrorUserNotValidEmail                     = 5205;
    public static final int CloudErrorUserNotValidPassword                  = 5206;

    // GEO
    public static final int CloudErrorGeoServiceReturnEmptyData     = 5251;

}
