/*
 * Produces random UUID strings, also through a private no-argument getter.
 */
package com.renrovel.libs.HWCore.jni.Core;

import java.util.UUID;

public class HWUID {
    public static String generateUID() {
        return UUID.randomUUID().toString();
    }

    private static String getUIDFromObjC(){
        return generateUID();
    }
}
