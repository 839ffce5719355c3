/*
 * Connects the button cell's title field to the view with the title id and releases it again on
 * unbind. The one-argument constructor uses the cell itself as the view source.
 */
package com.renrovel.offline.views.UITableCells.SettingsTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class UIHWSettingButtonTableViewCell_ViewBinding implements Unbinder {
  private UIHWSettingButtonTableViewCell target;

  @UiThread
  public UIHWSettingButtonTableViewCell_ViewBinding(UIHWSettingButtonTableViewCell target) {
    this(target, target);
  }

  @UiThread
  public UIHWSettingButtonTableViewCell_ViewBinding(UIHWSettingButtonTableViewCell target, View source) {
    this.target = target;

    // Throws if the source has no such view or it is not a TextView, instead of leaving the field
    // null.
    target._titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field '_titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIHWSettingButtonTableViewCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._titleTextView = null;
  }
}
