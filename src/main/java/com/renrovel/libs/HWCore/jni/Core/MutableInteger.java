/*
 * Holds an int in a public field that callers change in place.
 */
package com.renrovel.libs.HWCore.jni.Core;

public class MutableInteger {
    public MutableInteger() {
        value = 0;
    }

    public MutableInteger(int defaultValue) {
        value = defaultValue;
    }

    public int value = 0;
}
