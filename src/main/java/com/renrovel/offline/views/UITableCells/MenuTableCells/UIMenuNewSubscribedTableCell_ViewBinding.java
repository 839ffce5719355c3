/*
 * Wires and releases the two text views of UIMenuNewSubscribedTableCell, its heading and its
 * premium status label.
 */
package com.renrovel.offline.views.UITableCells.MenuTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIMenuNewSubscribedTableCell_ViewBinding implements Unbinder
{
    private UIMenuNewSubscribedTableCell target;

    /**
     * Searches inside the cell itself.
     */
    @UiThread
    public UIMenuNewSubscribedTableCell_ViewBinding(UIMenuNewSubscribedTableCell target)
    {
        this(target, target);
    }

    @UiThread
    public UIMenuNewSubscribedTableCell_ViewBinding(UIMenuNewSubscribedTableCell target, View source)
    {
        this.target = target;

        // Each lookup fails with an exception if the id is absent under source or the view is not
        // a TextView.
        target._titleSubscribePremium = Utils.findRequiredViewAsType(source, R.id.titleSubscribePremium, "field '_titleSubscribePremium'", TextView.class);
        target._premiumStatusTextView = Utils.findRequiredViewAsType(source, R.id.premium_status_label, "field '_premiumStatusTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // The field is copied first so the method can null it before clearing the views; a second
        // call then throws.
        UIMenuNewSubscribedTableCell target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._titleSubscribePremium = null;
        target._premiumStatusTextView = null;
    }
}
