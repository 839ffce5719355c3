/*
 * Connects five views of a SearchPanel's inflated layout to its package-visible fields, and clears
 * them again. The constructor looks up each view by id in source and casts it to the field's type.
 * unbind then nulls the same fields and drops the target reference, so it can run only once per
 * binding.
 */
package com.renrovel.offline.controllers.RoutingPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;
import com.renrovel.online.R;

public class SearchPanel_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the panel. It is set to null by unbind, which marks this binding
   * as spent.
   */
  private SearchPanel target;

  @UiThread
  public SearchPanel_ViewBinding(SearchPanel target, View source) {
    this.target = target;

    // Each lookup needs the id to be present in source. If the id is missing or the view has
    // another type, the quoted text names the field in the exception that is thrown.
    target._tableView = Utils.findRequiredViewAsType(source, R.id.tableViewSearchP, "field '_tableView'", UIHWDataContextTableView.class);
    target._headingToEditText = Utils.findRequiredViewAsType(source, R.id.headingToEditText, "field '_headingToEditText'", CustomEditTextWithIcon.class);
    target._recyclerPOIView = Utils.findRequiredViewAsType(source, R.id.recyclerPOIView, "field '_recyclerPOIView'", RecyclerView.class);
    target._addressNotFoundLay = Utils.findRequiredViewAsType(source, R.id.addressNotFoundLay, "field '_addressNotFoundLay'", RelativeLayout.class);
    target._addressNotFoundTitle = Utils.findRequiredViewAsType(source, R.id.addressNotFoundTitle, "field '_addressNotFoundTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPanel target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._tableView = null;
    target._headingToEditText = null;
    target._recyclerPOIView = null;
    target._addressNotFoundLay = null;
    target._addressNotFoundTitle = null;
  }
}
