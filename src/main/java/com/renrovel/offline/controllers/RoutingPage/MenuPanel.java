/*
 * Builds a menu that slides in over the page and shows it. Each row is an HWDataContext map whose
 * "Type" entry picks the cell class. The rows fill one portrait table and are split across two
 * landscape tables. configure must run before the view is created, since it stores the delegate
 * and the secondary context that loadRows reads the user and premium state from. onCreateView then
 * loads the rows and animates the menu in for the current orientation. Clicks are mapped back to
 * row codes and reported to the delegate, and dismiss animates the menu out before reporting
 * DISMISS_ROW.
 */
package com.renrovel.offline.controllers.RoutingPage;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageFragment;
import com.renrovel.libs.HWPages.Core.PageManager;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.TableDelegate;
import com.renrovel.offline.controllers.App.GooglePlayManager;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.UITableCells.MenuTableCells.UIMenuNewEmptyTableCell;
import com.renrovel.offline.views.UITableCells.MenuTableCells.UIMenuNewItemTableCell;
import com.renrovel.offline.views.UITableCells.MenuTableCells.UIMenuNewLoginTableCell;
import com.renrovel.offline.views.UITableCells.MenuTableCells.UIMenuNewSubscribedTableCell;
import com.renrovel.offline.views.UITableCells.MenuTableCells.UIMenuNewUserTableCell;
import com.renrovel.offline.views.UITableCells.MenuTableCells.UIMenuNewVersionTableCell;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * Dialog Item, for select any item from Menu.
 */
public class MenuPanel extends PageFragment implements TableDelegate
{
    /// Main delegate, that should handle changes
    private MenuPanelDelegate delegate;

    // Row descriptions
    public final static int USER_ROW      = 0;
    /**
     * Row codes sent to the delegate, not table positions: in portrait the settings row is at
     * position 5 (user, space, premium, space, accessories, settings), yet it is reported as
     * SETTINGS_ROW, 1. USER_ROW is 0, and DISMISS_ROW has no row; only dismiss sends it.
     */
    public final static int SETTINGS_ROW  = 1;
    public final static int PREMIUM_ROW   = 2;
    public final static int SUPPORT_ROW   = 3;
    public final static  int LOGIN_ROW    = 4;
    public final static int DISMISS_ROW   = 5;
    public final static int ACCESSORIES_ROW = 6;

    /// Some Resources
    public final static String PREMIUM_MENU_BUTTON          = "routing_premium_menu_button";
    /**
     * These are resource keys for item titles. onItemClicked identifies an item cell by comparing
     * its stored title with the resolved string of each key, so the four resolved titles must all
     * differ.
     */
    public final static String SUPPORT_MENU_BUTTON          = "routing_support_menu_button";
    public final static String SETTINGS_PAGE_TITLE          = "settings_page_title";
    public final static String ACCESSORIES_MENU_BUTTON      = "routing_accessories_menu_button";

    ///Animate decline and show of Dialog
    private Animation fadeInAnimation;
    /**
     * showMenu reloads the fade-in and hideMenu reloads the fade-out on every call; neither
     * animation object is reused between calls.
     */
    private Animation fadeOutAnimation;

    // Table with source
    private List<HWDataContext> portraitRows = new ArrayList<>();

    /**
     * landRows is reused: it first holds the four cells for the first landscape table, then it is
     * cleared and refilled with the four cells for the second one.
     */
    private List<HWDataContext> landRows = new ArrayList<>();

    /// Views
    @BindView(R.id.tableView) UIHWDataContextTableView _tableView;
    /**
     * The two landscape tables are shown through _landMenuLayout, while _tableView is the portrait
     * menu; updateTableVisibility shows one side and hides the other.
     */
    @BindView(R.id.tableViewLand1) UIHWDataContextTableView _tableViewLand1;
    @BindView(R.id.tableViewLand2) UIHWDataContextTableView _tableViewLand2;
    @BindView(R.id.landMenuLayout) LinearLayout _landMenuLayout;
    @BindView(R.id.shadowView) View _shadowView;

   /// Application context
    private Context appContext;

