/*
 * Binds the route selector widget, the big map widget container and the big map widget of a
 * RoutingPage from its layout, and nulls all three on unbind.
 */
package com.renrovel.offline.controllers.RoutingPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.offline.views.LoadMapWidgets.UIBigLoadMapDataWidget;
import com.renrovel.offline.views.UIRoutingWidget.RoutesSelectorWidget;
import com.renrovel.offline.views.UIWidgetContainer;
import com.renrovel.online.R;

public class RoutingPage_ViewBinding implements Unbinder {
    private RoutingPage target;

    @UiThread
    public RoutingPage_ViewBinding(RoutingPage target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has a different class, so the layout
        // and the field types must agree.
        target._routesSelectorWidget = Utils.findRequiredViewAsType(source, R.id.routeSelectorWidget, "field '_routesSelectorWidget'", RoutesSelectorWidget.class);
        target._bigMapWidgetContainer = Utils.findRequiredViewAsType(source, R.id.bigMapWidgetContainer, "field '_bigMapWidgetContainer'", UIWidgetContainer.class);
        target._uiBigMapWidget = Utils.findRequiredViewAsType(source, R.id.uiBigMapWidget, "field '_uiBigMapWidget'", UIBigLoadMapDataWidget.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoutingPage target = this.target;
        // Clearing the target first makes a repeated unbind throw rather than pass unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._routesSelectorWidget = null;
        target._bigMapWidgetContainer = null;
        target._uiBigMapWidget = null;
    }
}
