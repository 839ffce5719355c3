/*
 * Shows a trip's results in two table views and saves the report when OK is tapped. On load it
 * finds the button and tables, binds the button and asks UserManager.checkPromoMiles about the
 * report. Rows are built only when that callback fires, so the tables stay empty until then.
 * buildResultRows puts one finish-icon row in the first table and three stats rows in the second.
 * Each row is an HWDataContext holding a cell class under "Type", and the stats rows also hold the
 * report. Tapping OK shows the lock view and submits the report; onReportSaved either hides the
 * lock and logs the error, or sets a promo flag and posts collectAction.
 */
package com.renrovel.offline.controllers.FinishTravelPage;

import android.view.View;
import android.widget.Button;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.offline.views.UITableCells.TravelResultsTableCells.UITravelResultDistanceAndTimeTableCell;
import com.renrovel.offline.views.UITableCells.TravelResultsTableCells.UITravelResultNoMilesTableCell;
import com.renrovel.offline.views.UITableCells.TravelResultsTableCells.UITravelResultSafeTableCell;
import com.renrovel.offline.views.UITableCells.TravelResultsTableCells.UITravelResultSpeedsTableCell;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

public class WhiteFinishTravelPage extends PageController {

    public static final String statReportKey = "statReport";
    public static final String isAutoFinishedKey = "isAutoFinished";
    public static final PageAction closeAction = new PageAction(WhiteFinishTravelPage.class, "close");
    public static final PageAction collectAction = new PageAction(WhiteFinishTravelPage.class, "collect");
    private UIHWDataContextTableView finishIconTable;
    private UIHWDataContextTableView resultsTable;
    private Button okButton;
    /**
     * Both row lists live as fields and are cleared at the start of each rebuild, so a repeated
     * callback replaces rows instead of appending to them.
     */
    private List<HWDataContext> finishIconRows = new ArrayList<>();
    private List<HWDataContext> resultRows = new ArrayList<>();

    /**
     * The report is read when OK is tapped; the lock view stays up while submission runs and is
     * hidden here only through the error branch of onReportSaved.
     */
    private void submitReport(final View view) {
        // Show loading
        getPageManager().getLockView().showWithoutMessage();

        // Get Report
        StatReport report = (StatReport) this.getDataContext().get(statReportKey);

        // Save
        UserManager userManager = (UserManager) this.getSecondaryContext().get("UserManager");
        userManager.submitStatReport(report, (error, isPromo) -> onReportSaved(error, isPromo));
    }

    /**
     * A promo result turns on the new-miles-level notification flag. collectAction is routed once
     * the report is saved; an error hides the loading and is shown, and the page stays.
     */
    private void onReportSaved(HWError error, boolean isPromo) {
        if (error != null) {
            getPageManager().getLockView().hide();
            // Returning here skips the promo flag and collectAction; the OK listener remains
            // bound, so the user can tap again to resubmit.
            getPageManager().logHWError(error);
            return;
        }
        if (isPromo) {
            HWSettings settings = ((HWSettings) this.getSecondaryContext().get("Settings"));
            settings.setBoolean("SettingsKeyUserIsNotifyAboutNewMilesLevel", true);
        }

        // Report the collect action
        this.getPageManager().postAction(collectAction, null);
    }

    /**
     * The button label is fetched by key from HWResources each time the page loads.
     */
    private void setupOkButton() {
        this.okButton.setText(HWResources.getString("ok_button"));
    }

    private void buildResultRows() {
        // Clearing first means a second call still yields exactly one icon row, not two.
        finishIconRows.clear();
        StatReport report = (StatReport) this.getDataContext().get(statReportKey);
        UserManager userManager = (UserManager) this.getSecondaryContext().get("UserManager");

        // finish icon row, with the user attached only when it is not the default one
        HWDataContext context = new HWDataContext();
        context.set("Type", UITravelResultNoMilesTableCell.class);

        // For the default user the row holds only its "Type" entry and no "user" entry.
        if (!userManager.isDefaultUser()) {
            context.set("user", userManager.getCurrentUser());
        }

        finishIconRows.add(context);
        finishIconTable.setData(finishIconRows);

        resultRows.clear();

        // distance and time
        HWDataContext detailedStatsContext = new HWDataContext();
        // Each stats row stores its cell class under "Type" and the same report under
        // "statReport", the same string as statReportKey.
        detailedStatsContext.set("Type", UITravelResultDistanceAndTimeTableCell.class);
        detailedStatsContext.set("statReport", report);
        resultRows.add(detailedStatsContext);

        // speeds
        HWDataContext speedsContext = new HWDataContext();
        speedsContext.set("Type", UITravelResultSpeedsTableCell.class);
        speedsContext.set("statReport", report);
        resultRows.add(speedsContext);

        // safety
        HWDataContext scoresContext = new HWDataContext();
        scoresContext.set("Type", UITravelResultSafeTableCell.class);
        scoresContext.set("statReport", report);
        resultRows.add(scoresContext);

        // Rows are handed over in this order: distance and time, speeds, then safety.
        resultsTable.setData(resultRows);
    }

    private void bindOkButton() {
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                submitReport(arg0);
            }
        });
    }

    /**
     * Target of the checkPromoMiles callback; it only rebuilds both tables from the current report
     * and user.
     */
    final void onReportLoaded() {
        buildResultRows();
    }

    @Override
    public void loadControllerVisualization() {
        super.loadControllerVisualization();

        // Find
        this.okButton = (Button) getView().findViewById(R.id.okButton);
        this.finishIconTable = (UIHWDataContextTableView) getView().findViewById(R.id.tableViewFinishIcon);
        this.resultsTable = (UIHWDataContextTableView) getView().findViewById(R.id.tableView);

        // Bind events
        bindOkButton();

        // Load report and generate table rows
        UserManager userManager = (UserManager) this.getSecondaryContext().get("UserManager");
        // The promo check receives the same report that OK later submits, and rows are built only
        // once it calls back.
        userManager.checkPromoMiles((StatReport) this.getDataContext().get(statReportKey), new JNIObject.JNIVoidCallback() {
            @Override
            public void onCall() {
                onReportLoaded();
            }
        });

        // Localize
        setupOkButton();
    }
}
