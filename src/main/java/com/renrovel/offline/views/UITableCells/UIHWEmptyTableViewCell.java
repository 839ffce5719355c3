/*
 * Provides a blank row for the data-context table view; its only own behaviour is naming the
 * tableview_cell_empty layout.
 */
package com.renrovel.offline.views.UITableCells;

import android.content.Context;
import android.util.AttributeSet;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UIHWEmptyTableViewCell extends UIHWDataContextTableViewCell
{
    public UIHWEmptyTableViewCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UIHWEmptyTableViewCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes everything to the base, and the data context is never inspected.
     */
    public UIHWEmptyTableViewCell(Context context, HWDataContext data, UIHWDataContextTableView tableView)
    {
        super(context, data, tableView);
    }

    /**
     * No view is filled here, so the row shows just this layout.
     */
    @Override
    public int getLayout()
    {
        return R.layout.tableview_cell_empty;
    }
}
