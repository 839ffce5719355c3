/*
 * Looks up the arc widget's title, value, header and arc views by id in a source view and assigns
 * them to its fields; unbind sets them back to null. The title id is resolved through the imported
 * R class, while the other three ids come from com.renrovel.online.R.
 */
package com.renrovel.offline.views.WidgetFinishPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class UIFinishArcWidget_ViewBinding implements Unbinder {
  private UIFinishArcWidget target;

  @UiThread
  public UIFinishArcWidget_ViewBinding(UIFinishArcWidget target) {
    this(target, target);
  }

  @UiThread
  public UIFinishArcWidget_ViewBinding(UIFinishArcWidget target, View source) {
    this.target = target;

    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    target._value = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.value, "field '_value'", TextView.class);
    target._titleTop = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.titleTop, "field '_titleTop'", TextView.class);
    // The layout's arc view must be a SpeedProgressImage, or this lookup throws.
    target._arc = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.arc, "field '_arc'", SpeedProgressImage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIFinishArcWidget target = this.target;
    // A repeated unbind throws here, and UIFinishArcWidget.onDetachedFromWindow catches this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._value = null;
    target._titleTop = null;
    target._arc = null;
  }
}
