/*
 * Runs the routing screen. The map panel and the search panel are child fragments in one
 * container, and the menu panel goes into its own container; this class is the delegate for all
 * three and for the route selector widget. A destination comes from a search pick, a map point, or
 * an address or route passed in the data context. It fills a GeoRouteSearch, and calculateRoutes
 * sends the resulting routes to the map and the selector. Starting a trip chains several steps and
 * ends by posting startTravelingEvent: traffic data, saving the route, accepting the app rules,
 * loading offline regions and an optional ad. Observers for location and offline-loader state are
 * registered against this controller and removed in freeController. setupViews reads geoLocator
 * and mapPanel, which postResumeVisualization assigns, so loadController must run before the view
 * setup.
 */
package com.renrovel.offline.controllers.RoutingPage;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCloud.Models.jni.CloudAddress;
import com.renrovel.libs.HWCloud.Models.jni.CloudRoute;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWErrorCompletion;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.HWTimer;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.MapCore.MapMarker;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGo.Geo.jni.GeoAddressSearch;
import com.renrovel.libs.HWGo.Geo.jni.GeoFuelHelper;
import com.renrovel.libs.HWGo.Geo.jni.GeoHelper;
import com.renrovel.libs.HWGo.Geo.jni.GeoPOISearch;
import com.renrovel.libs.HWGo.Geo.jni.GeoRouteSearch;
import com.renrovel.libs.HWGo.Models.jni.Address;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWGo.Models.jni.RouteUtil;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.libs.HWGo.UIModels.jni.UIAddress;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWPages.Core.PageManager;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.offline.geo.GeoServiceFactory;
import com.renrovel.offline.controllers.App.AdManager;
import com.renrovel.offline.controllers.App.AppAnalytics;
import com.renrovel.offline.controllers.RulesPage.RulesPopupPage;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.LoadMapWidgets.UIBigLoadMapDataWidget;
import com.renrovel.offline.views.UIRoutingWidget.RoutesSelectorWidget;
import com.renrovel.offline.views.UIWidgetContainer;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

/**
 * Acts as delegate for the map, menu and search panels and the route selector. It keeps one
 * GeoRouteSearch whose start, transit and finish points build up until resetRouting clears them.
 */
public class RoutingPage extends PageController implements MapPanel.MapPanelDelegate, MenuPanel.MenuPanelDelegate, SearchPanel.SearchPanelDelegate, RoutesSelectorWidget.RoutesSelectorPanelDelegate {

    /**
     * Actions this page posts through its page manager, each pairing this class with a name.
     * Several of them are posted with a callback that reads the reply, such as needLoginEvent and
     * makeSubscriptionEvent.
     */
    public static final PageAction startTravelingEvent = new PageAction(RoutingPage.class, "startTraveling");
    public static final PageAction needLoginEvent = new PageAction(RoutingPage.class, "needLogin");
    public static final PageAction showSettingsPageEvent = new PageAction(RoutingPage.class, "showSettingsPage");
    public static final PageAction showProfileEvent = new PageAction(RoutingPage.class, "showProfile");
    public static final PageAction makeSubscriptionEvent = new PageAction(RoutingPage.class, "makeSubscription");
    public static final PageAction showFreeRideEvent = new PageAction(RoutingPage.class, "showFreeRide");
    public static final PageAction sendFeedbackEvent = new PageAction(RoutingPage.class, "sendFeedback");
    public static final PageAction showSubscribeEvent = new PageAction(RoutingPage.class, "showSubscribe");
    public static final PageAction needAccessoriesEvent = new PageAction(RoutingPage.class, "needAccessories");

    /**
     * Data-context keys for a route or destination handed to this page. setupViews reads routeKey,
     * and postResumeVisualization reads the literal "address".
     */
    public static final String routeKey = "route";
    public static final String addressKey = "address";

    /**
     * Keys in the data posted with startTravelingEvent by startRouteAfterAd.
     * isPremiumForOneTripKey is only set on the ad path.
     */
    public static final String routeIdKey = "routeID";
    public static final String isPremiumForOneTripKey = "isPremiumForOneTrip";

    /**
     * Looked up in setupViews and null before it runs, which is why hideRoutesWidgets checks
     * startTravelingLayout for null.
     */
    private LinearLayout startTravelingLayout;
    private Button goToStartTravelingButton;
    private RelativeLayout startTravelingWithAdLayout;
    private TextView travelingWithAdText;
    private RelativeLayout routingBaseLayout;
    /**
     * Target that captureBlurBitmap draws the blurred snapshot into and then captures again.
     */
    private ImageView blurView;

    @BindView(R.id.uiBigMapWidget)
    UIBigLoadMapDataWidget _uiBigMapWidget;
    @BindView(R.id.bigMapWidgetContainer)
    UIWidgetContainer _bigMapWidgetContainer;
    @BindView(R.id.routeSelectorWidget)
    RoutesSelectorWidget _routesSelectorWidget;

