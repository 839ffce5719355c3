/*
 * Attaches and releases the four views of UIHWFavoriteAddressTableViewCell: title, description,
 * icon and the context menu container. The constructors look each view up by id and store it in
 * the cell's package-visible field. Unbind nulls those fields, once.
 */
package com.renrovel.offline.views.UITableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIHWFavoriteAddressTableViewCell_ViewBinding implements Unbinder
{
    private UIHWFavoriteAddressTableViewCell target;

    /**
     * Treats the cell itself as the view tree to search.
     */
    @UiThread
    public UIHWFavoriteAddressTableViewCell_ViewBinding(UIHWFavoriteAddressTableViewCell target)
    {
        this(target, target);
    }

    @UiThread
    public UIHWFavoriteAddressTableViewCell_ViewBinding(UIHWFavoriteAddressTableViewCell target,
            View source)
    {
        this.target = target;

        // Each lookup fails with an exception if its id is missing under source or the view is of
        // another type. The first failure stops the binding, so the remaining fields are never
        // assigned.
        target._titleTextView = Utils.findRequiredViewAsType(source, R.id.textTitle, "field '_titleTextView'", TextView.class);
        target._descriptionTextView = Utils.findRequiredViewAsType(source, R.id.textContent, "field '_descriptionTextView'", TextView.class);
        target._iconTextView = Utils.findRequiredViewAsType(source, R.id.icon, "field '_iconTextView'", TextView.class);
        target._contextMenuIcon = Utils.findRequiredViewAsType(source, R.id.context_menu_icon, "field '_contextMenuIcon'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // A second unbind throws, because the first one already set target to null.
        UIHWFavoriteAddressTableViewCell target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._titleTextView = null;
        target._descriptionTextView = null;
        target._iconTextView = null;
        target._contextMenuIcon = null;
    }
}
