/*
 * Connects TravelHistoryDetailInfoPopupPage's seven view fields to views in an inflated layout and
 * later releases them. The constructor looks up each view by id in source, checks its type and
 * stores it in the page's field. unbind clears those fields and this object's own reference to the
 * page.
 */
package com.renrovel.offline.controllers.UserPages.TravelHistory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.online.R;

public class TravelHistoryDetailInfoPopupPage_ViewBinding implements Unbinder
{
    private TravelHistoryDetailInfoPopupPage target;

    @UiThread
    public TravelHistoryDetailInfoPopupPage_ViewBinding(TravelHistoryDetailInfoPopupPage target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type. The quoted field name is used in that error message.
        target._tableViewFinishIcon = Utils.findRequiredViewAsType(source, R.id.tableViewFinishIcon, "field '_tableViewFinishIcon'", UIHWDataContextTableView.class);
        target._tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field '_tableView'", UIHWDataContextTableView.class);
        target._okButton = Utils.findRequiredViewAsType(source, R.id.okButton, "field '_okButton'", Button.class);
        target._tableViewVertical = Utils.findRequiredViewAsType(source, R.id.tableViewVertical, "field '_tableViewVertical'", UIHWDataContextTableView.class);
        target._okButtonVertical = Utils.findRequiredViewAsType(source, R.id.okButtonVertical, "field '_okButtonVertical'", Button.class);
        target._verticalLinLay = Utils.findRequiredViewAsType(source, R.id.verticalLayout, "field '_verticalLinLay'", LinearLayout.class);
        target._horizontalLinLay = Utils.findRequiredViewAsType(source, R.id.horizontalLayout, "field '_horizontalLinLay'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        TravelHistoryDetailInfoPopupPage target = this.target;
        // A second call to unbind fails here, because the reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so this binding no longer holds
        // on to the page.
        this.target = null;

        target._tableViewFinishIcon = null;
        target._tableView = null;
        target._okButton = null;
        target._tableViewVertical = null;
        target._okButtonVertical = null;
        target._verticalLinLay = null;
        target._horizontalLinLay = null;

    }
}
