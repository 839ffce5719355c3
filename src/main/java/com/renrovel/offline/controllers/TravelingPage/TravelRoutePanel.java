/*
 * Runs the on-screen driving view during route navigation: a HUD map view, speed, guidance,
 * street, ETA, reroute and map-loading widgets, and child panels for the route menu, a dimming
 * shadow and a first-use welcome screen. Callers set it up with initPanel and bindNavigation,
 * which take the navigator's modules, the settings and the locator from the navigator and the
 * secondary data context. The fragment lifecycle then feeds those modules into the widgets, starts
 * and stops the HUD view's observing and a brightness manager, and releases everything in onFree.
 * HUD mode is a stored setting: when it is on, the common layout is flipped 180 degrees about the
 * X axis, the street widget is hidden and the guidance widget moves to the bottom. Menu callbacks
 * dismiss the child panels and then act locally or forward to the delegate.
 */
package com.renrovel.offline.controllers.TravelingPage;

import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigator;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.Offline.jni.FreeRideNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.GuidanceModule;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.libs.HWGo.Offline.jni.InstantRebuildRouteNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.TripInfoGeoNavigationModule;
import com.renrovel.libs.HWPages.Core.PageFragment;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.controllers.App.BrightnessManager.BrightnessManager;
import com.renrovel.offline.controllers.App.DebugManager;
import com.renrovel.offline.controllers.App.SpeedInfoNavigatorModule;
import com.renrovel.offline.controllers.TravelingPage.MenuPackage.TravelMenuPanel;
import com.renrovel.offline.controllers.TravelingPage.MenuPackage.TravelRouteMenuPanel;
import com.renrovel.offline.controllers.TravelingPage.MenuPackage.TravelShadowMenuPanel;
import com.renrovel.offline.views.UIHUDView;
import com.renrovel.offline.views.UIWidgetContainer;
import com.renrovel.online.R;

import java.util.Map;

/**
 * Acts as the delegate for both the route menu panel and the welcome panel, so their callbacks
 * further down come back into this fragment.
 */
public class TravelRoutePanel extends PageFragment implements TravelRouteMenuPanel.TravelRouteMenuPanelDelegate, TravelWelcomePanel.TravelWelcomeDelegate {    //region Delegate
  /**
   * Implemented by the owner page. This panel calls it to leave navigation, resume driving, show
   * the overview or either settings entry, and hide the route.
   */
  public interface TravelRoutePanelDelegate {
    void showSettings();

    void exitNavigation();

    void resumeDrive();

    void showOverview();

    void setRouteVisible(boolean visible);

    void onShowSettings();
  }
    //endregion

    //region Core
  @BindView(R.id.travel_route_common_layout) RelativeLayout _commonLayout;
    /**
     * Public, and set to null in onFree, so code that can run after that, such as the delayed task
     * in onRouteClicked, checks it for null first.
     */
    @BindView(R.id.gl_hud_view)
    public UIHUDView _hudView;
    @BindView(R.id.speed_widget_container)
    UIWidgetContainer _speedWidgetContainer;
    @BindView(R.id.guidance_widget_container) UIWidgetContainer _guidanceWidgetContainer;
    @BindView(R.id.street_widget_container) UIWidgetContainer _streetWidgetContainer;
    @BindView(R.id.eta_widget_container) UIWidgetContainer _etaWindgetContainer;
    @BindView(R.id.reroute_widget_container) UIWidgetContainer _rerouteWindgetContainer;
    @BindView(R.id.vertical_speed_widget_container)
    UIWidgetContainer _verticalSpeedWindgetContainer;
    @BindView(R.id.vertical_guidance_widget_container) UIWidgetContainer _verticalGuidanceWindgetContainer;
    @BindView(R.id.vertical_eta_widget_container) UIWidgetContainer _verticalEtaWindgetContainer;
    @BindView(R.id.loadMapDataWidgetContainer)
    UIWidgetContainer _loadMapDataWindgetContainer;

