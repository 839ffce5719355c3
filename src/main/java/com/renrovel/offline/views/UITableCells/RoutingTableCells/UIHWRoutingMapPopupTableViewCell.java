/*
 * Fills a map popup row from its data context: a title and an icon string are copied into their
 * text views when present, and a premium view is revealed when the premium flag is explicitly
 * false. Views are looked up directly on the cell after the base class has built the layout, so
 * each entry is read once, at construction. The keys are case-sensitive and start with capitals,
 * unlike the lowercase keys of the other cells.
 */
package com.renrovel.offline.views.UITableCells.RoutingTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.offline.views.CustomViews.PremiumView;
import com.renrovel.online.R;

public class UIHWRoutingMapPopupTableViewCell extends UIHWDataContextTableViewCell {
    /// ================== ///
    /// ======= KEYS ===== //
    /// ================== ///

    public static final String TITLE_KEY            = "Title";
    public static final String ICON_KEY             = "Icon";
    public static final String POINT_TYPE_KEY       = "PointType";
    public static final String PREMIUM_ENABLED_KEY  = "PremiumEnabled";

    public UIHWRoutingMapPopupTableViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIHWRoutingMapPopupTableViewCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIHWRoutingMapPopupTableViewCell(Context context, HWDataContext dataContext, UIHWDataContextTableView hwDataContextTableView) {
        super(context, dataContext, hwDataContextTableView);

        /// Views
        TextView titleContentTextView   = (TextView) findViewById(R.id.titleText);
        TextView iconTextView           = (TextView) findViewById(R.id.icon);


        // A null title keeps the layout's text, and a non-String value throws ClassCastException
        // here.
        String tableTitle   = (String) dataContext.get(TITLE_KEY);

        /// Title
        if (tableTitle != null) {
            titleContentTextView.setText(tableTitle);
        }

        /// Icon
        String icon     = (String) dataContext.get(ICON_KEY);

        if (icon != null) {
            iconTextView.setText(icon);
        }

        /// Premium
        Boolean premiumEnabled = (Boolean) dataContext.get(PREMIUM_ENABLED_KEY);

        // Three cases: an absent flag (null) and true both leave the premium view as the layout
        // sets it, and only false makes it visible. This cell never hides it.
        if (premiumEnabled != null && !premiumEnabled) {
            final PremiumView pv    =   (PremiumView) findViewById(R.id.premiumLinLay);

            pv.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_routing_map_popup;
    }

}
