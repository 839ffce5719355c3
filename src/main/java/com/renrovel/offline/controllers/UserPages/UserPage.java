/*
 * A user profile screen builds a table of rows (the user's info, subscription state, statistics,
 * four navigation items and a star rating) and turns row taps into page actions posted to the page
 * manager. loadControllerVisualization wires the buttons and the table delegate, reads the
 * UserManager from the secondary context, and only then builds the rows, because row building
 * reads that manager. The subscription row opens an options dialog or starts a subscription,
 * depending on the flags stored in it. The rows are rebuilt after the edit page completes, after a
 * subscription completes and after purchases are restored, so the table follows the latest user
 * and premium state. The chosen star count is kept in a field across those rebuilds.
 */
package com.renrovel.offline.controllers.UserPages;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWUI.DataContextTableView.TableDelegate;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.offline.controllers.App.GooglePlayManager;
import com.renrovel.offline.views.UITableCells.UserTableCells.UIUserInfoTableCell;
import com.renrovel.offline.views.UITableCells.UserTableCells.UIUserListItemTableCell;
import com.renrovel.offline.views.UITableCells.UserTableCells.UIUserRateTableCell;
import com.renrovel.offline.views.UITableCells.UserTableCells.UIUserStatisticsTableCell;
import com.renrovel.offline.views.UITableCells.UserTableCells.UIUserSubscribeTableCell;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * As the table's delegate, the page receives each row tap through onItemClicked with that row's
 * data context, and decides what to do from the row's stored "Type" class.
 */
public class UserPage extends PageController implements TableDelegate{
    /**
     * Each key pairs this class with an action name, and the page manager routes the posted key to
     * whatever handles that action. None of these keys carry a payload here: every post in this
     * class passes null.
     */
    public static final PageAction backActionKey = new PageAction(UserPage.class, "backAction");
    public static final PageAction editUserKey = new PageAction(UserPage.class, "editUser");
    public static final PageAction showUserProgressKey = new PageAction(UserPage.class, "showUserProgress");
    public static final PageAction showUserRoutesKey = new PageAction(UserPage.class, "showUserRoutes");
    public static final PageAction showUserAddressesKey = new PageAction(UserPage.class, "showUserAddresses");
    public static final PageAction makeBugReportKey = new PageAction(UserPage.class, "makeBugReport");
    public static final PageAction rateOnAppStoreKey = new PageAction(UserPage.class, "rateOnAppStore");
    public static final PageAction sendFeedbackKey = new PageAction(UserPage.class, "sendFeedback");
    public static final PageAction showUserRecordsKey = new PageAction(UserPage.class, "showUserRecords");

    //
    // Enter subscription promo code window
    public static final PageAction enterPromoCodeKey = new PageAction(UserPage.class, "enterPromoCode");
    public static final PageAction makeSubscriptionKey = new PageAction(UserPage.class, "makeSubscription");
    public static final PageAction tryOpenHistoryPageKey = new PageAction(UserEditPage.class, "tryOpenHistoryPage");

//region Buttons
    @BindView(R.id.backButton)
    Button _buttonBack;

    @BindView(R.id.buttonEdit)
    Button _buttonEdit;
    //endregion

    //
    // Table
    @BindView(R.id.tableView)
    UIHWDataContextTableView _tableView;

//region Variables
    //
    // User manager
    private UserManager userManager;

    //
    // Table data
    private List<HWDataContext> dataContexts = new ArrayList<>();

    //
    // User rating
    private int userRating = -1;
    //endregion

//region Public methods
    @Override
    public void loadControllerVisualization() {
        // The base setup runs first, so the bound views used below are expected to be ready by the
        // time they are touched.
        super.loadControllerVisualization();

        // Attach listeners
        _tableView.setDelegate(this);

        // Back Button
        _buttonBack.setText(getString(R.string.icon_back_only) + HWResources.getString("back_button"));

        // Run controllers
        runFreeController();
        // Only sets the edit button's localized title; the listeners are attached by the call just
        // above.
        runLoadController();

        // Grab user manager
        this.userManager = (UserManager) this.getSecondaryContext().get("UserManager");

        // Fill data: the rows are built again on each load, so a reload after the edit page shows
        // the changed user. runLoadVisualization reads userManager, so it must stay after the fetch above.
        runLoadVisualization();
    }
    //endregion

//region Private methods

