/*
 * A widget base that holds a dark and a light color read from color resources, plus a separate
 * light flag set through setIsLightState. Its layout id stays 0 and setupViews does nothing.
 */
package com.renrovel.offline.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class UIDarkAndLightWidget extends UIWidget {
    /**
     * Kept apart from the lightState field of UIWidget; setIsLightState writes only this one.
     */
    public boolean lightState2 = true;
    public int darkColor = 0xFF000000;
    public int lightColor = 0xFFFFFFFF;
    private int layoutId = 0;

    public UIDarkAndLightWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // The other two constructors chain here, so the resource colors always replace the field
        // defaults.
        super(context, attrs, defStyleAttr);
        darkColor = ViewUtils.getCompatColor(getContext() , R.color.blackColorForFinish);
        lightColor = ViewUtils.getCompatColor(getContext(), R.color.whiteColorForFinish);
    }

    public UIDarkAndLightWidget(@NonNull Context context) {
        this(context, null);
    }

    public UIDarkAndLightWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    @Override
    protected void setupViews() {

    }

    @Override
    protected int get_layoutId() {
        return layoutId;
    }
    public void setIsLightState(boolean lightState){
        this.lightState2 = lightState;
    }
}
