/*
 * Shows the travel map screen as an Android page fragment. It holds a navigation map, three
 * swipeable widget slots and a premium-only traffic widget, each in both a landscape row and a
 * portrait row, plus a slide-up menu made of two child fragments. The expected order is: setup
 * stores the premium flag and the delegate; bindNavigation stores the navigator, the locator, the
 * route, the settings and the navigator modules; onCreateView wires the buttons, builds the map
 * and lays out for the current orientation; onViewCreated fills the widgets from settings;
 * onMapLoaded restores follow mode. Every menu callback closes the menus and then forwards one
 * call to the delegate.
 */
package com.renrovel.offline.controllers.TravelingPage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWTimer;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.MapCore.MapCameraPosition;
import com.renrovel.libs.HWGeo.MapCore.MapCenterTarget;
import com.renrovel.libs.HWGeo.MapCore.MapController;
import com.renrovel.libs.HWGeo.MapCore.MapMarker;
import com.renrovel.libs.HWGeo.MapCore.UIHWGeoMapContainer;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigator;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.libs.HWGo.Offline.jni.MapGeoNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.TrafficNavigatorModule;
import com.renrovel.libs.HWPages.Core.PageFragment;
import com.renrovel.offline.controllers.TravelingPage.MenuPackage.TravelMapMenuPanel;
import com.renrovel.offline.controllers.TravelingPage.MenuPackage.TravelMenuPanel;
import com.renrovel.offline.controllers.TravelingPage.MenuPackage.TravelShadowMenuPanel;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.UICarouselWidgetContainer;
import com.renrovel.offline.views.UIWidgetContainer;
import com.renrovel.offline.views.map.UIMapBuilder;
import com.renrovel.offline.views.map.UINavigationMapContainer;
import com.renrovel.offline.views.map.UINavigationMapContainerDelegate;
import com.renrovel.online.R;

import java.util.Map;

/**
 * Acts as the delegate both of the map menu panel it creates and of the bound map container, so
 * menu clicks and map events both come back into this class.
 */
