/*
 * Hosts the address-edit panel, runs its searches and saves the address the user picks.
 * loadController starts the shared geolocator in routing mode, sets up and adds the panel fragment
 * with a title copied from the page's data context, loads the geo helper and watches location
 * changes. freeController releases the observer, locator, helper and panel. The panel calls back
 * through the delegate methods: searchAddress sends the text and current location to the geo
 * helper and passes the results back to the panel. onAddressChosen saves the pick through the user
 * manager, then posts ADDRESS_SELECTED.
 */
package com.renrovel.offline.controllers.EditAddressPage;

import android.location.Location;
import android.widget.Button;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.HWTimer;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGo.Geo.jni.GeoAddressSearch;
import com.renrovel.libs.HWGo.Geo.jni.GeoHelper;
import com.renrovel.libs.HWGo.Models.jni.Address;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.offline.geo.GeoServiceFactory;
import com.renrovel.online.R;

public class EditAddressPage extends PageController implements EditAddressPanel.SearchPanelDelegate {
    /**
     * The caller stores the address being edited under this key, and onAddressChosen expects a
     * non-null Address there.
     */
    public final static String DataContextAddressKey = "address";

    private final static String DataContextTitleKey = "DataContextTitleKey";
    /**
     * Posted after a save attempt finishes and also when the panel is closed, so the caller sees
     * one action for both outcomes.
     */
    public final static PageAction ADDRESS_SELECTED = new PageAction(EditAddressPage.class, "addressSelected");

    // MARK: Private variables
    private EditAddressPanel searchPanel;
    private GeoHelper geoHelper;
    private GeoAddressSearch addressSearch;
    private boolean isPanelHidden;
    private HWGeoLocator geoLocator;
    private Location currentLocation;
    private boolean isLoaded;
    private boolean isVisualized;
    private boolean waitingForLocation;
    private boolean isClosing;
    private Button actionButton;

    @Override
    public void loadController() {
        super.loadController();

        // Geolocator
        geoLocator = (HWGeoLocator)getSecondaryContext().get("GeoLocator");
        // The "routing" tag must match the one passed to stop in freeController.
        geoLocator.start(HWGeoLocator.HWGeoLocatorServiceModeForRouting, "routing");

        // Search Panel
        searchPanel = new EditAddressPanel();
        HWDataContext ctx = new HWDataContext();
        // The title goes into a fresh context for the panel, which reads it under the same key as
        // its search hint.
        ctx.set(DataContextTitleKey, (String)getDataContext().get(DataContextTitleKey));
        searchPanel.configure(R.layout.panel_editaddress, ctx, getSecondaryContext(), null);
        searchPanel.setDelegate(this);

        // Trigger controller load
        searchPanel.onLoad();

        // Add child fragment
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment, searchPanel)
                .commit();

        // Non-cloud dependent address search
        geoHelper = ((GeoServiceFactory)getSecondaryContext().get("CommonDataContextKeyGeoBuilder")).createGeoHelper();
        geoHelper.load();

        // Go service
        addressSearch = new GeoAddressSearch();

        // Observe
        HWObserverHelper.getInstance().addObserver(this, HWGeoLocator.ObservingKeyCurrentLocation, geoLocator, () -> {

            // Each location change reruns the check, so the lock view is hidden as soon as a valid
            // fix arrives.
            runFreeVisualization();
        });

