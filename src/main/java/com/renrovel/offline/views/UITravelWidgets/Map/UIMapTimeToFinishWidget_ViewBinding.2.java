package com.renrovel.offline.views.UITravelWidgets.Map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

/**
 * Binds the widget's three text views by id and clears them again on unbind. Each instance can be
 * unbound only once.
 */
public class UIMapTimeToFinishWidget_ViewBinding implements Unbinder {
  private UIMapTimeToFinishWidget target;

  @UiThread
  public UIMapTimeToFinishWidget_ViewBinding(UIMapTimeToFinishWidget target) {
    // The widget itself is the view tree that is searched for the ids.
    this(target, target);
  }

  @UiThread
  public UIMapTimeToFinishWidget_ViewBinding(UIMapTimeToFinishWidget target, View source) {
    this.target = target;

    target._value = Utils.findRequiredViewAsType(source, R.id.value, "field '_value'", TextView.class);
    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    target._description = Utils.findRequiredViewAsType(source, R.id.description, "field '_description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIMapTimeToFinishWidget target = this.target;
    // A second unbind fails here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._value = null;
    target._title = null;
    target._description = null;
  }
}
