/*
 * Binding for the real panel: the constructor stores the view with id real_location_button in
 * _realPanelText, and unbind sets it back to null once and throws on any later call.
 */
package com.renrovel.offline.views.FakeLocatorViews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class FakeLocatorRealPanel_ViewBinding implements Unbinder {
  private FakeLocatorRealPanel target;

  @UiThread
  public FakeLocatorRealPanel_ViewBinding(FakeLocatorRealPanel target) {
    this(target, target);
  }

  @UiThread
  public FakeLocatorRealPanel_ViewBinding(FakeLocatorRealPanel target, View source) {
    this.target = target;

    // Throws if the id is missing under source or that view is not a TextView.
    target._realPanelText = Utils.findRequiredViewAsType(source, R.id.real_location_button, "field '_realPanelText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FakeLocatorRealPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._realPanelText = null;
  }
}