    /**
     * On Create function
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The bound fields are used straight after this call, so the superclass must have inflated
        // the layout and bound the views by the time it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Application context init
        appContext = getActivity().getApplicationContext();

        assert view != null;

        // Tap on the background dismisses the menu
        _shadowView.setOnClickListener(v -> dismiss());

        // Set delegate
        _tableView.setDelegate(this);

        // Set the delegates
        _tableViewLand1.setDelegate(this);
        // All three tables report clicks to this panel, so onItemClicked handles rows from either
        // orientation the same way.
        _tableViewLand2.setDelegate(this);

        // Models and rows
        loadRows();

        // appear it
        showMenu(getResources().getConfiguration().orientation);

        return view;
    }

    /***
     *
     * Configure Instance of it Dialog
     *
     * @param delegate          Main Delegate
     *
     * @param rowsLayout         passed to the parent configuration
     *
     * @param dataContext       Page Data Context
     *
     * @param secondaryDataContext  Common Data Context
     *
     * @param args              extra arguments
     *
     */
    public void configure( MenuPanelDelegate delegate,  int rowsLayout, HWDataContext dataContext, HWDataContext secondaryDataContext, Map<String, Object> args )
    {
        // Parent handler
        super.configure(rowsLayout, dataContext, secondaryDataContext, args);

        // Delegate for state management. We can handle selected action via delegate
        this.delegate = delegate;
    }

    /**
     * Dismiss and remove itself
     */
    public void dismiss()
    {
        // The delegate is told only after the slide-out ends, and the lambda ignores its argument.
        // configure must have set the delegate, or the callback fails on a null reference. The
        // orientation is read again here, so it matches the container that onConfigurationChanged
        // left visible.
        hideMenu(getResources().getConfiguration().orientation, pageParameters -> delegate.onMenuItemSelected(DISMISS_ROW, this));
    }

