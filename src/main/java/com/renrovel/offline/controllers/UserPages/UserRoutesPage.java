/*
 * A list of the current user's favourite routes. The routes are loaded asynchronously through the
 * RouteUtil from the secondary context, and the table is filled only when the load callback
 * returns. A tap on a route posts selectRouteKey with that route. The row's context menu opens a
 * dialog that, after a yes/no confirmation, deletes the route and loads the whole list again. A
 * placeholder label shows while a loaded list is empty.
 */
package com.renrovel.offline.controllers.UserPages;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWGo.Models.jni.RouteUtil;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWUI.DataContextTableView.TableDelegate;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.offline.controllers.App.AppAlerts;
import com.renrovel.offline.views.UITableCells.UIHWRetainedRoutesTableViewCell;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides row taps through the table delegate, the page receives each row's context-menu taps,
 * because every row carries this page as its "contextMenuListener".
 */
public class UserRoutesPage extends PageController implements TableDelegate, UIHWRetainedRoutesTableViewCell.ITableViewCellContextMenuListener {
    /**
     * The same key stores the route in each row's context and in the context posted with
     * selectRouteKey, so the receiver reads it under "route".
     */
    public static final String routeKey = "route";
    public static final PageAction closeKey = new PageAction(UserRoutesPage.class, "close");
    public static final PageAction selectRouteKey = new PageAction(UserRoutesPage.class, "selectRoute");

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
    // Empty table placeholder
    @BindView(R.id.noRoutes)
    TextView _noRoutes;
//endregion

//region Variables
    //
    // Table data
    private List<HWDataContext> routeItems = new ArrayList<>();

    //
    // Current routes
    private List<Route> routes;
//endregion

//region Public methods
    @Override
    public void loadControllerVisualization() {
        // The base setup runs first, before the bound views are used.
        super.loadControllerVisualization();

        // Back Button
        _backButton.setText(this.getString(R.string.icon_back_only) + HWResources.getString("back_button"));

        // Listeners
        _tableView.setDelegate(this);

        // Run controllers
        runFreeController();
        // The load started just above is asynchronous, so this only sets static texts. The rows
        // appear later, when the load callback runs runFreeVisualization.
        runLoadVisualization();
    }
//endregion

//region Actions
    @OnClick(R.id.backButton)
    public void backAction(){
        //
        // Close routes page
        this.getPageManager().postAction(closeKey, null);
    }
//endregion

//region Private methods

    //
    // Run load visualization
    private void runLoadVisualization(){
        // Only the placeholder's text is set here; whether it is visible is decided by
        // updateEmptyState once routes arrive.
        _noRoutes.setText(HWResources.getString("user_routes_page_table_placeholder"));
        _title.setText(HWResources.getString("user_routes_page_title"));
    }

    //
    // Run free controller
    private void runFreeController()
    {
        //
        // Create aggregated routes
        List<Route> allRoutes = new ArrayList<>();

        //
        // Load favorite routes
        UserManager userManager = (UserManager)getSecondaryContext().get("UserManager");
        // Both helpers are looked up by key in the secondary context, and each call reads them
        // again.
        RouteUtil routeUtil = (RouteUtil) getSecondaryContext().get("RouteUtil");
        // Each call collects into a fresh list and then replaces the routes field, so reloading
        // after a delete does not append onto the old list.
        routeUtil.loadFavoriteRoutes(userManager.getCurrentUser().getLocalID(), loadedRoutes -> {
            //
            // Add to existed routes
            allRoutes.addAll(loadedRoutes);
            //
            //Set routes
            UserRoutesPage.this.routes = allRoutes;

            //
            // Lets run updated visualization
            UserRoutesPage.this.runFreeVisualization();
        });
    }

