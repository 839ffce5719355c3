/*
 * Binds the five views MenuPanel uses, found by resource id: the background shadow, the portrait
 * table, the landscape layout and the two landscape tables. unbind clears them again. MenuPanel
 * uses these fields as soon as its view is created, so every id must be in the layout or
 * construction fails.
 */
package com.renrovel.offline.controllers.RoutingPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.online.R;

public class MenuPanel_ViewBinding implements Unbinder {
    private MenuPanel target;

    @UiThread
    public MenuPanel_ViewBinding(MenuPanel target, View source) {
        this.target = target;

        //Shadow view on background
        target._shadowView = Utils.findRequiredView(source, R.id.shadowView, "field '_shadowView'");

        //Table Views
        target._tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field '_tableView'", UIHWDataContextTableView.class);
        target._landMenuLayout = Utils.findRequiredViewAsType(source, R.id.landMenuLayout, "field '_landMenuLayout'", LinearLayout.class);
        target._tableViewLand1  = Utils.findRequiredViewAsType(source, R.id.tableViewLand1, "field '_tableViewLand1'", UIHWDataContextTableView.class);
        target._tableViewLand2  = Utils.findRequiredViewAsType(source, R.id.tableViewLand2, "field '_tableViewLand2'", UIHWDataContextTableView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MenuPanel target = this.target;
        // The target is cleared first, so a repeated unbind throws instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._shadowView = null;
        target._tableView = null;

        target._landMenuLayout = null;
        target._tableViewLand1 = null;
        target._tableViewLand2  = null;


    }
}
