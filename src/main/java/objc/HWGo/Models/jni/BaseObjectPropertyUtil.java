/*
 * Base for native property helpers that attachDatabase binds to an HWDBManager and
 * uninstallDatabase unbinds; BaseObjectUtil.attachPropertyUtil takes instances of it.
 */
package objc.HWGo.Models.jni;

import objc.HWDatabase.jni.HWDBManager;
import objc.jnisupport.jni.JNIObject;

public abstract class BaseObjectPropertyUtil extends JNIObject {

    private native void installDatabase(long db);
    public void attachDatabase(HWDBManager db) {
        installDatabase(db.getNativePtr());
    }

    public native void uninstallDatabase();

    protected BaseObjectPropertyUtil(long nativePtr) {
        super(nativePtr);
    }
}
