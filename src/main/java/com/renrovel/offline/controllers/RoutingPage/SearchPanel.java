/*
 * Presents a destination search panel for the routing page. It combines a horizontal strip of POI
 * categories, a text field with debounced queries, and a table of home and work slots, favorites,
 * history or search results. Address lists load asynchronously from the AddressUtil and
 * UserManager in the secondary data context, are stored in addresses, and are turned into table
 * rows by buildTableRows. Queries go out through SearchPanelDelegate.onSearchQuery, and the host
 * feeds results back through showSearchResults. initialize must run before the view is created so
 * the delegate is set, and pendingSubType carries a home or work pick through a search until a row
 * is chosen.
 */
package com.renrovel.offline.controllers.RoutingPage;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.renrovel.libs.HWCloud.Models.jni.CloudAddress;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGo.Models.jni.Address;
import com.renrovel.libs.HWGo.Models.jni.AddressUtil;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.UIModels.jni.UIAddress;
import com.renrovel.libs.HWPages.Core.PageFragment;
import com.renrovel.libs.HWPages.Core.PageManager;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.TableDelegate;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.offline.adapters.PoiListAdapter;
import com.renrovel.offline.controllers.App.AppAlerts;
import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;
import com.renrovel.offline.views.UITableCells.RoutingTableCells.SearchPanelTableCell.UIHWCurrentLocationTableViewCell;
import com.renrovel.offline.views.UITableCells.RoutingTableCells.SearchPanelTableCell.UIHWSearchPanelEmptyTableCell;
import com.renrovel.offline.views.UITableCells.RoutingTableCells.SearchPanelTableCell.UIHWSearchPanelPoiShowOnMapTableCell;
import com.renrovel.offline.views.UITableCells.RoutingTableCells.SearchPanelTableCell.UIHWSearchPanelSimpleTableCell;
import com.renrovel.offline.views.UITableCells.RoutingTableCells.UIHWRoutingAddressTableViewCell;
import com.renrovel.offline.views.UIUtil;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as its own table delegate, so row taps arrive in onItemClicked; each row is an
 * HWDataContext whose "Type" entry holds the cell class that onItemClicked dispatches on.
 */
public class SearchPanel extends PageFragment implements TableDelegate {
    // Minimum query lengths while typing and on submit
    public static final int MIN_TYPED_QUERY_LENGTH = 2;
    public static final int MIN_SUBMITTED_QUERY_LENGTH = 0;
    // Views
    @BindView(R.id.tableViewSearchP)
    UIHWDataContextTableView _tableView;
    @BindView(R.id.headingToEditText)
    CustomEditTextWithIcon _headingToEditText;
    @BindView(R.id.recyclerPOIView)
    RecyclerView _recyclerPOIView;
    @BindView(R.id.addressNotFoundLay)
    RelativeLayout _addressNotFoundLay;
    @BindView(R.id.addressNotFoundTitle)
    TextView _addressNotFoundTitle;
    // State
    private boolean hintIsCustom = false;
    // Table
    private List<HWDataContext> tableRows = new ArrayList<>();
    /**
     * Home or work subtype waiting for an address. selectAddress sets it, the next tapped search
     * result in onItemClicked takes it, and closeSearch or a null result from the current-location
     * pick clears it. While it is set, showSearchResults(null, null) switches the field to the
     * home or work hint.
     */
    private String pendingSubType = null;
    /**
     * Source of the table rows. Each non-empty search result list and each finished address load
     * replaces it.
     */
    private List<Address> addresses = null;
    /**
     * The same list object that appendSavedAddresses fills, so it ends up holding history entries
     * as well as favorites; row taps and showResultsOnMap match against it by exact coordinates.
     */
    private List<Address> suggestedAddresses = null;
    // Handlers
    private Handler handler = new Handler();
    /**
     * Debounce for typed queries: each change removes the last posted runnable before posting a
     * new one, and onPause and resetHeadingField remove it too.
     */
    private Runnable searchRunnable;
    // Input method manager
    private InputMethodManager inputMethodManager;
    // PoiItems
    private List<PoiListAdapter.PoiItem> poiItems;
    // Geo locator
    private HWGeoLocator locator;
    /**
     * Set through initialize; text changes, row taps and closing all call it.
     */
    private SearchPanelDelegate delegate;
    /**
     * Kept so showSearchResults can look up the heading field again when the bound field is null.
     */
    private View rootView;

