/*
 * Binds the views of a SettingsListPage layout to the page's fields and sends back-button taps to
 * its backAction, then undoes both on unbind. The constructor finds each required view by id in
 * the source view, casts it to the field's type and fills the target's fields. unbind clears those
 * fields and the button's listener, and may be called only once per binding.
 */
package com.renrovel.offline.controllers.SettingsPages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.online.R;

public class SettingsListPage_ViewBinding implements Unbinder {
  private SettingsListPage target;

  private View backButtonView;

  @UiThread
  public SettingsListPage_ViewBinding(SettingsListPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backButton, "field '_backButton' and method 'backAction'");
    target._backButton = Utils.castView(view, R.id.backButton, "field '_backButton'", Button.class);
    // Kept so unbind can later detach the click listener from this same view.
    backButtonView = view;
    // The debouncing listener ignores a tap that follows another too quickly, so a double tap
    // closes the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backAction();
      }
    });
    target._tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field '_tableView'", UIHWDataContextTableView.class);
    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    target._scrollViewSettList = Utils.findRequiredViewAsType(source, R.id.scrollViewSettList, "field '_scrollViewSettList'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsListPage target = this.target;
    // The target is cleared first, so a second unbind fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._backButton = null;
    target._tableView = null;
    target._title = null;
    target._scrollViewSettList = null;

    // Removing the listener stops the button from holding a path back to the page.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
