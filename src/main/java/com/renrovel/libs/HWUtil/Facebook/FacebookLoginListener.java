package com.renrovel.libs.HWUtil.Facebook;

import com.renrovel.libs.HWCore.jni.Core.HWError;

import java.util.Map;

/**
 * Receives the outcome of FacebookHelper.login.
 */
public interface FacebookLoginListener {
    /**
     * error is null on success. userData is null when the login itself fails.
     */
    void onResult(Map<String, Object> userData, HWError error);
}
