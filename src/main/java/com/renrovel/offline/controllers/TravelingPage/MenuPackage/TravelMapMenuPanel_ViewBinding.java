/*
 * Binds the menu panel's nine view fields to views in its layout by ID and clears them again,
 * following ButterKnife's Unbinder contract. The constructor runs on the UI thread with a view
 * that must contain every listed ID. unbind drops the references so the panel no longer holds
 * views once its view is gone.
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

public class TravelMapMenuPanel_ViewBinding implements Unbinder
{
  private TravelMapMenuPanel target;

  @UiThread
  public TravelMapMenuPanel_ViewBinding(TravelMapMenuPanel target, View source)
  {
    this.target = target;

    // Each lookup is required: a missing ID, or a view that is not of the requested class, makes
    // ButterKnife fail at bind time with an error naming the field, instead of leaving the field
    // null.
    target._finishButton = Utils.findRequiredViewAsType(
      source, R.id.finishButton, "field '_finishButton'", CustomButtonForTravelP.class);
    target._mapButton = Utils.findRequiredViewAsType(
      source, R.id.mapButton, "field '_mapButton'", CustomButtonForTravelP.class);
    target._voiceAssistantButton = Utils.findRequiredViewAsType(
      source, R.id.voiceAssistantButton, "field '_voiceAssistantButton'", CustomButtonForTravelP.class);
    target._finishButtonVertical = Utils.findRequiredViewAsType(
      source, R.id.finishButtonVertical, "field '_finishButtonVertical'", CustomButtonForTravelP.class);
    target._mapButtonVertical = Utils.findRequiredViewAsType(
      source, R.id.mapButtonVertical, "field '_mapButtonVertical'", CustomButtonForTravelP.class);
    target._voiceAssistantButtonVertical = Utils.findRequiredViewAsType(
      source, R.id.voiceAssistantButtonVertical, "field '_voiceAssistantButtonVertical'", CustomButtonForTravelP.class);
    target._horizontalLayout = Utils.findRequiredViewAsType(
      source, R.id.horizontalLayout, "field '_horizontalLayout'", LinearLayout.class);
    target._verticalLayout = Utils.findRequiredViewAsType(
      source, R.id.verticalLayout, "field '_verticalLayout'", LinearLayout.class);
    target._shadowLayout = Utils.findRequiredViewAsType(
      source, R.id.shadowLinLay, "field '_shadowLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind()
  {
    // Clearing target before nulling the fields makes a second unbind throw IllegalStateException
    // instead of repeating the work.
    TravelMapMenuPanel target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._finishButton = null;
    target._mapButton = null;
    target._voiceAssistantButton = null;
    target._finishButtonVertical = null;
    target._mapButtonVertical = null;
    target._voiceAssistantButtonVertical = null;
    target._horizontalLayout = null;
    target._verticalLayout = null;
    target._shadowLayout = null;
  }
}
