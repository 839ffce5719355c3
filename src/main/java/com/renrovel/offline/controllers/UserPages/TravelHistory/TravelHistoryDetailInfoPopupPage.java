/*
 * Shows the summary of one finished trip, taken from a StatReport in the page's data context, as
 * rows in table views, and posts collectAction when either OK button is pressed. Each row is an
 * HWDataContext whose "Type" entry names the cell class and whose other entries carry that cell's
 * data. loadControllerVisualization wires the buttons, sets the button text, fills three row lists
 * and hands them to the finish-icon, landscape and portrait tables. It then shows only one of the
 * two layouts for the current orientation, and onConfigurationChanged switches the layout again
 * whenever the orientation changes.
 */
package com.renrovel.offline.controllers.UserPages.TravelHistory;

import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.PromoMiles;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.offline.views.UITableCells.TravelResultsTableCells.UITravelResultBonusTableCell;
import com.renrovel.offline.views.UITableCells.TravelResultsTableCells.UITravelResultCostsTableCell;
import com.renrovel.offline.views.UITableCells.TravelResultsTableCells.UITravelResultDistanceAndTimeTableCell;
import com.renrovel.offline.views.UITableCells.TravelResultsTableCells.UITravelResultEcoTableCell;
import com.renrovel.offline.views.UITableCells.TravelResultsTableCells.UITravelResultMileTableCell;
import com.renrovel.offline.views.UITableCells.TravelResultsTableCells.UITravelResultNoMilesTableCell;
import com.renrovel.offline.views.UITableCells.TravelResultsTableCells.UITravelResultSafeTableCell;
import com.renrovel.offline.views.UITableCells.TravelResultsTableCells.UITravelResultSpeedsTableCell;
import com.renrovel.offline.views.UITableCells.UIHWEmptyTableViewCell;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays Statistics Report Details. And Collects Miles if applicable
 */
public class TravelHistoryDetailInfoPopupPage extends PageController
{

    // Data Context Key for Stat Report
    public static final String statReportKey = "statReport";

    // Specify that Stat Report was automatically finished
    public static final String autoFinishedKey = "isAutoFinished";

    // Views Go To Close Action
    public static final PageAction closeAction = new PageAction(TravelHistoryDetailInfoPopupPage.class, "close");

    // Collect Badge Action
    public static final PageAction collectAction = new PageAction(TravelHistoryDetailInfoPopupPage.class, "collect");

    // Table view for User Miles count
    @BindView(R.id.tableViewFinishIcon)
    UIHWDataContextTableView _tableViewFinishIcon;

    // Table view for Stat report
    @BindView(R.id.tableView)
    UIHWDataContextTableView _tableView;

    // Large OK button, sends the collect action
    @BindView(R.id.okButton)
    Button _okButton;

    // Table view for Stat report and miles IF vertical orientation
    @BindView(R.id.tableViewVertical)
    UIHWDataContextTableView _tableViewVertical;

    // Large OK button, sends the collect action IF vertical orientation
    @BindView(R.id.okButtonVertical)
    Button _okButtonVertical;

    // Layout for portrait orientation
    @BindView(R.id.verticalLayout)
    LinearLayout _verticalLinLay;

    // Layout for landscape orientation
    @BindView(R.id.horizontalLayout)
    LinearLayout _horizontalLinLay;

    /**
     * Rows for the landscape _tableView. Most row objects are added both here and to
     * verticalItems, so both tables share the same HWDataContext instances.
     */
    private List<HWDataContext> tableItems = new ArrayList<>();
    /**
     * Rows for the portrait _tableViewVertical. These match tableItems except when the report has
     * no miles, where only this list gets the extra no-miles row.
     */
    private  List<HWDataContext> verticalItems = new ArrayList<>();
    /**
     * Holds exactly one row after each load. It feeds _tableViewFinishIcon.
     */
    private  List<HWDataContext> finishIconItems = new ArrayList<>();



    @Override
    public void loadControllerVisualization()
    {
        super.loadControllerVisualization();

        // Listeners are set first, then the button text, then the table data; only after all three
        // does the layout visibility get chosen.
        runFreeController();
        runLoadController();
        runLoadVisualization();

        // The starting orientation is read from the current configuration because
        // onConfigurationChanged only reports later changes.
        updateLayoutForOrientation(getResources().getConfiguration().orientation);

    }

    private void runLoadController()
    {
        _okButton.setText(HWResources.getString("ok_button"));

    }

