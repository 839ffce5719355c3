/*
 * A cell with no data of its own: it only supplies the delimiter layout id, and its table-view
 * constructor reads nothing from the data context.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.content.Context;
import android.util.AttributeSet;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UITravelResultDelimiterTableCell extends UIHWDataContextTableViewCell {


    public UITravelResultDelimiterTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITravelResultDelimiterTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        // The cell's whole appearance comes from this layout; the class binds no views.
        return R.layout.tableview_cell_delimiter;
    }

    public UITravelResultDelimiterTableCell(Context _context, HWDataContext dataContext, UIHWDataContextTableView _tableView) {
        super(_context, dataContext, _tableView);

    }
}
