/*
 * Page listing the user's favorite addresses, with home and work always shown first. Cloud sync is
 * turned off when the visualization loads and back on when it is freed. loadAddresses builds the
 * list, and when the favorites arrive it calls postResumeVisualization. That method turns each
 * address into a table row context. A tap on a filled row posts SELECT_ADDRESS_ACTION. A tap on an
 * empty home or work row posts EDIT_ADDRESS_ACTION. Filled rows also get a context menu to move
 * (home/work), rename (others) or delete. Each edit, rename or delete ends by reloading the list.
 */
package com.renrovel.offline.controllers.UserPages;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCloud.Models.jni.CloudAddress;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGo.Models.jni.Address;
import com.renrovel.libs.HWGo.Models.jni.AddressUtil;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWUI.DataContextTableView.TableDelegate;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.offline.controllers.App.AppAlerts;
import com.renrovel.offline.views.UITableCells.UIHWFavoriteAddressTableViewCell;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

public class UserAddressesPage extends PageController implements TableDelegate,
        UIHWFavoriteAddressTableViewCell.ITableViewCellContextMenuListener {

    public static final PageAction CLOSE_ACTION = new PageAction(UserAddressesPage.class, "close");
    public static final PageAction SELECT_ADDRESS_ACTION = new PageAction(UserAddressesPage.class, "selectAddress");
    public static final PageAction EDIT_ADDRESS_ACTION = new PageAction(UserAddressesPage.class, "editAddress");

    /**
     * Key under which the chosen Address travels in the data context of SELECT_ADDRESS_ACTION and
     * EDIT_ADDRESS_ACTION.
     */
    public static final String ADDRESS_KEY  = "address";

    /**
     * Key for the title text handed to the edit page, chosen by the home or work subtype.
     */
    private static final String TITLE_KEY = "DataContextTitleKey";

    @BindView(com.facebook.R.id.title) TextView _title;
    @BindView(R.id.backButton) Button _backButton;
    @BindView(R.id.tableView) UIHWDataContextTableView _tableView;
    @BindView(R.id.markLocations) TextView _markLocations;

    /**
     * Row contexts for the table; cleared and rebuilt on every postResumeVisualization.
     */
    private List<HWDataContext> contexts = new ArrayList<>();
    /**
     * Null until the first loadFavorites result, so postResumeVisualization may only run from the
     * loadAddresses callback.
     */
    private List<Address> addresses = null;

    @Override
    public void loadControllerVisualization() {
        super.loadControllerVisualization();

        // Cloud sync is paused while the page is started and resumed in freeControllerVisualization. These two
        // calls must stay paired.
        UserManager mgr = (UserManager)getSecondaryContext().get("UserManager");
        mgr.disableSyncWithCloud();
    }

    @Override
    public void loadController() {
        super.loadController();

        // The placeholder text is set now but kept invisible until the data is in, when
        // postResumeVisualization shows it or removes it.
        _markLocations.setText(HWResources.getString("user_addresses_page_table_placeholder"));
        _markLocations.setVisibility(View.INVISIBLE);

        // Load titles
        _title.setText(HWResources.getString("user_addresses_page_title"));

        // Setup table
        _tableView.setDelegate(this);

        // Setup back
        _backButton.setText(getString(R.string.icon_back_only) + HWResources.getString("back_button"));

        // Load data and reload controller
        loadAddresses(this::postResumeVisualization);
    }

    @Override
    public void freeControllerVisualization() {
        UserManager mgr = (UserManager)getSecondaryContext().get("UserManager");
        // Sync is re-enabled before the superclass frees the visualization.
        mgr.enableSyncWithCloud();

        super.freeControllerVisualization();
    }

    @OnClick(R.id.backButton)
    public void backAction()    {
        // CLOSE_ACTION carries no data.
        getPageManager().postAction(UserAddressesPage.CLOSE_ACTION, null);
    }

    /**
     * Rebuilds one row per entry of addresses, in list order, so home and work are always rows 0
     * and 1.
     */
    private void postResumeVisualization() {
        contexts.clear();

        HWGeoLocator geoLocator = (HWGeoLocator)getSecondaryContext().get("GeoLocator");

        for (Address address : addresses) {
            HWDataContext dc = new HWDataContext();
            // onItemClicked and showContextMenu check this "Type" entry before reading the
            // "address" entry.
            dc.set("Type", UIHWFavoriteAddressTableViewCell.class);
            dc.set("Clickable", Boolean.TRUE);
            dc.set("LongClickable", Boolean.FALSE);
            dc.set("address", address);
            dc.set("locator", geoLocator);

            // Only filled addresses get a context menu
            if (!address.isEmpty()) {
                dc.set("contextMenuListener", this);
            }

            contexts.add(dc);
        }

        // The list always holds the home and work entries, so a size over 2 means at least one
        // other favorite. For example, with home and work only, the size is 2 and the hint shows;
        // one more favorite makes it 3 and the hint is removed.
        if (addresses.size() > 2) {
            _markLocations.setVisibility(View.GONE);
        }
        else {
            _markLocations.setVisibility(View.VISIBLE);
        }

        // Set array into table view
        _tableView.setData(contexts);
    }

    /**
     * Builds a new list on each call, starting with empty home and work placeholders at indexes 0
     * and 1. Loaded favorites replace a placeholder when their subtype matches (ignoring case);
     * all others are appended. For example, favorites [work W, other A] give [empty home, W, A].
     * If two favorites share the home subtype, the later one overwrites slot 0. The list is
     * assigned to addresses only once the favorites have arrived, and callback runs after that.
     */
    private void loadAddresses(JNIObject.JNIVoidCallback callback)    {
        final List<Address> adds = new ArrayList<>();

        // Add home
        Address homeAddr = new Address();
        // The subtype is set even on empty placeholders, so a tap on an empty row can still tell
        // home from work.
        homeAddr.getPropertyArray().setValueForType(Address.AddressSubTypeHome, Address.AddressPropTypeSubType);

        adds.add(homeAddr);

        // Add work
        Address workAddr = new Address();
        workAddr.getPropertyArray().setValueForType(Address.AddressSubTypeWork, Address.AddressPropTypeSubType);

        adds.add(workAddr);

        // Load
        UserManager um = (UserManager)getSecondaryContext().get("UserManager");
        final AddressUtil addrUtil = (AddressUtil)getSecondaryContext().get("AddressUtil");
        // Favorites are loaded for the current user's local id.
        addrUtil.loadFavorites(um.getCurrentUser().getLocalID(), (addresses) -> {
            for(Address address : addresses)   {
                String subType = address.getSubType();

                if (subType.equalsIgnoreCase(Address.AddressSubTypeHome)) {
                    adds.set(0, address);
                }
                else if (subType.equalsIgnoreCase(Address.AddressSubTypeWork)) {
                    adds.set(1, address);
                }
                else    {
                    // Or add
                    adds.add(address);
                }
            }

            // Set addresses
            this.addresses = adds;

            // Proceed
            callback.onCall();
        });
    }

    /**
     * Filled rows post SELECT_ADDRESS_ACTION. Empty home or work rows open the edit page with a
     * matching title and reload the list when it calls back. Other empty rows are ignored.
     */
    @Override
    public void onItemClicked(UIHWDataContextTableView tableView, HWDataContext itemContext) {
        Class aType = (Class) itemContext.get("Type");

        // Handle cell types
        if (aType != null && aType == UIHWFavoriteAddressTableViewCell.class)   {
            Address address = (Address) itemContext.get("address");

            String subType = address.getSubType();
            if (!address.isEmpty())    {
                HWDataContext dContext = new HWDataContext();
                dContext.set(ADDRESS_KEY, address);

                getPageManager().postAction(SELECT_ADDRESS_ACTION, dContext);
            }
            else if ((subType.equalsIgnoreCase(CloudAddress.AddressSubTypeHome)) ||
                    (subType.equalsIgnoreCase(CloudAddress.AddressSubTypeWork))) {
                HWDataContext dContext = new HWDataContext();
                dContext.set(ADDRESS_KEY, address);

                if (subType.equalsIgnoreCase(CloudAddress.AddressSubTypeHome)) {
                    dContext.set(TITLE_KEY, HWResources.getString("where_is_home_text_field_placeholder"));
                }
                else if (subType.equalsIgnoreCase(CloudAddress.AddressSubTypeWork))    {
                    dContext.set(TITLE_KEY, HWResources.getString("where_is_work_text_field_placeholder"));
                }

                // The callback reloads the list whatever context comes back.
                getPageManager().postActionWithCallback(EDIT_ADDRESS_ACTION, dContext, (aContext) -> loadAddresses(this::postResumeVisualization));
            }
        }
    }

    @Override
    public void onContextMenuClick(HWDataContext itemContext) {
        showContextMenu(itemContext);
    }

    /**
     * Only filled favorite rows get a menu. It is a custom layout in an AlertDialog holding
     * edit-location, rename and delete items.
     */
    private void showContextMenu(HWDataContext itemContext) {
        // Get data context cell type
        Class aType = (Class) itemContext.get("Type");

        // Handler cell type
        if (aType != null && aType == UIHWFavoriteAddressTableViewCell.class)   {
            final Address address = (Address) itemContext.get("address");

            if (!address.isEmpty())    {
                View menu = getActivity().getLayoutInflater().inflate(R.layout.favourites_context_menu_alert_layout, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(menu);
                // show returns the dialog, which is kept so each menu action can dismiss it.
                final AlertDialog dialog = builder.show();

                // EDIT ACTION
                ViewGroup editLayout = (ViewGroup)menu.findViewById(R.id.editAddressLayout);

                TextView edText = (TextView)menu.findViewById(R.id.editAddressText);
                edText.setText(HWResources.getString("edit_favourite_address_button"));

                ViewGroup editAddressNameLayout = (ViewGroup)menu.findViewById(R.id.editAddressNameLayout);
                TextView editAddressNameText = (TextView)menu.findViewById(R.id.editAddressNameText);
                editAddressNameText.setText(HWResources.getString("edit_favourite_address_button"));

                // Rename opens a text dialog; with an empty entry, OK does nothing and both
                // dialogs stay open.
                editAddressNameLayout.setOnClickListener((v) -> {
                    // Show alert
                    AlertDialog aDialog = AppAlerts.showEditTextDialog(
                            getActivity(),
                            HWResources.getString("user_routes_page_name_location_label"),
                            null,
                            HWResources.getString("ok_button"),
                            (d, w, text) -> {
                                if (text.getText().toString().length() > 0) {
                                    // The new title is written into this same Address object
                                    // before it is sent to updateAddress.
                                    address.getPropertyArray().setValueForType(
                                            text.getText().toString(),
                                            CloudAddress.AddressPropTypeTitle);

                                    // Update address
                                    UserManager um = (UserManager)getSecondaryContext().get("UserManager");
                                    // The list is reloaded from storage whether or not error is
                                    // set, so only a saved title is shown.
                                    um.updateAddress(address, error -> {
                                        if (error != null) {
                                            getPageManager().logHWError(error);
                                        }
                                        // Post
                                        loadAddresses(this::postResumeVisualization);
                                    });

                                    // Dismiss
                                    d.dismiss();

                                    // Both dialogs close at once, without waiting for
                                    // updateAddress to finish.
                                    dialog.dismiss();
                                }

                            },
                            HWResources.getString("cancel_button"),
                            (d, w) -> {
                                // Cancel closes the text dialog and the menu.
                                d.dismiss();
                                dialog.dismiss();
                            });

                    // Clearing these two flags lets the dialog's text field take focus and get the
                    // soft keyboard, and STATE_VISIBLE opens the keyboard when the dialog shows.
                    aDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    aDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    aDialog.show();
                });

                // Home and work rows get the edit-location item. Other rows lose it and get the
                // rename item instead. For home and work, the rename item keeps whatever
                // visibility the layout gives it.
                if ((CloudAddress.AddressSubTypeHome.equalsIgnoreCase(address.getSubType())) ||
                        (CloudAddress.AddressSubTypeWork.equalsIgnoreCase(address.getSubType()))) {
                    editLayout.setOnClickListener((view) -> {
                        HWDataContext dContext = new HWDataContext();
                        dContext.set(ADDRESS_KEY, (Address) itemContext.get("address"));

                        if (address.getSubType().equalsIgnoreCase(CloudAddress.AddressSubTypeHome)) {
                            dContext.set(TITLE_KEY, HWResources.getString("where_is_home_text_field_placeholder"));
                        }
                        else if (address.getSubType().equalsIgnoreCase(CloudAddress.AddressSubTypeWork))    {
                            dContext.set(TITLE_KEY, HWResources.getString("where_is_work_text_field_placeholder"));
                        }

                        // Dismiss dialog
                        dialog.dismiss();

                        // After the edit page calls back, the list is reloaded so the changed home
                        // or work address shows.
                        getPageManager().postActionWithCallback(EDIT_ADDRESS_ACTION, dContext, (aContext) -> loadAddresses(this::postResumeVisualization));
                    });
                }
                else    {
                    // Not allowed edit layout
                    editLayout.setVisibility(View.GONE);

                    // Display name changing
                    editAddressNameLayout.setVisibility(View.VISIBLE);
                }

                // REMOVE ACTION
                ViewGroup removeLayout = (ViewGroup)menu.findViewById(R.id.deleteAddressLayout);

                TextView remText = (TextView)menu.findViewById(R.id.deleteAddressText);
                remText.setText(HWResources.getString("remove_favourite_address_button"));

                // The menu closes before the yes/no confirmation opens.
                removeLayout.setOnClickListener((view) -> {
                    dialog.dismiss();

                    // Show removing alert
                    AppAlerts.showCustomButtonsDialog(
                            getActivity(),
                            HWResources.getString("delete_address_alert_title"),
                            null, HWResources.getString("yes_button"),
                            (d, w) -> {
                                // Delete with manager
                                UserManager um = (UserManager)getSecondaryContext().get("UserManager");
                                // The list is reloaded whatever deleteAddress reports.
                                um.deleteAddress(address, (error) -> loadAddresses(this::postResumeVisualization));
                            }, HWResources.getString("no_button"),
                            (d, w) -> {
                                // Nothing
                            }).show();
                });
            }
        }
    }

    /**
     * Rows are created with "LongClickable" set to false, and this handler does nothing.
     */
    @Override
    public void onItemLongClicked(UIHWDataContextTableView tableView, HWDataContext itemContext) {

    }
}