    private void runLoadVisualization()
    {

        // All three lists are emptied first so that a repeated load replaces the rows instead of
        // appending a second copy.
        finishIconItems.clear();
        verticalItems.clear();
        tableItems.clear();

        // Get Stat Report
        StatReport statReport = (StatReport) this.getDataContext().get(statReportKey);
        // The report is expected under statReportKey and the user manager under "UserManager" in
        // the secondary context. Each is cast without a check, so an entry of another type fails
        // with ClassCastException.
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        // Chooses the miles rows. Example: 3 miles and 2 promo entries give landscape rows miles,
        // spacer, bonus, bonus, distance, speed, cost, safe, eco (9 rows). With 0 miles there are
        // 5 landscape rows and 6 portrait rows.
        int milesCount = statReport.getMilesCount();

        HWDataContext finishIconItem = new HWDataContext();
        // The finish-icon row always uses the no-miles cell type, whatever the miles count.
        finishIconItem.set("Type", UITravelResultNoMilesTableCell.class);
        // The current user is attached only for a non-default user; for the default user the row
        // has no "user" entry at all.
        if (!userManager.isDefaultUser())
        {
            finishIconItem.set("user", userManager.getCurrentUser());
        }
        finishIconItems.add(finishIconItem);

        HWDataContext milesItem;

        if (milesCount > 0)
        {
            milesItem = new HWDataContext();
            milesItem.set("Type", UITravelResultMileTableCell.class);
            milesItem.set("statReport", statReport);
            if (!userManager.isDefaultUser())
            {
                milesItem.set("user", userManager.getCurrentUser());
            }

            tableItems.add(milesItem);
            verticalItems.add(milesItem);
            //check if there are promo miles to be collected
            int promoMileCount = statReport.getPropertyArray().getIntegerForType(CloudStatReport.StatReportPropTypePromoMilesCount);
            // The promo count from the property array only decides whether the spacer and bonus
            // rows appear. The number of bonus rows comes from getPromoMiles, one row per list
            // entry.
            if(promoMileCount > 0){
                HWDataContext milesEmptyCell = new HWDataContext();
                milesEmptyCell.set("Type", UIHWEmptyTableViewCell.class);
                // The height is stored as a dimension resource id, not as a pixel value.
                milesEmptyCell.set("DimensionHeight", R.dimen.empty_table_cell_height_16);
                tableItems.add(milesEmptyCell);
                verticalItems.add(milesEmptyCell);
                List<PromoMiles> promoMilesList = statReport.getPromoMiles();
                for(PromoMiles promoMiles : promoMilesList){
                    HWDataContext promoMilesItem = new HWDataContext();
                    promoMilesItem.set("Type", UITravelResultBonusTableCell.class);
                    promoMilesItem.set("DataContextKey_promoMiles", promoMiles);
                    tableItems.add(promoMilesItem);
                    verticalItems.add(promoMilesItem);
                }
            }
        }
        else
        {
            milesItem = new HWDataContext();
            milesItem.set("Type", UITravelResultNoMilesTableCell.class);
            if (!userManager.isDefaultUser())
            {
                milesItem.set("user", userManager.getCurrentUser());
            }
            // With no miles, the no-miles row goes only to the portrait list. The landscape table
            // then starts directly with distance and time.
            verticalItems.add(milesItem);
        }

        // The finish-icon table gets its single row here, before the other two tables are filled.
        _tableViewFinishIcon.setData(finishIconItems);

        HWDataContext distanceTimeItem = new HWDataContext();
        distanceTimeItem.set("Type", UITravelResultDistanceAndTimeTableCell.class);
        distanceTimeItem.set("statReport", statReport);
        tableItems.add(distanceTimeItem);
        verticalItems.add(distanceTimeItem);

        HWDataContext speedItem = new HWDataContext();
        speedItem.set("Type", UITravelResultSpeedsTableCell.class);
        speedItem.set("statReport", statReport);
        tableItems.add(speedItem);
        verticalItems.add(speedItem);

        HWDataContext costItem = new HWDataContext();
        costItem.set("Type", UITravelResultCostsTableCell.class);
        costItem.set("statReport", statReport);
        // The costs row and the eco row both receive the user's premium flag.
        costItem.set("isPremiumEnabled", userManager.isEnablePremium());
        tableItems.add(costItem);
        verticalItems.add(costItem);

        HWDataContext safeItem = new HWDataContext();
        safeItem.set("Type", UITravelResultSafeTableCell.class);
        safeItem.set("statReport", statReport);
        tableItems.add(safeItem);
        verticalItems.add(safeItem);

        HWDataContext ecoFriendlyItem = new HWDataContext();
        ecoFriendlyItem.set("Type", UITravelResultEcoTableCell.class);
        ecoFriendlyItem.set("statReport", statReport);
        ecoFriendlyItem.set("isPremiumEnabled", userManager.isEnablePremium());
        tableItems.add(ecoFriendlyItem);
        verticalItems.add(ecoFriendlyItem);

        // Both tables are handed their lists only after every row has been added.
        _tableView.setData(tableItems);
        _tableViewVertical.setData(verticalItems);
    }

    /**
     * Both OK buttons post the same collectAction with no payload. Setting a listener replaces the
     * previous one, so repeated loads do not stack handlers.
     */
    private void runFreeController()
    {
        // Press OK to proceed
        _okButtonVertical.setOnClickListener(view -> {
            // Send Collect Action
            getPageManager().postAction(collectAction, null);
        });

        _okButton.setOnClickListener(view -> {
            // Send Collect Action
            getPageManager().postAction(collectAction, null);
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The base class handles the change first; then only the layout visibility is updated, and
        // the rows are not rebuilt.
        super.onConfigurationChanged(newConfig);

        // Update for Orientation
        updateLayoutForOrientation(newConfig.orientation);
    }

    /**
     * Only ORIENTATION_PORTRAIT shows the vertical layout. Landscape and any other value,
     * including undefined, show the horizontal one.
     */
    private void updateLayoutForOrientation(int orientation)
    {
        if(orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // Vertical Layout
            _horizontalLinLay.setVisibility(View.GONE);
            _verticalLinLay.setVisibility(View.VISIBLE);
        }
        else
        {
            // Set Horizontal Visibility
            _horizontalLinLay.setVisibility(View.VISIBLE);
            _verticalLinLay.setVisibility(View.GONE);
        }
    }
}