    /**
     * Load all rows, source and delegates
     */
    private void loadRows() { 
        //Remove Items
        portraitRows.clear();
        landRows.clear();

        // Both managers come from the secondary context set in configure. userManager must be
        // present, while playManager is dereferenced only when premium is enabled.
        UserManager userManager  =  (UserManager)  getSecondaryContext().get("UserManager");
        GooglePlayManager playManager  =  (GooglePlayManager)  getSecondaryContext().get("CommonDataContextKey");

        /// User first
        HWDataContext dataContextFirst = new HWDataContext();
        // A default user gets the login cell, marked not clickable; any other user gets the user
        // cell with the current user name.
        if(userManager.isDefaultUser()){
            dataContextFirst.set("Type", UIMenuNewLoginTableCell.class);
            dataContextFirst.set("Clickable", false);
        }
        else {
            dataContextFirst.set("Type", UIMenuNewUserTableCell.class);
            dataContextFirst.set("userName", userManager.getCurrentUser());
        }
        portraitRows.add(dataContextFirst);

        //Add it like in Land orient
        HWDataContext dLand1FirstCell = new HWDataContext();
        // This is the same choice as the portrait cell, but built as a separate object so it can
        // carry the landscape flag without changing the portrait row.
        if(userManager.isDefaultUser()){
            dLand1FirstCell.set("Type", UIMenuNewLoginTableCell.class);
            dLand1FirstCell.set("Clickable", false);
        }
        else {
            dLand1FirstCell.set("Type", UIMenuNewUserTableCell.class);
            dLand1FirstCell.set("userName", userManager.getCurrentUser());
        }
        dLand1FirstCell.set("User_isLandOrient", true);
        landRows.add(dLand1FirstCell);
        
        // Space (empty cell)
        HWDataContext dataContextEmpty = new HWDataContext();
        dataContextEmpty.set("Type", UIMenuNewEmptyTableCell.class);
        portraitRows.add(dataContextEmpty);
        // One empty-cell object goes into both lists. The premium cell, the second spacer,
        // settings and support are shared between the lists in the same way.
        landRows.add(dataContextEmpty);

        //Premium CELL first
        HWDataContext dataPremium = new HWDataContext();

        // Without premium enabled, the premium row is a plain item titled with
        // PREMIUM_MENU_BUTTON, which onItemClicked turns into PREMIUM_ROW.
        if(!userManager.isEnablePremium()){
            dataPremium.set("Type", UIMenuNewItemTableCell.class);
            dataPremium.set("titleKEY", HWResources.getString(PREMIUM_MENU_BUTTON));
            dataPremium.set("ImageBackgrKEY", R.drawable.menu_premium);
            portraitRows.add(dataPremium);
            landRows.add(dataPremium);
        }
        else{
            // With premium enabled the subscribed cell is used. It gets lifetimeEnabled if
            // isPremiumEndingNow is true, otherwise subscriptionEnabled and the end date if
            // isPremium is true, otherwise neither flag. Its type matches no branch in
            // onItemClicked, so a click on it sends nothing to the delegate.
            dataPremium.set("Type", UIMenuNewSubscribedTableCell.class);
            
            //Set data for Subsctiption
            if(playManager.isPremiumEndingNow()){
                dataPremium.set("lifetimeEnabled", true);
            }
            else if (playManager.isPremium()){
                dataPremium.set("subscriptionEnabled", true);
                dataPremium.set("premiumEndDate", playManager.getPremiumEndDate());
            }
            
            portraitRows.add(dataPremium);
            landRows.add(dataPremium);
        }

        // Space (empty cell)
        HWDataContext dataContextEmptyOne = new HWDataContext();
        dataContextEmptyOne.set("Type", UIMenuNewEmptyTableCell.class);
        portraitRows.add(dataContextEmptyOne);
        landRows.add(dataContextEmptyOne);


        // At this point landRows holds user, space, premium and space for the first landscape
        // table, before it is cleared to collect the second table's rows.
        _tableViewLand1.setData(landRows);
        landRows.clear();

        //Accessories CELL 
        HWDataContext dataContextResult = new HWDataContext();
        // Accessories, like the version cell below, is built twice so that the landscape copy can
        // carry isLandOrientKEY or a different height.
        dataContextResult.set("Type", UIMenuNewItemTableCell.class);
        dataContextResult.set("titleKEY", HWResources.getString(ACCESSORIES_MENU_BUTTON));
        dataContextResult.set("ImageBackgrKEY", R.drawable.menu_accessories);
        portraitRows.add(dataContextResult);

        //Accessories for Land Orientation
        HWDataContext dataAccessLand = new HWDataContext();
        dataAccessLand.set("Type", UIMenuNewItemTableCell.class);
        dataAccessLand.set("titleKEY", HWResources.getString(ACCESSORIES_MENU_BUTTON));
        dataAccessLand.set("ImageBackgrKEY", R.drawable.menu_accessories);
        dataAccessLand.set("isLandOrientKEY", true);
        landRows.add(dataAccessLand);


        //Settings row
        HWDataContext dataContextSettings = new HWDataContext();
        dataContextSettings.set("Type", UIMenuNewItemTableCell.class);
        dataContextSettings.set("titleKEY", HWResources.getString(SETTINGS_PAGE_TITLE));
        dataContextSettings.set("ImageBackgrKEY", R.drawable.menu_settings);
        portraitRows.add(dataContextSettings);
        landRows.add(dataContextSettings);


        // Support row
        HWDataContext dataContextSupport = new HWDataContext();
        dataContextSupport.set("Type", UIMenuNewItemTableCell.class);
        dataContextSupport.set("titleKEY", HWResources.getString(SUPPORT_MENU_BUTTON));
        dataContextSupport.set("ImageBackgrKEY", R.drawable.menu_feedback);
        portraitRows.add(dataContextSupport);
        landRows.add(dataContextSupport);

        //Set Version data in Table cell
        HWDataContext dataContextVersion = new HWDataContext();
        dataContextVersion.set("Type", UIMenuNewVersionTableCell.class);
        dataContextVersion.set("DimensionHeight", R.dimen.menu_panel_version_size);
        // The portrait list now holds eight rows: user, space, premium, space, accessories,
        // settings, support and version.
        portraitRows.add(dataContextVersion);

        //Set Version data in Land orientation
        HWDataContext dataVersionLand = new HWDataContext();
        dataVersionLand.set("Type", UIMenuNewVersionTableCell.class);
        // The landscape version cell uses the smaller height resource.
        dataVersionLand.set("DimensionHeight", R.dimen.menu_panel_version_size_small);
        landRows.add(dataVersionLand);


        // Set to table view
        _tableView.setData(portraitRows);

        // Land
        _tableViewLand2.setData(landRows);
    }

    /***
     * Show Menu Dialog
     *
     * @param orientation Orientation of device
     */
    private void showMenu(int orientation)
    {
        // Called from onCreateView. The orientation decides whether the portrait table or the
        // landscape layout slides in, and any value other than portrait counts as landscape.
        fadeInAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.alpha_0_to_1);

