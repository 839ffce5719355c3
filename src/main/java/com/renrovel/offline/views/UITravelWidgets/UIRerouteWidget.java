/*
 * Shows the reroute layout only while the module reports that the route is being rebuilt.
 * setupViews starts the widget GONE. setData subscribes to the module's rebuilding key and applies
 * the current state at once. unbindViews removes this widget's subscriptions before the base
 * unbind.
 */
package com.renrovel.offline.views.UITravelWidgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWGo.Offline.jni.InstantRebuildRouteNavigatorModule;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

public class UIRerouteWidget extends UIWidget<InstantRebuildRouteNavigatorModule> {
    public enum UIRerouteWidgetState {
        isVisible,
        isGone
    }

    public UIRerouteWidget(@NonNull Context context) {
        super(context);
    }

    public UIRerouteWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UIRerouteWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts GONE, so nothing shows and no layout space is taken before a module reports a
     * rebuild.
     */
    @Override
    protected void setupViews() {
        // Configure default state
        setVisibility(View.GONE);
    }

    @Override
    protected int get_layoutId() {
        return R.layout.widget_reroute;
    }


    @Override
    public void setData(InstantRebuildRouteNavigatorModule module) {
        super.setData(module);

        // The callback handles later changes; the direct call below applies the state at
        // subscription time.
        HWObserverHelper.getInstance().addObserver(this, InstantRebuildRouteNavigatorModule.ObservingKeyIsRebuildingRoute, module, () -> {
            this.updateRerouteVisibility();
        });


        this.updateRerouteVisibility();
    }

    @Override
    public void unbindViews() {
        HWObserverHelper.getInstance().removeObserver(this);
        super.unbindViews();
    }

    private void updateRerouteVisibility() {
        // True makes the widget VISIBLE; false sets it GONE, removing it from layout rather than
        // just hiding it.
        if (data.isRebuildingRoute()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
