/*
 * Binds the title, back button and table view of a SettingsPage to its fields and sends
 * back-button taps to its backAction. The constructor looks each view up by id in the source view
 * and casts it to the field's type, and unbind clears those fields and the listener. unbind may
 * run only once per binding.
 */
package com.renrovel.offline.controllers.SettingsPages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.R;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;

public class SettingsPage_ViewBinding implements Unbinder {
  private SettingsPage target;

  private View backButtonView;

  @UiThread
  public SettingsPage_ViewBinding(SettingsPage target, View source) {
    this.target = target;

    View view;
    // The title id comes from the imported com.facebook.R, while the other ids use
    // com.renrovel.online.R explicitly.
    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    view = Utils.findRequiredView(source, com.renrovel.online.R.id.backButton, "field '_backButton' and method 'backAction'");
    target._backButton = Utils.castView(view, com.renrovel.online.R.id.backButton, "field '_backButton'", Button.class);
    // Stored so unbind can detach the listener from the exact view it was set on.
    backButtonView = view;
    // Debounced, so taps arriving too close together trigger backAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backAction();
      }
    });
    target._tableView = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.tableView, "field '_tableView'", UIHWDataContextTableView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsPage target = this.target;
    // Because target is set to null right after this check, calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._backButton = null;
    target._tableView = null;

    // Detaching the listener drops the button's reference to the page.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
