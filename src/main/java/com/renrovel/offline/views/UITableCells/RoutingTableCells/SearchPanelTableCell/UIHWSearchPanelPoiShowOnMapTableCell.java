/*
 * Renders a one-line "show on map" row in the search panel. After the base class has built the
 * layout, the constructor looks up the title view and copies in the string stored under the title
 * key in the data context. The title must already be in the data context when the cell is built,
 * since it is read only there.
 */
package com.renrovel.offline.views.UITableCells.RoutingTableCells.SearchPanelTableCell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.R;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;

public class UIHWSearchPanelPoiShowOnMapTableCell extends UIHWDataContextTableViewCell {

    /// ===================== ///
    /// ======= KEYS ======== //
    /// ===================== ///

    public final static String TITLE_KEY = "title";

    public UIHWSearchPanelPoiShowOnMapTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIHWSearchPanelPoiShowOnMapTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIHWSearchPanelPoiShowOnMapTableCell(Context context, HWDataContext dataContext, UIHWDataContextTableView hwDataContextTableView) {
        super(context, dataContext, hwDataContextTableView);

        /// Title
        TextView titleTextView = (TextView) getView().findViewById(R.id.title);

        // A missing title leaves the layout's own text in place, while a value that is not a
        // String fails the cast with a ClassCastException.
        String title        = (String) dataContext.get(TITLE_KEY);

        if (title != null) {
            titleTextView.setText(title);
        }
    }

    @Override
    public int getLayout() {
        // The constructor looks up its title TextView inside this layout.
        return com.renrovel.online.R.layout.tableview_cell_search_poi_show_on_map;
    }

}
