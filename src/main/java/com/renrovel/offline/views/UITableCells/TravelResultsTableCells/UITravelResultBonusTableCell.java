/*
 * Shows one promotional-miles bonus row in a data-context table. The constructor that takes an
 * HWDataContext reads a PromoMiles object from it, then writes the miles count with a plus sign in
 * front, and the description, into two text views.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWGo.Models.jni.PromoMiles;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UITravelResultBonusTableCell extends UIHWDataContextTableViewCell {

    /**
     * Key under which the caller must store the PromoMiles object; the table-view constructor
     * casts whatever it finds there.
     */
    public static final String promoMilesKey = "DataContextKey_promoMiles";

    @BindView(R.id.value) TextView _value;
    @BindView(R.id.description) TextView _description;

    public UITravelResultBonusTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITravelResultBonusTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_travel_result_bonus;
    }

    public UITravelResultBonusTableCell(Context _context, HWDataContext dataContext, UIHWDataContextTableView _tableView) {
        super(_context, dataContext, _tableView);


        // 1. GET INPUT DATA
        PromoMiles promoMiles = (PromoMiles)dataContext.get(promoMilesKey);

        // Both values are read from the PromoMiles property array by typed key. The bound text
        // views are used as soon as the superclass constructor returns, so they must already be
        // bound by then.
        int promoMilesOffset = promoMiles.getPropertyArray().getIntegerForType(PromoMiles.PromoMilesPropTypeMilesCount);
        String promoMilesDescription = promoMiles.getPropertyArray().getStringForType(PromoMiles.PromoMilesPropTypeDescription);

        // String concatenation turns a count of 250 into "+250".
        _value.setText("+" + promoMilesOffset);
        _description.setText(promoMilesDescription);
    }

}
