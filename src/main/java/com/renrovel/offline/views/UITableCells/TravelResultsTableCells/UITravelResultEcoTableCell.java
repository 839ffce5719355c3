/*
 * Shows a trip report's eco score as three coloured indicators, or a premium placeholder instead.
 * The table-view constructor reads a StatReport and an optional premium flag from the data
 * context. With the flag set, it colours the three indicators from the report. It then shows
 * either the eco layout or the premium layout, never both, and sets the title in every case.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.UIModels.jni.UIStatistics;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UITravelResultEcoTableCell extends UIHWDataContextTableViewCell {

    public static final String statReportKey = "statReport";
    public static final String premiumEnabledKey = "isPremiumEnabled";

    @BindView(R.id.eco1) TextView _eco1;
    @BindView(R.id.eco2) TextView _eco2;
    @BindView(R.id.eco3) TextView _eco3;
    @BindView(R.id.titleEco) TextView _titleEco;
    @BindView(R.id.premiumLinLay) LinearLayout _premiumLayout;
    @BindView(R.id.ecoLayout) LinearLayout _ecoLayout;

    public UITravelResultEcoTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITravelResultEcoTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_travel_result_eco;
    }

    public UITravelResultEcoTableCell(Context _context, HWDataContext dataContext, UIHWDataContextTableView _tableView) {
        super(_context, dataContext, _tableView);


        StatReport report = (StatReport) dataContext.get(statReportKey);
        // An absent flag counts as false; a present one must be a Boolean for the cast to unbox.
        boolean isPremiumEnabled = (dataContext.get(premiumEnabledKey) != null) ? (boolean) dataContext.get(
                premiumEnabledKey) : false;

        int contentVisiblity;
        int premiumContentVisiblity;

        if (!isPremiumEnabled) {
            // Unlike in the costs cell, the hidden side here is GONE, so the eco layout takes no
            // space when premium is off.
            contentVisiblity = GONE;
            premiumContentVisiblity = VISIBLE;
        } else {
            contentVisiblity = VISIBLE;
            premiumContentVisiblity = GONE;

            // Each indicator gets its own colour from UIStatistics for the same report. The report
            // is read only here, with premium on.
            _eco1.setTextColor(UIStatistics.getEcoIndexIconColor1(report));
            _eco2.setTextColor(UIStatistics.getEcoIndexIconColor2(report));
            _eco3.setTextColor(UIStatistics.getEcoIndexIconColor3(report));
        }

        _premiumLayout.setVisibility(premiumContentVisiblity);
        _ecoLayout.setVisibility(contentVisiblity);

        _titleEco.setText(HWResources.getString("user_eco_score_header_label"));
    }

}
