/*
 * Binds the traveling page's Lottie unlock animation view and its unlock animation linear layout
 * by ID, and clears both fields on unbind.
 */
package com.renrovel.offline.controllers.TravelingPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.renrovel.online.R;

public class TravelingPage_ViewBinding implements Unbinder
{
  private TravelingPage target;

  @UiThread
  public TravelingPage_ViewBinding(TravelingPage target, View source)
  {
    this.target = target;

    // Both lookups are required and type-checked, so the page's layout must contain these IDs with
    // these view classes.
    target._lottieAnimationView = Utils.findRequiredViewAsType(
      source, R.id.unlockAnimationLottieView, "field '_lottieAnimationView'", LottieAnimationView.class);
    target._unlockAnimationLinLay = Utils.findRequiredViewAsType(
      source, R.id.unlockAnimationLinLay, "field '_unlockAnimationLinLay'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind()
  {
    // Because target is cleared first, a second unbind throws IllegalStateException.
    TravelingPage target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._lottieAnimationView = null;
    target._unlockAnimationLinLay = null;
  }
}
