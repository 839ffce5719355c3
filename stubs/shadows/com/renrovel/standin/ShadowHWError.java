package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Core.HWError;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the missing native core behind HWError: domain, code and reason of an error.
 */
@Implements(HWError.class)
public class ShadowHWError extends ShadowJNIObject {
    @RealObject private HWError realObject;

    /** The native error. */
    public static class Failure {
        final String domain;
        final int code;
        final String reason;

        public Failure(String domain, int code, String reason) {
            this.domain = domain;
            this.code = code;
            this.reason = reason;
        }

        @Override
        public String toString() {
            return domain + " " + code + ": " + reason;
        }
    }

    @Implementation
    public static long init(String domain, int code, String reason) {
        return NativeCore.handle(new Failure(domain, code, reason));
    }

    private Failure failure() {
        Failure failure = NativeCore.get(realObject.getNativePtr());
        return failure != null ? failure : new Failure(null, 0, null);
    }

    @Implementation
    protected int getCode() {
        return failure().code;
    }

    @Implementation
    protected String getDomain() {
        return failure().domain;
    }

    @Implementation
    protected String getReason() {
        return failure().reason;
    }
}
