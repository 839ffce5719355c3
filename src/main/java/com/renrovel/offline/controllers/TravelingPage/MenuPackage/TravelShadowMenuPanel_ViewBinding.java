/*
 * Connects a TravelShadowMenuPanel to its two orientation layouts by id, failing when either is
 * missing or not a LinearLayout. unbind clears them and the stored target, and a second unbind
 * throws IllegalStateException.
 */
package com.renrovel.offline.controllers.TravelingPage.MenuPackage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class TravelShadowMenuPanel_ViewBinding implements Unbinder {
  private TravelShadowMenuPanel target;

  /**
   * Must run on the UI thread, before the panel's onViewCreated uses the layouts.
   */
  @UiThread
  public TravelShadowMenuPanel_ViewBinding(TravelShadowMenuPanel target, View source) {
    this.target = target;

    target._horizontalLayout = Utils.findRequiredViewAsType(source, R.id.horizontalLayout, "field '_horizontalLayout'", LinearLayout.class);
    target._verticalLayout = Utils.findRequiredViewAsType(source, R.id.verticalLayout, "field '_verticalLayout'", LinearLayout.class);
  }

  /**
   * The target is cleared first, so a repeated call throws before changing any field.
   */
  @Override
  @CallSuper
  public void unbind() {
    TravelShadowMenuPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._horizontalLayout = null;
    target._verticalLayout = null;
  }
}
