/*
 * Connects the title, image and base-layout fields of UIMenuNewItemTableCell to views found by id,
 * and releases them again. The constructors fill the fields. Unbind clears them and may run only
 * once per binding.
 */
package com.renrovel.offline.views.UITableCells.MenuTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class UIMenuNewItemTableCell_ViewBinding implements Unbinder
{
    private UIMenuNewItemTableCell target;

    /**
     * Uses the cell itself as the view tree to search.
     */
    @UiThread
    public UIMenuNewItemTableCell_ViewBinding(UIMenuNewItemTableCell target)
    {
        this(target, target);
    }

    /**
     * Each lookup fails with an exception if its id is absent under source or the view has another
     * type, so the layout must hold all three.
     */
    @UiThread
    public UIMenuNewItemTableCell_ViewBinding(UIMenuNewItemTableCell target, View source)
    {
        this.target = target;

        target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
        target._imageBackgr = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.imageBackgr, "field '_imageBackgr'", ImageView.class);
        target._menuItemBaseLayout = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.menuItemBaseLayout, "field '_menuItemBaseLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // The first call nulls target, so a second call finds it null and throws. Each binding is
        // therefore released once.
        UIMenuNewItemTableCell target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._title = null;
        target._imageBackgr = null;
        target._menuItemBaseLayout = null;
    }
}
