/*
 * Binds the over-speed page's back button, title, description label and picker to their fields,
 * and forwards back-button clicks to backAction. unbind clears those fields and the listener, and
 * it can succeed only once.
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

public class OverSpeedPage_ViewBinding implements Unbinder {
  private OverSpeedPage target;

  /**
   * Only the back button gets a listener, so it is the only view kept for unbind.
   */
  private View backButtonView;

  @UiThread
  public OverSpeedPage_ViewBinding(final OverSpeedPage target, View source) {
    this.target = target;

    View view;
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
    target._integerNumberPicker = Utils.findRequiredViewAsType(source, R.id.integerNumberPicker, "field '_integerNumberPicker'", NumberPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverSpeedPage target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._buttonBack = null;
    target._title = null;
    target._units = null;
    target._integerNumberPicker = null;

    // Clearing the listener releases the anonymous listener's hold on the page.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
