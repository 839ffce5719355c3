/*
 * Connects PromoCodePage's view fields and click handlers to an inflated layout and disconnects
 * them again. The constructor looks up each required view by id in source, assigns it to the
 * page's field, and attaches debouncing click listeners that call closeAction and activateAction.
 * The two clickable views are kept so that unbind can detach their listeners. unbind nulls all
 * four page fields and both listeners, and it may run only once.
 */
package com.renrovel.offline.controllers.SubscribePage.PromoCodePage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class PromoCodePage_ViewBinding implements Unbinder {
  private PromoCodePage target;

  /**
   * Kept only so unbind can remove the listener from the same view it was set on.
   */
  private View closeIconView;

  private View activateButtonView;

  @UiThread
  public PromoCodePage_ViewBinding(final PromoCodePage target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target._title = Utils.findRequiredViewAsType(source, R.id.title_subscribe, "field '_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_icon, "field '_closeIcon' and method 'closeAction'");
    target._closeIcon = Utils.castView(view, R.id.close_icon, "field '_closeIcon'", TextView.class);
    closeIconView = view;
    // DebouncingOnClickListener collapses quick repeated taps, so a double tap does not start two
    // activations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeAction();
      }
    });
    target._promocodeEditText = Utils.findRequiredViewAsType(source, R.id.promocodeEditText, "field '_promocodeEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activatePromocodeButton, "field '_activatePromocodeButton' and method 'activateAction'");
    target._activatePromocodeButton = Utils.castView(view, R.id.activatePromocodeButton, "field '_activatePromocodeButton'", Button.class);
    activateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.activateAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoCodePage target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the check above detects any later call.
    this.target = null;

    target._title = null;
    target._closeIcon = null;
    target._promocodeEditText = null;
    target._activatePromocodeButton = null;

    closeIconView.setOnClickListener(null);
    closeIconView = null;
    activateButtonView.setOnClickListener(null);
    activateButtonView = null;
  }
}