    @BindView(R.id.clickView)
    View _clickView;

    @BindView(R.id.debugLabel)
    TextView _debugLabel;

    @BindView(R.id.nonClickableArea)
    View _nonClickableArea;

    @BindView(R.id.leftGradient) View _leftGradient;
    @BindView(R.id.bottomGradient)
    View _bottomGradient;
    @BindView(R.id.rightGradient) View _rightGradient;
    @BindView(R.id.topGradient) View _topGradient;
    @BindView(R.id.topGradientVertical) View _topGradientVertical;
    @BindView(R.id.nonClickableAreaForVertical)
    View _nonClickableAreaForVertical;
    /**
     * Read from the secondary context in onCreateView and checked in onViewCreated to decide
     * whether the speed widgets are active.
     */
    private UserManager userManager;

    private TravelRoutePanelDelegate delegate;
    //endregion

    //region SubPanels
  private TravelRouteMenuPanel routeMenuPanel;
    private TravelWelcomePanel welcomePanel;
    private TravelShadowMenuPanel shadowMenuPanel;
    //endregion

    //region NavigationModules
    private HWGeoNavigator navigator;
    /**
     * Filled by bindNavigation from the navigator's modules and null until it runs. onCreateView
     * and onViewCreated pass them to the HUD view, the observers and the widgets, so
     * bindNavigation is expected to run before the view is created.
     */
    private TripInfoGeoNavigationModule tripInfoModule;
    private FreeRideNavigatorModule freeRideModule;
    private InstantRebuildRouteNavigatorModule rebuildModule;
    private GuidanceModule guidanceModule;
  private SpeedInfoNavigatorModule speedInfoModule;
    private Route route;

    //endregion

    //region Services
  private HWGeoLocator locator;
    private HWSettings settings;
    private BrightnessManager brightnessManager;
    //endregion

    //region DataContext
    private HWDataContext dataContext;
    /**
     * Holds the stored HUD setting once updateHudMode has run; enableHudMode can also set it to
     * true without touching the setting.
     */
    private boolean hudEnabled = false;
    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * fragment, and the brightness start and stop calls posted through it run there.
     */
    private Handler handler = new Handler();
    /**
     * True when the data context given to initPanel holds isPremiumForOneTrip as true. It unlocks
     * the same features as the user's premium flag and is handed on to the route menu.
     */
    private boolean premiumForOneTrip = false;
    //endregion

    /**
     * Initialize panel with delegate.
     */
    public void initPanel(int layoutResourceId, TravelRoutePanelDelegate delegate, HWDataContext dataContext, HWDataContext primaryDataContext, Map<String, Object> initObjects) {
        //region Assign delegate.
        this.dataContext = dataContext;
        this.delegate = delegate;
        // A present value must be a Boolean or the cast throws; an absent key leaves the default
        // false.
        Object isPremium = this.dataContext.get("isPremiumForOneTrip");
        if (isPremium != null) {
            premiumForOneTrip = (Boolean) isPremium;
        }
        //endregion

        //region Configure UI.
        super.configure(layoutResourceId, dataContext, primaryDataContext, initObjects);
        //endregion
    }

    //region Fragment/Panel Lifecycle HOOKs
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

      // Stored in the field for onViewCreated, which runs after this method returns.
      userManager = (UserManager)this.getSecondaryContext().get("UserManager");

        // hudEnabled is still false here unless enableHudMode ran earlier; updateHudMode below
        // sets it from the stored setting in any case.
        if (hudEnabled) {
            _commonLayout.setRotationX(180);

            _hudView.setEnableHUDMode(hudEnabled);
        }

        // Click.
        _clickView.setOnClickListener(v -> showRouteMenu());

        // Brightness manager
      brightnessManager = (BrightnessManager) getSecondaryContext().get("CommonDataContextKeyBrightnessManager");

        // Set navigation.
        _hudView.setNavigation(navigator, locator);

        //Update state
        updateHudMode();

