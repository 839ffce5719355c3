/*
 * Binds the fuel consumption page's back button, title, units label, auto button and two number
 * pickers to their fields. It wires the two buttons to backAction and setToAutoAction. Both
 * clickable views are also held here so unbind can remove their listeners after the target's
 * fields are nulled, and unbind can succeed only once.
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

public class FuelConsumptionPage_ViewBinding implements Unbinder {
  private FuelConsumptionPage target;

  /**
   * Kept apart from target._buttonBack, which unbind clears before it removes the listeners.
   */
  private View backButtonView;

  private View setToAutoView;

  @UiThread
  public FuelConsumptionPage_ViewBinding(final FuelConsumptionPage target, View source) {
    this.target = target;

    View view;
    // The untyped lookup is used first because the same view also needs a click listener; castView
    // then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.backButton, "field '_buttonBack' and method 'backAction'");
    target._buttonBack = Utils.castView(view, R.id.backButton, "field '_buttonBack'", Button.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backAction();
      }
    });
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
    FuelConsumptionPage target = this.target;
    // Throws on a second call, when target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._buttonBack = null;
    target._title = null;
    target._units = null;
    target._setToAutoBtn = null;
    target._integerNumberPicker = null;
    target._restNumberPicker = null;

    // Removing the listeners drops the anonymous listener classes' references to the page.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    setToAutoView.setOnClickListener(null);
    setToAutoView = null;
  }
}