        // Slide anim
        Animation slideAnimIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.menu_slide_in_bottom);

        //shadow fade-in
        _shadowView.startAnimation(fadeInAnimation);
        // Visibility is set as the fade starts, so the shadow is on screen while it animates in.
        _shadowView.setVisibility(View.VISIBLE);
        //Enable right visibility
        updateTableVisibility(orientation);
        //Start animation in right order
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // updateTableVisibility has already run, so the slide starts on the container that is
            // now visible.
            _tableView.startAnimation(slideAnimIn);
        }
        else {
            _landMenuLayout.startAnimation(slideAnimIn);
        }
    }

    /***
     *  Hide menu and after that call callback from Parameter
     *
     * @param orientation device orientation
     * @param callback what to call after close animation
     */
    public void hideMenu(int orientation, final PageManager.ResultCallback callback)
    {
        // getActivity must return an attached activity, or this line throws before any animation
        // starts.
        Context appContext =getActivity().getApplicationContext();
        if(appContext !=null)
        {
            fadeOutAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.alpha_1_to_0);

            if (!fadeOutAnimation.hasStarted()) {
                // Only the slide-out carries the listener, so the callback fires when the menu
                // finishes sliding, not when the shadow fade ends.
                Animation slideAnimOut = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.menu_slide_out_bottom);

                //Set listener for Animation and after Success, Redirect
                slideAnimOut.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // A null callback just skips notification. The value handed to onResult is
                        // this animation listener, not the panel.
                        if (callback != null) {
                            callback.onResult(this);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });

                //Hide
                _shadowView.startAnimation(fadeOutAnimation);

                // Animates the container that matches the given orientation. dismiss passes the
                // current one, which is the container updateTableVisibility left visible.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    _tableView.startAnimation(slideAnimOut);
                }
                else {
                    _landMenuLayout.startAnimation(slideAnimOut);
                }
            }
        }
    }

    /***
     * Process Click between items
     *
     * @param tableView control with data
     *
     * @param dataContext what was Clicked
     */
    @Override
    public void onItemClicked(UIHWDataContextTableView tableView, HWDataContext dataContext)
    {
        // Rows are told apart by cell class. Empty and version cells match no branch, and for item
        // cells the title string decides the row code.
        Class cellType = (Class) dataContext.get("Type");

        if (cellType!=null)
        {
            if (cellType == UIMenuNewUserTableCell.class) {
                delegate.onMenuItemSelected(USER_ROW,this);
            }
            else if (cellType == UIMenuNewLoginTableCell.class) {
                delegate.onMenuItemSelected(LOGIN_ROW,this);
            }
            else if (cellType == UIMenuNewItemTableCell.class)
            {
                //Get text
                String text = (String) dataContext.get("titleKEY");

                if(text!=null)
                {
                    //Go to Settings
                    if (text.equals( HWResources.getString(SETTINGS_PAGE_TITLE))) {
                        delegate.onMenuItemSelected(SETTINGS_ROW,this);
                    }
                    // GoPremium SCREEN
                    else if (text.equals(HWResources.getString(PREMIUM_MENU_BUTTON))) {
                        delegate.onMenuItemSelected(PREMIUM_ROW,this);
                    }
                    // Go Support
                    else if (text.equals( HWResources.getString(SUPPORT_MENU_BUTTON))) {
                        delegate.onMenuItemSelected(SUPPORT_ROW,this);
                    }
                    else if (text.equals( HWResources.getString(ACCESSORIES_MENU_BUTTON))) {
                        // Accessories is reported only while a network connection exists;
                        // otherwise a short toast shows the error_100_message string and the
                        // delegate is not called.
                        if (ViewUtils.isNetworkConnected(appContext)) {
                            delegate.onMenuItemSelected(ACCESSORIES_ROW, this);
                        } else {
                            Toast.makeText(appContext, HWResources.getString("error_100_message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /*
     * Long clicks are ignored
     *
     * @param tableView controls of table
     *
     * @param dataContext what was LongClicked
    */
    @Override
    public void onItemLongClicked(UIHWDataContextTableView tableView, HWDataContext dataContext)
    {

    }

    /**
     * handle configuration CHnage, which was happen
     *
     * @param newConfig what was Changes
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Rotation only changes visibility: rows are not rebuilt and no animation runs, because
        // loadRows already filled both table sets.
        super.onConfigurationChanged(newConfig);

        //Configure View visibility
        updateTableVisibility(newConfig.orientation);
    }

    /**
     * Handle visibility between UI Rows in UI
     *
     * @param orientation Orient of device
     */
    private void updateTableVisibility(int orientation)
    {
        // Any orientation other than portrait, including an undefined one, shows the landscape
        // layout.
        if(orientation==Configuration.ORIENTATION_PORTRAIT)
        {
            _tableView.setVisibility(View.VISIBLE);
            _landMenuLayout.setVisibility(View.GONE);
        }
        // Land view
        else
        {
            _tableView.setVisibility(View.GONE);
            _landMenuLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives menu selections
     */
    public interface MenuPanelDelegate
    {
        /**
         * Called when a menu row is selected or the menu is dismissed
         * @param whichIndex index which was selected
         *
         * @param viewDelegate delegate where it happen
         */
        void onMenuItemSelected(int whichIndex,Object viewDelegate);
    }
}