        // The speed-camera observer below captures this local lookup, not the field.
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        //region Debug label.
        HWObserverHelper.getInstance().addObserver(this, GuidanceModule.ObservingKeyDistanceToNextGuidance, guidanceModule, () -> updateDebugLabel());
        // Run once now so the label matches the current debug mode before the first change in
        // distance to the next guidance.
        updateDebugLabel();
        //endregion

      HWObserverHelper.getInstance().addObserver(this, SpeedInfoNavigatorModule.speedCamerasKey, speedInfoModule, () -> {
          // Camera markers reach the HUD only with premium or one-trip premium access; otherwise
          // changes to the camera list are ignored.
          if (userManager.isEnablePremium() || premiumForOneTrip){
            _hudView.setCameraMarkers(speedInfoModule.getSpeedCameras());
          }
      });
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The starting orientation is applied here because onConfigurationChanged covers only
        // later changes.
        int orientation = this.getResources().getConfiguration().orientation;
        applyOrientation(orientation);

        // The active flag depends on premium access, and the same flag goes to the speed
        // containers for both orientations.
        boolean isWidgetActiveFlag = false;
        if (userManager.isEnablePremium() || premiumForOneTrip){
          isWidgetActiveFlag = true;
        }

        // Set data.
        _speedWidgetContainer.setData(speedInfoModule, isWidgetActiveFlag, settings);
        _verticalSpeedWindgetContainer.setData(speedInfoModule, isWidgetActiveFlag, settings);

      _guidanceWidgetContainer.setData(guidanceModule);
        _verticalGuidanceWindgetContainer.setData(guidanceModule);

      _etaWindgetContainer.setData(tripInfoModule);
        _verticalEtaWindgetContainer.setData(tripInfoModule);

      _rerouteWindgetContainer.setData(rebuildModule);
        _streetWidgetContainer.setData(freeRideModule);

        // The map-loading widget is fed by the offline source loader from the secondary context,
        // not by a navigator module.
        HWOfflineSourceLoader loader = (HWOfflineSourceLoader)getSecondaryContext().get("OfflineSourceLoader");
        _loadMapDataWindgetContainer.setData(loader);

        // Start observing hud status.
        _hudView.startObserving();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Start hud.
        _hudView.startObserving();


        // Brightness is managed only in HUD mode, while onPause stops it whatever the mode.
        if (this.hudEnabled) {
            brightnessManager.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // _hudView may already be null here if onFree has run.
        if (_hudView != null) {
            _hudView.stopObserving();
        }

        // Brightness.
        brightnessManager.stop();
    }

    /**
     * Frees the widgets and observers before the base class tears down the view, while the bound
     * fields still point at the live views.
     */
    @Override
    public void onDestroyView() {
        // Free
        onFree();


        super.onDestroyView();
    }

    @Override
    public void onFree() {
        // Stop observing
        HWObserverHelper.getInstance().removeObserver(this);


        // Each view is released and then set to null, so a second call to onFree skips views
        // already released.
        if (_hudView != null) {
            _hudView.releaseMap();
            _hudView = null;
        }

        // Speed widget.
        if (_speedWidgetContainer != null) {
            _speedWidgetContainer.releaseWidget();
            _speedWidgetContainer = null;
        }

        // Guidance.
        if (_guidanceWidgetContainer != null) {
            _guidanceWidgetContainer.releaseWidget();
            _guidanceWidgetContainer = null;
        }

        // Street.
        if (_streetWidgetContainer != null) {
            _streetWidgetContainer.releaseWidget();
            _streetWidgetContainer = null;
        }

        // Eta 
        if (_etaWindgetContainer != null) {
            _etaWindgetContainer.releaseWidget();
            _etaWindgetContainer = null;
        }

        // Reroute.
        if (_rerouteWindgetContainer != null) {
            _rerouteWindgetContainer.releaseWidget();
            _rerouteWindgetContainer = null;
        }

        // Map.
        if (_loadMapDataWindgetContainer != null) {
            _loadMapDataWindgetContainer.releaseWidget();
            _loadMapDataWindgetContainer = null;
        }

        // Vertical.
        if (_verticalGuidanceWindgetContainer != null) {
            _verticalGuidanceWindgetContainer.releaseWidget();
            _verticalGuidanceWindgetContainer = null;
        }

      if (_verticalEtaWindgetContainer != null) {
            _verticalEtaWindgetContainer.releaseWidget();
            _verticalEtaWindgetContainer = null;
        }

        if (_verticalSpeedWindgetContainer != null) {
            _verticalSpeedWindgetContainer.releaseWidget();
            _verticalSpeedWindgetContainer = null;
        }

      // Posted rather than called directly, so the stop runs later on the handler's looper; the
      // lambda reads the brightnessManager field when it runs.
      handler.post(() -> brightnessManager.stop());

        super.onFree();
    }