public class TravelMapPanel extends PageFragment implements
        TravelMapMenuPanel.TravelMapMenuPanelDelegate,
        UINavigationMapContainerDelegate {

    /**
     * Key in the page data context under which the follow-location button state is kept.
     * toggleFollowLocation writes it on every toggle, and onMapLoaded reads it to restore tracking
     * after the map is rebuilt.
     */
    static public final String ENABLED_NAVIGATION_MODE_KEY = "EnabledNavigationModeSetting";

    public TravelMapPanel() {
    }

    /// Protocol
    public interface TravelMapPanelDelegate {
        /**
         * Implemented by the owner passed to setup; the menu callbacks below call it after closing
         * the menus. onFinishClicked sends setNavigationMode(false), onPanelClosed sends
         * onShowTraffic, onMapRequested sends onShowSettings, onVoiceAssistantClicked sends
         * onShowInfo, onMapButtonClicked sends onShowMap and onRouteChanged sends onShowRoute.
         */
        void setNavigationMode(boolean enabled);
        void onShowMap();
        void onShowRoute();
        void onShowSettings();
        void onShowTraffic();
        void onShowInfo();
    }

    /**
     * onCreateView makes this panel the map container's delegate, so onMapLoaded,
     * onMapRotationChanged and the camera and marker callbacks below arrive from it.
     */
    @BindView(R.id.map_container)
    UINavigationMapContainer _mapContainer;

    /// Layers
    @BindView(R.id.top_layout)
    FrameLayout _topLayout;
    @BindView(R.id.basicLayout)
    RelativeLayout _basicLayout;

    /// Buttons
    @BindView(R.id.compass_button)
    Button _compassButton;
    @BindView(R.id.menuButton)
    Button _menuButton;
    @BindView(R.id.follow_location_button)
    Button _followLocationButton;

    /// Landscape
    @BindView(R.id.widgetsHorizontalLayout) LinearLayout _horizontalWidgetsLayout;
    /**
     * The three landscape carousels match the three portrait carousels slot by slot.
     * refreshWidgets gives both sets the same widget type, and syncWidgetSelections copies the
     * selected index from the hidden set to the shown set on rotation.
     */
    @BindView(R.id.mapWidgetContainer1) UICarouselWidgetContainer _mapWidgetContainer1;
    @BindView(R.id.mapWidgetContainer2) UICarouselWidgetContainer _mapWidgetContainer2;
    @BindView(R.id.mapWidgetContainer3) UICarouselWidgetContainer _mapWidgetContainer3;
    /**
     * Landscape traffic widget. It is shown only for premium users, and expandTrafficHorizontal
     * grows it by animating its layout width.
     */
    @BindView(R.id.traffic_widget_container) UIWidgetContainer _trafficWindgetContainer;
    @BindView(R.id.loadMapDataWidgetContainer) UIWidgetContainer _loadMapDataWindgetContainer;
    /**
     * Landscape spacer that is visible only when ViewUtils.hasSoftKeys() is true and the landscape
     * row is shown; otherwise applyOrientation sets it to GONE.
     */
    @BindView(R.id.nonClickableArea)
    View _nonClickableArea;
    @BindView(R.id.nonClickableAreaSwipe)
    View _nonClickableAreaSwipe;

    /// Portrait
    @BindView(R.id.widgetsVerticalLayout) LinearLayout _verticalWidgetsLayout;
    @BindView(R.id.mapWidgetContainer1Vertical) UICarouselWidgetContainer _mapWidgetContainer1Vertical;
    @BindView(R.id.mapWidgetContainer2Vertical) UICarouselWidgetContainer _mapWidgetContainer2Vertical;
    @BindView(R.id.mapWidgetContainer3Vertical) UICarouselWidgetContainer _mapWidgetContainer3Vertical;
    @BindView(R.id.traffic_widget_container_vertical) UIWidgetContainer _trafficWindgetContainerVertical;
    @BindView(R.id.nonClickableAreaForVertical) View _nonClickableAreaForVertical;

    /// Types
    private int widgetType1;
    /**
     * Widget type indices from getWidgetTypeIndex, always in the range 0 to 6. Slot N in both
     * orientations uses the same index.
     */
    private int widgetType2;
    private int widgetType3;

    /// Menu panels
    private TravelShadowMenuPanel shadowMenuPanel;
    private TravelMapMenuPanel mapMenuPanel;
    /**
     * Set to true when the map menu panel is created and back to false in onPanelTapped.
     */
    private boolean menuOpen = false;
    private TextView titleView;

    /// Delegate
    private TravelMapPanelDelegate delegate;
    /**
     * Settings object taken from the secondary context in bindNavigation. refreshWidgets reads it
     * with no null check, so bindNavigation has to run before the view is created.
     */
    HWSettings settings;

    // Map builder
    private UIMapBuilder mapBuilder;
    private MapController mapController;

    /// Navigation
    private HWGeoNavigator navigator;
    private HWGeoLocator locator;

    private MapGeoNavigatorModule mapNavigatorModule;
    private TrafficNavigatorModule trafficNavigatorModule;

    /// Route
    private Route route;
    /**
     * Decides whether the traffic widgets can appear. It is also passed to every widget container
     * and to the map menu as "isPremiumForOneTrip".
     */
    private boolean isPremium = false;

    /**
     * Stores the flag and the delegate before super.configure, so they are already set when the
     * page later builds its view.
     */
    public void setup(int layoutId, boolean isPremium, TravelMapPanelDelegate delegate, HWDataContext dataContext, HWDataContext secondaryContext, Map<String, Object> data)
    {
        
        this.isPremium = isPremium;
        this.delegate = delegate;
        
        super.configure(layoutId, dataContext, secondaryContext, data);
    }

    /// Inits view
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Every bound field used below is only touched after this call.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        /// Map delegate
        this._mapContainer.setDelegate(this);

        /// Initializes buttons
        this._menuButton.setOnClickListener(view -> showMenus());
        // While the map is tracking, any touch on the top layer turns follow mode off through
        // toggleFollowLocation. It returns false so the touch is not consumed there. When the map
        // is not tracking, the event is passed to the map container, and its result decides
        // whether the touch is consumed.
        this._topLayout.setOnTouchListener((view, motionEvent) -> {
            /// MApContainer initialized
            if (_mapContainer.isTracking()) {
                toggleFollowLocation();
                return false;
            }

            return _mapContainer.onTouchEvent(motionEvent);
        });
        this._followLocationButton.setOnClickListener(view -> toggleFollowLocation());
        // Rotates the map back to heading 0 with animation. onMapRotationChanged then hides the
        // compass again.
        this._compassButton.setOnClickListener(view -> resetNorth(true));

        /// Animating button
        animateButton(_compassButton, true);

        /// Initializes the map builder and the map
        initMap();

        /// Apply orientation
        applyOrientation(getResources().getConfiguration().orientation);

        // The compass starts hidden and disabled at this point. Example: a button that starts
        // enabled is passed hidden = true, so it fades out and is disabled.
        return v;
    }

    /// Called when the view is created
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // refreshWidgets uses settings, navigator and trafficNavigatorModule, which are all set in
        // bindNavigation, so that call must come before this point.
        super.onViewCreated(view, savedInstanceState);

        /// Creating data context
        HWDataContext dataContext = new HWDataContext();

        /// Widgets
        refreshWidgets();
    }

    @Override
    public void onMapRotationChanged(boolean rotated) {
        // The compass shows while the map is rotated; the flag is inverted because animateButton
        // takes a "hidden" flag.
        animateButton(_compassButton, !rotated);
    }


    //------------------------------------------------------------------------------------//
    /// Button animation
    //------------------------------------------------------------------------------------//
    private void animateButton(Button button, boolean hidden) {
        // The button's enabled flag also serves as its shown or hidden state. hidden = true fades
        // the button out and disables it; hidden = false fades it in and enables it. The animation
        // runs only when the state actually changes, so repeated calls with the same flag do
        // nothing. Any exception is caught and ignored.
        try {
            Animation animate = null;
            boolean enabled = true;

            if (hidden) {
                animate = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_1_to_0);

                enabled = false;
            }
            else {
                animate = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_0_to_1);
            }

            /// Animating
            /// If needed...
            if (button.isEnabled() != enabled) {
                button.startAnimation(animate);
                button.setEnabled(enabled);
            }
        }
        catch (Exception ex) {
        }
    }

    //------------------------------------------------------------------------------------//
    //------------------------------------------------------------------------------------//

    /// Binds instance
    public void bindNavigation(HWGeoNavigator navigator, HWGeoLocator locator, Route route) {
        // Calls the base page's load hook before any navigation state is stored.
        super.onLoad();

        this.navigator = navigator;

        // Cached here because refreshWidgets reads this field rather than looking the settings up
        // again.
        settings = (HWSettings) getSecondaryContext().get("Settings");
        /// Saves...
        this.locator = locator;
        this.route = route;

        /// Loading
        this.mapNavigatorModule = (MapGeoNavigatorModule) this.navigator.getModule("MapGeoNavigatorModuleKey");
        this.trafficNavigatorModule = (TrafficNavigatorModule) this.navigator.getModule("TrafficNavigatorModuleKey");
    }

    //------------------------------------------------------------------------------------//
    //------------------------------------------------------------------------------------//

    /// Called when viewController is released
    @Override
    public void onFree() {
        // Called when the page is released. It unregisters this panel from the shared observer
        // helper, destroys the map and releases every widget container.
        super.onFree();

        /// Removes observer
        HWObserverHelper.getInstance().removeObserver(this);

        /// Destroy the map inside...
        if (this._mapContainer != null) {
            this._mapContainer.destroyMap();
        }

        // Each container is checked for null, so a release before the views are bound skips it
        // rather than failing.
        if (_mapWidgetContainer1 != null) {
            _mapWidgetContainer1.releaseWidget();
        }

        if (_mapWidgetContainer2 != null) {
            _mapWidgetContainer2.releaseWidget();
        }

        if (_mapWidgetContainer3 != null) {
            _mapWidgetContainer3.releaseWidget();
        }

        if (_mapWidgetContainer1Vertical != null) {
            _mapWidgetContainer1Vertical.releaseWidget();
        }

        if (_mapWidgetContainer2Vertical != null) {
            _mapWidgetContainer2Vertical.releaseWidget();
        }

        if (_mapWidgetContainer3Vertical != null) {
            _mapWidgetContainer3Vertical.releaseWidget();
        }

        if (_trafficWindgetContainer != null) {
            _trafficWindgetContainer.releaseWidget();
        }

        if(_trafficWindgetContainerVertical != null) {
            _trafficWindgetContainerVertical.releaseWidget();
        }
    }

    //------------------------------------------------------------------------------------//
    /// Methods
    //------------------------------------------------------------------------------------//

    /// Refreshes widgets based on settings...
    private void refreshWidgets() {

        /// Clearing views
        _mapWidgetContainer1.removeAllViews();
        _mapWidgetContainer2.removeAllViews();
        _mapWidgetContainer3.removeAllViews();

        // Both widget sets are emptied first, so refreshing more than once does not stack old
        // widget views under the new ones.
        _mapWidgetContainer1Vertical.removeAllViews();
        _mapWidgetContainer2Vertical.removeAllViews();
        _mapWidgetContainer3Vertical.removeAllViews();

        /// Types
        String type1 = settings.getString("SettingsKeyMapWidget1Type");
        // One settings key per slot, and the same keys are passed to showWidget below. Both
        // orientations therefore read and share one stored choice per slot.
        String type2 = settings.getString("SettingsKeyMapWidget2Type");
        String type3 = settings.getString("SettingsKeyMapWidget3Type");

        /// Creating...
        this.widgetType1 = getWidgetTypeIndex(type1);
        this.widgetType2 = getWidgetTypeIndex(type2);
        this.widgetType3 = getWidgetTypeIndex(type3);

        /// Shows...
        this._mapWidgetContainer1.showWidget(getActivity(),
                this.navigator,
                this.settings,
                this.widgetType1,
                "SettingsKeyMapWidget1Type", isPremium);

        /// Shows...
        this._mapWidgetContainer2.showWidget(getActivity(),
                this.navigator,
                this.settings,
                this.widgetType2,
                "SettingsKeyMapWidget2Type", isPremium);

        /// Shows...
        this._mapWidgetContainer3.showWidget(getActivity(),
                this.navigator,
                this.settings,
                this.widgetType3,
                "SettingsKeyMapWidget3Type", isPremium);

        /// Shows...
        this._mapWidgetContainer1Vertical.showWidget(getActivity(),
                this.navigator,
                this.settings,
                this.widgetType1,
                "SettingsKeyMapWidget1Type", isPremium);

        /// Shows...
        this._mapWidgetContainer2Vertical.showWidget(getActivity(),
                this.navigator,
                this.settings,
                this.widgetType2,
                "SettingsKeyMapWidget2Type", isPremium);

        /// Shows...
        this._mapWidgetContainer3Vertical.showWidget(getActivity(),
                this.navigator,
                this.settings,
                this.widgetType3,
                "SettingsKeyMapWidget3Type", isPremium);

        /// Shows...
        HWDataContext dataContext = new HWDataContext();
        // Each traffic widget gets its own data context holding the traffic module. The portrait
        // one also carries DATA_KEY_IS_VERTICAL = true.
        dataContext.set("DATA_KEY_TRAFFIC_MODULE", trafficNavigatorModule);
        this._trafficWindgetContainer.setData(dataContext, isPremium);

        /// Shows...
        HWDataContext dataContextVertical = new HWDataContext();
        dataContextVertical.set("DATA_KEY_TRAFFIC_MODULE", trafficNavigatorModule);
        dataContextVertical.set("DATA_KEY_IS_VERTICAL", true);
        this._trafficWindgetContainerVertical.setData(dataContextVertical, isPremium);

        // The map-data loading widget gets the offline source loader from the secondary context.
        // It exists as a single container, not one per orientation.
        HWOfflineSourceLoader offlineSourceLoader = (HWOfflineSourceLoader) getSecondaryContext().get("OfflineSourceLoader");
        this._loadMapDataWindgetContainer.setData(offlineSourceLoader);
    }

    /// Show menus...
    private void showMenus() {

        // Initialize shadow menu
        if (shadowMenuPanel == null) {
            // Creating instance
            this.shadowMenuPanel = new TravelShadowMenuPanel();

            // Data provider...
            this.shadowMenuPanel.configure(R.layout.panel_travel_white_shadow_menu,
                    null,
                    getSecondaryContext(),
                    null);

            // Adding panel
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The shadow backdrop fades in under the menu. It is created only when none is
            // showing, so calling showMenus again adds no second copy.
            transaction.setCustomAnimations(R.anim.travel_menu_alpha_0_1, 0);
            transaction.add(R.id.shadow_panel_layout, this.shadowMenuPanel);
            transaction.commit();
        }

        /// Initialize map menu
        if (mapMenuPanel == null) {
            // Saves state
            this.menuOpen = true;

            // Creating instance
            this.mapMenuPanel = new TravelMapMenuPanel();

            // The menu receives the premium flag under its own key, along with this panel as
            // delegate and the current route.
            HWDataContext dataContext = new HWDataContext();
            dataContext.set("isPremiumForOneTrip", isPremium);
            
            // Data provider...
            this.mapMenuPanel.configure(R.layout.panel_travel_map_menu,
                    dataContext,
                    getSecondaryContext(),
                    null);

            /// Delegate
            this.mapMenuPanel.setDelegate(this);

            /// Route
            this.mapMenuPanel.setRoute(this.route);

            // Adding panel
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The map menu slides up into sub_panel_layout and is committed with
            // commitAllowingStateLoss. The shadow panel above is committed with a plain commit.
            transaction.setCustomAnimations(R.anim.travel_slide_in_up, 0);
            transaction.add(R.id.sub_panel_layout, this.mapMenuPanel);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Removes each child panel that exists, with its exit animation, and sets the reference to
     * null so the next showMenus builds new ones. The map menu's delegate is cleared so the
     * removed panel no longer calls back into this class.
     */
    public void hideMenus() {

        // Hiding...
        if (this.shadowMenuPanel != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(0, R.anim.travel_menu_alpha_1_0);
            transaction.remove(this.shadowMenuPanel);
            transaction.commit();
            this.shadowMenuPanel = null;
        }

        /// Hiding...
        if (this.mapMenuPanel != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(0, R.anim.travel_slide_out_down);
            transaction.remove(this.mapMenuPanel);
            transaction.commitAllowingStateLoss();
            this.mapMenuPanel.setDelegate(null);
            this.mapMenuPanel = null;
        }
    }

    //------------------------------------------------------------------------------------//
    //------------------------------------------------------------------------------------//

    /// Toggle follow...
    private void toggleFollowLocation() {
        // The button's selected state decides the mode. Selecting it starts tracking and
        // deselecting it stops tracking, both with animation. The new state is then saved under
        // ENABLED_NAVIGATION_MODE_KEY for onMapLoaded.
        this._followLocationButton.setSelected(!this._followLocationButton.isSelected());

        /// Select mode...
        if (this._followLocationButton.isSelected()) {
            this._mapContainer.startTracking(true, true);
        }
        else {
            this._mapContainer.stopTracking(true);
        }

        /// Save state...
        this.getDataContext().set(ENABLED_NAVIGATION_MODE_KEY,
                this._followLocationButton.isSelected());
    }

    /// Focusing...
    private void resetNorth(boolean animated) {
        // Targets heading 0.0, meaning north up, without changing the rest of the focus.
        this.mapController.animateToFocus(MapCenterTarget.ofHeading(0.0), animated);
    }

    // Map builder...
    private void initMap() {
        // Creates a map builder...
        HWSettings settings = (HWSettings) getSecondaryContext().get("Settings");
        // The builder is given the settings and locator read straight from the secondary context.
        // attachMap below uses the locator field set in bindNavigation instead.
        HWGeoLocator locator = (HWGeoLocator) getSecondaryContext().get("GeoLocator");
        // The controller created here is kept for resetNorth. The map finishes loading
        // asynchronously and reports back through onMapLoaded.
        this.mapBuilder = new UIMapBuilder(this.getActivity(), locator, settings);

        // Creating map controller
        this.mapController = this.mapBuilder.createMapController(this._mapContainer);

        // Tries to attach the map...
        this._mapContainer.attachMap(this.mapController, this.locator);
    }

    /// Restores map state
    @Override
    public void onMapLoaded() {
        /// Setting location
        this._mapContainer.updateLocation(this.locator.getLocation());
        // Places the map at the locator's current position and adds the position cursor. It uses
        // the locator field, so bindNavigation must have run first.
        this._mapContainer.addMapCursor();

        /// Restoring tracking mode
        boolean tracking = getDataContext().getBool(ENABLED_NAVIGATION_MODE_KEY);


        /// Applying tracking mode...
        if (tracking) {
            // Saved follow mode: tracking restarts without animation and the button is shown as
            // selected to match.
            this._mapContainer.startTracking(false, false);
            this._followLocationButton.setSelected(true);
        }
        else {
            // Not following: tracking is started and then stopped, both without animation, and the
            // map then zooms to the current location with the value 1500.0 and no animation.
            this._mapContainer.startTracking(false, false);
            this._mapContainer.stopTracking(false);
            this._mapContainer.zoomToCurrentLocation(1500.0, false);
        }

        // Setting
        this._mapContainer.setNavigatorModule(this.mapNavigatorModule);
    }


    //------------------------------------------------------------------------------------//
    //------------------------------------------------------------------------------------//
    private int getWidgetTypeIndex(String name) {
        // Maps a stored widget type name to a carousel index. Null and unrecognised names both
        // give 0, the same as "MapWidgetTypeSpeed". Example: "MapWidgetTypeETA" gives 4 and
        // "MapWidgetTypeToFinishTime" gives 6.
        if (name == null) { return 0; }
        if (name.equals("MapWidgetTypeSpeed")) { return 0; }
        else
        if (name.equals("MapWidgetTypeAvgSpeed")) { return 1; }
        else
        if (name.equals("MapWidgetTypeDistance")) { return 2; }
        else
        if (name.equals("MapWidgetTypeDistanceToFinish")) { return 3; }
        else
        if (name.equals("MapWidgetTypeETA")) { return 4; }
        else
        if (name.equals("MapWidgetTypeTravelTime")) { return 5; }
        else
        if (name.equals("MapWidgetTypeToFinishTime")) { return 6; }
        else {
            return 0;
        }
    }

    /**
     * The camera, tap, marker and marker-move callbacks of the map delegate do nothing here.
     */
    @Override
    public void onCameraChanging(UIHWGeoMapContainer container, MapCameraPosition camera) {

    }

    @Override
    public void onCameraChanged(UIHWGeoMapContainer container, MapCameraPosition camera) {

    }

    @Override
    public void onMapTapped(Point point) {

    }

    @Override
    public void onMarkerTapped(MapMarker marker, Point location) {

    }

    @Override
    public void onResume() {
        // Resumes the map together with the fragment.
        super.onResume();

        /// Resuming map...
        this._mapContainer.resumeMap();
    }

    @Override
    public void onPause() {
        super.onPause();

        /// Pausing map...
        if (this._mapContainer != null) {
            // Guarded against a map container that is not bound.
            this._mapContainer.pauseMap();
        }
    }

    /// Stops the map
    @Override
    public void onDestroy() {
        super.onDestroy();

        /// Stopping map...
        if (this._mapContainer != null) {
            // Stops the map when the fragment is destroyed. Full teardown of the map and widgets
            // happens in onFree.
            this._mapContainer.stopMap();
        }
    }

    /// On panel tapped
    @Override
    public void onPanelTapped(TravelMenuPanel sender) {
        // Closing...
        this.menuOpen = false;
        // Closes both child panels. Every menu callback below runs this first.
        this.hideMenus();
    }

    /**
     * Closes the menus and then turns navigation mode off through the delegate. The delegate comes
     * from setup and is called with no null check.
     */
    @Override
    public void onFinishClicked(TravelMenuPanel sender) {
        /// On panel tapped
        this.onPanelTapped(sender);

        /// Delegate...
        this.delegate.setNavigationMode(false);
    }

    /**
     * Closes the menus, then asks the delegate to show traffic.
     */
    @Override
    public void onPanelClosed(TravelMenuPanel sender) {
        /// On panel tapped
        this.onPanelTapped(sender);

        /// Delegate...
        this.delegate.onShowTraffic();
    }

    /**
     * Closes the menus, then asks the delegate to show the map.
     */
    @Override
    public void onMapButtonClicked(TravelMenuPanel sender) {
        /// On panel tapped
        this.onPanelTapped(sender);

        /// Delegate...
        this.delegate.onShowMap();
    }

    /**
     * Closes the menus, then asks the delegate to show settings.
     */
    @Override
    public void onMapRequested(TravelMenuPanel sender) {
        /// On panel tapped
        this.onPanelTapped(sender);

        /// Delegate...
        this.delegate.onShowSettings();
    }

    /**
     * Closes the menus, then asks the delegate to show info.
     */
    @Override
    public void onVoiceAssistantClicked(TravelMenuPanel sender) {
        /// On panel tapped
        this.onPanelTapped(sender);

        /// Delegate...
        this.delegate.onShowInfo();
    }

    /// On route changed..
    @Override
    public void onRouteChanged(TravelMenuPanel sender) {
        // Closing...
        onPanelTapped(sender);
        // Catch delegate methods
        this.delegate.onShowRoute();
    }

    /// Overrides
    /// Used when orientation changed...
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Selections are synced before the layout switches, so the row that becomes visible shows
        // the same widget as the row being hidden. Example: rotating to landscape makes landscape
        // slot 1 select the index currently chosen in portrait slot 1. After 500 ms a one-shot
        // timer turns camera follow back on.
        super.onConfigurationChanged(newConfig);

        /// Sync...
        this.syncWidgetSelections(newConfig.orientation);

        /// Apply
        this.applyOrientation(newConfig.orientation);

        /// Runs after 500 ms...
        HWTimer.createOneShotTimer(500L, hwTimer -> _mapContainer.setCameraFollow(true));
    }

    /// Sets layout orientation....
    private void applyOrientation(int newOrientation) {

        /// Visiblity
        int horizontalVisibility = View.GONE;
        // Both rows start as GONE. Portrait shows the vertical row, and any other orientation
        // value shows the horizontal row.
        int verticalVisibility = View.GONE;

        /// Checking visibility
        if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
            verticalVisibility = View.VISIBLE;
        }
        else {
            /// Landscape
            horizontalVisibility = View.VISIBLE;
        }

        /// Applies...
        this._horizontalWidgetsLayout.setVisibility(horizontalVisibility);
        this._verticalWidgetsLayout.setVisibility(verticalVisibility);


        // Non-premium users get neither traffic widget. Premium users get the widget for the
        // current orientation grown from zero size, and the other one hidden.
        if (!this.isPremium) {
            this._trafficWindgetContainerVertical.setVisibility(View.GONE);
            this._trafficWindgetContainer.setVisibility(View.GONE);
        }
        else {
            /// Apply traffic...
            if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
                expandTrafficVertical();
                this._trafficWindgetContainer.setVisibility(View.GONE);
            }
            else {
                expandTrafficHorizontal();
                this._trafficWindgetContainerVertical.setVisibility(View.GONE);
            }
        }


        /// Non-clickable areas...
        if (ViewUtils.hasSoftKeys()) {
            // The spacers follow their row's visibility only on devices with soft keys; otherwise
            // both stay hidden.
            this._nonClickableArea.setVisibility(horizontalVisibility);
            this._nonClickableAreaForVertical.setVisibility(verticalVisibility);
        }
        else {
            this._nonClickableArea.setVisibility(View.GONE);
            this._nonClickableAreaForVertical.setVisibility(View.GONE);
        }

    }

    /// Sync selected widgets...
    private void syncWidgetSelections(int newOrientation) {


        /// Determinig actions for portrait
        if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
            /// For the first container...
            if (_mapWidgetContainer1Vertical != null && _mapWidgetContainer1 != null) {
                // Only pairs where both containers are bound are synced.
                _mapWidgetContainer1Vertical.selectWidget(this._mapWidgetContainer1.getSelectedIndex());
            }

            /// For the second container
            if (_mapWidgetContainer2Vertical != null && _mapWidgetContainer2 != null) {
                _mapWidgetContainer2Vertical.selectWidget(this._mapWidgetContainer2.getSelectedIndex());
            }

            if (_mapWidgetContainer3Vertical != null && _mapWidgetContainer3 != null) {
                _mapWidgetContainer3Vertical.selectWidget(this._mapWidgetContainer3.getSelectedIndex());
            }
        }
        else {

            /// Determining actions for landscape
            /// For the first container...
            if (_mapWidgetContainer1Vertical != null && _mapWidgetContainer1 != null) {
                _mapWidgetContainer1.selectWidget(this._mapWidgetContainer1Vertical.getSelectedIndex());
            }

            /// For the second container
            if (_mapWidgetContainer2Vertical != null && _mapWidgetContainer2 != null) {
                _mapWidgetContainer2.selectWidget(this._mapWidgetContainer2Vertical.getSelectedIndex());
            }

            if (_mapWidgetContainer3Vertical != null && _mapWidgetContainer3 != null) {
                _mapWidgetContainer3.selectWidget(this._mapWidgetContainer3Vertical.getSelectedIndex());
            }
        }
    }

    /// Collapse traffic horizontal
    private void collapseTrafficHorizontal() {
        // Shrinks the landscape traffic widget's width from traffic_widget_size pixels to 0 over
        // 300 ms. The layout params are set again on every frame so that layout runs again, and
        // the widget is set to GONE when the animation ends.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getActivity().getResources().getDimensionPixelSize(R.dimen.traffic_widget_size), 0);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            Integer value = (Integer) valueAnimator1.getAnimatedValue();
            ViewGroup.LayoutParams lp = _trafficWindgetContainer.getLayoutParams();
            lp.width = value;
            _trafficWindgetContainer.setLayoutParams(lp);
        });

        /// Hides the container at the end
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                _trafficWindgetContainer.setVisibility(View.GONE);

                super.onAnimationEnd(animation);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /// Collapse traffic vertical
    private void collapseTrafficVertical() {
        // Same as the horizontal collapse, but it animates the portrait widget's height.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getActivity().getResources().getDimensionPixelSize(R.dimen.traffic_widget_size), 0);
        valueAnimator.addUpdateListener(valueAnimator12 -> {
            Integer value = (Integer) valueAnimator12.getAnimatedValue();
            ViewGroup.LayoutParams lp = _trafficWindgetContainerVertical.getLayoutParams();
            lp.height = value;
            _trafficWindgetContainerVertical.setLayoutParams(lp);
        });

        /// Hides the container at the end
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                _trafficWindgetContainerVertical.setVisibility(View.GONE);
                super.onAnimationEnd(animation);
            }
        });

        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /// Expand traffic horizontal
    private void expandTrafficHorizontal() {
        /// Clearing
        ViewGroup.LayoutParams layoutParams = _trafficWindgetContainer.getLayoutParams();
        // The width is set to 0 before the widget is made visible, so it grows from nothing rather
        // than flashing at full size. Example: if traffic_widget_size resolves to 120 px, the
        // width goes from 0 to 120 over 300 ms.
        layoutParams.width = 0;
        _trafficWindgetContainer.setLayoutParams(layoutParams);
        _trafficWindgetContainer.setVisibility(View.VISIBLE);

        /// Creating..
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, getActivity().getResources().getDimensionPixelSize(R.dimen.traffic_widget_size));
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            Integer value = (Integer) valueAnimator1.getAnimatedValue();
            ViewGroup.LayoutParams lp = _trafficWindgetContainer.getLayoutParams();
            lp.width = value;
            _trafficWindgetContainer.setLayoutParams(lp);
        });

        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /// Expand traffic vertical
    private void expandTrafficVertical() {
        /// Clearing...
        ViewGroup.LayoutParams layoutParams = _trafficWindgetContainerVertical.getLayoutParams();
        // Same as the horizontal expand, but it grows the portrait widget's height from 0 to
        // traffic_widget_size.
        layoutParams.height = 0;
        _trafficWindgetContainerVertical.setLayoutParams(layoutParams);
        _trafficWindgetContainerVertical.setVisibility(View.VISIBLE);

        /// Creating
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, getActivity().getResources().getDimensionPixelSize(R.dimen.traffic_widget_size));
        valueAnimator.addUpdateListener(valueAnimator12 -> {
            Integer value = (Integer) valueAnimator12.getAnimatedValue();
            ViewGroup.LayoutParams lp = _trafficWindgetContainerVertical.getLayoutParams();
            lp.height = value;
            _trafficWindgetContainerVertical.setLayoutParams(lp);
        });

        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    @Override
    public void onMarkerMoved(UIHWGeoMapContainer container, Location newLocation, String mapLocationAsString) {

    }
}
