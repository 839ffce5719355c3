package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Core.HWDateTime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the missing native core behind HWDateTime: a point in time in seconds.
 */
@Implements(HWDateTime.class)
public class ShadowHWDateTime extends ShadowJNIObject {
    @RealObject private HWDateTime realObject;

    /** The native date: seconds since 1970. */
    static class Seconds {
        final double value;

        Seconds(double value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    static long make(double seconds) {
        return NativeCore.handle(new Seconds(seconds));
    }

    static double seconds(long handle) {
        Object object = NativeCore.get(handle);
        return object instanceof Seconds ? ((Seconds) object).value : 0;
    }

    @Implementation
    protected static long init(double seconds) {
        return make(seconds);
    }

    @Implementation
    protected double getSeconds() {
        return seconds(realObject.getNativePtr());
    }
}
