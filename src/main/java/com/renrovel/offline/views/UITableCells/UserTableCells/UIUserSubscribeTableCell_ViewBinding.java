/*
 * Looks up the subscribe cell's four title, status and premium views by id in a source view,
 * checks their types and stores them in the cell's fields; unbind clears them and may run only
 * once.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIUserSubscribeTableCell_ViewBinding implements Unbinder {
  private UIUserSubscribeTableCell target;

  @UiThread
  public UIUserSubscribeTableCell_ViewBinding(UIUserSubscribeTableCell target) {
    // The cell acts as its own source view.
    this(target, target);
  }

  @UiThread
  public UIUserSubscribeTableCell_ViewBinding(UIUserSubscribeTableCell target, View source) {
    this.target = target;

    // The subscribe layout is not bound here, because the cell looks it up itself.
    target._titleSubscribePremium = Utils.findRequiredViewAsType(source, R.id.titleSubscribePremium, "field '_titleSubscribePremium'", TextView.class);
    target._titleSubscribe = Utils.findRequiredViewAsType(source, R.id.titleSubscribe, "field '_titleSubscribe'", TextView.class);
    target._premiumLinLay = Utils.findRequiredViewAsType(source, R.id.premiumLinLay, "field '_premiumLinLay'", RelativeLayout.class);
    target._premiumStatusTextView = Utils.findRequiredViewAsType(source, R.id.premium_status_label, "field '_premiumStatusTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UIUserSubscribeTableCell target = this.target;
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._titleSubscribePremium = null;
    target._titleSubscribe = null;
    target._premiumLinLay = null;
    target._premiumStatusTextView = null;
  }
}