    //
    // Run load controller
    private void runLoadController()
    {
        // Text
        _buttonEdit.setText(HWResources.getString("edit_button"));
    }

    //
    // Run load visualization
    private  void runLoadVisualization(){
        //
        // Google Play manager
        GooglePlayManager playManager = (GooglePlayManager)this.getSecondaryContext()
                .get("CommonDataContextKey");

        // Clearing first keeps each rebuild from appending a second copy of every row to the list
        // the table shows.
        this.dataContexts.clear();

        //
        // Info
        HWDataContext info = new HWDataContext();
        info.set("Type", UIUserInfoTableCell.class);
        // The current user is fetched at build time, so a rebuild shows whatever user the manager
        // holds at that moment.
        info.set("user", this.userManager.getCurrentUser());
        // Marks the info row as not clickable for the table, although onItemClicked still has a
        // branch for this cell type.
        info.set("Clickable", false);
        this.dataContexts.add(info);

        //
        // Subscribe
        HWDataContext subscribe = new HWDataContext();
        // Which flag ends up in this row decides the tap behaviour: with either flag the options
        // dialog opens, and with neither a new subscription is started.
        subscribe.set("Type", UIUserSubscribeTableCell.class);

        //
        // Lifetime enabled
        if (playManager.isPremiumEndingNow() == true)
            subscribe.set("lifetimeEnabled", true);
        else if (playManager.isPremium() == true)
        {
            // Premium end date
            subscribe.set("subscriptionEnabled", true);
            // The end date is stored only in the subscription branch; rows for lifetime or free
            // users carry no date.
            subscribe.set("premiumEndDate", playManager.getPremiumEndDate());
        }
        // Add item
        this.dataContexts.add(subscribe);

        //
        // Statistics
        HWDataContext statistics = new HWDataContext();
        statistics.set("Type", UIUserStatisticsTableCell.class);
        // The statistics cell gets the whole secondary context rather than single values, and
        // reads what it needs from there.
        statistics.set("commonDataContextKey", this.getSecondaryContext());
        // The premium status comes from the UserManager here, while the subscription row above
        // takes its status from the GooglePlayManager.
        statistics.set("isPremiumEnabled", this.userManager.isEnablePremium());
        this.dataContexts.add(statistics);

        //
        // History
        HWDataContext history = new HWDataContext();
        history.set("Type", UIUserListItemTableCell.class);
        // The icon string also identifies the row: onItemClicked compares it against these same
        // resources to choose an action, so the four list rows must use distinct icons.
        history.set("_icon", getString(R.string.icon_history));
        history.set("title", HWResources.getString("user_history_button"));
        this.dataContexts.add(history);

        //
        // Favourite Addresses
        HWDataContext favouriteAddresses = new HWDataContext();
        favouriteAddresses.set("Type", UIUserListItemTableCell.class);
        favouriteAddresses.set("_icon", getString(R.string.icon_like));
        favouriteAddresses.set("title", HWResources.getString("my_locations_button"));
        this.dataContexts.add(favouriteAddresses);

        //
        // Favourite Routes
        HWDataContext favouriteRoutes = new HWDataContext();
        favouriteRoutes.set("Type", UIUserListItemTableCell.class);
        favouriteRoutes.set("_icon", getString(R.string.icon_route));
        favouriteRoutes.set("title", HWResources.getString("user_routes_page_title"));
        this.dataContexts.add(favouriteRoutes);

        //
        // Records
        HWDataContext records = new HWDataContext();
        records.set("Type", UIUserListItemTableCell.class);
        records.set("_icon", getString(R.string.icon_record));
        records.set("title", HWResources.getString("my_records_button"));
        this.dataContexts.add(records);

        //
        // Rate
        HWDataContext rate = new HWDataContext();
        // The rate row starts at -1 stars until the user picks a rating. Because userRating is a
        // field, a rebuild keeps the chosen value instead of resetting it.
        rate.set("Type", UIUserRateTableCell.class);
        rate.set("countStars", this.userRating);
        this.dataContexts.add(rate);

        // Set data
        this._tableView.setData(this.dataContexts);
    }

