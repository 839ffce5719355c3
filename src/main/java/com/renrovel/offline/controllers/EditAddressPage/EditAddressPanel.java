package com.renrovel.offline.controllers.EditAddressPage;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrovel.libs.HWCloud.Models.jni.CloudAddress;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGo.Models.jni.Address;
import com.renrovel.libs.HWGo.Models.jni.AddressUtil;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageFragment;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.TableDelegate;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;
import com.renrovel.offline.views.UITableCells.RoutingTableCells.UIHWRoutingAddressTableViewCell;
import com.renrovel.offline.views.UIUtil;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists home and work placeholders, favorites and history until a search returns matches, then
 * lists those matches. Choices go to the delegate.
 */
public class EditAddressPanel extends PageFragment implements TableDelegate {
    /****************************************************************************************************

                                     Views

     ****************************************************************************************************/

    @BindView(R.id.tableView)
    UIHWDataContextTableView _tableView;
    @BindView(R.id.headingToEditText)
    CustomEditTextWithIcon _headingToEditText;

    /****************************************************************************************************

                                    Variables

     ****************************************************************************************************/

    private final static String DataContextTitleKey = "DataContextTitleKey";
    /**
     * Only the close handler checks this for null; setDelegate must be called before the user
     * types or taps a row.
     */
    private EditAddressPanel.SearchPanelDelegate searchDelegate;
    private List<HWDataContext> rows = new ArrayList<HWDataContext>();
    /**
     * Subtype that the next chosen result should take; null means a plain search. It is set in
     * applyAddressText and cleared once a result takes it.
     */
    private String addressSubType = null;
    private Handler handler = new Handler();
    /**
     * Holds the latest delayed live search so the next edit can cancel it.
     */
    private Runnable pendingSearch;
    private List<Address> searchResults = null;
    private List<Address> allAddresses = null;
    /**
     * Counts live searches still waiting for their callback, and the progress bar stays on while
     * it is above zero. Two overlapping searches go 0→1 (bar on), 1→2, 2→1, 1→0 (bar off).
     */
    private int pendingSearchCount = 0;

    /****************************************************************************************************

                                      Accessors

     ****************************************************************************************************/

    /**
     * Sets delegate for edit address panel
     */
    public void setDelegate(EditAddressPanel.SearchPanelDelegate deleg) {
        searchDelegate = deleg;
    }

