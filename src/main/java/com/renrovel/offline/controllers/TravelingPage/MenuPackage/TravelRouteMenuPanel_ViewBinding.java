/*
 * Connects a TravelRouteMenuPanel to its inflated layout. The constructor looks up eleven views by
 * id in the source view and stores each in the panel's package-private fields, and unbind sets
 * them back to null. Utils.findRequiredViewAsType fails with the field name in its message when a
 * view is missing or has the wrong type, so a layout lacking any of these ids cannot be bound.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.renrovel.offline.controllers.TravelingPage.MenuPackage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.offline.views.CustomViews.CustomButtonForStartTraveling.CustomButtonForTravelP;
import com.renrovel.online.R;

public class TravelRouteMenuPanel_ViewBinding implements Unbinder {
  /**
   * Holds the panel until unbind; null afterwards, which is how a repeated unbind is detected.
   */
  private TravelRouteMenuPanel target;

  /**
   * Must run on the UI thread; the lookups are independent, so their order does not matter.
   */
  @UiThread
  public TravelRouteMenuPanel_ViewBinding(TravelRouteMenuPanel target, View source) {
    this.target = target;

    target._finishButton = Utils.findRequiredViewAsType(source, R.id.finishButton, "field '_finishButton'", CustomButtonForTravelP.class);
    target._routeButton = Utils.findRequiredViewAsType(source, R.id.routeButton, "field '_routeButton'", CustomButtonForTravelP.class);
    target._voiceAssistantButton = Utils.findRequiredViewAsType(source, R.id.voiceAssistantButton, "field '_voiceAssistantButton'", CustomButtonForTravelP.class);
    target._hUDModeButton = Utils.findRequiredViewAsType(source, R.id.hUDModeButton, "field '_hUDModeButton'", CustomButtonForTravelP.class);
    target._finishButtonVertical = Utils.findRequiredViewAsType(source, R.id.finishButtonVertical, "field '_finishButtonVertical'", CustomButtonForTravelP.class);
    target._routeButtonVertical = Utils.findRequiredViewAsType(source, R.id.routeButtonVertical, "field '_routeButtonVertical'", CustomButtonForTravelP.class);
    target._voiceAssistantButtonVertical = Utils.findRequiredViewAsType(source, R.id.voiceAssistantButtonVertical, "field '_voiceAssistantButtonVertical'", CustomButtonForTravelP.class);
    target._hUDModeButtonVertical = Utils.findRequiredViewAsType(source, R.id.hUDModeButtonVertical, "field '_hUDModeButtonVertical'", CustomButtonForTravelP.class);
    target._horizontalLayout = Utils.findRequiredViewAsType(source, R.id.horizontalLayout, "field '_horizontalLayout'", LinearLayout.class);
    target._verticalLayout = Utils.findRequiredViewAsType(source, R.id.verticalLayout, "field '_verticalLayout'", LinearLayout.class);
    // The shadow layout id differs from the field name, and the message string uses the field
    // name.
    target._shadowLayout = Utils.findRequiredViewAsType(source, R.id.shadowLinLay, "field '_shadowLayout'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call it. The field is cleared before the views, so a second
   * call throws before touching anything.
   */
  @Override
  @CallSuper
  public void unbind() {
    TravelRouteMenuPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view reference stops the panel holding the destroyed view hierarchy after
    // unbind.
    target._finishButton = null;
    target._routeButton = null;
    target._voiceAssistantButton = null;
    target._hUDModeButton = null;
    target._finishButtonVertical = null;
    target._routeButtonVertical = null;
    target._voiceAssistantButtonVertical = null;
    target._hUDModeButtonVertical = null;
    target._horizontalLayout = null;
    target._verticalLayout = null;
    target._shadowLayout = null;
  }
}