    //
    // Run free controller
    private void runFreeController(){
        // Back clicked
        _buttonBack.setOnClickListener(v -> {
            // Jump back
            getPageManager().postAction(backActionKey, null);
        });

        // Open edit user page
        _buttonEdit.setOnClickListener(v -> {
            // reload runs only when the edit action completes, and not on a page closed meanwhile.
            getPageManager().postActionWithCallback(editUserKey, null, pageManager -> { if (!isViewDestroyed()) reload(); });
        });
    }

//endregion

//region Private methods

    //
    // Show subscription options alert
    private  void runFreeVisualization(){
        //
        // Create alertDialog
        View alertDialogView = this.getActivity().getLayoutInflater().inflate(R.layout.subscriptions_alert_layout, null);
        // The dialog is shown at once, and the AlertDialog that show() returns is captured so each
        // option's listener can dismiss it.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.getActivity());
        alertBuilder.setView(alertDialogView);
        AlertDialog alertDialog  = alertBuilder.show();

        //
        // Setup manage subscriptions layout
        ViewGroup manageSubsLayout = (ViewGroup)alertDialogView.findViewById(R.id.manageSubsLayout);
        // Tapping "manage subscriptions" closes the dialog and opens the Play Store account page
        // in any app that handles the URL.
        manageSubsLayout.setOnClickListener(v -> {
            //
            // Dismiss alert
            alertDialog.dismiss();

            //
            // Open https://play.google.com/store/account
            try
            {
                // Any exception from building or starting the intent, for example when no activity
                // can handle the link, is caught and only printed, so the tap then does nothing
                // visible.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account"));
                this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        //
        // Restore subscription layout
        ViewGroup restorePurchsesLayout = (ViewGroup)alertDialogView.findViewById(R.id.restorePurchsesLayout);
        // Restoring locks the screen with a progress view. The lock is released inside the
        // callback whatever the outcome, since the hide call sits after both branches.
        restorePurchsesLayout.setOnClickListener(v -> {
            // Show progress HUD
            this.getPageManager().getLockView().showWithoutMessage();

            GooglePlayManager playManager = (GooglePlayManager)this.getSecondaryContext()
                    .get("CommonDataContextKey");
            // On error the failure is only logged and the rows stay as they are. On success a
            // toast reports whether premium is now enabled, and the rows are rebuilt so the
            // subscription row shows the restored state.
            playManager.restorePurchases((HWError error) -> {
                //
                // Dismiss alert
                alertDialog.dismiss();

                //
                // Check if was some errors
                if (error != null)
                {
                    //
                    // Show error
                    this.getPageManager().logHWError(error);
                } else {
                    // Check premium status
                    UserManager userManager = (UserManager)this.getSecondaryContext().get("UserManager");
                    // The manager is read again from the secondary context rather than taken from
                    // the field; it is the same key the page reads at load time.
                    if (userManager.isEnablePremium()) {

                        //
                        // Message that your premium mode restored
                        this.getPageManager().showToast(HWResources.getString("promo_code_toast_title"));

                    } else {

                        //
                        // Can't find for your account premium modes
                        this.getPageManager().showToast(HWResources.getString("premium_mode_not_found"));
                    }

                    //
                    // Reload visualization
                    this.runLoadVisualization();
                }

                // Hide progress HUD
                this.getPageManager().getLockView().hide();
            });
        });

        //
        // Enter promocode layout
        ViewGroup enterPromocodeLayout = (ViewGroup)alertDialogView.findViewById(R.id.enterPromocodeLayout);
        // The dialog is closed before the promo code action is posted, so it does not stay open
        // above whatever that action shows.
        enterPromocodeLayout.setOnClickListener(v -> {
            //
            // Dismiss alert
            alertDialog.dismiss();

            //
            // EnterPromocode
            this.getPageManager().postAction(enterPromoCodeKey, null);
        });

        //
        // Cancel layout
        ViewGroup cancelLayout = (ViewGroup)alertDialogView.findViewById(R.id.cancelLayout);
        // Cancel only closes the dialog and changes no state.
        cancelLayout.setOnClickListener(v -> {
            //
            // Dismiss alert
            alertDialog.dismiss();
        });
    }
    //endregion

    //
    // On table item selected
    @Override
    public void onItemClicked(UIHWDataContextTableView tableView, HWDataContext context) {
        //
        // Get item type
        Class itemType = (Class)context.get("Type");
        // A row without a "Type" entry is ignored.
        if (itemType == null)
            return;

        // Cell types are compared by identity against the exact classes stored when the rows were
        // built, so a subclass of a cell type would not match any branch.
        if (itemType == UIUserInfoTableCell.class)
        {
            // Tapping the user info row opens the user's progress.
            this.getPageManager().postAction(showUserProgressKey, null);
        } else if (itemType == UIUserSubscribeTableCell.class) {
            //
            // Subscribe, options - lifetime cell
            if (context.get("lifetimeEnabled") != null || context.get("subscriptionEnabled") != null)
                this.runFreeVisualization();
            else {
                //
                // Start subscribe
                getPageManager().postActionWithCallback(makeSubscriptionKey, null, completion -> {

                    // Load visualization
                    runLoadVisualization();
                });
            }

        } else if (itemType ==UIUserListItemTableCell.class) {
            //
            // List item
            String _icon = (String)context.get("_icon");
            // A list row with no icon, or with an icon that matches none of the four resources,
            // does nothing. Each string is compared with equals against the same resource the row
            // was built from.
            if (_icon != null) {
                //
                // Routes
                if (_icon.equals(this.getString(R.string.icon_route)))
                    this.getPageManager().postAction(showUserRoutesKey, null);
                else if (_icon.equals(this.getString(R.string.icon_history))) {

                    //
                    // Jump to history page
                    getPageManager().postAction(tryOpenHistoryPageKey, null);

                } else if (_icon.equals(this.getString(R.string.icon_like))) {
                    this.getPageManager().postAction(showUserAddressesKey, null);
                } else if (_icon.equals(this.getString(R.string.icon_record))) {

                    //
                    // Records page
                    this.getPageManager().postAction(showUserRecordsKey, null);
                }
            }
        } else if (itemType == UIUserRateTableCell.class) {
            // The rate cell reports two kinds of tap through its context. When "wasChangeStars" is
            // true, the new star count is only remembered in userRating. Otherwise the current
            // count picks an action.
            if (context.get("countStars") != null) {
                //
                // Change stars count
                boolean wasChangeStars = context.get("wasChangeStars") != null ? (boolean)context.get("wasChangeStars") : false;
                // A missing "wasChangeStars" entry counts as false, so the tap is handled as a
                // choice of action rather than a change of stars.
                if (wasChangeStars == true)
                    this.userRating = (int)context.get("countStars");
                else {
                    // For example, -1 posts the bug report action, 0, 1 or 2 post send feedback,
                    // and 3 or more post rate in the store. Since the last two branches cover
                    // every value other than -1, some action is always posted; a value such as -2
                    // falls into the feedback branch.
                    int currentRating = (int)context.get("countStars");
                    if (currentRating == -1) {
                        getPageManager().postAction(makeBugReportKey, null);
                    } else if (currentRating < 3) {
                        getPageManager().postAction(sendFeedbackKey, null);
                    } else if (currentRating > 2) {
                        getPageManager().postAction(rateOnAppStoreKey, null);
                    }
                }
            }
        }
    }

    //
    // Item long clicked handler
    @Override
    public void onItemLongClicked(UIHWDataContextTableView tableView, HWDataContext context) {

    }

}
