/*
 * Binds the value cell's title, value and next-icon fields to views in the source and clears them
 * on unbind. All three lookups are required, so the layout, which the value-pro cell shares, must
 * contain the title, value and nextIcon ids.
 */
package com.renrovel.offline.views.UITableCells.SettingsTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class UIHWSettingValueTableViewCell_ViewBinding implements Unbinder {
  private UIHWSettingValueTableViewCell target;

  @UiThread
  public UIHWSettingValueTableViewCell_ViewBinding(UIHWSettingValueTableViewCell target) {
    this(target, target);
  }

  @UiThread
  public UIHWSettingValueTableViewCell_ViewBinding(UIHWSettingValueTableViewCell target, View source) {
    this.target = target;

    target._titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field '_titleTextView'", TextView.class);
    target._valueTextView = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.value, "field '_valueTextView'", TextView.class);
    target._nextIcon = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.nextIcon, "field '_nextIcon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIHWSettingValueTableViewCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second call throws at the check above rather than clearing the
    // fields twice.
    this.target = null;

    target._titleTextView = null;
    target._valueTextView = null;
    target._nextIcon = null;
  }
}
