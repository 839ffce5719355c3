/*
 * Connects TravelHistoryPage's five view fields to views in an inflated layout and later releases
 * them. The constructor fetches each required view by id from source with a type check and stores
 * it on the page. unbind nulls them all and forgets the page, and it works only once per binding.
 */
package com.renrovel.offline.controllers.UserPages.TravelHistory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.online.R;

public class TravelHistoryPage_ViewBinding implements Unbinder
{
    private TravelHistoryPage target;

    @UiThread
    public TravelHistoryPage_ViewBinding(TravelHistoryPage target, View source)
    {
        this.target = target;

        // A missing id or a mismatched view type makes this lookup throw, so the page never
        // receives a partly bound set of views.
        target._backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field '_backButton'", Button.class);
        target._markLocations = Utils.findRequiredViewAsType(source, R.id.markLocations, "field '_markLocations'", TextView.class);
        target._collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field '_collapsingToolbar'", CollapsingToolbarLayout.class);
        target._tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field '_tableView'", UIHWDataContextTableView.class);
        target._historyScrollView = Utils.findRequiredViewAsType(source, R.id.historyScrollView, "field '_historyScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        TravelHistoryPage target = this.target;
        // This guard makes a repeated unbind throw instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._backButton = null;
        target._markLocations = null;
        target._collapsingToolbar = null;
        target._tableView = null;
        target._historyScrollView = null;

    }
}
