/*
 * Profile card for total fuel cost: the total report on the left and the month report on the
 * right. bindViews runs the base binding, reads the isPremiumEnabled flag from the data context,
 * and hides the premium prompt when premium is on. bindReports sets the titles. It then shows each
 * report's fuel cost with currency only when the flag was true; otherwise both values show the
 * grey "--" placeholder.
 */
package com.renrovel.offline.views.WidgetUserPage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.UIModels.jni.UIStatistics;
import com.renrovel.online.R;

public class FuelCostWidget extends UIStatisticsWidget {
    public FuelCostWidget(Context context, HWDataContext dc) {
        super(context,dc);
    }
    /**
     * Bound by FuelCostWidget_ViewBinding; hidden when premium is enabled.
     */
    @BindView(R.id.premiumText) TextView _proText;

    public static final String FUEL_COST_WIDGET_TYPE = "ProfileWidgetTypeFuelCost";
    private boolean premiumEnabled = false;
    @Override
    public void bindViews() {
        // The base binding must run first so that _proText is set before its visibility changes.
        super.bindViews();
        if(dataContext.get("isPremiumEnabled")!= null){
            // The cast unboxes the stored object, so a value of another type throws
            // ClassCastException.
            premiumEnabled = (boolean) dataContext.get("isPremiumEnabled");
            _proText.setVisibility(premiumEnabled ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
    }

    @Override
    public void bindReports(StatReport total, StatReport month) {
        super.bindReports(total, month);

        // Установки параметров
        setTextTitleTop(HWResources.getString("fuel_total_cost_header_label"));
        setTextTitleLeft(HWResources.getString("statistics_total_label"));
        setTextTitleRight(HWResources.getString("statistics_month_label"));

        // For example, with the flag false, both values become null and read "--" in grey. With it
        // true, each side shows its report's fuel cost with currency.
        if(premiumEnabled){
            setTextValueLeft(UIStatistics.getFuelCostTextWithCurrency(total));
            setTextValueRight(UIStatistics.getFuelCostTextWithCurrency(month));
        } else {
            setTextValueLeft(null);
            setTextValueRight(null);
        }
    }

    @Override
    public void unbindViews() {
        super.unbindViews();
    }

    @Override
    public String getWidgetName() {
        return FuelCostWidget.FUEL_COST_WIDGET_TYPE;
    }

    @Override
    protected int get_layoutId() {
        return R.layout.widget_profile_fuel_cost_statistics;
    }
}
