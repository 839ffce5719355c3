/*
 * Shows a trip's safety index in a table cell: the rounded number, a description and a header
 * label. The number, the description and the oval view's border are all tinted with one color
 * taken from the same StatReport. Values are set once, in the data-context constructor; the two
 * AttributeSet constructors set nothing.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.UIModels.jni.UIStatistics;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class UITravelResultSafeTableCell extends UIHWDataContextTableViewCell {
    /**
     * Key under which the data context must hold the StatReport. The constructor casts and
     * dereferences it with no null check.
     */
    public static final String statReportKey = "statReport";
    @BindView(R.id.oval) View _oval;
    @BindView(com.facebook.R.id.title) TextView _title;
    @BindView(R.id.titleTop) TextView _titleTop;
    @BindView(R.id.value) TextView _value;
    public UITravelResultSafeTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITravelResultSafeTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UITravelResultSafeTableCell(Context context, HWDataContext dataContext, UIHWDataContextTableView tableView) {
        super(context, dataContext, tableView);

        // Set values
        StatReport statReport = (StatReport)dataContext.get(statReportKey);
        double safePercents = statReport.getPropertyArray().getDoubleForType(CloudStatReport.StatReportPropTypeSafetyIndex);
        // Rounds to one decimal: 87.46 becomes 874.6, rounds to 875, then 87.5. String.valueOf
        // then shows a whole value such as 87 as 87.0, keeping the trailing zero.
        safePercents = Math.round(safePercents*10.0)/10.0;
        String arrayValue = String.valueOf(safePercents);
        _value.setText(arrayValue);
        String desc = UIStatistics.getSafetyIndexDescription(statReport);
        _title.setText(desc);
        // A single color from the report drives both texts and the border tint, so they always
        // match.
        int color = UIStatistics.getSafetyIndexColor(statReport);
        _value.setTextColor(color);
        _title.setTextColor(color);
        Drawable ovalDrawable = ViewUtils.getCompatDrawable(getContext(), R.drawable.gray_border);
        // SRC_ATOP paints the color only over the drawable's existing pixels. This recolors the
        // gray border while keeping its shape.
        ovalDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        _oval.setBackground(ovalDrawable);
        _titleTop.setText(HWResources.getString("user_safe_driving_score_header_label"));
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_travel_result_safe;
    }
}
