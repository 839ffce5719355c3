/*
 * Binds the eco widget's title, three eco texts and two alternative layouts by id, and clears them
 * on unbind.
 */
package com.renrovel.offline.views.UIFinishWidgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class UIFinishTravelEcoWidget_ViewBinding implements Unbinder {
  private UIFinishTravelEcoWidget target;

  @UiThread
  public UIFinishTravelEcoWidget_ViewBinding(UIFinishTravelEcoWidget target) {
    // The widget is its own source view, so all six ids must exist in its inflated layout.
    this(target, target);
  }

  @UiThread
  public UIFinishTravelEcoWidget_ViewBinding(UIFinishTravelEcoWidget target, View source) {
    this.target = target;

    // This R is the imported com.facebook.R; the remaining ids are qualified to the app's R class.
    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    target._eco1 = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.eco1, "field '_eco1'", TextView.class);
    target._eco2 = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.eco2, "field '_eco2'", TextView.class);
    target._eco3 = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.eco3, "field '_eco3'", TextView.class);
    // Both layouts are bound because setIsLightState toggles their visibility against each other.
    target._premiumLayout = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.premiumLinLay, "field '_premiumLayout'", LinearLayout.class);
    target._ecoLayout = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.ecoLayout, "field '_ecoLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIFinishTravelEcoWidget target = this.target;
    // unbind works only once: the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._eco1 = null;
    target._eco2 = null;
    target._eco3 = null;
    target._premiumLayout = null;
    target._ecoLayout = null;
  }
}
