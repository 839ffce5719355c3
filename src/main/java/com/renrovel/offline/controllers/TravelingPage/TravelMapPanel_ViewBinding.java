/*
 * Binds the views of a TravelMapPanel's inflated layout to the panel's fields and later clears
 * them. The constructor finds each view by resource id under the given source view and writes it
 * straight into the panel, so the panel can use its fields as soon as the binding exists. unbind
 * nulls the same fields and drops the binding's own reference to the panel, and it may run only
 * once per binding.
 */
package com.renrovel.offline.controllers.TravelingPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.offline.views.UICarouselWidgetContainer;
import com.renrovel.offline.views.UIWidgetContainer;
import com.renrovel.offline.views.map.UINavigationMapContainer;
import com.renrovel.online.R;

/**
 * Implements the ButterKnife Unbinder contract, so whoever creates the binding owns the call to
 * unbind when the panel's views go away.
 */
public class TravelMapPanel_ViewBinding implements Unbinder {
  /**
   * The panel being bound; it is non-null from construction until unbind, and null afterwards
   * marks a binding that has already been cleared.
   */
  private TravelMapPanel target;

  /**
   * Runs on the UI thread. Each required lookup fails at once, with a message naming the field, if
   * the id is missing under source or the view has another type. A layout that drops or retypes
   * one of these views therefore breaks construction instead of leaving a null field.
   */
  @UiThread
  public TravelMapPanel_ViewBinding(TravelMapPanel target, View source) {
    this.target = target;

    target._mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field '_mapContainer'", UINavigationMapContainer.class);
    target._menuButton = Utils.findRequiredViewAsType(source, R.id.menuButton, "field '_menuButton'", Button.class);
    target._compassButton = Utils.findRequiredViewAsType(source, R.id.compass_button, "field '_compassButton'", Button.class);
    target._topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field '_topLayout'", FrameLayout.class);
    target._followLocationButton = Utils.findRequiredViewAsType(source, R.id.follow_location_button, "field '_followLocationButton'", Button.class);
    target._mapWidgetContainer1 = Utils.findRequiredViewAsType(source, R.id.mapWidgetContainer1, "field '_mapWidgetContainer1'", UICarouselWidgetContainer.class);
    target._mapWidgetContainer2 = Utils.findRequiredViewAsType(source, R.id.mapWidgetContainer2, "field '_mapWidgetContainer2'", UICarouselWidgetContainer.class);
    target._mapWidgetContainer3 = Utils.findRequiredViewAsType(source, R.id.mapWidgetContainer3, "field '_mapWidgetContainer3'", UICarouselWidgetContainer.class);
    target._trafficWindgetContainer = Utils.findRequiredViewAsType(source, R.id.traffic_widget_container, "field '_trafficWindgetContainer'", UIWidgetContainer.class);
    target._trafficWindgetContainerVertical = Utils.findRequiredViewAsType(source, R.id.traffic_widget_container_vertical, "field '_trafficWindgetContainerVertical'", UIWidgetContainer.class);
    target._mapWidgetContainer1Vertical = Utils.findRequiredViewAsType(source, R.id.mapWidgetContainer1Vertical, "field '_mapWidgetContainer1Vertical'", UICarouselWidgetContainer.class);
    target._mapWidgetContainer2Vertical = Utils.findRequiredViewAsType(source, R.id.mapWidgetContainer2Vertical, "field '_mapWidgetContainer2Vertical'", UICarouselWidgetContainer.class);
    target._mapWidgetContainer3Vertical = Utils.findRequiredViewAsType(source, R.id.mapWidgetContainer3Vertical, "field '_mapWidgetContainer3Vertical'", UICarouselWidgetContainer.class);
    target._loadMapDataWindgetContainer = Utils.findRequiredViewAsType(source, R.id.loadMapDataWidgetContainer, "field '_loadMapDataWindgetContainer'", UIWidgetContainer.class);
    // These three are plain View lookups, so only their presence is checked, not their type.
    target._nonClickableArea = Utils.findRequiredView(source, R.id.nonClickableArea, "field '_nonClickableArea'");
    target._nonClickableAreaForVertical = Utils.findRequiredView(source, R.id.nonClickableAreaForVertical, "field '_nonClickableAreaForVertical'");
    target._nonClickableAreaSwipe = Utils.findRequiredView(source, R.id.nonClickableAreaSwipe, "field '_nonClickableAreaSwipe'");
    target._horizontalWidgetsLayout = Utils.findRequiredViewAsType(source, R.id.widgetsHorizontalLayout, "field '_horizontalWidgetsLayout'", LinearLayout.class);
    target._verticalWidgetsLayout = Utils.findRequiredViewAsType(source, R.id.widgetsVerticalLayout, "field '_verticalWidgetsLayout'", LinearLayout.class);
    target._basicLayout = Utils.findRequiredViewAsType(source, R.id.basicLayout, "field '_basicLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelMapPanel target = this.target;
    // A second call throws instead of silently doing nothing, so unbinding the same binding twice
    // is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped before the fields are reset; the fields are still
    // reached through the local copy.
    this.target = null;

    // Every field set in the constructor is reset here. A field added there needs a matching line
    // here, or the panel keeps holding the old view.
    target._mapContainer = null;
    target._menuButton = null;
    target._compassButton = null;
    target._topLayout = null;
    target._followLocationButton = null;
    target._mapWidgetContainer1 = null;
    target._mapWidgetContainer2 = null;
    target._mapWidgetContainer3 = null;
    target._trafficWindgetContainer = null;
    target._trafficWindgetContainerVertical = null;
    target._mapWidgetContainer1Vertical = null;
    target._mapWidgetContainer2Vertical = null;
    target._mapWidgetContainer3Vertical = null;
    target._loadMapDataWindgetContainer = null;
    target._nonClickableArea = null;
    target._nonClickableAreaForVertical = null;
    target._nonClickableAreaSwipe = null;
    target._horizontalWidgetsLayout = null;
    target._verticalWidgetsLayout = null;
    target._basicLayout = null;
  }
}
