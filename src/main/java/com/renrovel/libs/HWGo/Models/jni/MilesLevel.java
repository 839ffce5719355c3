/*
 * Wraps a native miles level record. Its number, title, description and minimum and maximum miles
 * counts are read straight from native getters, and no setters are exposed.
 */
package com.renrovel.libs.HWGo.Models.jni;

import com.renrovel.libs.HWCloud.Models.jni.CloudMilesLevel;

public class MilesLevel extends CloudMilesLevel {

    protected static native long init();

    public MilesLevel() {
        super(init());
    }

    protected MilesLevel(long ptr) {
        super(ptr);
    }

    public native int getNumber();
    public native String getDescription();
    public native String getTitle();
    public native int getMinMilesCount();
    public native int getMaxMilesCount();

}