    /**
     * Initialize Search panel
     *
     * @param delegate    delegate
     * @param fragmentId  fragment id
     * @param dataContext data context
     */
    public void initialize(SearchPanelDelegate delegate, int fragmentId, HWDataContext dataContext, HWDataContext secondaryContext, Map<String, Object> extraData) {
        super.configure(fragmentId, dataContext, secondaryContext, extraData);
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Create input method manager
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Get geo locator
        locator = (HWGeoLocator) getSecondaryContext().get("GeoLocator");
        // Create POI list
        setupPoiList();
        // Assign delegate
        _tableView.setDelegate(this);
        // A touch that starts on the table hides the keyboard, so scrolling the list closes it.
        _tableView.setTouchDelegate(event -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                _headingToEditText.hideKeyboard();
            }
        });
        // Create editText field
        setupHeadingField();
        // Load default addresses
        loadDefaultAddresses(() -> refreshRows());
        // Underlined "show map" title
        SpannableString content = new SpannableString(HWResources.getString("show_map_button"));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        // Save root view
        rootView = view;
        _addressNotFoundTitle.setText(HWResources.getString("address_not_found_title"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        _headingToEditText.hideKeyboard();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Add observer for user changes
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        // Reloads the default list whenever the current user changes, since favorites and history
        // are loaded by the current user's ID; onFree removes this observer.
        HWObserverHelper.getInstance().addObserver(this, UserManager.ObservableKeyCurrentUser, userManager, () -> {
            loadDefaultAddresses(() -> refreshRows());
        });
    }

    /**
     * Create POI list
     */
    private void setupPoiList() {
        // Define POI Items
        this.poiItems = new ArrayList<>();
        // Nine category items, each wired to selectPoiType with its CloudAddress type; the order
        // added is the adapter's order.
        this.poiItems.add(new PoiListAdapter.PoiItem(getActivity(),
                UIUtil.getString(R.string.poi_type_store),
                UIAddress.getDescriptionForSubType(CloudAddress.AddressTypeStore),
                view -> selectPoiType(CloudAddress.AddressTypeStore)));
        this.poiItems.add(new PoiListAdapter.PoiItem(getActivity(),
                UIUtil.getString(R.string.poi_type_airport),
                UIAddress.getDescriptionForSubType(CloudAddress.AddressTypeAirport),
                view -> selectPoiType(CloudAddress.AddressTypeAirport)));
        this.poiItems.add(new PoiListAdapter.PoiItem(getActivity(),
                UIUtil.getString(R.string.poi_type_gas_station),
                UIAddress.getDescriptionForSubType(CloudAddress.AddressTypeGasStation),
                view -> selectPoiType(CloudAddress.AddressTypeGasStation)));
        this.poiItems.add(new PoiListAdapter.PoiItem(getActivity(),
                UIUtil.getString(R.string.poi_type_parking),
                UIAddress.getDescriptionForSubType(CloudAddress.AddressTypeParking),
                view -> selectPoiType(CloudAddress.AddressTypeParking)));
        this.poiItems.add(new PoiListAdapter.PoiItem(getActivity(),
                UIUtil.getString(R.string.poi_type_food),
                UIAddress.getDescriptionForSubType(CloudAddress.AddressTypeFood),
                view -> selectPoiType(CloudAddress.AddressTypeFood)));
        this.poiItems.add(new PoiListAdapter.PoiItem(getActivity(),
                UIUtil.getString(R.string.poi_type_car_service),
                UIAddress.getDescriptionForSubType(CloudAddress.AddressTypeCarService),
                view -> selectPoiType(CloudAddress.AddressTypeCarService)));
        this.poiItems.add(new PoiListAdapter.PoiItem(getActivity(),
                UIUtil.getString(R.string.poi_type_hotel),
                UIAddress.getDescriptionForSubType(CloudAddress.AddressTypeHotel),
                view -> selectPoiType(CloudAddress.AddressTypeHotel)));
        this.poiItems.add(new PoiListAdapter.PoiItem(getActivity(),
                UIUtil.getString(R.string.poi_type_bank),
                UIAddress.getDescriptionForSubType(CloudAddress.AddressTypeBank),
                view -> selectPoiType(CloudAddress.AddressTypeBank)));
        this.poiItems.add(new PoiListAdapter.PoiItem(getActivity(),
                UIUtil.getString(R.string.poi_type_pharmacy),
                UIAddress.getDescriptionForSubType(CloudAddress.AddressTypePharmacy),
                view -> selectPoiType(CloudAddress.AddressTypePharmacy)));
        // Create adapter
        PoiListAdapter adapter = new PoiListAdapter(this.poiItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        _recyclerPOIView.setLayoutManager(linearLayoutManager);
        // Update adapter
        _recyclerPOIView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Recycler view
        _recyclerPOIView.setHasFixedSize(true);
        // Horizontal layout manager with start-gravity snapping
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // This horizontal manager replaces the one set above, and the snap helper settles the
        // strip so an item aligns with the start edge after scrolling.
        _recyclerPOIView.setLayoutManager(layoutManager);
        new GravitySnapHelper(Gravity.START).attachToRecyclerView(_recyclerPOIView);
    }

    // region POI Type handling

    /**
     * Select POI Type
     *
     * @param type poi type
     */
    private void selectPoiType(String type) {
        // Hides the keyboard, then hands the CloudAddress type to the delegate; the panel does no
        // category search of its own.
        _headingToEditText.hideKeyboard();
        delegate.onPoiTypeSelected(SearchPanel.this, type);
    }

    /**
     * Hide POI list
     */
    public void hidePoiList() {
        if (_recyclerPOIView != null) {
            _recyclerPOIView.setVisibility(View.GONE);
        }
        scrollTableToTop();
    }

    /**
     * Show POI list
     */
    public void showPoiList() {
        if (_recyclerPOIView != null) {
            _recyclerPOIView.setVisibility(View.VISIBLE);
        }
    }

    public CustomEditTextWithIcon getHeadingEditText() {
        return _headingToEditText;
    }

    @Override
    public void onFree() {
        // The observer added in onLoad is removed before the base class frees the page.
        HWObserverHelper.getInstance().removeObserver(this);
        super.onFree();
    }

    /**
     * Uses the first loaded address with the same subtype that is not empty. Example: if addresses
     * holds only the empty home placeholder, nothing is found, so home becomes pendingSubType, the
     * keyboard opens and the list switches to home search mode. If a filled home favorite is
     * loaded, it goes straight to the delegate.
     */
    public void selectAddress(Address address, boolean fullRefresh) {
        String subType = address.getSubType();
        Address selected = null;
        for (Address addr : this.addresses) {
            if (addr.getSubType().equals(subType) && !addr.isEmpty()) {
                selected = addr;
                break;
            }
        }
        if (selected == null) {
            this.pendingSubType = address.getSubType();
            // clearHeadingText only opens the keyboard; the field text is then set to the null
            // place name by showSearchResults.
            clearHeadingText();
            showSearchResults(null, null);
        } else {
            delegate.onAddressSelected(SearchPanel.this, selected);
        }
    }

    /**
     * Works in two modes. A non-null list is a result set. A null list resets the panel to its
     * browse list for the current pendingSubType and writes placeName into the field.
     */
    public void showSearchResults(List<Address> results, String placeName) {
        if (results != null) {
            // The "show on map" row is offered only when the hint is not a home/work placeholder
            if (!_headingToEditText.getHintText().equals(HWResources.getString("where_is_home_text_field_placeholder")) &&
                    !_headingToEditText.getHintText().equals(HWResources.getString("where_is_work_text_field_placeholder"))) {
                hintIsCustom = true;
            } else {
                hintIsCustom = false;
            }
            // If we have results, build rows
            if (results.size() > 0) {
                // A non-empty list replaces addresses outright, so favorite and history rows are
                // gone until the next load.
                addresses = results;
                refreshRows();
                setAddressNotFoundVisible(false);
            } else {
                // An empty list keeps the previous addresses and rows and only fades in the
                // not-found layout.
                setAddressNotFoundVisible(true);
            }
        } else {
            hintIsCustom = false;
            if (_headingToEditText == null && rootView != null) {
                // Get view from fragment's root view
                _headingToEditText = rootView.findViewById(R.id.headingToEditText);
            }
            if (_headingToEditText != null) {
                // Assign as text
                _headingToEditText.setText(placeName);
            }
            // Pick hint and icon for the pending subtype
            String hint = HWResources.getString("heading_to_text_field_placeholder");
            String icon = UIUtil.getString(R.string.icon_magnifier);
            boolean isLocalSearch = false;
            // With home or work pending, the hint and icon change, the current location heads the
            // list and buildTableRows is told to hide the clear-history row. Any other subtype, or
            // none, keeps the magnifier hint and the default home, work, favorites and history
            // list.
            if (pendingSubType != null) {
                if (pendingSubType.equalsIgnoreCase(CloudAddress.AddressSubTypeHome)) {
                    hint = HWResources.getString("where_is_home_text_field_placeholder");
                    icon = UIUtil.getString(R.string.icon_home);
                    isLocalSearch = true;
                } else if (pendingSubType.equalsIgnoreCase(CloudAddress.AddressSubTypeWork)) {
                    hint = HWResources.getString("where_is_work_text_field_placeholder");
                    icon = UIUtil.getString(R.string.icon_work);
                    isLocalSearch = true;
                }
            }
            _headingToEditText.setHintText(hint);
            _headingToEditText.setIcon(icon);
            // Copied into an effectively final local so the lambda can capture it.
            boolean finalIsLocalSearch = isLocalSearch;
            loadAddressesWithCurrentLocation(() -> buildTableRows(finalIsLocalSearch), isLocalSearch);
        }
        // Runs in both modes, so new results and reset lists both start from the first row.
        scrollTableToTop();
    }

    /**
     * With withLocalAddress, a current-location entry is built from the locator and passed to
     * loadAddressList; otherwise the default list is loaded and the entry is never built.
     */
    private void loadAddressesWithCurrentLocation(JNIObject.JNIVoidCallback callback, boolean withLocalAddress) {
        if (withLocalAddress) {
            // Add current location address
            Address currAddress = new Address();
            // The place name also marks the row for buildTableRows, which gives it the
            // current-location cell by comparing against this same string.
            currAddress.getPropertyArray().setValueForType(HWResources.getString("address_on_current_location_title"), Address.AddressPropTypePlaceName);
            // Without a fix the locator gives zero coordinates, which loadAddressList leaves out.
            currAddress.getPropertyArray().setValueForType(locator.getLocation().getLatitude(), Address.AddressPropTypeLat);
            currAddress.getPropertyArray().setValueForType(locator.getLocation().getLongitude(), Address.AddressPropTypeLon);
            // Load addresses
            loadAddressList(callback, true, currAddress);
        } else {
            loadDefaultAddresses(callback);
        }
    }

    private void loadAddresses(JNIObject.JNIVoidCallback callback, boolean withLocalAddress) {
        loadAddressList(callback, withLocalAddress, null);
    }

    /**
     * Default list: home and work slots first, then other favorites, then history.
     */
    private void loadDefaultAddresses(JNIObject.JNIVoidCallback callback) {
        loadAddresses(callback, false);
    }

    /**
     * Builds a fresh list and finishes asynchronously. addresses is assigned inside the final
     * callback, just before the caller's callback runs, so callers should read addresses only from
     * their callback.
     */
    private void loadAddressList(JNIObject.JNIVoidCallback callback, boolean withLocalAddress, Address currAddress) {
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        AddressUtil addressUtil = (AddressUtil) getSecondaryContext().get("AddressUtil");
        List<Address> addrList = new ArrayList<>();
        // With a local address, the list starts with the current location (only when it has a
        // valid location) and has no home or work placeholders.
        if (withLocalAddress) {
            if (currAddress != null && HWGeo.isValidLocation(currAddress.getLocation())) {
                addrList.add(currAddress);
            }
            appendSavedAddresses(addrList, result -> {
                if (result != null) {
                    // A null result keeps the previous addresses, but the callback still runs.
                    addresses = (List<Address>) result;
                }
                callback.onCall();
            });
        } else {
            // Add home and work addresses
            Address tempAddr = new Address();
            // Placeholders at fixed indexes 0 and 1 keep the home and work rows first even when no
            // favorite exists for them; a placeholder has only its subtype set.
            tempAddr.getPropertyArray().setValueForType(Address.AddressSubTypeHome, Address.AddressPropTypeSubType);
            addrList.add(tempAddr);
            tempAddr = new Address();
            tempAddr.getPropertyArray().setValueForType(Address.AddressSubTypeWork, Address.AddressPropTypeSubType);
            addrList.add(tempAddr);
            // Check if there are any special favorites
            addressUtil.loadFavorites(userManager.getCurrentUser().getLocalID(), favorites -> {
                for (Address favorite : favorites) {
                    String subType = favorite.getSubType();
                    if (subType.equalsIgnoreCase(Address.AddressSubTypeHome)) {
                        addrList.set(0, favorite);
                    } else if (subType.equalsIgnoreCase(Address.AddressSubTypeWork)) {
                        addrList.set(1, favorite);
                    }
                }
                // Add history favorites addresses
                appendSavedAddresses(addrList, result -> {
                    if (result != null) {
                        addresses = (List<Address>) result;
                    }
                    callback.onCall();
                });
            });
        }
    }

    /**
     * Appends the favorites that are neither home nor work, then the history entries, to the given
     * list, and returns that same list through resultCallback.
     */
    private void appendSavedAddresses(List<Address> list, PageManager.ResultCallback resultCallback) {
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        AddressUtil addressUtil = (AddressUtil) getSecondaryContext().get("AddressUtil");
        // Add other favorites addresses
        addressUtil.loadFavorites(userManager.getCurrentUser().getLocalID(), favorites -> {
            for (Address favorite : favorites) {
                String subType = favorite.getSubType();
                if (!subType.equalsIgnoreCase(Address.AddressSubTypeHome) &&
                        !subType.equalsIgnoreCase(Address.AddressSubTypeWork)) {
                    list.add(favorite);
                }
            }
            // suggestedAddresses is assigned before history is appended, but it is the same
            // object, so the later addAll shows through it too.
            this.suggestedAddresses = list;
            // Append history addresses
            addressUtil.loadHistory(userManager.getCurrentUser().getLocalID(), userManager.getDefaultUser().getLocalID(), results1 -> {
                list.addAll(results1);
                resultCallback.onResult(list);
            });
        });
    }

    // endregion

    private void refreshRows() {
        // Rebuilds rows with history buttons allowed; used after default loads and non-empty
        // results.
        this.buildTableRows(false);
    }

    // region Table

    private void buildTableRows(boolean hideHistoryButtons) {
        // Rebuilds tableRows from addresses and hands them to the table. Example: three addresses
        // whose last one has the saved subtype give three address rows plus a clear-history row,
        // then two empty cells pad the table to six rows.
        this.tableRows.clear();
        if (addresses.size() > 0) {
            for (Address address : addresses) {
                HWDataContext data = new HWDataContext();
                data.set("Clickable", true);
                data.set("LongClickable", false);
                data.set("address", address);
                data.set("locator", locator);
                String placeName = address.getPropertyArray().getStringForType(Address.AddressPropTypePlaceName);
                // Current-location rows are recognised only by this localized place name, so any
                // address with the same name also gets the current-location cell.
                if (placeName.equalsIgnoreCase(HWResources.getString("address_on_current_location_title"))) {
                    data.set("Type", UIHWCurrentLocationTableViewCell.class);
                    this.tableRows.add(data);
                } else {
                    data.set("Type", UIHWRoutingAddressTableViewCell.class);
                    this.tableRows.add(data);
                }
            }
            boolean showClearHistoryButton = false;
            try {
                // Looks only at the last address. Exceptions from the lookup are printed and leave
                // the flag false.
                showClearHistoryButton = addresses.get(addresses.size() - 1).getSubType().equalsIgnoreCase(CloudAddress.AddressSubTypeSaved) && !hideHistoryButtons;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (showClearHistoryButton) {
                HWDataContext data = new HWDataContext();
                data.set("Type", UIHWSearchPanelSimpleTableCell.class);
                data.set("title", HWResources.getString("clear_search_history_button"));
                data.set("Clickable", true);
                this.tableRows.add(data);
            } else if ((!this.tableRows.isEmpty()) && locator.getLocation() != null && hintIsCustom) {
                HWDataContext data = new HWDataContext();
                data.set("Type", UIHWSearchPanelPoiShowOnMapTableCell.class);
                data.set("title", HWResources.getString("routing_page_show_on_map_title"));
                data.set("Clickable", true);
                this.tableRows.add(0, data);
            }
        }
        // With no bound table, rows are built but neither padded nor shown.
        if (_tableView != null) {
            // Fill remaining rows if less than 6
            if (tableRows.size() < 6) {
                // Example: two rows give remaining = 4, for six in total; six or more rows are
                // left as they are.
                int remaining = 6 - tableRows.size();
                for (int i = 0; i < remaining; i++) {
                    HWDataContext tmpItem = new HWDataContext();
                    tmpItem.set("Type", UIHWSearchPanelEmptyTableCell.class);
                    tableRows.add(tmpItem);
                }
            }
            _tableView.setData(tableRows);
        }
    }

    // endregion

    public void clearHeadingText() {
        // Only opens the keyboard on the heading field; the text is not changed.
        this._headingToEditText.showKeyboard();
    }

    private void scrollTableToTop() {
        this._tableView.smoothScrollTo(0, 0);
    }

    @Override
    public void onItemClicked(UIHWDataContextTableView tableView, HWDataContext item) {
        // Dispatches on the cell class under "Type"; empty padding cells match no branch, so
        // tapping them does nothing.
        Class type = (Class) item.get("Type");
        if (type != null) {
            if (type == UIHWRoutingAddressTableViewCell.class) {
                Address address = (Address) item.get("address");
                String subType = address.getSubType();
                // Home and work slots go through shouldSelectAddress first. An empty slot starts a
                // home or work search through selectAddress, and a filled one is returned
                // directly.
                if (subType.equalsIgnoreCase(Address.AddressSubTypeHome) ||
                        subType.equalsIgnoreCase(Address.AddressSubTypeWork)) {
                    if (delegate.shouldSelectAddress(address)) {
                        if (address.isEmpty()) {
                            this.selectAddress(address, false);
                        } else {
                            delegate.onAddressSelected(SearchPanel.this, address);
                        }
                    }
                } else {
                    Location loc = address.getLocation();
                    Address addr2 = null;
                    // A tapped row whose coordinates exactly equal a suggested address is replaced
                    // by that suggested entry, unless a home or work pick is pending. A suggested
                    // address without a location, as an empty home or work slot, matches nothing.
                    for (Address searchedAddress2 : suggestedAddresses) {
                        Location loc2 = searchedAddress2.getLocation();
                        if (loc2 != null && loc2.getLatitude() == loc.getLatitude() && loc2.getLongitude() == loc.getLongitude()) {
                            addr2 = searchedAddress2;
                            break;
                        }
                    }
                    // A pending home or work pick skips the suggested match, so the tapped address
                    // itself takes the pending subtype.
                    if (addr2 != null && this.pendingSubType == null) {
                        delegate.onAddressSelected(this, addr2);
                    } else {
                        if (this.pendingSubType != null) {
                            address.setSubType(this.pendingSubType);
                            this.pendingSubType = null;
                        }
                        // A local-subtype address is returned as saved. Example: picking a search
                        // result while pendingSubType is home returns it with the home subtype and
                        // clears the pending state.
                        if (address.getSubType().equals(CloudAddress.AddressSubTypeLocal)) {
                            address.setSubType(CloudAddress.AddressSubTypeSaved);
                        }
                        this.delegate.onAddressSelected(this, address);
                    }
                }
            } else if (type == UIHWSearchPanelSimpleTableCell.class) {
                String buttonTitle = (String) item.get("title");
                // The row is recognised by its title, so this string must stay the same as the one
                // set in buildTableRows.
                if (HWResources.getString("clear_search_history_button").equalsIgnoreCase(buttonTitle)) {
                    clearSearchHistory();
                }
            } else if (type == UIHWSearchPanelPoiShowOnMapTableCell.class) {
                this.showResultsOnMap();
            } else if (type == UIHWCurrentLocationTableViewCell.class) {
                // The subtype follows the field's hint: the home or work placeholder gives home or
                // work, and anything else stays local.
                String subType = Address.AddressSubTypeLocal;
                if (_headingToEditText.getHintText().equalsIgnoreCase(HWResources.getString("where_is_home_text_field_placeholder"))) {
                    subType = Address.AddressSubTypeHome;
                } else if (_headingToEditText.getHintText().equalsIgnoreCase(HWResources.getString("where_is_work_text_field_placeholder"))) {
                    subType = Address.AddressSubTypeWork;
                }
                Address address = (Address) item.get("address");
                address.setSubType(subType);
                // The place name is replaced before the delegate gets the address, so it no longer
                // carries the current-location title.
                address.getPropertyArray().setValueForType(HWResources.getString("address_on_selected_location_title"), CloudAddress.AddressPropTypePlaceName);
                delegate.onAddressSelectedWithCallback(SearchPanel.this, address, result -> {
                    // On a null result the panel returns to its default state: default list, no
                    // pending subtype, keyboard hidden and the magnifier hint restored.
                    if (result == null) {
                        loadDefaultAddresses(() -> {
                            refreshRows();
                            pendingSubType = null;
                            _headingToEditText.hideKeyboard();
                            resetHeadingField();
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onItemLongClicked(UIHWDataContextTableView tableView, HWDataContext item) {

    }

    // region Edit text handling

    private void clearSearchHistory() {
        // Only the confirm button clears history; once the clear finishes, a toast shows and the
        // default list reloads. The cancel button has no listener.
        AppAlerts.showCustomButtonsDialog(getActivity(),
                HWResources.getString("clear_search_history_alert_title"),
                HWResources.getString("clear_search_history_alert_message"),
                HWResources.getString("reset_statistics_clear_button"),
                (dialog, which) -> {
                    UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
                    userManager.clearSearchHistory2(() -> {
                        Toast.makeText(getActivity(), HWResources.getString("login_done_toast_label"), Toast.LENGTH_SHORT).show();
                        loadDefaultAddresses(() -> refreshRows());
                    });
                },
                HWResources.getString("cancel_button"),
                null).show();
    }

    private void resetHeadingField() {
        // Cancels any queued search and hides the progress bar, but leaves the text and
        // pendingSubType as they are.
        this.handler.removeCallbacks(searchRunnable);
        this._headingToEditText.setProgressBarVisible(false);
        this._headingToEditText.setHintText(HWResources.getString("heading_to_text_field_placeholder"));
        this._headingToEditText.setIcon(UIUtil.getString(R.string.icon_magnifier));
    }

    /**
     * Close search
     */
    public void closeSearch() {
        // Backs out one step at a time. A shown not-found layout is hidden first. A hidden POI
        // strip is brought back next. The panel is dismissed only when the strip is already
        // visible and the input method is not accepting text. In every case pendingSubType is
        // cleared and the list is reset.
        if (this.isAddressNotFoundVisible()) {
            setAddressNotFoundVisible(false);
            _headingToEditText.hideKeyboard();
            this.showPoiList();
        } else if (delegate != null) {
            if (_recyclerPOIView.getVisibility() == View.VISIBLE) {
                // While the input method is accepting text, this close only hides the keyboard.
                if (!Objects.requireNonNull(inputMethodManager).isAcceptingText()) {
                    delegate.onSearchPanelDismissed(SearchPanel.this);
                }
                _headingToEditText.hideKeyboard();
            } else {
                _headingToEditText.hideKeyboard();
                this.showPoiList();
            }
        }
        this.pendingSubType = null;
        showSearchResults(null, null);
    }

    private void setupHeadingField() {
        _headingToEditText.setCloseIconEnabled(true);
        // Assign listeners
        _headingToEditText.setOnFinishEditTextListener(text -> onHeadingTextChanged(text, false));
        // The close icon resets the field before closeSearch runs its step-by-step back-out.
        _headingToEditText.setOnCloseClickListener(v -> {
            resetHeadingField();
            closeSearch();
        });
        _headingToEditText.setOnEditingTextListener(text -> onHeadingTextChanged(text, true));
        _headingToEditText.setHintText(HWResources.getString("heading_to_text_field_placeholder"));
        // Handle focus change
        _headingToEditText.setOnFocusChangeListener((v, hasFocus) -> {
            // Losing focus hides the keyboard and clears focus; errors from the custom field are
            // printed and ignored.
            if (!hasFocus) {
                try {
                    _headingToEditText.hideKeyboard();
                    _headingToEditText.clearFocus();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        _headingToEditText.setCloseIconEnabled(true);
    }

    private void onHeadingTextChanged(String text, boolean fromEditText) {
        // These literals equal the MIN_ constants and are compared with strict greater-than. Typed
        // text needs three or more characters and waits 1000 ms; finished text needs one and runs
        // at once. Typing "ab" does nothing, and "abc" queues a search that a fourth keystroke
        // within the second replaces.
        int minLength = fromEditText ? 2 : 0;
        int delay = fromEditText ? 1000 : 0;
        if (text.length() > minLength) {
            this.handler.removeCallbacks(searchRunnable);
            // While a search runs, nothing new is queued, and the earlier runnable was already
            // removed above. Text changed during a search is therefore not searched until a later
            // change after the progress bar hides.
            if (!_headingToEditText.isProgressBarVisible()) {
                this.searchRunnable = () -> runSearch(fromEditText, text);
                this.handler.postDelayed(searchRunnable, delay);
            }
        } else if (text.length() == 0) {
            resetHeadingField();
            setAddressNotFoundVisible(false);
            showSearchResults(null, null);
            delegate.onSearchCleared(SearchPanel.this);
        }
    }

    /**
     * The progress bar serves as the in-flight flag checked in onHeadingTextChanged; it stays up
     * until the delegate runs the callback, and no later queries are queued until then.
     */
    private void runSearch(boolean fromEditText, String text) {
        // Start progress bar
        _headingToEditText.setProgressBarVisible(true);
        // Update search
        delegate.onSearchQuery(text, fromEditText, () -> _headingToEditText.setProgressBarVisible(false));
    }

    // endregion

    private void showResultsOnMap() {
        // Dismisses the panel first, then hands the current addresses to the delegate, each
        // swapped for a suggested address at exactly the same coordinates.
        this.delegate.onSearchPanelDismissed(this);
        // Replace results with matching suggested addresses
        List<Address> resultsAlt = this.addresses;
        for (int i = 0; i < this.addresses.size(); ++i) {
            Address temp = this.addresses.get(i);
            Location loc1 = temp.getLocation();
            for (Address searchedAddress2 : suggestedAddresses) {
                Location loc2 = searchedAddress2.getLocation();
                if (loc2 != null && loc2.getLatitude() == loc1.getLatitude() && loc2.getLongitude() == loc1.getLongitude()) {
                    resultsAlt.set(i, searchedAddress2);
                    break;
                }
            }
        }
        this.delegate.onSearchResultsUpdated(resultsAlt);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a queued search so it does not fire while the fragment is paused.
        this.handler.removeCallbacks(this.searchRunnable);
    }

    private boolean isAddressNotFoundVisible() {
        // Counts as visible during the fade-out too, since GONE is set only when that animation
        // ends.
        return _addressNotFoundLay.getVisibility() != View.GONE;
    }

    // region Animations

    private void setAddressNotFoundVisible(final boolean visible) {
        // A fade-in makes the layout visible at once and fades it up from transparent. A fade-out
        // keeps it visible until the animation ends and then sets GONE. Nothing animates when the
        // layout is already gone or already visible as requested.
        Animation animation = null;
        if (visible) {
            if (_addressNotFoundLay.getVisibility() == View.GONE) {
                _addressNotFoundLay.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_0_to_1);
            }
        } else {
            if (_addressNotFoundLay.getVisibility() == View.VISIBLE) {
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_1_to_0);
            }
        }
        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!visible) {
                        _addressNotFoundLay.setVisibility(View.GONE);
                        _addressNotFoundLay.clearAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            _addressNotFoundLay.startAnimation(animation);
        }
    }

    // endregion

    public interface SearchPanelDelegate {
        /**
         * Final pick for filled home or work slots, suggested matches and search results.
         */
        void onAddressSelected(SearchPanel searchPanel, Address address);

        /**
         * Used for the current-location row; a null result makes the panel reset to its default
         * list.
         */
        void onAddressSelectedWithCallback(SearchPanel searchPanel, Address address, PageManager.ResultCallback resultCallback);

        void onSearchCleared(SearchPanel searchPanel);

        /**
         * The callback hides the progress bar; until it runs, onHeadingTextChanged queues no
         * further searches.
         */
        void onSearchQuery(String query, boolean fromEditText, JNIObject.JNIVoidCallback callback);

        void onPoiTypeSelected(SearchPanel searchPanel, String type);

        /**
         * Gate for taps on home and work slots; returning false ignores the tap.
         */
        boolean shouldSelectAddress(Address address);

        void onSearchPanelDismissed(SearchPanel searchPanel);

        /**
         * Receives the list from showResultsOnMap, after the panel has been dismissed.
         */
        void onSearchResultsUpdated(List<Address> addressList);
    }

    public enum PanelState {
        LogoVisible, LogoHidden
    }
}