    /**
     * Taken from the page manager's data context in loadController; startRouteAfterAd uses it to
     * show the ad.
     */
    private AdManager adManager;
    private FragmentManager fragmentManager;
    SearchPanel searchPanel;
    /**
     * Returns the search panel, which is null until postResumeVisualization has created it.
     */
    public SearchPanel runLoadVisualization() {
        return searchPanel;
    }

    MenuPanel menuPanel;
    /**
     * Returns the menu panel, which is null until postResumeVisualization has created it.
     */
    public MenuPanel runFreeController() {
        return menuPanel;
    }

    /**
     * Geo services and the route search state. geoRouteSearch accumulates start, transit and
     * finish points between calls to resetRouting.
     */
    private MapPanel mapPanel;
    private GeoHelper geoHelper;
    private GeoAddressSearch geoAddressSearch;
    private GeoRouteSearch geoRouteSearch;
    /**
     * Route being started or last picked in the selector. startTravelingRoute and onRouteSelected
     * write it; startRouteAfterAd reads its local ID after the ad closes.
     */
    private Route route;

    private HWOfflineSourceLoader offlineSourceLoader;

    private boolean isAdPending;
    /**
     * While true, every location update moves the map's current-location marker. onRoutingPointSet
     * sets it to false for a user-chosen start, and resetRouting sets it back to true.
     */
    private boolean useCurrentLocation = true;
    /**
     * True from the moment the "getting current location" lock is shown until updateFuelPrices
     * sees a valid fix. It also keeps the periodic toast timer alive.
     */
    private boolean isWaitingForLocation;
    private boolean isVisible = true;

    private HWGeoLocator geoLocator;

    @Override
    public void loadController() {
        super.loadController();

        // Must be assigned before postResumeVisualization, because that method commits fragment
        // transactions through it.
        fragmentManager = getChildFragmentManager();
        postResumeVisualization();
        adManager = (AdManager) getPageManager().getDataContext().get("AdManager");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        blurView = (ImageView) getView().findViewById(R.id.invisivleBlurView);
        // The base layout has no size until its first layout pass, so the blur snapshot waits for
        // it. The listener removes itself so the capture runs only once.
        blurView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                captureBlurBitmap();
                blurView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Once per view: the listeners and observers set up here live as long as the view.
        setupViews();
    }

    /**
     * Creates the panels and geo services and applies a preset address. It also registers the
     * location observer and finishes with the search panel hidden and a first fuel-price check.
     */
    private void postResumeVisualization() {
        geoLocator = (HWGeoLocator) getSecondaryContext().get("GeoLocator");
        // The "routing" tag must match the one passed to `stop` in `freeController`.
        geoLocator.start(HWGeoLocator.HWGeoLocatorServiceModeForRouting, "routing");

        // The map panel replaces whatever is in R.id.fragment, and the search panel is then added
        // into the same container on top of it.
        mapPanel = new MapPanel();
        mapPanel.initWithDelegate(this, R.layout.panel_map, null, getSecondaryContext(), null);
        fragmentManager.beginTransaction().replace(R.id.fragment, mapPanel).commit();

        searchPanel = new SearchPanel();
        searchPanel.initialize(this, R.layout.panel_search, null, getSecondaryContext(), null);
        searchPanel.onLoad();
        fragmentManager.beginTransaction().add(R.id.fragment, searchPanel).commit();

        menuPanel = new MenuPanel();
        menuPanel.configure(this, R.layout.panel_menu, null, getSecondaryContext(), null);

        // The geo helper comes from the factory in the secondary context. Each geocoding request
        // type it reports is passed on to analytics.
        GeoServiceFactory geoBuilder = (GeoServiceFactory) getSecondaryContext().get("CommonDataContextKeyGeoBuilder");
        geoHelper = geoBuilder.createGeoHelper();
        geoHelper.registerEventHandler(requestType -> {
            AppAnalytics analytics = (AppAnalytics) getSecondaryContext().get("AnalyticsCommonDataContextKey");
            analytics.trackGeocodingRequest(requestType);
        });
        geoHelper.load();

        // Fresh search objects per page. They are filled in by onSearchQuery and by the routing
        // delegate methods.
        geoAddressSearch = new GeoAddressSearch();
        geoRouteSearch = new GeoRouteSearch();


        // Grab Offline Map Source Object
        offlineSourceLoader = (HWOfflineSourceLoader) getSecondaryContext().get("OfflineSourceLoader");

        // Check if we have address specified
        Address address = (Address) getDataContext().get("address");
        // A preset destination is applied one second later through the same path as a search pick,
        // which also starts a route calculation.
        if (address != null) {
            HWTimer.createOneShotTimer(1000, (timer) -> {
                onAddressSelected(searchPanel, address);
            });
        }

        // Refresh fuel prices whenever the current location changes
        HWObserverHelper.getInstance().addObserver(this, HWGeoLocator.ObservingKeyCurrentLocation, geoLocator, () -> {
            // updateFuelPrices also clears the "waiting for location" lock once a valid fix
            // arrives.
            updateFuelPrices();
            // and follow it on the map: the first fix brings the map to the user
            updateLocationIfNeeded();
        });

        // The search panel starts hidden; onHeadingEditRequested shows it.
        hideSearchPanel();
        updateFuelPrices();
    }

