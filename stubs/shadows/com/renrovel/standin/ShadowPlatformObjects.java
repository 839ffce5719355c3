package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Core.AndroidLogger;
import com.renrovel.libs.HWCore.jni.Core.AndroidOperationQueueBridge;
import com.renrovel.libs.HWCore.jni.Core.AndroidResourceProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the missing native core's side of the Java platform layer: the native halves of
 * AndroidResourceProvider and AndroidLogger (a handle the core can find the Java object by), and
 * the operations the core hands to the Java operation queues.
 */
public class ShadowPlatformObjects {
    /** The native half of a Java platform object. */
    static class Platform {
        final String name;

        Platform(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Implements(AndroidResourceProvider.class)
    public static class ShadowAndroidResourceProvider extends ShadowJNIObject {
        @Implementation
        protected static long init() {
            return NativeCore.handle(new Platform("AndroidResourceProvider"));
        }
    }

    @Implements(AndroidLogger.class)
    public static class ShadowAndroidLogger extends ShadowJNIObject {
        @Implementation
        protected static long init() {
            return NativeCore.handle(new Platform("AndroidLogger"));
        }
    }

    @Implements(AndroidOperationQueueBridge.class)
    public static class ShadowAndroidOperationQueueBridge {
        /** Runs the operation that NativeCore.post queued under nativeOperationPtr. */
        @Implementation
        protected static void executeOperation(long operationPtr, long nativeOperationPtr) {
            Runnable operation = NativeCore.get(nativeOperationPtr);
            NativeCore.release(nativeOperationPtr);
            if (operation != null) {
                operation.run();
            }
        }
    }
}
