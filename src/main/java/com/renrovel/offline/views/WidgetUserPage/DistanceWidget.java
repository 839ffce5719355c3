/*
 * Profile card that shows distance travelled: the total report's figure on the left and the month
 * report's on the right. bindReports first lets the base class store both reports. It then sets
 * the three titles from string resources, reads the distance property of each report as a double,
 * and formats it with units in the current distance system. getWidgetName and get_layoutId supply
 * this card's type key and layout to the base widget.
 */
package com.renrovel.offline.views.WidgetUserPage;

import android.content.Context;

import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.online.R;

/**
 *Статистика расстояний
 */
public class DistanceWidget extends UIStatisticsWidget {
    public DistanceWidget(Context context, HWDataContext dc) {
        super(context,dc);
    }

    /**
     * Type key that getWidgetName returns for this card.
     */
    public static final String DISTANCE_WIDGET_TYPE = "ProfileWidgetTypeDistance";

    @Override
    public void bindReports(StatReport total, StatReport month) {
        super.bindReports(total, month);

        // Установки параметров
        setTextTitleTop(HWResources.getString("distance_traveled_header_label"));
        setTextTitleLeft(HWResources.getString("statistics_total_label"));
        setTextTitleRight(HWResources.getString("statistics_month_label"));

        // Данные расстояния
        double distanceTotal = total.getPropertyArray().getDoubleForType(CloudStatReport.StatReportPropTypeDistance);
        double distanceMonth = month.getPropertyArray().getDoubleForType(CloudStatReport.StatReportPropTypeDistance);

        // The distance system is read at bind time for each value, so the units follow the user's
        // current setting whenever the reports are bound again.
        String distanceTotalStr = UIGeo.getValueAndUnitsForDistance(distanceTotal, UIGeo.getCurrentDistanceSystem());
        String distanceMonthStr = UIGeo.getValueAndUnitsForDistance(distanceMonth, UIGeo.getCurrentDistanceSystem());
        setTextValueLeft(distanceTotalStr);
        setTextValueRight(distanceMonthStr);
    }

    @Override
    public void unbindViews() {
        super.unbindViews();
    }

    @Override
    public String getWidgetName() {
        return DistanceWidget.DISTANCE_WIDGET_TYPE;
    }

    @Override
    protected int get_layoutId() {
        return R.layout.widget_profile_distance_statistics;
    }
}
