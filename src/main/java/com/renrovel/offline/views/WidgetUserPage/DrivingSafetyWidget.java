/*
 * Profile card for the safe driving score: the total report on the left and the month report on
 * the right. After the base class stores the reports and the titles are set, each side takes its
 * score text and a matching colour from UIStatistics. The colour is applied after the text because
 * the text setter resets the colour.
 */
package com.renrovel.offline.views.WidgetUserPage;

import android.content.Context;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.UIModels.jni.UIStatistics;
import com.renrovel.online.R;

/**
 *Статистика безопасной езды
 */
public class DrivingSafetyWidget extends UIStatisticsWidget {
    public DrivingSafetyWidget(Context context,  HWDataContext dc) {
        super(context,dc);
    }

    public static final String DRIVING_SAFETY_WIDGET_TYPE = "ProfileWidgetTypeDrivingSafety";

    @Override
    public void bindReports(StatReport total, StatReport month) {
        super.bindReports(total, month);

        // Установки параметров
        setTextTitleTop(HWResources.getString("user_safe_driving_score_header_label"));
        setTextTitleLeft(HWResources.getString("statistics_total_label"));
        setTextTitleRight(HWResources.getString("statistics_month_label"));

        // Text and colour come from the same report, so each side's colour matches its own score.
        String safetyTotal = UIStatistics.getSafetyIndexText(total);
        int safetyTotalColor = UIStatistics.getSafetyIndexColor(total);
        setTextValueLeft(safetyTotal);
        // setTextValueLeft paints non-null text black, so the score colour must follow it.
        // Swapping the two calls would leave the score black. A null score shows "--", which this
        // call then recolours.
        setValueLeftColor(safetyTotalColor);

        String safetyMonth = UIStatistics.getSafetyIndexText(month);
        int safetyMonthColor = UIStatistics.getSafetyIndexColor(month);
        setTextValueRight(safetyMonth);
        // Same order as the left side: text first, then the colour that overrides the default
        // black.
        setValueRightColor(safetyMonthColor);
    }


    @Override
    public void unbindViews() {
        super.unbindViews();
    }

    @Override
    public String getWidgetName() {
        return DrivingSafetyWidget.DRIVING_SAFETY_WIDGET_TYPE;
    }

    @Override
    protected int get_layoutId() {
        return R.layout.widget_profile_driving_safety_statistics;
    }
}
