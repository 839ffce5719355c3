/*
 * Builds a travel history row from a StatReport in the data context and splits it into separate
 * date, points, distance and time blocks, each with its own title and value views. The constructor
 * hands the report to setupViews, which calls one setter per block. Each setter writes only its
 * own views, so their order does not matter. The distance block also shows a bonus line when the
 * report carries miles.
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

public class UITravelHistoryNewListTableCell extends UIHWDataContextTableViewCell {

    public static final String statReportKey = "statReport";

    @BindView(R.id.dateContent)
    TextView _dateContentView;
    @BindView(R.id.pointsTitle)
    TextView _ecoTitleView;
    @BindView(R.id.pointsValue)
    TextView _ecoTextView;
    @BindView(R.id.oval)
    View _oval;
    @BindView(R.id.distanceTitle)
    TextView _distanceTitle;
    @BindView(R.id.distanceContent)
    TextView _distanceContent;
    @BindView(R.id.bonusContent)
    TextView _bonusContent;
    @BindView(R.id.timeTitle)
    TextView _timeTitle;
    @BindView(R.id.timeContent)
    TextView _timeContent;

    public UITravelHistoryNewListTableCell(Context context, HWDataContext data_context, UIHWDataContextTableView parent_view)
    {
        super(context, data_context, parent_view);

        // A value that is not a StatReport fails the cast, and a null one fails in the first
        // setter that reads its properties.
        StatReport report = (StatReport) data_context.get(statReportKey);
        setupViews(report);
    }

    public UITravelHistoryNewListTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITravelHistoryNewListTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called only from the data-context constructor, so the attribute constructors leave every
     * view as the layout defines it.
     */
    private void setupViews(StatReport report) {
        setDate(report);
        setPoints(report);
        setDistance(report);
        setTime(report);
    }

    private void setDate(StatReport report) {
        // Unlike the other travel history cell, this date format includes hours and minutes; a
        // null result leaves the date view unchanged.
        String period = UIDateTime.formatDate(report.getPropertyArray().getDateForType(CloudStatReport.StatReportPropTypeCreatedDateTime), UIDateTime.UIDTFormat_ddmmYYYY_HHmm);
        if (period != null) {
            _dateContentView.setText(period);
        }
    }

    private void setPoints(StatReport report) {
        // One-decimal rounding: 8.04 becomes 80.4, rounds to 80 and shows as 8.0.
        double rating = Math.round(report.getPropertyArray().getDoubleForType(CloudStatReport.StatReportPropTypeSafetyIndex) * 10.0) / 10.0;
        _ecoTextView.setText(String.valueOf(rating));

        int ratingColor = UIStatistics.getSafetyIndexColor(report);
        _ecoTextView.setTextColor(ratingColor);
        // The oval behind the score takes the same color, applied with SRC_ATOP so the drawable's
        // shape is kept.
        Drawable drawable = ViewUtils.getCompatDrawable(getContext(), R.drawable.gray_border_small);
        drawable.setColorFilter(ratingColor, PorterDuff.Mode.SRC_ATOP);
        _oval.setBackground(drawable);

        String ecoTitle = HWResources.getString("user_safe_driving_score_header_label_small");
        _ecoTitleView.setText(ecoTitle);
    }

    private void setDistance(StatReport report) {
        int distUnitsKey = UIGeo.getCurrentDistanceSystem();
        String formattedDistance = UIGeo.getValueAndUnitsForDistance(
                report.getPropertyArray().getDoubleForType(CloudStatReport.StatReportPropTypeDistance),
                distUnitsKey);
        _distanceTitle.setText(HWResources.getString("distance_header_label"));
        _distanceContent.setText(formattedDistance);

        // A positive count shows a line such as "+ 5 " followed by the word UIStatistics picks for
        // 5, while zero or a negative count hides it.
        int milesCount = report.getMilesCount();
        if (milesCount > 0) {
            _bonusContent.setVisibility(View.VISIBLE);
            String miles = String.valueOf(milesCount);
            String milesTitle = UIStatistics.getMilesForm(milesCount);
            _bonusContent.setText("+ " + miles + " " + milesTitle);
        } else {
            // Hiding is set explicitly rather than left to the layout, so the line is GONE
            // whenever there are no miles.
            _bonusContent.setVisibility(View.GONE);
        }
    }

    private void setTime(StatReport report) {
        // Duration uses the same hours-and-minutes format as the other travel history cell.
        String duration = UIDateTime.formatDuration(report.getPropertyArray().getDateForType(CloudStatReport.StatReportPropTypeDuration), UIDateTime.UIDTFormat_hm_smart);
        _timeTitle.setText(HWResources.getString("time_header_label"));
        _timeContent.setText(duration);
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_travel_historynew_list;
    }
}
