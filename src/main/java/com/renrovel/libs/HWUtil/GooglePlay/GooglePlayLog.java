package com.renrovel.libs.HWUtil.GooglePlay;

import com.renrovel.libs.HWCore.jni.Core.HWLog;

/**
 * Log of the Google Play billing path.
 */
public class GooglePlayLog {
    public static void log(String aMessage) {
        HWLog.Info("GooglePlay: " + aMessage);
    }
}