    /****************************************************************************************************

                                       Startup Routines

     ****************************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(li, container, savedInstanceState);

        // Bind with Butterknife
        ButterKnife.bind(v);

        // Configure components
        String hint = (String)getDataContext().get(DataContextTitleKey);
        _headingToEditText.setHintText(hint);

        // Configure delegates
        _tableView.setDelegate(this);

        // Bind actions on editText
        setupListeners();

        // Load addresses and reload table
        loadAddressList(() -> {
            reloadTable();

            // Reset heading
            resetHeading();
        });

        // Return view
        return v;
    }

    private void setupListeners() {
        // Set icon close enabled
        _headingToEditText.setCloseIconEnabled(true);

        // On hiding keyboaard
        _headingToEditText.setOnFinishEditTextListener((text) -> {
            // Start search
            _headingToEditText.setProgressBarVisible(true);
            // Submitting the text searches at once, not as a live search, with no four-character
            // minimum or delay.
            searchDelegate.searchAddress(text, false, () -> {
                _headingToEditText.setProgressBarVisible(false);
            });
        });

        // On clicking the close icon
        _headingToEditText.setOnCloseClickListener((v) -> {
            if (searchDelegate != null) {
                _headingToEditText.hideKeyboard();
                searchDelegate.onPanelClosed(this);
            }
        });

        // On editText editing events
        _headingToEditText.setOnEditingTextListener((text) -> {
            // Cancel any pending search
            handler.removeCallbacks(pendingSearch);

            // Search only once at least four characters are entered
            if (text.length() >= 4) {
                // Mark as pending search
                pendingSearch = () -> {
                    if (pendingSearchCount == 0) {
                        _headingToEditText.setProgressBarVisible(true);
                    }

                    pendingSearchCount++;
                    searchDelegate.searchAddress(text, true, () -> {
                        pendingSearchCount--;

                        if (pendingSearchCount == 0) {
                            _headingToEditText.setProgressBarVisible(false);
                        }
                    });
                };

                // Debounce: each edit cancels the previous pending search, so only the last edit
                // within 1000 ms triggers a lookup.
                handler.postDelayed(pendingSearch, 1000);
            } else if (text.length() == 0) {
                // One to three characters do nothing. Only an empty field clears the results and
                // cancels a running lookup.
                searchDelegate.onSearchCleared(EditAddressPanel.this);
            }
        });

        // On focus change
        _headingToEditText.setOnFocusChangeListener((v, focused) -> {
            // If unfocused, hide keyboard. Removing the view drops the focus after the bindings are
            // cleared, and the field is null then.
            if (!focused && _headingToEditText != null) {
                _headingToEditText.hideKeyboard();
                _headingToEditText.clearFocus();
            }
        });

        // Listen to scroll events in list to remove keyboard
        _tableView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // Hide keyboard on scrolling ALWAYS
            if (_headingToEditText != null) {
                _headingToEditText.hideKeyboard();
            }
        });

        // Make sure icon is visible
        _headingToEditText.setCloseIconEnabled(true);
    }

    @Override
    public void onLoad() {
        super.onLoad();

        // Bind to change on current user
        UserManager uMan = (UserManager)getSecondaryContext().get("UserManager");
        // When the current user changes, favorites and history are reloaded for that user.
        HWObserverHelper.getInstance().addObserver(this, UserManager.ObservableKeyCurrentUser, uMan, () -> {
            loadAddressList(() -> {
                this.reloadTable();
            });
        });
    }

    @Override
    public void onFree() {
        HWObserverHelper.getInstance().removeObserver(this);

        super.onFree();
    }

    /****************************************************************************************************

                                    VIEW Model Routines

     ****************************************************************************************************/

    public void applyAddressText(Address address, boolean isFullAddress) {
        // Sub Type
        String addressSubType = address.getSubType();

        // If we're searching for an address with a subtype, check if its there
        Address existing = null;
        // searchResults must already be loaded. Picking an empty home or work placeholder selects
        // the stored, non-empty address with that subtype when one is listed.
        for (Address a : searchResults) {
            // If an address in search results has the same subtype and is NOT-empty, use as result
            if (a.getSubType().equals(addressSubType) && !a.isEmpty()) {
                existing = a;
                break;
            }
        }

        // Get existing address
        if (existing == null) {
            // Remember the subtype for the next search
            resetHeading();
            // Set after resetHeading and before showResults, so the hint, icon and reloaded list
            // all follow this subtype. With a subtype set, loadAddressList leaves out the
            // placeholders.
            this.addressSubType = address.getSubType();

            // Reset and reshow
            showResults(null,null);
        } else {
            // Trigger "address selected" handler
            searchDelegate.onAddressChosen(this, existing);
        }
    }

    public void showResults(List<Address> addresses, String text) {
        // Null and empty results both fall back to the saved list, so "no matches" looks the same
        // as a cleared search.
        if (addresses != null && addresses.size() > 0) {
            searchResults = addresses;
            reloadTable();
        } else {
            // Put the search text back into the field
            _headingToEditText.setText(text);

            // Pick hint and icon for the address subtype
            String header = null;
            String icon = null;

            // Compared case-insensitively. Any other value, including null, gets the default hint
            // and magnifier icon.
            if (addressSubType != null && addressSubType.equalsIgnoreCase(CloudAddress.AddressSubTypeHome)) {
                header = HWResources.getString("where_is_home_text_field_placeholder");
                icon = UIUtil.getString(R.string.icon_home);
            } else if (addressSubType != null && addressSubType.equalsIgnoreCase(CloudAddress.AddressSubTypeWork)) {
                header = HWResources.getString("where_is_work_text_field_placeholder");
                icon = UIUtil.getString(R.string.icon_work);
            } else {
                // Default heading and hint text
                header = HWResources.getString("heading_to_text_field_placeholder");
                icon = UIUtil.getString(R.string.icon_magnifier);
            }

            // Set hint text and icon
            _headingToEditText.setHintText(header);
            _headingToEditText.setIcon(icon);

            // Reload the address list
            loadAddressList(() -> {
                reloadTable();
            });
        }
    }