    /**
     * Called once at view creation and on each change in distance to the next guidance. In debug
     * mode it shows latitude, longitude, accuracy, the app id and the speed-limit info, and
     * otherwise it hides the label. It does nothing while the settings, the debug manager or the
     * label is missing.
     */
    private void updateDebugLabel() {
        HWSettings settings = (HWSettings)this.getSecondaryContext().get("Settings");
        DebugManager debugManager = (DebugManager) this.getSecondaryContext().get("DebugManager");

        if (settings != null && debugManager != null && _debugLabel != null) {
             if (debugManager.isDebugMode()){
                 _debugLabel.setVisibility(View.VISIBLE);

                 Location currentLocation = locator.getLocation();
                // Latitude and longitude keep five decimals and accuracy keeps one; for example
                // 52.520008 prints as 52.52001 and an accuracy of 4.26 as +/-4.3.
                String displayMessage = String.format("Lat:%.5f\nLon:%.5f\nAcc:+/-%.1f \nAppID:\n%s\n%s",
                           currentLocation.getLatitude(), currentLocation.getLongitude(), currentLocation.getAccuracy(), settings.getString("SettingsKeyAppID"), speedInfoModule.getSpeedLimitsInfo());

                 _debugLabel.setText(displayMessage);
            } else {
                 _debugLabel.setVisibility(View.GONE);
            }
             
        }
    }

    //endregion

    //region Binding
    public void bindNavigation(HWGeoNavigator navigator, Route route) {
        // Runs the base onLoad first, then caches the navigator, its modules looked up by key, the
        // settings and the locator. A module cast throws if its key maps to a different type.
        super.onLoad();

        this.navigator = navigator;

        // Copy navigation.
        this.tripInfoModule = (TripInfoGeoNavigationModule) this.navigator.getModule("TripInfoGeoNavigationModuleKey");
        this.freeRideModule = (FreeRideNavigatorModule) this.navigator.getModule("FreeRideNavigatorModule");
        this.rebuildModule = (InstantRebuildRouteNavigatorModule) this.navigator.getModule("InstantRebuildRouteNavigatorModule");
        this.guidanceModule = (GuidanceModule) this.navigator.getModule("GuidanceModule");
      this.speedInfoModule = (SpeedInfoNavigatorModule) this.navigator.getModule("SpeedInfoNavigatorModuleKey");
      this.settings = (HWSettings)getSecondaryContext().get("Settings");

        // Cache route.
        this.route = route;

        // Cache locator.
      this.locator = (HWGeoLocator)getSecondaryContext().get("GeoLocator");
    }

    //endregion

    //region Public Hooks
    public void enableHudMode() {
      // Only turns HUD mode on, and only once; it does not change the stored setting or start
      // brightness management. The HUD view is made invisible while the mode and the rotation
      // change and is shown again afterwards.
      if (!this.hudEnabled){
        this.hudEnabled = true;

        if (_hudView != null) {
          _hudView.setVisibility(View.INVISIBLE);
        }

        // Update the UI
        if (_hudView != null) {
          _hudView.setEnableHUDMode(hudEnabled);
        }

        // Update layout view.
        if (_commonLayout != null) {
          _commonLayout.setRotationX(hudEnabled ? 180 : 0);
        }

        if (_hudView != null) {
          _hudView.setVisibility(View.VISIBLE);
        }
      }
    }

