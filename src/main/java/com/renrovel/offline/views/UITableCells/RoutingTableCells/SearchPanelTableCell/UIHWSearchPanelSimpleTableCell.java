/*
 * Renders a plain text row in the search panel. After the base class has built the layout, the
 * constructor fetches the title view and fills it from the string stored under the title key in
 * the data context. The cell reads that value only once, at construction.
 */
package com.renrovel.offline.views.UITableCells.RoutingTableCells.SearchPanelTableCell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.R;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;

public class UIHWSearchPanelSimpleTableCell extends UIHWDataContextTableViewCell {

    /// ===================== ///
    /// ======= KEYS ======== //
    /// ===================== ///

    public final static String TITLE_KEY = "title";

    public UIHWSearchPanelSimpleTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIHWSearchPanelSimpleTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIHWSearchPanelSimpleTableCell(Context context, HWDataContext dataContext, UIHWDataContextTableView hwDataContextTableView) {
        super(context, dataContext, hwDataContextTableView);

        /// Title
        TextView selectedCellTextView = (TextView) getView().findViewById(R.id.title);

        // A null entry keeps whatever text the layout defines, and a non-String value throws
        // ClassCastException at this cast.
        String tableTitle      = (String) dataContext.get(TITLE_KEY);

        if (tableTitle != null) {
            selectedCellTextView.setText(tableTitle);
        }
    }

    @Override
    public int getLayout() {
        // The title TextView looked up in the constructor is searched for inside this layout.
        return com.renrovel.online.R.layout.tableview_cell_search_panel_simple;
    }

}
