package com.renrovel.offline.controllers.UserPages.UserProgress;

import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.MilesLevel;
import com.renrovel.libs.HWGo.Models.jni.PromoMiles;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.offline.views.UITableCells.UserTableCells.UIUserProgressMilesHelpTableCell;
import com.renrovel.offline.views.UITableCells.UserTableCells.UIUserProgressMilesTableCell;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only list of the miles levels with the user's progress towards each, followed by the promo
 * miles the user can collect. Rows are rebuilt on every load.
 */
public class UserProgressPage extends PageController {
    public static final PageAction CLOSE_TARGET = new PageAction(UserProgressPage.class, "close");

//region Buttons
    @BindView(R.id.backButton)
    Button _backButton;

    @BindView(R.id.title)
    TextView _title;
//endregion

//region Tables
    @BindView(R.id.tableView)
    UIHWDataContextTableView _tableView;

    //
    // Table data
    private List<HWDataContext> items = new ArrayList<>();
//endregion

//region Public methods
    @Override
    public void loadControllerVisualization() {
        super.loadControllerVisualization();

        // Back Button
        _backButton.setText(this.getString(R.string.icon_back_only) + HWResources.getString("back_button"));
        _title.setText(HWResources.getString("user_progress_page_title"));

        runLoadVisualization();
    }
//endregion

//region Actions
    @OnClick(R.id.backButton)
    public void backAction(){
        //
        // Close progress page
        this.getPageManager().postAction(CLOSE_TARGET, null);
    }
//endregion

//region Private methods

    //
    // Run load visualization
    private void runLoadVisualization(){

        // Clear items
        this.items.clear();

        // User manager
        UserManager userManager = (UserManager)getSecondaryContext().get("UserManager");
        User user = userManager.getCurrentUser();
        int userMiles = user.getPropertyArray().getIntegerForType(CloudUser.UserPropTypeMilesCount);

        //
        // Miles levels: each level's progress starts where the previous level ends
        int previousLevelMiles = 0;
        for (MilesLevel level : user.getMilesLevels()) {
            HWDataContext levelItem = new HWDataContext();
            levelItem.set("Type", UIUserProgressMilesTableCell.class);
            levelItem.set(UIUserProgressMilesTableCell.milesLevelKey, level);
            levelItem.set(UIUserProgressMilesTableCell.userMilesKey, userMiles);
            levelItem.set(UIUserProgressMilesTableCell.milesPreviousLevelKey, previousLevelMiles);
            levelItem.set("Clickable", false);
            items.add(levelItem);

            previousLevelMiles = level.getMaxMilesCount();
        }

        //
        // Promo miles: how to collect more
        for (PromoMiles promoMiles : user.getPromoMiles()) {
            HWDataContext promoItem = new HWDataContext();
            promoItem.set("Type", UIUserProgressMilesHelpTableCell.class);
            promoItem.set(UIUserProgressMilesHelpTableCell.promoMilesKey, promoMiles);
            promoItem.set("Clickable", false);
            items.add(promoItem);
        }

        // Set data
        this._tableView.setData(this.items);
    }
//endregion
}
