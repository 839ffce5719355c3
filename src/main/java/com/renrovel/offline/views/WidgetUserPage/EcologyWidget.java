/*
 * Profile card for the eco score. Besides the shared title and value views, it has two extra
 * coloured views per side and a premium prompt. bindViews reads the isPremiumEnabled flag from the
 * data context and hides the prompt when premium is on. bindReports sets the titles for everyone,
 * but colours the eco views only when that flag was true. The flag is held in a field between the
 * two calls.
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

/**
 *Виджет экологичности
 */
public class EcologyWidget extends UIStatisticsWidget {
    /**
     * Per side, view 0 takes the first eco index colour and view 2 the third, while the inherited
     * value view between them takes the second.
     */
    @BindView(R.id.leftEco0) TextView  _ecoLeft0;
    @BindView(R.id.leftEco2) TextView  _ecoLeft2;
    @BindView(R.id.rightEco0) TextView  _ecoRight0;
    @BindView(R.id.rightEco2) TextView  _ecoRight2;
    /**
     * Premium prompt; it is hidden when premium is enabled and shown otherwise.
     */
    @BindView(R.id.premiumText) TextView _proText;

    public EcologyWidget(Context context, HWDataContext dc) {
        super(context,dc);
    }

    public static final String ECOLOGY_WIDGET_TYPE = "ProfileWidgetTypeEcology";
    /**
     * Changed only in bindViews, and only when the data context has an isPremiumEnabled entry.
     */
    private boolean premiumEnabled = false;

    @Override
    protected void setupViews() {
        super.setupViews();
    }

    @Override
    public void bindViews() {
        // super.bindViews runs the ButterKnife binding first, so _proText is set before it is used
        // below.
        super.bindViews();
        if(dataContext.get("isPremiumEnabled")!= null){
            // The cast unboxes the stored object, so a value that is not a Boolean throws
            // ClassCastException.
            premiumEnabled = (boolean) dataContext.get("isPremiumEnabled");
            _proText.setVisibility(premiumEnabled ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void bindReports(StatReport total, StatReport month) {
        super.bindReports(total, month);

        // Установки параметров
        setTextTitleTop(HWResources.getString("user_eco_score_header_label"));
        setTextTitleLeft(HWResources.getString("statistics_total_label"));
        setTextTitleRight(HWResources.getString("statistics_month_label"));

        // Without premium, nothing below runs: the value views keep their earlier text and colours
        // and only the titles change.
        if(premiumEnabled){
            //ECO TOTAL
            _ecoLeft0.setTextColor(UIStatistics.getEcoIndexIconColor1(total));
            setValueLeftColor(UIStatistics.getEcoIndexIconColor2(total));
            _ecoLeft2.setTextColor(UIStatistics.getEcoIndexIconColor3(total));

            //ECO MONTH
            _ecoRight0.setTextColor(UIStatistics.getEcoIndexIconColor1(month));
            setValueRightColor(UIStatistics.getEcoIndexIconColor2(month));
            _ecoRight2.setTextColor(UIStatistics.getEcoIndexIconColor3(month));
        }
    }

    @Override
    public void unbindViews() {
        super.unbindViews();
    }

    @Override
    public String getWidgetName() {
        return EcologyWidget.ECOLOGY_WIDGET_TYPE;
    }

    @Override
    protected int get_layoutId() {
        return R.layout.widget_profile_ecology_statistics;
    }
}
