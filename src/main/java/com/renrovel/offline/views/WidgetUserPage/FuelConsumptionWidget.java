/*
 * Profile card for fuel consumption: the total report on the left and the month report on the
 * right. bindViews reads the isPremiumEnabled flag from the data context and shows the premium
 * prompt only when premium is off. bindReports sets the titles, then shows each report's fuel
 * amount with units only if that flag was true. Otherwise both values show the base class's "--"
 * placeholder.
 */
package com.renrovel.offline.views.WidgetUserPage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.UIModels.jni.UIStatistics;
import com.renrovel.online.R;

public class FuelConsumptionWidget extends UIStatisticsWidget {
    public FuelConsumptionWidget(Context context, HWDataContext dc) {
        super(context,dc);
    }

    public static final String FUEL_CONSUMPTION_WIDGET_TYPE = "ProfileWidgetTypeFuelConsumption";

    /**
     * Stays false unless bindViews finds an isPremiumEnabled entry in the data context.
     */
    private boolean premiumEnabled = false;
    /**
     * Looked up by id in bindViews rather than through a ButterKnife field. It stays null when the
     * data context has no premium entry.
     */
    private TextView premiumTextView;

    @Override
    protected void setupViews() {
        super.setupViews();
    }

    @Override
    public void bindViews() {
        // Nothing changes when the context lacks the entry: the flag keeps its value and the
        // prompt keeps its layout visibility.
        if(dataContext.get("isPremiumEnabled")!= null){
            premiumEnabled = (boolean) dataContext.get("isPremiumEnabled");
            premiumTextView = (TextView) this.findViewById(R.id.premiumText);
            premiumTextView.setVisibility(premiumEnabled ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void bindReports(StatReport total, StatReport month) {
        super.bindReports(total, month);

        // Установки параметров
        setTextTitleTop(HWResources.getString("user_fuel_consumption_header_label"));
        setTextTitleLeft(HWResources.getString("statistics_total_label"));
        setTextTitleRight(HWResources.getString("statistics_month_label"));

        // For example, with the flag false, both sides get null and the setters render a grey
        // "--". With it true, each side shows the fuel value with units for its own report.
        if(premiumEnabled){
            setTextValueLeft(UIStatistics.getFuelValueTextWithUnits(total));
            setTextValueRight(UIStatistics.getFuelValueTextWithUnits(month));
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
        return FuelConsumptionWidget.FUEL_CONSUMPTION_WIDGET_TYPE;
    }

    @Override
    protected int get_layoutId() {
        return R.layout.widget_profile_fuel_consumption_statistics;
    }
}
