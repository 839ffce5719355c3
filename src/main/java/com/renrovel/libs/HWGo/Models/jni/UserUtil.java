/*
 * Wraps a native object for working with users and declares two callback shapes, one returning a
 * single User and one a list of them. The static block registers both with User as their result
 * type, once, when the class is loaded.
 */
package com.renrovel.libs.HWGo.Models.jni;

import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.List;

/**
 * Provide different tools for manipulating with users
 */
public class UserUtil extends BaseObjectUtil<com.renrovel.libs.HWGo.Models.jni.User>
{
    /** Common Key for this object */
    public static final String CommonDataContextKey = "UserUtil";

    public UserUtil() {
        super( init() );
    }

    protected UserUtil(long nativePtr) {
        super(nativePtr);
    }

    public static interface UserCallback extends BaseObjectUtil.BaseObjectCallback<User> {
        void onCall(User user);
    };
    public static interface UserACallback extends BaseObjectUtil.BaseObjectACallback<User> {
        @Override
        void onCall(List<User> users);
    };

    /**
     * Creates the native object and returns its pointer, which the public constructor passes to
     * the superclass.
     */
    protected static native long init();

    static {
        JNIObject.registerCallbackTypes(UserCallback.class, com.renrovel.libs.HWGo.Models.jni.User.class);
        JNIObject.registerCallbackTypes(UserACallback.class, com.renrovel.libs.HWGo.Models.jni.User.class);
    }
}
