/*
 * Fills all five view fields of the settings list cell from the source view and clears them again
 * on unbind. Each lookup is required, so the layout must contain the icon, title,
 * settingsItemLinLay, vehicleImage and iconText ids.
 */
package com.renrovel.offline.views.UITableCells.SettingsTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class UISettingsListTableCell_ViewBinding implements Unbinder {
  private UISettingsListTableCell target;

  @UiThread
  public UISettingsListTableCell_ViewBinding(UISettingsListTableCell target) {
    // The cell acts as its own view source, so lookups search the cell's own view hierarchy.
    this(target, target);
  }

  @UiThread
  public UISettingsListTableCell_ViewBinding(UISettingsListTableCell target, View source) {
    this.target = target;

    target._icon = Utils.findRequiredViewAsType(source, R.id.icon, "field '_icon'", TextView.class);
    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    target._settingsItemLinLay = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.settingsItemLinLay, "field '_settingsItemLinLay'", LinearLayout.class);
    target._vehicleImage = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.vehicleImage, "field '_vehicleImage'", ImageView.class);
    target._iconText = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.iconText, "field '_iconText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UISettingsListTableCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw IllegalStateException
    // instead of doing nothing silently.
    this.target = null;

    target._icon = null;
    target._title = null;
    target._settingsItemLinLay = null;
    target._vehicleImage = null;
    target._iconText = null;
  }
}
