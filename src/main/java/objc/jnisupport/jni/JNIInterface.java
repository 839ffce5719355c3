package objc.jnisupport.jni;

/**
 * This interface is how JNI synchronises with objects from the native (iOS) side. JNI uses this interface to set and and
 * query native native pointer of the object, in order to work faster (as a side effect it allows to guaranty uniqueness
 * of the object wrapper in applications).
 */
public interface JNIInterface {
    /**
     * Gets a pointer to the native object associated to this instance
     */
    long getNativePtr();

    /**
     * Sets a pointer to native object associated to this instance
     */
    void setNativePtr(long NullPtr);
}
