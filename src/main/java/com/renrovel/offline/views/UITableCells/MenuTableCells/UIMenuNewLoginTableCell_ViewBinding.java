/*
 * Fills and clears the enter button and base layout fields of UIMenuNewLoginTableCell by id lookup
 * in a view tree.
 */
package com.renrovel.offline.views.UITableCells.MenuTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIMenuNewLoginTableCell_ViewBinding implements Unbinder
{
    private UIMenuNewLoginTableCell target;

    /**
     * Searches inside the cell itself.
     */
    @UiThread
    public UIMenuNewLoginTableCell_ViewBinding(UIMenuNewLoginTableCell target)
    {
        this(target, target);
    }

    @UiThread
    public UIMenuNewLoginTableCell_ViewBinding(UIMenuNewLoginTableCell target, View source)
    {
        this.target = target;

        // Both lookups fail with an exception if the id is missing or the view has another type.
        target._enterButton = Utils.findRequiredViewAsType(source, R.id.enterButton, "field '_enterButton'", Button.class);
        target._baseLayout = Utils.findRequiredViewAsType(source, R.id.menuLoginBaseLayout, "field '_baseLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // Releasing twice throws, because the first call sets target to null before it clears the
        // fields.
        UIMenuNewLoginTableCell target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._enterButton = null;
        target._baseLayout = null;
    }
}
