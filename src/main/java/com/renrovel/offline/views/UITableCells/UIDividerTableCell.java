/*
 * Provides a divider row for the data-context table view; it sets no views and only supplies its
 * layout resource.
 */
package com.renrovel.offline.views.UITableCells;

import android.content.Context;
import android.util.AttributeSet;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UIDividerTableCell extends UIHWDataContextTableViewCell
{
    public UIDividerTableCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UIDividerTableCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The data context is accepted only to satisfy the base constructor; nothing here reads it.
     */
    public UIDividerTableCell(Context context, HWDataContext data, UIHWDataContextTableView tableView)
    {
        super(context, data, tableView);
    }

    /**
     * This layout resource is the row's entire content.
     */
    @Override
    public int getLayout()
    {
        return R.layout.tableview_cell_divider;
    }
}
