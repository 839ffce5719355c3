/*
 * Connects a MapPanel to the views of its inflated layout. The constructor looks up six views by
 * resource id and stores them in the panel's fields, and unbind sets those same fields back to
 * null. Each lookup requires the view to exist and to have the stated class, so a layout without
 * one of these ids fails when the binding is built rather than later.
 */
package com.renrovel.offline.controllers.RoutingPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.offline.views.CustomViews.CustomTextViewWithLike;
import com.renrovel.offline.views.map.UIRoutingMapContainer;
import com.renrovel.online.R;

public class MapPanel_ViewBinding implements Unbinder {
    private MapPanel target;

    @UiThread
    public MapPanel_ViewBinding(MapPanel target, View source) {
        // The target is kept so that unbind can clear the same fields it fills here.
        this.target = target;

        target._headingToEditTextLike = Utils.findRequiredViewAsType(source, R.id.headingToEditTextMap, "field '_headingToEditTextLike'", CustomTextViewWithLike.class);
        target._mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field '_mapContainer'", UIRoutingMapContainer.class);
        target._currentLocationButton = Utils.findRequiredViewAsType(source, R.id.location_button, "field '_currentLocationButton'", Button.class);
        target._directionButton = Utils.findRequiredViewAsType(source, R.id.direction_button, "field '_directionButton'", Button.class);

        target._freeRideBtn = Utils.findRequiredViewAsType(source, R.id.freeRideImBtn, "field '_freeRideBtn'", ImageButton.class);

        target._topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field '_topLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MapPanel target = this.target;
        // The target is cleared before the fields, so a second call to unbind throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases exactly the six views bound in the constructor.
        target._headingToEditTextLike = null;
        target._mapContainer = null;
        target._currentLocationButton = null;
        target._directionButton = null;
        target._freeRideBtn = null;
        target._topLayout  = null;
    }
}
