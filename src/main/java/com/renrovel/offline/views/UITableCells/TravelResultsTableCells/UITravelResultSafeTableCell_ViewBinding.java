/*
 * Looks up the four views of a UITravelResultSafeTableCell by id, assigns them to its fields, and
 * clears them on unbind. The cell's @BindView ids must match these lookups.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UITravelResultSafeTableCell_ViewBinding implements Unbinder {
    private UITravelResultSafeTableCell target;

    @UiThread
    public UITravelResultSafeTableCell_ViewBinding(UITravelResultSafeTableCell target) {
        this(target, target);
    }

    @UiThread
    public UITravelResultSafeTableCell_ViewBinding(UITravelResultSafeTableCell target, View source) {
        this.target = target;

        // Uses the plain lookup because the oval is used only as a generic View for its
        // background. The other three views are checked as TextView.
        target._oval = Utils.findRequiredView(source, R.id.oval, "field '_oval'");
        target._value = Utils.findRequiredViewAsType(source, R.id.value, "field '_value'", TextView.class);
        target._title = Utils.findRequiredViewAsType(source, com.facebook.R.id.title, "field '_title'", TextView.class);
        target._titleTop = Utils.findRequiredViewAsType(source, R.id.titleTop, "field '_titleTop'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UITravelResultSafeTableCell target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw above.
        this.target = null;

        target._oval = null;
        target._value = null;
        target._title = null;
        target._titleTop = null;
    }
}
