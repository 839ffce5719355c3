/*
 * Holds one process-wide Context set through setContext and resolves string resources through it,
 * so getString needs setContext called first.
 */
package com.renrovel.offline.views;

import android.content.Context;
import android.content.res.Resources;

public class UIUtil {
    /// Глобальный контекст
    private static Context context;

    public static void setContext(Context c){
        context = c;
    }

    public static String getString(int resId){
        Resources res = context.getResources();
        return res.getString(resId);
    }

}