    /**
     * Looks up the plain views and wires the start button. It reports a partial locator status,
     * restores a preset route and observes the offline loader.
     */
    private void setupViews() {
        startTravelingLayout = (LinearLayout) getView().findViewById(R.id.startTravelingLinLay);
        goToStartTravelingButton = (Button) getView().findViewById(R.id.goToStartTraveling);
        startTravelingWithAdLayout = (RelativeLayout) getView().findViewById(R.id.startTravelingWithAd);
        travelingWithAdText = (TextView) getView().findViewById(R.id.travelingWithAdText);
        routingBaseLayout = (RelativeLayout) getView().findViewById(R.id.routingBaseLayout);

        // The start button dismisses the map's routing popup first, then starts without an ad.
        goToStartTravelingButton.setOnClickListener(e -> {
            mapPanel.dismissRoutingPopup(true);
            onStartTravelingClicked();
        });
        goToStartTravelingButton.setText(HWResources.getString("routing_start_button"));

        // A locator that is enabled but not for all sources is only logged as Geo error 3001 with
        // a localized message; routing continues.
        if (geoLocator.getStatus() == HWGeoLocator.HWGeoLocationServiceEnabledNotForAllSourcesStatus) {
            com.renrovel.libs.HWCommon.Core.Error err = new com.renrovel.libs.HWCommon.Core.Error("Geo", 3001, HWResources.getString("error_3001_message"));
            getPageManager().logError(err);
        }

        _routesSelectorWidget.setDelegate(this);

        // A preset route is shown after one second. The last of its addresses becomes the map
        // destination, and the route is the only entry in the selector. For addresses [A, B, C], C
        // is set. The route needs at least one address.
        Route selectedRoute = (Route) getDataContext().get(routeKey);
        if (selectedRoute != null) {
            HWTimer.createOneShotTimer(1000, (timer) -> {
                List<Address> addresses = selectedRoute.getAddresses();
                Address address = addresses.get(addresses.size() - 1);
                mapPanel.setAddress(address);
                List<Route> routes = new ArrayList<Route>();
                routes.add(selectedRoute);
                mapPanel.setRoutes(routes);

                // The selector takes the list under "routesList" together with the premium flag,
                // the same way calculateRoutes feeds it.
                HWDataContext locDataContext = new HWDataContext();
                locDataContext.set("routesList", routes);
                UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
                _routesSelectorWidget.bindDataAndRebuildPages(locDataContext, userManager.isEnablePremium());
                updateRoutesUi();
                mapPanel.setRoute(routes.get(0));
            });
        }

        HWOfflineSourceLoader offlineSourceLoader = (HWOfflineSourceLoader) getSecondaryContext().get("OfflineSourceLoader");
        // The container is only given the loader when it has been bound.
        if (_bigMapWidgetContainer != null) {
            _bigMapWidgetContainer.setData(offlineSourceLoader);
        }

        // Observing Offline Loader State Changes
        HWObserverHelper.getInstance().addObserver(this, HWOfflineSourceLoader.ObservingKeyState, offlineSourceLoader, () -> {
            try {
                int state = offlineSourceLoader.getState();
                // During the three loading states, the big map widget is shown, the search results
                // are cleared and the route widgets are hidden.
                if ((state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateLoadingMaps) ||
                        (state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateProcessMaps) ||
                        (state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateLoadingBuildings)) {
                    _bigMapWidgetContainer.setVisibility(View.VISIBLE);
                    searchPanel.showSearchResults(null, null);
                    hideRoutesWidgets();
                } else if (state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateCancellation) {
                    _bigMapWidgetContainer.setVisibility(View.GONE);
                    if (_routesSelectorWidget.getRoutes() != null && _routesSelectorWidget.getRoutes().size() > 0) {
                        updateRoutesUi();
                    }
                } else {
                    _bigMapWidgetContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The lock is hidden after every state change, whatever the state.
            getPageManager().getLockView().hide();
        });
    }

    /**
     * Premium users get no ad option. Other users get a tap that dismisses the routing popup and
     * starts the trip with withAd set to true.
     */
    private void updateAdButton() {
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");

        if (userManager.isEnablePremium()) {
            startTravelingWithAdLayout.setVisibility(View.GONE);
        }
        else {
            startTravelingWithAdLayout.setVisibility(View.VISIBLE);
            startTravelingWithAdLayout.setOnClickListener(view -> {
                mapPanel.dismissRoutingPopup(true);
                startTravelingRoute(true);
            });
        }
    }

    @Override
    public void freeController() {
        HWObserverHelper.getInstance().removeObserver(this);
        // Lets a running location timer cancel itself on its next tick
        isWaitingForLocation = false;
        geoLocator.stop("routing");
        geoHelper.free();
        mapPanel.onFree();
        searchPanel.onFree();
        menuPanel.onFree();
        _bigMapWidgetContainer.releaseWidget();
        super.freeController();
    }

    private void onStartTravelingClicked() {
        // The plain start button path: no ad, so traffic data loads only for premium users.
        startTravelingRoute(false);
    }

    /**
     * Runs strictly in sequence: lock, traffic data (forced when `withAd` is true), save the route
     * under the local ID from `userManager.getCurrentUser()`, app rules, geo regions along the
     * waypoints and polyline, then start. The traffic error is not checked here; `loadTrafficData`
     * has already logged it.
     */
    private void startTravelingRoute(boolean withAd) {
        getPageManager().getLockView().showWithoutMessage();

        // Stored in the field because startRouteAfterAd reads the route's local ID after the
        // asynchronous steps finish.
        route = _routesSelectorWidget.getSelectedRoute();
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        loadTrafficData(route, withAd, routeError -> {
            RouteUtil routeUtil = (RouteUtil) getSecondaryContext().get("RouteUtil");
            routeUtil.saveObjectWithProperties(route, userManager.getCurrentUser().getLocalID(), () -> {
                getPageManager().getLockView().hide();
                // The lock is hidden before the rules check so the rules popup can be used. If the
                // rules are declined, the chain stops with the lock hidden.
                checkAppRulesAccepted(isAccept -> {
                    if (isAccept) {
                        getPageManager().getLockView().showWithoutMessage();
                        hideRoutesWidgets();
                        // Regions are requested for the route's target points and its polyline
                        // locations. A failure is logged and the route widgets are restored.
                        offlineSourceLoader.loadGeoRegions(route.getTargetLocationsAsLocations(), route.getLocations(), (error) -> {
                            getPageManager().getLockView().hide();
                            if (error == null) {
                                startRouteAfterAd(withAd);
                            } else {
                                getPageManager().logHWError(error);
                                updateRoutesUi();
                            }
                        });
                    }
                });
            });
        });
    }

    /**
     * Accepts straight away when the setting is already true. Otherwise it shows the rules popup
     * and, once the popup closes, rereads the setting, so the popup's own result value is not
     * used.
     */
    private void checkAppRulesAccepted(JNIObject.JNIBooleanCallback callback) {
        HWSettings settings = (HWSettings) getSecondaryContext().get("Settings");
        if (!settings.getBoolean("SettingsKeyUserIsAcceptAppRules")) {
            getPageManager().postActionWithCallback(RulesPopupPage.showRulesCommand, null, (result) -> {
                boolean isAccept = settings.getBoolean("SettingsKeyUserIsAcceptAppRules");
                callback.onCall(isAccept);
            });
        } else {
            callback.onCall(true);
        }
    }

    /**
     * Shows the lock, fills a missing start with the current location and asks the geo helper for
     * routes. Every path hides the lock again.
     */
    private void calculateRoutes() {
        getPageManager().getLockView().showWithoutMessage();

        // If no start location is specified, use the current location
        if (geoRouteSearch.getStartLocation() == null){
            HWGeoLocator geoLocator = (HWGeoLocator) getSecondaryContext().get("GeoLocator");
            Location currentLocation = geoLocator.getLocation();
            geoRouteSearch.setStartLocation(currentLocation);
        }

        // Trying to calculate routes
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        geoHelper.findRoutesBySearch(geoRouteSearch, (routes, error1) -> {
            // Success needs no error and at least one route. Traffic data is requested for the
            // first route only, with no forcing, so only premium users load it here.
            if (error1 == null && routes.size() > 0) {
                loadTrafficData(routes.get(0), false, (error2) -> {
                    ViewUtils.hideKeyboard(getActivity(), getView());
                    hideSearchPanel();
                    // The map gets all routes and the selector is rebuilt. The first route is
                    // drawn as selected, matching the selector's first page.
                    mapPanel.setRoutes(routes);

                    HWDataContext locDataContext = new HWDataContext();
                    locDataContext.set("routesList", routes);
                    _routesSelectorWidget.bindDataAndRebuildPages(locDataContext, userManager.isEnablePremium());
                    updateRoutesUi();

                    mapPanel.setRoute(routes.get(0));
                    getPageManager().getLockView().hide();

                    // Error Logging
                    getPageManager().logHWError(error2);
                });
            } else {
                // On an error or an empty list, the whole search is reset and the route widgets
                // are hidden.
                resetRouting();
                hideRoutesWidgets();
                getPageManager().getLockView().hide();

                // Error Logging
                getPageManager().logHWError(error1);
            }
        });
    }

    /**
     * Calls back false for a null or empty address or for the default user. Otherwise it marks the
     * address as favorite or saved, updates it, and calls back true once the update answers,
     * whatever error it reports.
     */
    private void saveAddress(Address address, boolean isLiked, JNIObject.JNIBooleanCallback callback) {
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        if ((address == null) || address.isEmpty() || userManager.isDefaultUser()) {
            callback.onCall(false);
        } else {
            address.setSubType(isLiked ? CloudAddress.AddressSubTypeFavorite : CloudAddress.AddressSubTypeSaved);
            userManager.updateAddress(address, (HWError error) -> {
                callback.onCall(true);
            });
        }
    }

    /**
     * Fades the search panel in and refills its results from the addresses currently on the map.
     */
    private void showSearchPanel() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, 0);
        fragmentTransaction.show(searchPanel);
        fragmentTransaction.commit();
        searchPanel.showSearchResults(mapPanel.getAddresses(), null);
    }

