/*
 * Shows a trip report's fuel consumption and fuel cost in two columns, or premium placeholder
 * layouts in their place. The table-view constructor reads a StatReport and an optional premium
 * flag from the HWDataContext. Only when the flag is set does it fill the titles and values. In
 * both cases it then sets the value views and the premium layouts to opposite visibilities.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.UIModels.jni.UIStatistics;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UITravelResultCostsTableCell extends UIHWDataContextTableViewCell {

    /**
     * Context keys the caller uses; the premium flag may be absent, and absent counts as false.
     */
    public static final String statReportKey = "statReport";
    public static final String premiumEnabledKey = "isPremiumEnabled";

    @BindView(R.id.leftTitle) TextView _leftTitle;
    @BindView(R.id.leftValue) TextView _leftValue;

    @BindView(R.id.rightTitle) TextView _rightTitle;
    @BindView(R.id.rightValue) TextView _rightValue;

    @BindView(R.id.premiumLinLayRight) LinearLayout _premiumLayoutRight;
    @BindView(R.id.premiumLinLayLeft) LinearLayout _premiumLayoutLeft;

    public UITravelResultCostsTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITravelResultCostsTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_travel_result_costs;
    }

    public UITravelResultCostsTableCell(Context _context, HWDataContext dataContext, UIHWDataContextTableView _tableView) {
        super(_context, dataContext, _tableView);


        StatReport report = (StatReport) dataContext.get(statReportKey);
        // A present value is unboxed through a cast to boolean, so it must be stored as a Boolean.
        boolean isPremiumEnabled = (dataContext.get(premiumEnabledKey) != null) ? (boolean) dataContext.get(
                premiumEnabledKey) : false;

        int contentVisiblity;
        int premiumContentVisiblity;

        // Without premium the values are INVISIBLE, which keeps their space in the layout, while
        // the premium layouts show. The titles keep whatever text the layout gives them.
        if (!isPremiumEnabled) {
            contentVisiblity = View.INVISIBLE;
            premiumContentVisiblity = View.VISIBLE;
        } else {
            contentVisiblity = View.VISIBLE;
            // With premium the placeholders are GONE and take no space at all.
            premiumContentVisiblity = View.GONE;

            String leftTitle = HWResources.getString("user_fuel_consumption_header_label");
            _leftTitle.setText(leftTitle);
            // Both value strings come from UIStatistics with units or currency attached. The
            // report is read only in this branch, so without premium it is never used.
            String leftValue = UIStatistics.getFuelValueTextWithUnits(report);
            _leftValue.setText(leftValue);

            String rightTitle = HWResources.getString("money_header_label");
            _rightTitle.setText(rightTitle);
            String rightValue = UIStatistics.getFuelCostTextWithCurrency(report);
            _rightValue.setText(rightValue);
        }

        _leftValue.setVisibility(contentVisiblity);
        _rightValue.setVisibility(contentVisiblity);

        _premiumLayoutLeft.setVisibility(premiumContentVisiblity);
        _premiumLayoutRight.setVisibility(premiumContentVisiblity);
    }
}