    /**
     * Asks the HUD view to reload; the view must still be bound, since the call is made without a
     * null check.
     */
    public void resetHud() {
        _hudView.requestReload();
    }

    /**
     * Reads the HUD setting into hudEnabled and applies it. With HUD on, the common layout is
     * rotated 180 degrees about X, the street widget is hidden and the guidance container is
     * anchored to the parent bottom; with HUD off, each of these is reversed.
     */
    private void updateHudMode() {
      HWSettings settings = (HWSettings)getSecondaryContext().get("Settings");

      // Update the UI Related to HUD status.
        this.hudEnabled = settings.getBoolean("SettingsKeyHUDIsEnabled");

        _hudView.setVisibility(View.INVISIBLE);

        // Update the UI
        if (_hudView != null) {
          _hudView.setEnableHUDMode(hudEnabled);
        }

        // Update layout view.
        if (_commonLayout != null) {
          _commonLayout.setRotationX(hudEnabled ? 180 : 0);

            _streetWidgetContainer.setVisibility(hudEnabled ? View.GONE : View.VISIBLE);

            // Set guidance.
            RelativeLayout.LayoutParams guidanceLayoutParams = (RelativeLayout.LayoutParams)_guidanceWidgetContainer.getLayoutParams();
            // Both alignment rules are removed before one is added, so repeated toggles never
            // leave the container aligned to top and bottom at once.
            guidanceLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            guidanceLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            guidanceLayoutParams.addRule(hudEnabled ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
            _guidanceWidgetContainer.setLayoutParams(guidanceLayoutParams);
        }

        _hudView.setVisibility(View.VISIBLE);

        // Brightness start or stop is posted, so it runs on the handler's looper after the current
        // message finishes.
        if (this.hudEnabled) {
          handler.post(() -> brightnessManager.start());
        } else {
          handler.post(() -> brightnessManager.stop());
        }
    }
    //endregion

    //region Panels Support
    /**
     * Show welcome panel.
     */
  private void showWelcomePanel() {
      // The welcome screen appears only until the user has seen it, as recorded in the
      // SettingsKeyUserIsLookedAtTravelWelcomePage setting.
      HWSettings settings = (HWSettings)getSecondaryContext().get("Settings");

      if (!settings.getBoolean("SettingsKeyUserIsLookedAtTravelWelcomePage")) {
            // A welcome panel left from an earlier call is removed before the new one replaces
            // whatever occupies the sub-panel layout.
            if (welcomePanel != null) {
              getChildFragmentManager().beginTransaction().remove(welcomePanel).commitAllowingStateLoss();
            }

            // Make it start.
            welcomePanel = new TravelWelcomePanel();
            welcomePanel.configure(R.layout.panel_travel_welcome, null, getSecondaryContext(), null);
            welcomePanel.setDelegate(this);

            boolean isEnableHUD = settings.getBoolean("SettingsKeyHUDIsEnabled");
            // The welcome panel gets the stored HUD setting, not the hudEnabled field.
            welcomePanel.setUpsideDown(isEnableHUD);

          FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.travel_menu_alpha_0_1, 0);
            transaction.replace(R.id.sub_panel_layout, welcomePanel);
            // commitAllowingStateLoss lets the transaction go through even after the fragment's
            // state has been saved, but the change is then not restored with that state.
            transaction.commitAllowingStateLoss();

          // commit is asynchronous, so onLoad here runs before the panel is actually attached.
          welcomePanel.onLoad();
        }
    }

