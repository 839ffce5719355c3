/*
 * Shows a trip's maximum and average speed as two progress widgets that are built in code and
 * placed into containers from the layout. Each speed is read from the StatReport, formatted as a
 * unit and a value for the current distance system, and mapped to a progress fraction on one
 * shared scale.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.offline.views.WidgetFinishPage.AvgSpeedProgressWidget;
import com.renrovel.offline.views.WidgetFinishPage.SpeedProgressWidget;
import com.renrovel.online.R;

public class UITravelResultSpeedsTableCell extends UIHWDataContextTableViewCell {
    /**
     * Required data-context key for the StatReport. It is cast and used without a null check.
     */
    public static final String statReportKey = "statReport";
    @BindView(R.id.containerWidgetAvgSpeed) LinearLayout _avgSpeedContainer;
    @BindView(R.id.containerWidgetSpeed) LinearLayout _maxSpeedContainer;

    public UITravelResultSpeedsTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITravelResultSpeedsTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UITravelResultSpeedsTableCell(Context context, HWDataContext dataContext, UIHWDataContextTableView tableView) {
        super(context, dataContext, tableView);

        // Initialize custom views
        SpeedProgressWidget maxSpeedWidget = new SpeedProgressWidget(context);
        AvgSpeedProgressWidget avgSpeedWidget = new AvgSpeedProgressWidget(context);
        // The widgets are created and attached before any value is set. The setters below act on
        // these same instances.
        _maxSpeedContainer.addView(maxSpeedWidget);
        _avgSpeedContainer.addView(avgSpeedWidget);

        // Initialize values
        StatReport statReport = (StatReport)dataContext.get(statReportKey);
        double maxSpeed = statReport.getPropertyArray().getDoubleForType(CloudStatReport.StatReportPropTypeMaxSpeed);
        // The unit label and the number are formatted from the same raw speed and the same
        // distance system, so a widget's title and value agree.
        String maxPrefix = UIGeo.getUnitsForSpeed(maxSpeed, UIGeo.getCurrentDistanceSystem());
        String maxValue = UIGeo.getValueForSpeed(maxSpeed, UIGeo.getCurrentDistanceSystem());
        maxSpeedWidget.setTitle(maxPrefix);
        maxSpeedWidget.setValue(maxValue);
        // Progress is speed divided by 180, capped at 1.0. A speed of 90 gives 0.5, while 200
        // gives about 1.11 and is clipped to 1.0. The division uses the raw stored speed, not the
        // converted display value.
        double maxProgress = (maxSpeed)/180.0;
        maxProgress = maxProgress > 1.0 ? 1.0 : maxProgress;
        maxSpeedWidget.setProgressImage(maxProgress);

        double avgSpeed = statReport.getPropertyArray().getDoubleForType(CloudStatReport.StatReportPropTypeAvgSpeed);
        String avgPrefix = UIGeo.getUnitsForSpeed(avgSpeed, UIGeo.getCurrentDistanceSystem());
        String avgValue = UIGeo.getValueForSpeed(avgSpeed, UIGeo.getCurrentDistanceSystem());
        avgSpeedWidget.setTitle(avgPrefix);
        avgSpeedWidget.setValue(avgValue);
        // Uses the same fixed divisor as the maximum, so both bars share one scale and can be
        // compared directly.
        double avgProgress = (avgSpeed)/180.0;
        avgProgress = avgProgress > 1.0 ? 1.0 : avgProgress;
        avgSpeedWidget.setProgressImage(avgProgress);
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_travel_result_speeds;
    }
}
