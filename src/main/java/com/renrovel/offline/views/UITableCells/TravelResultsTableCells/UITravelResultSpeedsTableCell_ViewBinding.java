/*
 * Assigns the two LinearLayout containers of a UITravelResultSpeedsTableCell from its view tree
 * and nulls them on unbind. The cell adds its speed widgets into these containers, so they must be
 * bound before its constructor body uses them.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UITravelResultSpeedsTableCell_ViewBinding implements Unbinder {
    private UITravelResultSpeedsTableCell target;

    @UiThread
    public UITravelResultSpeedsTableCell_ViewBinding(UITravelResultSpeedsTableCell target) {
        this(target, target);
    }

    @UiThread
    public UITravelResultSpeedsTableCell_ViewBinding(UITravelResultSpeedsTableCell target, View source) {
        this.target = target;

        // Each lookup fails, with the quoted field name in its message, when the id is absent or
        // the view is not a LinearLayout.
        target._maxSpeedContainer = Utils.findRequiredViewAsType(source, R.id.containerWidgetSpeed, "field '_maxSpeedContainer'", LinearLayout.class);
        target._avgSpeedContainer = Utils.findRequiredViewAsType(source, R.id.containerWidgetAvgSpeed, "field '_avgSpeedContainer'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UITravelResultSpeedsTableCell target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._maxSpeedContainer = null;
        target._avgSpeedContainer = null;
    }
}
