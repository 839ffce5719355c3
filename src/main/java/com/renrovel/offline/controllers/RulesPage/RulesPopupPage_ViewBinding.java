/*
 * Binds the rules popup's accept button and text label to their fields and routes clicks on the
 * button to acceptAction. The button view is also kept in this object, so unbind can detach its
 * listener after the fields are cleared.
 */
package com.renrovel.offline.controllers.RulesPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class RulesPopupPage_ViewBinding implements Unbinder {
  private RulesPopupPage target;

  /**
   * Kept separately because unbind nulls the target's button field before it removes the listener.
   */
  private View acceptButtonView;

  @UiThread
  public RulesPopupPage_ViewBinding(final RulesPopupPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.accept_button, "field '_acceptButton' and method 'acceptAction'");
    target._acceptButton = Utils.castView(view, R.id.accept_button, "field '_acceptButton'", Button.class);
    acceptButtonView = view;
    // The debouncing listener filters out rapid repeat clicks before it calls acceptAction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.acceptAction();
      }
    });
    target._rulesLabel = Utils.findRequiredViewAsType(source, R.id.rules_textview, "field '_rulesLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RulesPopupPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._acceptButton = null;
    target._rulesLabel = null;

    // Detaching the listener releases the anonymous listener's captured reference to the page.
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
  }
}
