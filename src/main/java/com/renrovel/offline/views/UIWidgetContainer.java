/*
 * Hosts a UIWidget as its first child and forwards data to it. The widget reference is picked up
 * when the container is attached to a window, and it is dropped after unbindViews on release or
 * detach. While the reference is null, setData calls do nothing, and attaching again picks up the
 * first child anew.
 */
package com.renrovel.offline.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renrovel.libs.HWCore.jni.Settings.HWSettings;

public class UIWidgetContainer extends FrameLayout {
    private UIWidget widget;

    public UIWidgetContainer(@NonNull Context context) {
        super(context);
    }

    public UIWidgetContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UIWidgetContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIWidgetContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Nullable
    public UIWidget getWidget() {
        return this.widget;
    }

    /**
     * Short form of setData(data, false, null).
     */
    public void setData(Object data){
        this.setData(data, false);
    }

    public void setData(Object data, boolean resetPosition){
        this.setData(data, resetPosition, null);
    }

    /**
     * Calls made before attach, or after release or detach, are silently dropped.
     */
    public void setData(Object data, boolean resetPosition, HWSettings settings){
        if (this.widget != null){
            this.widget.setData(data, resetPosition, settings);
        }
    }

    public void releaseWidget(){
        if (this.widget != null){
            // unbindViews runs before the reference is dropped, so a later detach finds null and
            // does not unbind the same widget again.
            this.widget.unbindViews();
            this.widget = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only child 0 is checked; a UIWidget at any other index is not picked up.
        final View v = this.getChildAt(0);
        if (v != null && v instanceof UIWidget){
            this.widget = (UIWidget)v;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.widget != null){
            this.widget.unbindViews();
            this.widget = null;
        }
    }
}
