package com.renrovel.libs.HWUtil;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Colour helpers shared by the libs' views.
 */
public class ColorUtil {
    /**
     * The colour a resource id names, read through the context's current theme.
     */
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
