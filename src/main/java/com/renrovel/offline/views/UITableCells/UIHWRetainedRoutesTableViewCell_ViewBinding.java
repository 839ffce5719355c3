/*
 * Binds and unbinds the title, description, icon and context menu views of
 * UIHWRetainedRoutesTableViewCell by id lookup, storing each in the cell's package-visible field.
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

public class UIHWRetainedRoutesTableViewCell_ViewBinding implements Unbinder
{
    private UIHWRetainedRoutesTableViewCell target;

    /**
     * Searches the cell's own view tree.
     */
    @UiThread
    public UIHWRetainedRoutesTableViewCell_ViewBinding(UIHWRetainedRoutesTableViewCell target)
    {
        this(target, target);
    }

    @UiThread
    public UIHWRetainedRoutesTableViewCell_ViewBinding(UIHWRetainedRoutesTableViewCell target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is absent under source or names a view of the wrong type.
        // An error in an earlier line leaves the later fields unassigned.
        target._titleTextView = Utils.findRequiredViewAsType(source, R.id.textTitle, "field '_titleTextView'", TextView.class);
        target._descriptionTextView = Utils.findRequiredViewAsType(source, R.id.textContent, "field '_descriptionTextView'", TextView.class);
        target._iconTextView = Utils.findRequiredViewAsType(source, R.id.icon, "field '_iconTextView'", TextView.class);
        target._contextMenuIcon = Utils.findRequiredViewAsType(source, R.id.context_menu_icon, "field '_contextMenuIcon'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // The target is copied and nulled before the fields are cleared, so a repeated unbind
        // fails with IllegalStateException instead of clearing twice.
        UIHWRetainedRoutesTableViewCell target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._titleTextView = null;
        target._descriptionTextView = null;
        target._iconTextView = null;
        target._contextMenuIcon = null;
    }
}