    /**
     * Load the address list (favorites/history), and then calls callback
     * when the history is loaded.
     */
    private void loadAddressList(JNIObject.JNIVoidCallback callback) {
        // Result addresses
        List<Address> addresses = new ArrayList<Address>();

        // Add the home and work placeholders if no sub type is being searched for
        if (addressSubType == null) {
            // Append in "Home" address
            Address homeAddress = new Address();
            // Placeholders carry only a subtype, and they lead the list only while no subtype is
            // being chosen.
            homeAddress.getPropertyArray().setValueForType(Address.AddressSubTypeHome, Address.AddressPropTypeSubType);
            addresses.add(homeAddress);

            // Append in "Work" address
            Address workAddress = new Address();
            workAddress.getPropertyArray().setValueForType(Address.AddressSubTypeWork, Address.AddressPropTypeSubType);
            addresses.add(workAddress);
        }

        // Load addresses
        UserManager uMan = (UserManager)getSecondaryContext().get("UserManager");
        AddressUtil aUtil = (AddressUtil)getSecondaryContext().get("AddressUtil");

        // Add to result
        aUtil.loadFavorites(uMan.getCurrentUser().getLocalID(), (favRes) -> {
            // For each address, ensure is not home or work
            for (Address addr : favRes) {
                // Favorites that are home or work are dropped, compared case-insensitively, so
                // only the placeholders stand for them. The subtype must not be null.
                String subType = addr.getSubType();

                // Skip home and work addresses
                if (!subType.equalsIgnoreCase(Address.AddressSubTypeHome)) {
                    if (!subType.equalsIgnoreCase(Address.AddressSubTypeWork)) {
                        addresses.add(addr);
                    }
                }
            }
        });

        // Load recent addresses
        aUtil.loadHistory(uMan.getCurrentUser().getLocalID(), uMan.getDefaultUser().getLocalID(),  (recentRes) -> {
            // For each address, ensure is not home or work
            for (Address addr : recentRes) {
                // Same rule as for favorites: history entries with a home or work subtype are
                // dropped.
                String subType = addr.getSubType();

                // Skip home and work addresses
                if (!subType.equalsIgnoreCase(Address.AddressSubTypeHome)) {
                    if (!subType.equalsIgnoreCase(Address.AddressSubTypeWork)) {
                        addresses.add(addr);
                    }
                }
            }

            // Set search results
            searchResults = addresses;
            // Both fields point to the same list. Only after history has loaded is the list
            // published and the callback run. Later searches replace searchResults, while
            // allAddresses keeps the saved list for the duplicate check in onItemClicked.
            allAddresses = addresses;

            // Callback
            callback.onCall();
        });
    }

    /**
     * Rebuilds rows from searchResults, skipping empty addresses other than the home and work
     * placeholders. Every row uses the routing address cell and shares one locator. On an
     * exception the trace is printed and the table keeps its previous data.
     */
    private void reloadTable() {
        try {
            // Clear rows
            rows.clear();

            // Locator
            HWGeoLocator locator = (HWGeoLocator) getSecondaryContext().get("GeoLocator");

            // For each address
            for (Address a : searchResults) {
                // Skip empty addresses, but not the home and work placeholders
                if (!a.isEmpty() || Address.AddressSubTypeHome.equalsIgnoreCase(a.getSubType()) || Address.AddressSubTypeWork.equalsIgnoreCase(a.getSubType())) {
                    HWDataContext dc = new HWDataContext();

                    // Cell type
                    dc.set("Type", UIHWRoutingAddressTableViewCell.class);

                    // Attributes
                    dc.set("Clickable", true);
                    dc.set("LongClickable", false);

                    // Data
                    dc.set("address", a);
                    dc.set("locator", locator);

                    // Add
                    rows.add(dc);
                }
            }

            // The table view may not be bound yet when this runs from the user observer.
            if (_tableView != null) {
                _tableView.setData(rows);
            }
        } catch (Exception e) {
            // Print stack trace
            e.printStackTrace();
        }
    }

