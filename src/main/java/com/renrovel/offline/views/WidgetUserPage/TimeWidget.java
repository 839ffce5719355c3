/*
 * Profile card for time spent travelling: the total report on the left and the month report on the
 * right. After the base class stores the reports and the titles are set, each report's duration
 * property is read as a Date. That Date is formatted by UIDateTime with one shared duration format
 * and placed in the left or right value view.
 */
package com.renrovel.offline.views.WidgetUserPage;

import android.content.Context;

import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.UIDateTime;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.online.R;

import java.util.Date;

/**
 *Статистика времени
 */
public class TimeWidget extends UIStatisticsWidget {
    public TimeWidget(Context context, HWDataContext dc) {
        super(context,dc);
    }

    public static final String TIME_WIDGET_TYPE = "ProfileWidgetTypeTime";

    @Override
    public void bindReports(StatReport total, StatReport month) {
        super.bindReports(total, month);

        // Установки параметров
        setTextTitleTop(HWResources.getString("time_traveled_header_label"));
        setTextTitleLeft(HWResources.getString("statistics_total_label"));
        setTextTitleRight(HWResources.getString("statistics_month_label"));

        // Данные времени в пути
        Date timeTotal = total.getPropertyArray().getDateForType(CloudStatReport.StatReportPropTypeDuration);
        Date timeMonth = month.getPropertyArray().getDateForType(CloudStatReport.StatReportPropTypeDuration);
        // Both sides use the same format constant, so the total and the month value are shown
        // alike.
        String distanceTotalStr = UIDateTime.formatDuration(timeTotal, UIDateTime.UIDTFormat_hm_autolenght_with_description);
        String distanceMonthStr = UIDateTime.formatDuration(timeMonth, UIDateTime.UIDTFormat_hm_autolenght_with_description);
        setTextValueLeft(distanceTotalStr);
        setTextValueRight(distanceMonthStr);
    }

    @Override
    public void unbindViews() {
        super.unbindViews();
    }


    @Override
    public String getWidgetName() {
        return TimeWidget.TIME_WIDGET_TYPE;
    }

    @Override
    protected int get_layoutId() {
        return R.layout.widget_profile_time_statistics;
    }
}
