/*
 * Defines a placeholder row for the search panel that only supplies its own layout resource. It
 * reads nothing from its data context and binds no views, so any text or look it has comes
 * entirely from that layout.
 */
package com.renrovel.offline.views.UITableCells.RoutingTableCells.SearchPanelTableCell;

import android.content.Context;
import android.util.AttributeSet;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UIHWSearchPanelEmptyTableCell extends UIHWDataContextTableViewCell {


    public UIHWSearchPanelEmptyTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIHWSearchPanelEmptyTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIHWSearchPanelEmptyTableCell(Context context, HWDataContext dataContext, UIHWDataContextTableView hwDataContextTableView) {
        super(context, dataContext, hwDataContextTableView);
    }

    @Override
    public int getLayout() {
        // Whatever the empty row shows is defined by this layout resource alone.
        return R.layout.tableview_cell_search_panel_empty;
    }

}
