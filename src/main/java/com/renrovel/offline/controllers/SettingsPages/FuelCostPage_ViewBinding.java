/*
 * Ties the fuel cost page's views to their fields by id and sends clicks on the back and auto
 * buttons to backAction and setToAutoAction. It keeps its own references to those two clickable
 * views so unbind can detach their listeners once the target fields are cleared. After the first
 * unbind, target is null and a second call throws.
 */
package com.renrovel.offline.controllers.SettingsPages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class FuelCostPage_ViewBinding implements Unbinder {
  private FuelCostPage target;

  private View backButtonView;

  /**
   * Holds the auto button view so unbind can remove its listener.
   */
  private View setToAutoView;

  @UiThread
  public FuelCostPage_ViewBinding(final FuelCostPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backButton, "field '_buttonBack' and method 'backAction'");
    target._buttonBack = Utils.castView(view, R.id.backButton, "field '_buttonBack'", Button.class);
    backButtonView = view;
    // Each click goes through a debouncing listener that calls the page method. The listener keeps
    // a reference to the page until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backAction();
      }
    });
    // Each required lookup throws when its id is missing from source, and the message names the
    // field.
    target._title = Utils.findRequiredViewAsType(source, com.facebook.R.id.title, "field '_title'", TextView.class);
    target._units = Utils.findRequiredViewAsType(source, R.id.units, "field '_units'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setToAutoBtn, "field '_setToAutoBtn' and method 'setToAutoAction'");
    target._setToAutoBtn = Utils.castView(view, R.id.setToAutoBtn, "field '_setToAutoBtn'", TextView.class);
    setToAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setToAutoAction();
      }
    });
    target._integerNumberPicker = Utils.findRequiredViewAsType(source, R.id.integerNumberPicker, "field '_integerNumberPicker'", NumberPicker.class);
    target._restNumberPicker = Utils.findRequiredViewAsType(source, R.id.restNumberPicker, "field '_restNumberPicker'", NumberPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuelCostPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._buttonBack = null;
    target._title = null;
    target._units = null;
    target._setToAutoBtn = null;
    target._integerNumberPicker = null;
    target._restNumberPicker = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    setToAutoView.setOnClickListener(null);
    setToAutoView = null;
  }
}
