/*
 * Assigns the info cell's title and value fields from the source view and clears them on unbind.
 * The target reference serves as the bound/unbound flag: it is set in the constructor and nulled
 * in unbind.
 */
package com.renrovel.offline.views.UITableCells.SettingsTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class UIHWSettingInfoTableViewCell_ViewBinding implements Unbinder {
  private UIHWSettingInfoTableViewCell target;

  @UiThread
  public UIHWSettingInfoTableViewCell_ViewBinding(UIHWSettingInfoTableViewCell target) {
    this(target, target);
  }

  @UiThread
  public UIHWSettingInfoTableViewCell_ViewBinding(UIHWSettingInfoTableViewCell target, View source) {
    this.target = target;

    target._titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field '_titleTextView'", TextView.class);
    // Both lookups are required, so a layout missing either id makes construction throw rather
    // than leave a field null.
    target._valueTextView = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.value, "field '_valueTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIHWSettingInfoTableViewCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._titleTextView = null;
    target._valueTextView = null;
  }
}
