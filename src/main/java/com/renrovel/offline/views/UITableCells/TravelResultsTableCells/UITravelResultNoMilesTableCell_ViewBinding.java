/*
 * Binds the title TextView of a UITravelResultNoMilesTableCell from its view tree and releases it
 * again. Construct it once the views exist, and call unbind at most once.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class UITravelResultNoMilesTableCell_ViewBinding implements Unbinder {
    private UITravelResultNoMilesTableCell target;

    @UiThread
    public UITravelResultNoMilesTableCell_ViewBinding(UITravelResultNoMilesTableCell target) {
        // With no separate source view, the cell itself is the root searched for the title view.
        this(target, target);
    }

    @UiThread
    public UITravelResultNoMilesTableCell_ViewBinding(UITravelResultNoMilesTableCell target, View source) {
        this.target = target;

        target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UITravelResultNoMilesTableCell target = this.target;
        // A second unbind call fails here rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._title = null;
    }
}
