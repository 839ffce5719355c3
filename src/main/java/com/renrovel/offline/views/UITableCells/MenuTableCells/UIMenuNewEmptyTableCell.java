/*
 * Defines the empty entry of the new menu table. It adds nothing to UIHWDataContextTableViewCell
 * beyond naming the tableview_cell_menunew_empty layout through getLayout.
 */
package com.renrovel.offline.views.UITableCells.MenuTableCells;

import android.content.Context;
import android.util.AttributeSet;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UIMenuNewEmptyTableCell extends UIHWDataContextTableViewCell
{
    public UIMenuNewEmptyTableCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UIMenuNewEmptyTableCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The data context is handed to the base and never read here.
     */
    public UIMenuNewEmptyTableCell(Context context, HWDataContext data, UIHWDataContextTableView tableView)
    {
        super(context, data, tableView);
    }


    /**
     * None of the constructors touch a view, so this layout is the cell's whole content.
     */
    @Override
    public int getLayout()
    {
        return R.layout.tableview_cell_menunew_empty;
    }
}
