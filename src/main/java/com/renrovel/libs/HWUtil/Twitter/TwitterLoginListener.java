/*
 * Receives TwitterHelper results. error is null on success, and userData is null only when sign-in
 * itself fails.
 */
package com.renrovel.libs.HWUtil.Twitter;

import com.renrovel.libs.HWCore.jni.Core.HWError;

import java.util.Map;

public interface TwitterLoginListener {
    void onResult(Map<String, Object> userData, HWError error);
}
