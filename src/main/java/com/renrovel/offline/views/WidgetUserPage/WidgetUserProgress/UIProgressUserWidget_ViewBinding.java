/*
 * Binds the widget's check label and progress image by view ID and nulls both on unbind. The
 * one-argument constructor searches the widget itself for the views.
 */
package com.renrovel.offline.views.WidgetUserPage.WidgetUserProgress;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIProgressUserWidget_ViewBinding implements Unbinder {
  private UIProgressUserWidget target;

  @UiThread
  public UIProgressUserWidget_ViewBinding(UIProgressUserWidget target) {
    this(target, target);
  }

  @UiThread
  public UIProgressUserWidget_ViewBinding(UIProgressUserWidget target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the ID is absent or the view has another type, and the
    // string names the field in that error.
    target._check = Utils.findRequiredViewAsType(source, R.id.check, "field '_check'", TextView.class);
    target._image = Utils.findRequiredViewAsType(source, com.facebook.R.id.image, "field '_image'", ProgressUserCircleImage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIProgressUserWidget target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._check = null;
    target._image = null;
  }
}
