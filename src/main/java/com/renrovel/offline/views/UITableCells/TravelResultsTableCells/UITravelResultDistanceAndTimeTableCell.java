/*
 * Shows a trip report's distance and duration with their headings. The table-view constructor
 * reads a StatReport from the data context, formats the distance in the current distance system
 * and the duration with the hm_smart format, and fills four text views. The two getters later read
 * back the value texts on display.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.UIDateTime;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UITravelResultDistanceAndTimeTableCell extends UIHWDataContextTableViewCell {

    public static final String statReportKey = "statReport";

    @BindView(R.id.distanceValue) TextView _distanceValue;
    @BindView(R.id.timeValue) TextView _timeValue;

    @BindView(R.id.distanceTitle) TextView _distanceTitle;
    @BindView(R.id.timeTitle) TextView _timeTitle;

    public UITravelResultDistanceAndTimeTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITravelResultDistanceAndTimeTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_travel_result_distance_and_time;
    }

    public UITravelResultDistanceAndTimeTableCell(Context _context, HWDataContext dataContext, UIHWDataContextTableView _tableView) {
        super(_context, dataContext, _tableView);


        // The report must be present under statReportKey. Distance and duration are read through
        // its property array using the CloudStatReport type keys.
        StatReport report = (StatReport) dataContext.get(statReportKey);

        // The distance system is fetched once, at construction, so a later change of system does
        // not update a cell that already exists.
        String distanceString = UIGeo.getValueAndUnitsForDistance(report.getPropertyArray().getDoubleForType(CloudStatReport.StatReportPropTypeDistance),
                UIGeo.getCurrentDistanceSystem());
        _distanceValue.setText(distanceString);

        String timeString = UIDateTime.formatDuration(report.getPropertyArray().getDateForType(CloudStatReport.StatReportPropTypeDuration),
                UIDateTime.UIDTFormat_hm_smart);

        // When the formatter yields "--", the cell shows "00:00" instead, so such a duration reads
        // as zero time.
        if (timeString.equals("--")) {
            timeString = "00:00";
        }

        _timeValue.setText(timeString);

        _distanceTitle.setText(HWResources.getString("distance_header_label"));
        _timeTitle.setText(HWResources.getString("time_header_label"));
    }

    public String getDistanceValue() {
        // Returns the text on display, or an empty string once the view reference is null, as it
        // is after unbind.
        return (_distanceValue != null) ? _distanceValue.getText().toString() : "";
    }

    public String getTimeValue() {
        return (_timeValue != null) ? _timeValue.getText().toString() : "";
    }
}
