/*
 * Binds the route panel's twenty view fields to views in its layout by ID and clears them again in
 * unbind. The fields are the HUD view, a common layout, and a click view. They also cover widget
 * containers for speed, guidance, street, ETA, reroute and map-data loading, plus vertical speed,
 * guidance and ETA containers. The rest are two non-clickable areas, a debug label and the edge
 * gradient views.
 */
package com.renrovel.offline.controllers.TravelingPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.offline.views.UIHUDView;
import com.renrovel.offline.views.UIWidgetContainer;
import com.renrovel.online.R;

public class TravelRoutePanel_ViewBinding implements Unbinder
{
  private TravelRoutePanel target;

  /**
   * Runs on the UI thread with the root view of the panel's layout. Every lookup is required, so a
   * layout missing any of these IDs fails here instead of leaving a field null.
   */
  @UiThread
  public TravelRoutePanel_ViewBinding(TravelRoutePanel target, View source)
  {
    this.target = target;

    target._hudView = Utils.findRequiredViewAsType(
      source, R.id.gl_hud_view, "field '_hudView'", UIHUDView.class);
    target._commonLayout = Utils.findRequiredViewAsType(
      source, R.id.travel_route_common_layout, "field '_commonLayout'", RelativeLayout.class);
    // findRequiredView without a type returns a plain View, so only the presence of the ID is
    // checked here, not the view's class.
    target._clickView = Utils.findRequiredView(source, R.id.clickView, "field '_clickView'");
    target._speedWidgetContainer = Utils.findRequiredViewAsType(
      source, R.id.speed_widget_container, "field '_speedWidgetContainer'", UIWidgetContainer.class);
    target._guidanceWidgetContainer = Utils.findRequiredViewAsType(
      source, R.id.guidance_widget_container, "field '_guidanceWidgetContainer'", UIWidgetContainer.class);
    target._streetWidgetContainer = Utils.findRequiredViewAsType(
      source, R.id.street_widget_container, "field '_streetWidgetContainer'", UIWidgetContainer.class);
    // The quoted string names the target field and is used only in the error message when the
    // lookup fails.
    target._etaWindgetContainer = Utils.findRequiredViewAsType(
      source, R.id.eta_widget_container, "field '_etaWindgetContainer'", UIWidgetContainer.class);
    target._rerouteWindgetContainer = Utils.findRequiredViewAsType(
      source, R.id.reroute_widget_container, "field '_rerouteWindgetContainer'", UIWidgetContainer.class);
    target._loadMapDataWindgetContainer = Utils.findRequiredViewAsType(
      source, R.id.loadMapDataWidgetContainer, "field '_loadMapDataWindgetContainer'", UIWidgetContainer.class);
    target._verticalSpeedWindgetContainer = Utils.findRequiredViewAsType(
      source, R.id.vertical_speed_widget_container, "field '_verticalSpeedWindgetContainer'", UIWidgetContainer.class);
    target._verticalGuidanceWindgetContainer = Utils.findRequiredViewAsType(
      source, R.id.vertical_guidance_widget_container, "field '_verticalGuidanceWindgetContainer'", UIWidgetContainer.class);
    target._verticalEtaWindgetContainer = Utils.findRequiredViewAsType(
      source, R.id.vertical_eta_widget_container, "field '_verticalEtaWindgetContainer'", UIWidgetContainer.class);
    // The two non-clickable areas are bound as plain Views, one for each layout orientation.
    target._nonClickableArea = Utils.findRequiredView(source, R.id.nonClickableArea, "field '_nonClickableArea'");
    target._nonClickableAreaForVertical = Utils.findRequiredView(source, R.id.nonClickableAreaForVertical, "field '_nonClickableAreaForVertical'");
    target._debugLabel = Utils.findRequiredViewAsType(
      source, R.id.debugLabel, "field '_debugLabel'", TextView.class);
    // Gradient views are bound as plain Views, one per edge, plus a separate top gradient for the
    // vertical layout.
    target._leftGradient = Utils.findRequiredView(source, R.id.leftGradient, "field '_leftGradient'");
    target._bottomGradient = Utils.findRequiredView(source, R.id.bottomGradient, "field '_bottomGradient'");
    target._rightGradient = Utils.findRequiredView(source, R.id.rightGradient, "field '_rightGradient'");
    target._topGradient = Utils.findRequiredView(source, R.id.topGradient, "field '_topGradient'");
    target._topGradientVertical = Utils.findRequiredView(source, R.id.topGradientVertical, "field '_topGradientVertical'");
  }

  @Override
  @CallSuper public void unbind()
  {
    // Reading and then nulling target first makes a repeated unbind throw IllegalStateException.
    TravelRoutePanel target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fields set in the constructor are cleared, so the panel must not use them after
    // unbind.
    target._hudView = null;
    target._commonLayout = null;
    target._clickView = null;
    target._speedWidgetContainer = null;
    target._guidanceWidgetContainer = null;
    target._streetWidgetContainer = null;
    target._etaWindgetContainer = null;
    target._rerouteWindgetContainer = null;
    target._loadMapDataWindgetContainer = null;
    target._verticalSpeedWindgetContainer = null;
    target._verticalGuidanceWindgetContainer = null;
    target._verticalEtaWindgetContainer = null;
    target._nonClickableArea = null;
    target._nonClickableAreaForVertical = null;
    target._debugLabel = null;
    target._leftGradient = null;
    target._bottomGradient = null;
    target._rightGradient = null;
    target._topGradient = null;
    target._topGradientVertical = null;
  }
}
