/*
 * Binds the views of the subscription page's layout to the page's view fields, and later releases
 * them. The constructor finds each view by resource ID inside the given root view, casts it to the
 * field's type and assigns it straight to the page's package-visible field. unbind nulls the same
 * fourteen fields and drops the page reference. The constructor must run before the page touches
 * any bound view, and each binding object can be unbound only once.
 */
package com.renrovel.offline.controllers.SubscribePage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.offline.views.CustomViews.SeekBarWithDots;
import com.renrovel.online.R;

public class SubscribePageNew_ViewBinding implements Unbinder {
  /**
   * The page being bound; it stays set until unbind, and null marks a binding that has already
   * been cleared.
   */
  private SubscribePageNew target;

  @UiThread
  public SubscribePageNew_ViewBinding(SubscribePageNew target, View source) {
    this.target = target;

    // The quoted text names the field in ButterKnife's error, so a missing view or one of the
    // wrong type fails here, at binding time, and not later when the page first uses the field.
    target._closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field '_closeIcon'", TextView.class);
    target._viewPager = Utils.findRequiredViewAsType(source, R.id.subscribeViewPager, "field '_viewPager'", ViewPager.class);
    target._pagerIndicator = Utils.findRequiredViewAsType(source, R.id.viewPagerCountDots, "field '_pagerIndicator'", LinearLayout.class);
    target._seekBarBaseLayout = Utils.findRequiredViewAsType(source, R.id.seekBarBaseLayout, "field '_seekBarBaseLayout'", LinearLayout.class);
    target._subscribeTitle = Utils.findRequiredViewAsType(source, R.id.costSubscribeTitle, "field '_subscribeTitle'", TextView.class);
    target._subscribeCost = Utils.findRequiredViewAsType(source, R.id.costSubscribe, "field '_subscribeCost'", TextView.class);
    target._progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field '_progressBar'", ProgressBar.class);
    target._priceSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBarPrice, "field '_priceSeekBar'", SeekBarWithDots.class);
    target._priceTitleCheaper = Utils.findRequiredViewAsType(source, R.id.priceTitleCheaper, "field '_priceTitleCheaper'", TextView.class);
    target._priceTitleExpensive = Utils.findRequiredViewAsType(source, R.id.priceTitleExpensive, "field '_priceTitleExpensive'", TextView.class);
    target._tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field '_tableView'", UIHWDataContextTableView.class);
    target._buyButton = Utils.findRequiredViewAsType(source, R.id.buyButton, "field '_buyButton'", Button.class);
    target._promocodeButton = Utils.findRequiredViewAsType(source, R.id.promocodeButton, "field '_promocodeButton'", Button.class);
    target._restorePurchasesButton = Utils.findRequiredViewAsType(source, R.id.restorePurchasesButton, "field '_restorePurchasesButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribePageNew target = this.target;
    // A second unbind call throws here instead of silently clearing an already released page.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field set in the constructor lets the page drop its references to the old view
    // hierarchy after the view is torn down.
    target._closeIcon = null;
    target._viewPager = null;
    target._pagerIndicator = null;
    target._seekBarBaseLayout = null;
    target._subscribeTitle = null;
    target._subscribeCost = null;
    target._progressBar = null;
    target._priceSeekBar = null;
    target._priceTitleCheaper = null;
    target._priceTitleExpensive = null;
    target._tableView = null;
    target._buyButton = null;
    target._promocodeButton = null;
    target._restorePurchasesButton = null;
  }
}