    /**
     * Called after loading and when a subtype is chosen, to get the user typing again.
     */
    private void resetHeading() {
        // Reset heading, scroll to top and show keyboard
        _headingToEditText.setCloseIconEnabled(true);
        _tableView.scrollTo(0, 0);
        _headingToEditText.requestInputFocus();
        _headingToEditText.showKeyboard();
    }

    @Override
    public void onItemClicked(UIHWDataContextTableView table, HWDataContext item) {
        // Rows without a cell type are ignored.
        Class cls = (Class)item.get("Type");
        if (cls == null) return;

        // Hide keyboard
        _headingToEditText.hideKeyboard();

        // Check kind of cell clicked
        if (cls == UIHWRoutingAddressTableViewCell.class) {
            Address address = (Address)item.get("address");

            // Title
            String subType = address.getSubType();

            // Home and work rows need canEditAddress. An empty one switches the panel to choosing
            // that subtype, and a filled one is chosen at once.
            if (subType.equalsIgnoreCase(Address.AddressSubTypeHome) || subType.equalsIgnoreCase(Address.AddressSubTypeWork)) {
                // Home and work addresses may only be changed when the delegate allows editing
                if (searchDelegate.canEditAddress(address)) {
                    // If the address is empty, autocomplete heading text to reflect the address type
                    if (address.isEmpty()) {
                        applyAddressText(address, false);
                    } else {
                        // Make delegate call
                        searchDelegate.onAddressChosen(this, address);
                    }
                }
            } else {
                // Default handler
                Location loc = address.getLocation();

                // If address with same long/lat exists, use that address
                Address existingAddress = null;
                // Matches on exact coordinate equality with no tolerance. A match reuses the
                // stored address, but only while no subtype is pending. An address without a
                // location, as an empty home or work slot, matches nothing.
                for (Address a : allAddresses) {
                    Location aLoc = a.getLocation();

                    // If locations are the same
                    if (aLoc != null && aLoc.getLatitude() == loc.getLatitude() && aLoc.getLongitude() == loc.getLongitude()) {
                        existingAddress = a;
                        break;
                    }
                }

                if (existingAddress != null && addressSubType == null) {
                    searchDelegate.onAddressChosen(this, existingAddress);
                } else {
                    // Copy subtype over
                    if (addressSubType != null) {
                        address.setSubType(addressSubType);
                        // Cleared after use, so the next pick is a plain address again.
                        addressSubType = null;
                    }

                    // If Local subtype, then this actually means regular address
                    if (address.getSubType().equals(CloudAddress.AddressSubTypeLocal)) {
                        // A result with the Local subtype is saved with the Saved subtype instead.
                        address.setSubType(CloudAddress.AddressSubTypeSaved);
                    }

                    // Make delegate call
                    searchDelegate.onAddressChosen(this, address);
                }
            }
        }
    }

    @Override
    public void onItemLongClicked(UIHWDataContextTableView table, HWDataContext item) {

    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops a delayed live search from firing while the panel is paused.
        handler.removeCallbacks(pendingSearch);
    }

    /****************************************************************************************************

                                       Delegate Interface

     ****************************************************************************************************/

    public interface SearchPanelDelegate {
        /**
         * liveSearch is true for debounced typing and false for submitted text. The callback must
         * run exactly once per request, on success or failure, because the panel's pending counter
         * depends on it.
         */
        void searchAddress(String searchString, boolean liveSearch, JNIObject.JNIVoidCallback callback);
        void onSearchCleared(EditAddressPanel panel);
        void onAddressChosen(EditAddressPanel panel, Address address);
        void onPanelOpened(EditAddressPanel panel);
        void onPanelClosed(EditAddressPanel panel);
        void onPanelHide(EditAddressPanel panel);
        boolean canEditAddress(Address address);
    };
}
