/*
 * Native-backed helper for User objects built on BaseObjectUtil. Its static block registers the
 * single-user and user-list callback interfaces with User as the element type, so native results
 * arrive as User wrappers.
 */
package objc.HWGo.Models.jni;

import java.util.List;

import objc.jnisupport.jni.JNIObject;

public class UserUtil extends BaseObjectUtil<User> {

    static {
        JNIObject.registerCallbackType(UserUtil.UserCallback.class, User.class);
        JNIObject.registerCallbackType(UserUtil.UserListCallback.class, User.class);
    }

    public final static String CommonDataContextKey = "UserUtil";

    protected static native long init();
    protected UserUtil(long ptr) {
        super(ptr);
    }

    public UserUtil() {
        super(UserUtil.init());
    }

    public interface UserListCallback extends BaseObjectUtil.ObjectListCallback<User> {
        @Override
        void onCall(List<User> users);
    }

    public interface UserCallback extends BaseObjectUtil.ObjectCallback<User> {
        void onCall(User user);
    }
}