    /**
     * Fades the search panel out. It is hidden rather than removed, so showSearchPanel can show it
     * again.
     */
    private void hideSearchPanel() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(0, R.anim.fade_out);
        fragmentTransaction.hide(searchPanel);
        fragmentTransaction.commit();
    }

    /**
     * Clears the map's route state and every point in geoRouteSearch. The next calculateRoutes
     * then starts from the current location again, and the map goes back to following the locator.
     */
    private void resetRouting() {
        mapPanel.updateCurrentLocation(null, false);
        useCurrentLocation = true;
        updateLocationIfNeeded();
        mapPanel.clearMapOverlays();
        mapPanel.setAddress(null);
        mapPanel.setRoutes(null);

        _routesSelectorWidget.unbindViews();

        geoRouteSearch.setStartLocation(null);
        geoRouteSearch.setStartAddress(null);
        geoRouteSearch.clearTransitLocations();
        geoRouteSearch.setFinishLocation(null);
        geoRouteSearch.setFinishAddress(null);
        mapPanel.onMapDismissed();
    }

    /**
     * Moves the map marker only while following is on. While a location wait is pending, it
     * retries updateFuelPrices, which ends the wait once the fix is valid.
     */
    private void updateLocationIfNeeded() {
        Location currentLocation;

        if (useCurrentLocation) {
            currentLocation = geoLocator.getLocation();
            mapPanel.updateCurrentLocation(currentLocation, true);
        }
        if (isWaitingForLocation) {
            updateFuelPrices();
        }
    }

    private void refreshLocation() {
        updateFuelPrices();
    }

    /**
     * Reverse-geocodes a map point for the finish. The found address is put on the map only when a
     * start location is already set. Any subtype other than home or work becomes saved, and a null
     * subtype is left unchanged.
     */
    private void setFinishLocation(Location location) {
        mapPanel.showLikeProgress();
        geoHelper.findAddressAt(location, (address, error) -> {
            if (error == null){
                if (geoRouteSearch.getStartLocation() != null){
                    mapPanel.setAddress(address);
                }

                if (address != null){
                    UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");

                    // Check Address Subtype
                    String addressType = address.getSubType();
                    if (addressType != null) {
                        if (!addressType.equals(Address.AddressSubTypeHome) && !addressType.equals(Address.AddressSubTypeWork)) {
                            addressType = CloudAddress.AddressSubTypeSaved;
                            address.setSubType(addressType);
                        }
                    }

                    // The address is added to the user's list with an empty completion, so its
                    // result is not used.
                    userManager.addAddress(address, (error1) -> { });
                }
            }else {
                // A geocoding error is logged and clears the whole routing state.
                getPageManager().logHWError(error);
                resetRouting();
            }
            // Runs after both success and error, so the like button always matches the latest
            // result.
            mapPanel.updateLikeButton();
        });
    }

    /**
     * With a valid fix, it ends any location wait and stores the server fuel price and currency
     * value on the current user. With no valid fix, it starts one wait.
     */
    private void updateFuelPrices() {
        Location location = geoLocator.getLocation();
        if (HWGeo.isValidLocation(location)) {
            if (isWaitingForLocation) {
                getPageManager().getLockView().hide();
                isWaitingForLocation = false;
            }

            GeoFuelHelper geoFuelHelper = (GeoFuelHelper) getSecondaryContext().get("GeoFuelHelper");
            geoFuelHelper.checkFuelPrice(location, (fuelPriceInCentUSX10, currencyValue, error) -> {
                if (error == null) {
                    UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
                    User currentUser = userManager.getCurrentUser();
                    // Both values are written into the user's property array and saved through
                    // userManager.update without a completion.
                    currentUser.getPropertyArray().setValueForType(fuelPriceInCentUSX10, User.UserPropTypeFuelServerPrice);
                    currentUser.getPropertyArray().setValueForType(currencyValue, User.UserPropTypeCurrencyConvertion);
                    userManager.update(currentUser, null);
                } else {
                    getPageManager().logHWError(error);
                }
            });
        } else if (!isWaitingForLocation) {
            String message = HWResources.getString("getting_current_location_label");
            getPageManager().getLockView().show(message);
            // On each tick the timer shows a failure toast while the wait lasts. It cancels itself
            // on the first tick after the wait has ended.
            HWTimer.createPeriodicTimer(10000L, 100000L, (timer) -> {
                if (isWaitingForLocation) {
                    getPageManager().showToast(HWResources.getString("getting_current_location_failure_toast_label"));
                } else {
                    timer.cancel();
                }
            });
            isWaitingForLocation = true;
        }
    }

    /**
     * Always hides the search panel. It shows the route widgets when the selector holds routes;
     * otherwise it resets the map state. isAnimated is not read.
     */
    private void updateRoutesVisibility(boolean isAnimated) {
        hideSearchPanel();
        if (_routesSelectorWidget.getRoutes() != null && _routesSelectorWidget.getRoutes().size() > 0) {
            startTravelingLayout.setVisibility(View.VISIBLE);
            _routesSelectorWidget.setVisibility(View.VISIBLE);
        } else {
            mapPanel.resetMapState();
        }
    }

    /**
     * Uses INVISIBLE, so the widgets keep their place in the layout, and skips any reference that
     * is still null.
     */
    private void hideRoutesWidgets() {
        if (startTravelingLayout != null) {
            startTravelingLayout.setVisibility(View.INVISIBLE);
        }
        if (_routesSelectorWidget != null) {
            _routesSelectorWidget.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The ad button visibility depends on the premium status at the time of the call; the layout
     * follows the current orientation.
     */
    private void updateRoutesUi() {
        updateAdButton();
        updateRoutesLayout(getResources().getConfiguration().orientation);
    }

    // Map Panel Delegate

    @Override
    public void onHeadingEditRequested(MapPanel panel) {
        hideRoutesWidgets();
        showSearchPanel();
        if(mapPanel.getAddresses() != null) {
            searchPanel.hidePoiList();
        }else{
            searchPanel.showPoiList();
        }
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            searchPanel.clearHeadingText();
        }
    }

    @Override
    public void onCloseRequested(MapPanel mapPanel) {
        _uiBigMapWidget.cancelLoadingAction();
        resetRouting();
        hideRoutesWidgets();
    }

    @Override
    public void onRoutingPointSet(MapPanel panel, MapPanel.RoutingPointType type, Location location) {
        switch (type) {
            case RoutingPointTypeStart:
                // A chosen start stops the map from following the locator until resetRouting.
                useCurrentLocation = false;
                mapPanel.updateCurrentLocation(location, false);
                geoRouteSearch.setStartLocation(location);
                break;
            case RoutingPointTypeTransit:
                UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
                // Transit points need premium. A non-premium user is sent to the subscription
                // flow, and the point is added only if premium is on when that flow answers.
                if (!userManager.isEnablePremium()) {
                    getPageManager().postActionWithCallback(makeSubscriptionEvent, null, (o) -> {
                        if (userManager.isEnablePremium()) {
                            geoRouteSearch.addTransitLocation(location);
                            mapPanel.setLocations(geoRouteSearch.getTransitLocations());
                        }
                    });
                }else {
                    geoRouteSearch.addTransitLocation(location);
                    mapPanel.setLocations(geoRouteSearch.getTransitLocations());
                }
                break;
            case RoutingPointTypeFinish:
                // The finish location is set immediately. The reverse geocoding started by
                // setFinishLocation finishes later and does not hold up the route calculation.
                setFinishLocation(location);
                geoRouteSearch.setFinishLocation(location);
                break;
            default:
                break;
        }
        calculateRoutes();
    }

    @Override
    public void setAddressFavorite(MapPanel mapPanel, boolean isFavourite, Address address, JNIObject.JNIBooleanCallback callback) {
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        if (!userManager.isDefaultUser()) {
            saveAddress(address, isFavourite, callback);
        } else {
            getPageManager().postActionWithCallback(needLoginEvent, null, (rs) -> {
                boolean result = (Boolean) rs;
                if (result) {
                    saveAddress(address, isFavourite, callback);
                } else {
                    callback.onCall(false);
                }
            });
        }
    }

    @Override
    public void onFreeRideRequested(MapPanel mapPanel) {
        runLoadController();
    }

    @Override
    public void onPoiRouteRequested(MapMarker marker) {
        onAddressSelected(null, (Address) marker.getExtra());
    }

    /**
     * Opens the free-ride page with a blurred snapshot. On a non-null reply and accepted rules, it
     * loads regions around the current fix only, with no polyline, then posts startTravelingEvent
     * without data.
     */
    public void runLoadController() {
        HWDataContext data = new HWDataContext();

        data.set("blurBitmap", captureBlurBitmap());

        getPageManager().postActionWithCallback(showFreeRideEvent, data, (result) -> {
            if (result != null) {
                checkAppRulesAccepted((isAccept) -> {
                    if (isAccept) {
                        getPageManager().getLockView().showWithoutMessage();
                        _routesSelectorWidget.unbindViews();

                        // Get Current Location
                        List<Location> locations = new ArrayList<Location>();
                        locations.add(geoLocator.getLocation());
                        hideRoutesWidgets();
                        offlineSourceLoader.loadGeoRegions(locations, null, (error) -> {
                            getPageManager().getLockView().hide();
                            if (error == null) {
                                getPageManager().postAction(startTravelingEvent, null);
                            } else {
                                getPageManager().logHWError(error);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Captures the base layout, blurs it into blurView with radius 30 and sampling 4, and returns
     * a capture of blurView.
     */
    private Bitmap captureBlurBitmap() {
        Bitmap bitmap = ViewUtils.captureView(routingBaseLayout);
        Blurry.with(getActivity().getApplicationContext()).radius(30).sampling(4).from(bitmap).into(blurView);
        return ViewUtils.captureView(blurView);
    }

    @Override
    public void onSearchQuery(String query, boolean isLiveSearch, JNIObject.JNIVoidCallback callback) {
        Location location = geoLocator.getLocation();
        geoAddressSearch.setSearchText(query);
        geoAddressSearch.setLocation(location);
        geoAddressSearch.setIsLiveSearch(isLiveSearch);
        searchPanel.hidePoiList();
        geoHelper.findAddressesBySearch(geoAddressSearch, (addresses, error1) -> {
            if (error1 == null) {
                searchPanel.showSearchResults(addresses, query);
            } else {
                getPageManager().logHWError(error1);
            }
            callback.onCall();
        });
    }

    @Override
    public void onSearchCleared(SearchPanel searchPanel) {
        geoHelper.cancelFindAddressForSearch();
    }

    @Override
    public void onAddressSelected(SearchPanel searchPanel, Address address) {
        geoRouteSearch.setFinishAddress(address);
        mapPanel.setAddress(address);
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        userManager.addAddress(address, null);
        calculateRoutes();
    }

    @Override
    public void onAddressSelectedWithCallback(SearchPanel searchPanel, Address address, PageManager.ResultCallback callback) {
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        userManager.updateAddress(address, callback::onResult);
    }

    @Override
    public void onSearchPanelDismissed(SearchPanel searchPanel) {
        updateRoutesVisibility(true);
    }

    @Override
    public boolean shouldSelectAddress(Address address) {
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        if (!userManager.isDefaultUser()) {
            return true;
        } else {
            getPageManager().postActionWithCallback(needLoginEvent, null, (rs) -> {
                boolean isLogged = (Boolean) rs;
                if (isLogged) {
                    searchPanel.selectAddress(address, false);
                }
            });
            return false;
        }
    }

    @Override
    public void onSearchResultsUpdated(List<Address> results) {
        mapPanel.setAddresses(results);
    }

    @Override
    public void onPoiTypeSelected(SearchPanel panel, String subtype) {
        GeoPOISearch geoPOISearch = new GeoPOISearch();
        HWGeoLocator locator = (HWGeoLocator) getSecondaryContext().get("GeoLocator");
        geoPOISearch.setLocation(locator.getLocation());
        geoPOISearch.setPOIType(subtype);

        // Show search progress in the heading field
        searchPanel.getHeadingEditText().setProgressBarVisible(true);
        searchPanel.getHeadingEditText().setText(UIAddress.getDescriptionForSubType(subtype));
        searchPanel.hidePoiList();

        // Starting and processing Find request
        geoHelper.cancelFindPOI();
        geoHelper.findPoiAddresses(geoPOISearch, (resultAddrs, error) -> {
            try {
                // The spinner is cleared in the callback before the error check, and exceptions
                // are printed rather than thrown.
                searchPanel.getHeadingEditText().setProgressBarVisible(false);
                if (error == null) {
                    searchPanel.showSearchResults(resultAddrs, UIAddress.getDescriptionForSubType(subtype));
                } else {
                    getPageManager().logHWError(error);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onRouteSelected(Route route) {
        mapPanel.setRoute(route);
        this.route = route;
        loadTrafficData(this.route, false, (error) -> {
            mapPanel.setRoute(route);
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(_routesSelectorWidget.getRoutes() != null && _routesSelectorWidget.getRoutes().size() != 0
                && _bigMapWidgetContainer.getVisibility() == View.GONE) {
            updateRoutesLayout(newConfig.orientation);
        }
    }

    /**
     * Loads traffic data only when the route has no traffic file path and the user is premium or
     * the load is forced. For example, a non-premium start with withAd set loads it, while a plain
     * non-premium start completes with null at once. Errors are logged here before the completion
     * runs.
     */
    private void loadTrafficData(Route route, boolean isLoadForce, HWErrorCompletion completion) {
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        String trafficFilePath = route.getPropertyArray().getStringForType(CloudRoute.RoutePropTypeTrafficData);
        if (((trafficFilePath == null) || trafficFilePath.isEmpty()) && (userManager.isEnablePremium() || isLoadForce)) {
            geoHelper.loadTrafficData(route, (error) -> {
                if (error != null) {
                    getPageManager().logHWError(error);
                }
                if (completion != null) {
                    completion.onCall(error);
                }
            });
        } else if (completion != null) {
            completion.onCall(null);
        }
    }

    /**
     * The selector must already hold a non-null route list. An empty list hides the widgets;
     * otherwise they are shown and positioned for the given orientation.
     */
    private void updateRoutesLayout(int configOrientation){
        if(_routesSelectorWidget.getRoutes().size() != 0) {
            startTravelingLayout.setVisibility(View.VISIBLE);
            _routesSelectorWidget.setVisibility(View.VISIBLE);
            if (configOrientation == Configuration.ORIENTATION_PORTRAIT) {
                setRoutesLayoutPortrait();
            } else {
                setRoutesLayoutLandscape();
            }
        }else {
            hideRoutesWidgets();
        }
    }

    /**
     * Places the selector above the start layout, aligned to the parent's right, and the start
     * layout on the parent's left. The landscape rules are removed because the same LayoutParams
     * are reused across rotations.
     */
    private void setRoutesLayoutPortrait(){
        RelativeLayout.LayoutParams selectWidLayoutParams = (RelativeLayout.LayoutParams) _routesSelectorWidget.getLayoutParams();
        RelativeLayout.LayoutParams startTravelLayoutParams = (RelativeLayout.LayoutParams) startTravelingLayout.getLayoutParams();

        selectWidLayoutParams.addRule(RelativeLayout.ABOVE, R.id.startTravelingLinLay);
        selectWidLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        selectWidLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        selectWidLayoutParams.removeRule(RelativeLayout.ALIGN_RIGHT);

        startTravelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        startTravelLayoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
    }

    /**
     * Splits the bottom edge at centerView. The selector ends at its right edge and the start
     * layout begins at its left edge; the portrait rules are removed from the shared LayoutParams.
     */
    private void setRoutesLayoutLandscape(){
        RelativeLayout.LayoutParams selectWidLayoutParams = (RelativeLayout.LayoutParams) _routesSelectorWidget.getLayoutParams();
        RelativeLayout.LayoutParams startTravelLayoutParams = (RelativeLayout.LayoutParams) startTravelingLayout.getLayoutParams();

        selectWidLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        selectWidLayoutParams.removeRule(RelativeLayout.ABOVE);
        selectWidLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.centerView);
        selectWidLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        startTravelLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.centerView);
        startTravelLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
    }

    /**
     * The parameter carries withAd. The ad path shows the ad and, once it closes without error,
     * posts the route ID and whether the full ad loaded. An ad error shows a toast and brings the
     * route UI back. The no-ad path posts only the route ID.
     */
    private void startRouteAfterAd(boolean watchedFullAd){
        if(watchedFullAd) {
            getPageManager().getLockView().showWithoutMessage();
            adManager.show(new AdManager.AdManagerInterface() {
                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed(boolean isLoadFullAd, String error) {
                    getPageManager().getLockView().hide();
                    if (error != null) {
                        getPageManager().showToast(HWResources.getString("error_100_message"));
                    } else {
                        HWDataContext data = new HWDataContext();
                        data.set(RoutingPage.routeIdKey, route.getLocalID());
                        data.set(RoutingPage.isPremiumForOneTripKey, isLoadFullAd);
                        getPageManager().postAction(startTravelingEvent, data);
                    }
                    if (error != null) {
                        updateRoutesUi();
                    }
                }
            });
        }else {
            hideRoutesWidgets();
            HWDataContext data = new HWDataContext();
            data.set(routeIdKey, route.getLocalID());
            getPageManager().postAction(startTravelingEvent, data);
        }
    }

    // Menu Panel Delegate

    @Override
    public void onMenuRequested(MapPanel mapPanel) {
        // Shows the menu by placing the menu panel in its own container.
        showMenu();
    }

    @Override
    public void onMenuItemSelected(int itemType, Object param) {
        hideMenu();
        // Item indices as reported by the menu panel
        switch (itemType) {
            case 0:
                getPageManager().postAction(showProfileEvent, null);
                break;
            case 1:
                getPageManager().postAction(showSettingsPageEvent, null);
                break;
            case 2:
                getPageManager().postAction(showSubscribeEvent, null);
                break;
            case 3:
                getPageManager().postAction(sendFeedbackEvent, null);
                break;
            case 4:
                getPageManager().postAction(needLoginEvent, null);
                break;
            case 6:
                getPageManager().postAction(needAccessoriesEvent, null);
                break;
        }
    }

    /**
     * replace puts the single menu panel into R.id.menuFragment; hideMenu removes it again.
     */
    private void showMenu() {
        fragmentManager.beginTransaction().replace(R.id.menuFragment, menuPanel).commit();
    }

    private void hideMenu() {
        fragmentManager.beginTransaction().remove(menuPanel).commit();
    }
}
