/*
 * Builds the fixed "current location" row for a search panel table: it reads nothing from its data
 * context, and instead fills the title from a resource key, draws a glyph icon with a font loaded
 * from the app assets, and hides the description line. It uses the same row layout as the routing
 * address cell.
 */
package com.renrovel.offline.views.UITableCells.RoutingTableCells.SearchPanelTableCell;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UIHWCurrentLocationTableViewCell extends UIHWDataContextTableViewCell {
    @BindView(R.id.textTitle)
    TextView _titleTextView;

    @BindView(R.id.textContent)
    TextView _descriptionTextView;

    @BindView(R.id.icon)
    TextView _iconTextView;

    public UIHWCurrentLocationTableViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIHWCurrentLocationTableViewCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIHWCurrentLocationTableViewCell(Context context, HWDataContext dataContext, UIHWDataContextTableView hwDataContextTableView) {
        super(context, dataContext, hwDataContextTableView);

        _titleTextView.setText(HWResources.getString("address_on_current_location_title"));

        // The icon string is a glyph code that renders as a symbol only with this font, and a new
        // Typeface is created from the asset on every construction.
        Typeface myfont = Typeface.createFromAsset(context.getAssets(), "FontAwesome.otf");

        _iconTextView.setTypeface(myfont);
        _iconTextView.setText(context.getString(R.string.current_location_icon));

        // GONE rather than INVISIBLE, so the empty description takes no space and the title stands
        // alone in the row.
        _descriptionTextView.setVisibility(GONE);
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_routing_address;
    }

}
