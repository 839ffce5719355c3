/*
 * Renders one travel history row from a StatReport found in the data context: a title that joins
 * distance and duration, the creation date as the description, and the safety index as a
 * one-decimal number. The same color from UIStatistics tints both that number and the oval behind
 * it. All of this is set once in the constructor, and the attribute constructors only pass through
 * to the superclass.
 */
package com.renrovel.offline.views.UITableCells.TravelHistoryTableCells;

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
import com.renrovel.libs.HWCore.jni.Core.UIDateTime;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.UIModels.jni.UIStatistics;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class UITravelHistoryListTableCell extends UIHWDataContextTableViewCell {

    @BindView(R.id.textTitle)
    TextView _titleTextView;
    @BindView(R.id.textContent)
    TextView _descriptionTextView;
    @BindView(R.id.value)
    TextView _iconTextView;
    @BindView(R.id.oval)
    View _oval;

    public static final String statReportKey = "statReport";

    public UITravelHistoryListTableCell(Context context, HWDataContext data_context, UIHWDataContextTableView parent_view)
    {
        super(context, data_context, parent_view);

        // The value under statReportKey must be a StatReport: any other type fails the cast, and
        // null fails on the first getPropertyArray call.
        StatReport report = (StatReport) data_context.get(statReportKey);

        //  Title: distance and duration
        int dist_units_key = UIGeo.getCurrentDistanceSystem();
        // Distance is formatted in whatever distance system UIGeo reports as current, so the units
        // follow that setting at the time the row is built.
        String dist_value_units = UIGeo.getValueAndUnitsForDistance(report.getPropertyArray().getDoubleForType(CloudStatReport.StatReportPropTypeDistance), dist_units_key);
        String duration = UIDateTime.formatDuration(report.getPropertyArray().getDateForType(CloudStatReport.StatReportPropTypeDuration), UIDateTime.UIDTFormat_hm_smart);
        // Produces "<distance label>: <distance>, <time label>: <duration>", with both labels
        // taken from string resources.
        String filled_title = String.format("%s: %s, %s: %s",
                HWResources.getString("distance_header_label"),
                dist_value_units,
                HWResources.getString("time_header_label"),
                duration);
        _titleTextView.setText(filled_title);

        //  Description: creation date
        String period = UIDateTime.formatDate(report.getPropertyArray().getDateForType(CloudStatReport.StatReportPropTypeCreatedDateTime), UIDateTime.UIDTFormat_ddmmYYYY_smart);
        // If the date cannot be formatted, the description keeps the text the layout gave it.
        if (period != null) {
            _descriptionTextView.setText(period);
        }
        // Rounds to one decimal: 7.46 becomes 74.6, rounds to 75 and divides back to 7.5, and a
        // whole value still prints as 7.0.
        double rating = Math.round(report.getPropertyArray().getDoubleForType(CloudStatReport.StatReportPropTypeSafetyIndex) * 10.0) / 10.0;
        _iconTextView.setText(String.valueOf(rating));

        int ratingColor = UIStatistics.getSafetyIndexColor(report);
        _iconTextView.setTextColor(ratingColor);
        Drawable drawable = ViewUtils.getCompatDrawable(getContext(), R.drawable.gray_border_small);
        // SRC_ATOP keeps the drawable's own alpha, so only the painted border takes the rating
        // color.
        drawable.setColorFilter(ratingColor, PorterDuff.Mode.SRC_ATOP);
        _oval.setBackground(drawable);
    }

    public UITravelHistoryListTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITravelHistoryListTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_travel_history_list;
    }
}