  /**
   * Fades the welcome panel out and clears the field, so showWelcomePanel builds a fresh panel
   * next time.
   */
  private void removeWelcomePanel() {
        if (welcomePanel != null) {
          FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(0, R.anim.travel_menu_alpha_1_0);
            transaction.remove(welcomePanel);
            transaction.commitAllowingStateLoss();

            welcomePanel = null;
        }
    }

    /**
     * Removes the shadow with a fade and the route menu with a slide down. The shadow uses commit,
     * which throws once state has been saved, while the menu uses commitAllowingStateLoss. The
     * menu's delegate is cleared so it can no longer call back into this panel.
     */
    public void dismissMenus() {
        if (this.shadowMenuPanel != null) {
          FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(0, R.anim.travel_menu_alpha_1_0);
            transaction.remove(shadowMenuPanel);
            transaction.commit();

            this.shadowMenuPanel = null;
        }

        if (this.routeMenuPanel != null) {
          FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(0,R.anim.travel_slide_out_down);
            transaction.remove(routeMenuPanel);
            transaction.commitAllowingStateLoss();

          routeMenuPanel.setDelegate(null);
            routeMenuPanel = null;
        }
    }

    /**
     * Opened by a tap on the click view. Each part is created only if it is not already shown, so
     * taps while the menu is open change nothing. The menu gets a new data context holding only
     * the one-trip premium flag, plus the cached route.
     */
    private void showRouteMenu() {
        if (this.shadowMenuPanel == null) {
            this.shadowMenuPanel = new TravelShadowMenuPanel();
            this.shadowMenuPanel.configure(R.layout.panel_travel_black_shadow_menu, null, getSecondaryContext(), null);

          FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.travel_menu_alpha_0_1, 0);
            transaction.replace(R.id.shadow_panel_layout, shadowMenuPanel);
            transaction.commit();
        }

        if (this.routeMenuPanel == null) {
          routeMenuPanel = new TravelRouteMenuPanel();
            HWDataContext dataContext = new HWDataContext();
            dataContext.set("isPremiumForOneTrip", this.premiumForOneTrip);
            this.routeMenuPanel.configure(R.layout.panel_travel_route_menu, dataContext, getSecondaryContext(), null);
            this.routeMenuPanel.setDelegate(this);
            this.routeMenuPanel.setRoute(route);

          FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.travel_slide_in_up, 0);
            transaction.replace(R.id.sub_panel_layout, this.routeMenuPanel);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onSkipClicked() {
        // Dismisses any menus, removes the welcome screen, records that it was seen, turns HUD on
        // in settings and then applies it.
        onPanelTapped(this.routeMenuPanel);

        this.removeWelcomePanel();

        HWSettings settings = (HWSettings)getSecondaryContext().get("Settings");
        settings.setBoolean("SettingsKeyUserIsLookedAtTravelWelcomePage", true);
        // Skipping the welcome screen turns HUD on whatever its previous setting was.
        settings.setBoolean("SettingsKeyHUDIsEnabled", true);

        updateHudMode();
    }

    @Override
    public void onPanelTapped(TravelMenuPanel panel) {
        // Each menu callback in this class calls this to close the shadow and the route menu; the
        // panel argument is not used.
        dismissMenus();
    }

    @Override
    public void onFinishClicked(TravelMenuPanel panel) {
        onPanelTapped(panel);

        // Stops and resets the HUD, hides this fragment's whole view and asks the delegate to hide
        // the route on the main page.
        _hudView.stopObserving();
        _hudView.resetHud();

        this.getView().setVisibility(View.INVISIBLE);

        // Hide route in main page
        delegate.setRouteVisible(false);
    }

    @Override
    public void onPanelClosed(TravelMenuPanel panel) {
        onPanelTapped(panel);

        // Once the menus are closed, the delegate switches to the route overview.
        delegate.showOverview();
    }