    //
    // Lets run visualization
    private void runFreeVisualization(){
        // Clearing before rebuilding keeps rows from a previous load out of the new table.
        this.routeItems.clear();
        // This loop expects routes to be set already; it runs only from the load callback, after
        // that assignment.
        for (Route route : this.routes) {
            HWDataContext dataContext = new HWDataContext();
            dataContext.set("Type", UIHWRetainedRoutesTableViewCell.class);
            dataContext.set("Clickable",true);
            // Long clicks are turned off for these rows; the per-row context menu is the way to
            // reach deletion.
            dataContext.set("LongClickable", false);
            dataContext.set("route", route);
            // The cell calls back onContextMenuClick with this row's context, which is how the
            // delete dialog learns which route to remove.
            dataContext.set("contextMenuListener", this);

            this.routeItems.add(dataContext);
        }

        //
        // Set data
        this._tableView.setData(this.routeItems);

        //
        // Update empty table state
        this.updateEmptyState(this.routes);
    }
//endregion

//region Private methods
    //
    // Update empty table state
    private void updateEmptyState(List<Route> routes){
        // With a null list the placeholder visibility is left untouched. An empty list shows the
        // placeholder, and one or more routes hide it.
        if (routes != null)
            this._noRoutes.setVisibility(routes.size() == 0 ? View.VISIBLE : View.GONE);
    }
//endregion

    //
    // Route item clicked
    @Override
    public void onItemClicked(UIHWDataContextTableView tableView, HWDataContext context) {
        //
        // Grab item type
        Class itemType = (Class)context.get("Type");
        // Any row that has a type forwards its route, which can be null if the row has none,
        // wrapped in a fresh context under routeKey.
        if (itemType != null) {

            //
            // Get route
            Route route  = (Route)context.get(routeKey);

            //
            // Show route page
            HWDataContext selectRoutePageContex = new HWDataContext();
            selectRoutePageContex.set(routeKey, route);
            this.getPageManager().postAction(selectRouteKey, selectRoutePageContex);

        }
    }

    //
    // On context menu click
    @Override
    public void onContextMenuClick(HWDataContext itemViewContext) {
        //
        // Getting item view context
        this.showRouteContextMenu(itemViewContext);
    }

    //
    // Show context menu
    private void  showRouteContextMenu(HWDataContext dataContext)
    {
        //
        // Grab item type
        Class itemType = (Class)dataContext.get("Type");
        // A context with no "Type" entry opens no menu.
        if (itemType != null) {

            //
            // Create alert dialog
            View alertDialogView = this.getActivity().getLayoutInflater().inflate(R.layout.routes_context_menu_alert_layout, null);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.getActivity());
            alertBuilder.setView(alertDialogView);
            // The shown dialog is captured so the remove button's listener can close it before
            // asking for confirmation.
            AlertDialog alertDialog  = alertBuilder.show();

            // Route remove
            ViewGroup alertDialogRemoveButton = (ViewGroup)alertDialogView.findViewById(R.id.deleteRouteLayout);

            // Remove button title
            TextView alertDialogRemoveTitleLabel = (TextView) alertDialogView.findViewById(R.id.deleteRouteText);
            // The remove label reuses the favourite-address resource string.
            alertDialogRemoveTitleLabel.setText(HWResources.getString("remove_favourite_address_button"));

            // Setup
            alertDialogRemoveButton.setOnClickListener(v -> {
                //
                // Close alert dialog
                alertDialog.dismiss();

                //
                // Show delete yes/no
                Route route = (Route)dataContext.get(routeKey);
                // Only "yes" deletes. The route was captured from the row's context when the
                // remove button was tapped, and on completion the list is loaded again from
                // storage instead of having one row removed.
                DialogInterface.OnClickListener successListener = (dialogInterface, i) -> {
                    //
                    // Delete route selection for now
                    RouteUtil routeUtil = (RouteUtil)this.getSecondaryContext().get("RouteUtil");
                    routeUtil.deleteObject(route, () -> {

                        //
                        // Success block
                        this.runFreeController();
                    });
                };

                // "No" only lets the dialog close and leaves the list unchanged.
                DialogInterface.OnClickListener failureListener = (dialogInterface, i) -> {
                    // Nothing to do
                };

                // Show yes/no dialog
                AppAlerts.showCustomButtonsDialog(this.getActivity(), HWResources.getString("delete_route_alert_title"),
                        null, HWResources.getString("yes_button"), successListener, HWResources.getString("no_button"), failureListener).show();
            });
        }
    }

    //
    // Item long clicked handler
    @Override
    public void onItemLongClicked(UIHWDataContextTableView tableView, HWDataContext context) {
        //
        // Nothing to do
    }
}