        // Run location visualization
        runFreeVisualization();
    }

    @Override
    public void loadControllerVisualization() {
        super.loadControllerVisualization();

        // A locator that is enabled but not for all sources is reported as an error, while the
        // page keeps working.
        if (geoLocator.getStatus() == HWGeoLocator.HWGeoLocationServiceEnabledNotForAllSourcesStatus) {
            com.renrovel.libs.HWCommon.Core.Error err = new com.renrovel.libs.HWCommon.Core.Error("Geo", 3001, "Attention! RENROVEL requires access to all location providers. Please enable high accuracy mode in System > Location > Mode");
            getPageManager().logError(err);
        }
    }

    @Override
    public void freeController() {
        // Stop observing
        HWObserverHelper.getInstance().removeObserver(this);

        // Lets a running location timer cancel itself on its next tick
        waitingForLocation = false;

        // Geolocator
        geoLocator.stop("routing");
        // NonCloudDependent
        geoHelper.free();

        // The panel is freed after the page's own observer, locator and helper, and before the
        // base class.
        searchPanel.onFree();

        super.freeController();
    }

    /**
     * Shows the panel fragment again and resets it to its default address list.
     */
    private void runLoadVisualization() {
        getChildFragmentManager().beginTransaction()
                .show(searchPanel)
                .commit();

        searchPanel.showResults(null,null);
    }

    /**
     * Hides the panel fragment without removing it, as requested by onPanelHide.
     */
    private void runFreeController() {
        getChildFragmentManager().beginTransaction()
                .hide(searchPanel)
                .commit();
    }

    private void runFreeVisualization() {
        // With a valid location, the lock view is hidden only if this method showed it. With no
        // valid location, the lock is shown and a timer started only once, because
        // waitingForLocation blocks repeated location updates from stacking lock views or timers.
        if (HWGeo.isValidLocation(geoLocator.getLocation())) {
            if (waitingForLocation) {
                getPageManager().getLockView().hide();
                waitingForLocation = false;
            }
        } else {
            if (!waitingForLocation) {
                getPageManager().getLockView().show(HWResources.getString("getting_current_location_label"));

                // Each tick toasts a failure while still waiting, and the first tick after
                // waitingForLocation is cleared cancels the timer.
                HWTimer.createPeriodicTimer(10000,100000,(t) -> {
                    if (waitingForLocation) {
                        getPageManager().showToast(HWResources.getString("getting_current_location_failure_toast_label"));
                    } else {
                        t.cancel();
                    }
                });

                // This flag is what the timer polls, so clearing it anywhere ends the timer.
                waitingForLocation = true;
            }
        }
    }

    @Override
    public void searchAddress(String searchString, boolean liveSearch, JNIObject.JNIVoidCallback callback) {
        // The location is read at call time and may be invalid if no fix has arrived yet.
        Location loc = geoLocator.getLocation();

        // Setup
        addressSearch.setSearchText(searchString);
        addressSearch.setLocation(loc);
        addressSearch.setIsLiveSearch(liveSearch);

        geoHelper.findAddressesBySearch(addressSearch, (addresses, err) -> {
            if (err == null) {
                // Show results
                searchPanel.showResults(addresses, searchString);
            } else {
                // Show error
                getPageManager().logHWError(err);
            }

            // The callback runs on success and on error alike, so the panel's progress indicator
            // and pending-search count stay balanced.
            callback.onCall();
        });
    }

    @Override
    public void onSearchCleared(EditAddressPanel panel) {
        // The helper's search is cancelled before the panel is reset to its default list.
        geoHelper.cancelFindAddressForSearch();
        searchPanel.showResults(null, null);
    }

    @Override
    public void onAddressChosen(EditAddressPanel panel, Address address) {
        // Copy subtype from existing address
        Address a = (Address)getDataContext().get(DataContextAddressKey);
        // The replacement keeps the original's subtype, so a home or work slot stays home or work.
        address.setSubType(a.getSubType());

        // Return value
        setResult(address);

        // Create address
        UserManager mgr = (UserManager)getSecondaryContext().get("UserManager");

        // Remove original
        if (a.getLocalID() > 0) {
            // A local ID above zero means the original is stored, so it is deleted once the new
            // one is saved. If saving fails, the error is logged, the original is kept and the
            // page stays open.
            mgr.updateAddress(address, err -> {
                // When the save fails, the page result is set back to the original address and no
                // action is posted.
                if (err != null) {
                    getPageManager().logHWError(err);
                    setResult(a);
                    return;
                }
                // A pick at the original's place is saved into the original's record, which stays
                if (address.getLocalID() == a.getLocalID()) {
                    getPageManager().postAction(ADDRESS_SELECTED, null);
                    return;
                }
                // The delete error is ignored, and ADDRESS_SELECTED is posted either way.
                mgr.deleteAddress(a, err2 -> {
                    getPageManager().postAction(ADDRESS_SELECTED, null);
                });
            });
        } else {
            // With no stored original (local ID zero or below), the address is only saved, and the
            // action is posted even if saving fails.
            mgr.updateAddress(address, err -> {
                getPageManager().postAction(ADDRESS_SELECTED, null);
            });
        }
    }

    @Override
    public void onPanelHide(EditAddressPanel panel) {
        // Hide the search selection page on hide
        this.runFreeController();
    }

    /**
     * Closing without a pick posts the same action that a finished pick does.
     */
    @Override
    public void onPanelClosed(EditAddressPanel panel) {
        // Pop page controller
        getPageManager().postAction(ADDRESS_SELECTED, null);
    }

    @Override
    public void onPanelOpened(EditAddressPanel panel) {

    }

    @Override
    public boolean canEditAddress(Address address) {
        UserManager mgr = (UserManager)getSecondaryContext().get("UserManager");

        // Only a non-default user may edit. The address argument is not checked.
        return !mgr.isDefaultUser();
    }
}
