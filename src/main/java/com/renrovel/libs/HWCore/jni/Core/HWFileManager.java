/*
 * Holds a static Android Context and reports its files directory as an absolute path; setContext
 * must run before either path getter, or appContext is null.
 */
package com.renrovel.libs.HWCore.jni.Core;

import android.content.Context;

public class HWFileManager {
    private static Context appContext;

    public static void setContext(Context context){
        appContext = context;
    }

    public static String getFilesDirectoryPath() {
        return appContext.getFilesDir().getAbsolutePath();
    }

    ///////////////////// staff for call from objc ////////////////////////////
    private static String getDocumentDirectoryPathFromObjC(){
        return getFilesDirectoryPath();
    }
}
