/*
 * Assigns the four TextViews of a UITravelResultStatisticsTableCell by id and nulls them on
 * unbind. The ids here mirror the cell's @BindView fields, which it fills from its data-context
 * keys.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UITravelResultStatisticsTableCell_ViewBinding implements Unbinder {
    private UITravelResultStatisticsTableCell target;

    @UiThread
    public UITravelResultStatisticsTableCell_ViewBinding(UITravelResultStatisticsTableCell target) {
        // The cell is its own search root, so all four ids must exist inside the cell's view tree.
        this(target, target);
    }

    @UiThread
    public UITravelResultStatisticsTableCell_ViewBinding(UITravelResultStatisticsTableCell target, View source) {
        this.target = target;

        target._leftTitle = Utils.findRequiredViewAsType(source, R.id.leftTitle, "field '_leftTitle'", TextView.class);
        target._leftValue = Utils.findRequiredViewAsType(source, R.id.leftValue, "field '_leftValue'", TextView.class);
        target._rightTitle = Utils.findRequiredViewAsType(source, R.id.rightTitle, "field '_rightTitle'", TextView.class);
        target._rightValue = Utils.findRequiredViewAsType(source, R.id.rightValue, "field '_rightValue'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UITravelResultStatisticsTableCell target = this.target;
        // Calling unbind twice throws; nulling target first is what marks the bindings as cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._leftTitle = null;
        target._leftValue = null;
        target._rightTitle = null;
        // After unbind all four fields are null, so the cell must not set text on them again.
        target._rightValue = null;
    }
}
