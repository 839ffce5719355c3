/*
 * Base class for the native property helpers. installDatabaseManager binds a database manager by
 * passing its native pointer down, and uninstallDatabase detaches it. Subclasses only supply a
 * native pointer through their constructors.
 */
package com.renrovel.libs.HWGo.Models.jni;

import com.renrovel.libs.HWCore.jni.Database.HWDBManager;
import com.renrovel.libs.jnisupport.jni.JNIObject;

public abstract class BaseObjectPropertyUtil extends JNIObject {

    protected BaseObjectPropertyUtil(long ptr) {
        super(ptr);
    }

    private native void installDatabase(long ptr);
    public native void uninstallDatabase();

    public void installDatabaseManager(HWDBManager dbManager) {
        installDatabase(dbManager.getNativePtr());
    }
}