    @Override
    public void onRouteClicked(TravelMenuPanel panel) {
        onPanelTapped(panel);

        // The HUD stops observing and resets immediately, while the map release and resume wait
        // for the task below.
        _hudView.stopObserving();
        _hudView.resetHud();

        // The map is released and the drive resumed only after a 1000 ms delay on the main looper,
        // and not at all if the panel was freed in the meantime.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (_hudView == null) {
                return;
            }
            _hudView.releaseMap();
            delegate.resumeDrive();
        }, 1000);
    }

    @Override
    public void onVoiceAssistantToggled(TravelMenuPanel panel) {
        onPanelTapped(panel);

        // The voice-assistant toggle opens settings through the delegate's onShowSettings.
        delegate.onShowSettings();
    }

    /**
     * Dismisses the menus, then ends navigation through the delegate's exitNavigation.
     */
    @Override
    public void onVoiceAssistantClicked(TravelMenuPanel panel) {
        onPanelTapped(panel);

        // the menu's voice button turns the voice on or off, as on the map panel's menu
        delegate.exitNavigation();
    }

    @Override
    public void onTripRouteChanged(TravelMenuPanel panel) {
        onPanelTapped(panel);

        // A trip route change opens settings through showSettings, a delegate method separate from
        // onShowSettings.
        delegate.showSettings();
    }

    @Override
    public void onHudClicked(TravelMenuPanel panel) {
        // Shows the welcome screen on the first HUD tap, then flips the stored HUD setting and
        // applies it. For example, a stored false becomes true, so the layout is rotated and
        // brightness management starts; the menus are dismissed last.
        HWSettings settings = (HWSettings)getSecondaryContext().get("Settings");

        if (!settings.getBoolean("SettingsKeyUserIsLookedAtTravelWelcomePage")) {
            showWelcomePanel();
        }

        boolean isHUDEnabled = settings.getBoolean("SettingsKeyHUDIsEnabled");
        settings.setBoolean("SettingsKeyHUDIsEnabled", !isHUDEnabled);
        updateHudMode();

        onPanelTapped(panel);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final int newOrientation = newConfig.orientation;

        // Reapplies widget visibility each time a new configuration reaches this fragment.
        applyOrientation(newOrientation);
    }

  /**
   * Portrait shows the vertical containers and the vertical top gradient and hides the horizontal
   * widgets and the edge gradients; any other orientation does the opposite. For example,
   * ORIENTATION_PORTRAIT sets visibleLayout to GONE, so _speedWidgetContainer is hidden and
   * _verticalSpeedWindgetContainer is shown. The street and reroute widgets are left as they are.
   */
  private void applyOrientation(int newOrientation) {
    int visibleLayout = View.VISIBLE;
    int invisibleLayout = View.GONE;

    switch (newOrientation) {
      case Configuration.ORIENTATION_PORTRAIT:
        visibleLayout = View.GONE;
        invisibleLayout = View.VISIBLE;
        break;
    }

    _topGradientVertical.setVisibility(invisibleLayout);


    _bottomGradient.setVisibility(visibleLayout);
    _leftGradient.setVisibility(visibleLayout);
    _rightGradient.setVisibility(visibleLayout);
    _topGradient.setVisibility(visibleLayout);

    _verticalSpeedWindgetContainer.setVisibility(invisibleLayout);
    _verticalEtaWindgetContainer.setVisibility(invisibleLayout);
    _verticalGuidanceWindgetContainer.setVisibility(invisibleLayout);

    _speedWidgetContainer.setVisibility(visibleLayout);
    _guidanceWidgetContainer.setVisibility(visibleLayout);
    _etaWindgetContainer.setVisibility(visibleLayout);

    // The non-clickable areas follow the orientation only on devices with soft keys; without soft
    // keys both stay hidden.
    if (ViewUtils.hasSoftKeys()) {
      _nonClickableArea.setVisibility(visibleLayout);
      _nonClickableAreaForVertical.setVisibility(invisibleLayout);
    } else {
      _nonClickableArea.setVisibility(View.GONE);
      _nonClickableAreaForVertical.setVisibility(View.GONE);
    }
  }

  //endregion
}
