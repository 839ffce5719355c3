/*
 * Runs the screen for one driving trip. loadController pulls services out of the secondary context
 * and builds an HWGeoNavigator with a chain of modules. It also starts safety, eco and fuel
 * inspectors on the same geo locator, and when a route ID is given it loads that route and
 * navigates on it. Route, map and finish panels are child fragments, and the panel delegate
 * callbacks swap between them, finish the trip or save the route. Finishing gathers the state of
 * the trip module and the three inspectors into a StatReport, which the finish panel shows and
 * onExitRequested submits before the page closes.
 */
package com.renrovel.offline.controllers.TravelingPage;

import android.animation.Animator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.renrovel.libs.HWCloud.Models.jni.CloudRoute;
import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Audio.AndroidAudioHelper;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWDictionary;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.HWTimer;
import com.renrovel.libs.HWCore.jni.Language.HWLanguageHelper;
import com.renrovel.libs.HWCore.jni.Property.HWPropertyRecord;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigator;
import com.renrovel.libs.HWGeo.jni.Routing.HWGeoRouter;
import com.renrovel.libs.HWGo.Geo.jni.GeoFuelHelper;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWGo.Models.jni.RouteUtil;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.Offline.jni.FreeRideNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.GuidanceModule;
import com.renrovel.libs.HWGo.Offline.jni.HWGeoTrafficCalculator;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.libs.HWGo.Offline.jni.InstantRebuildRouteNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.MapGeoNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.TrafficNavigatorModule;
import com.renrovel.libs.HWGo.Offline.jni.TripInfoGeoNavigationModule;
import com.renrovel.libs.HWGo.Offline.jni.VoiceModule;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.libs.speedlimits.SpeedLimitsDbManager;
import com.renrovel.metrics.EcoInspector;
import com.renrovel.metrics.FuelCalculator;
import com.renrovel.metrics.SafetyInspector;
import com.renrovel.offline.geo.GeoServiceFactory;
import com.renrovel.offline.controllers.App.AppAnalytics;
import com.renrovel.offline.controllers.App.BrightnessManager.BrightnessManager;
import com.renrovel.offline.controllers.App.DebugManager;
import com.renrovel.offline.controllers.App.SavedSessionManager;
import com.renrovel.offline.controllers.App.SpeedInfoNavigatorModule;
import com.renrovel.offline.controllers.RulesPage.RulesPopupPage;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the delegate of all three panels, so each panel button lands in one of the overridden
 * callbacks below, and those callbacks decide which panel is shown next.
 */
public class TravelingPage extends PageController
	implements View.OnClickListener,
			   OnFinishPanel.FinishPanelDelegate,
			   TravelMapPanel.TravelMapPanelDelegate,
			   TravelRoutePanel.TravelRoutePanelDelegate
{
	/**
	 * Keys read from getDataContext in loadController. routeId gives an Integer route to load,
	 * needShowMap picks the map or route panel as the first view, and the last four give
	 * HWDictionary state passed to the trip module and the three inspectors.
	 */
	public static final String routeId = "routeID";
	public static final String needShowMap = "needShowMap";
	public static final String tripData = "tripData";
	public static final String safetyData = "safetyData";
	public static final String ecoData = "ecoData";
	public static final String fuelData = "fuelData";
	
	/**
	 * Read as a Boolean in loadController, and also written into each panel's context, where it
	 * carries isPremium rather than only the one-trip flag.
	 */
	public static final String isPremiumForOneTripKey = "isPremiumForOneTrip";

	/**
	 * Actions this page can post to its page manager, each identified by this class and a name.
	 */
	public static final PageAction finishMapEvent = new PageAction(TravelingPage.class,
																   "finishMap");
	
	public static final PageAction finishRouteEvent = new PageAction(TravelingPage.class,
																	 "finishRoute");
	
	public static final PageAction showSettingsEvent = new PageAction(TravelingPage.class,
																	  "showSettings");
	
	public static final PageAction showStoreEvent = new PageAction(TravelingPage.class,
																   "showStore");
	
	public static final PageAction needLoginEvent = new PageAction(TravelingPage.class,
																   "needLogin");
	
	public static final PageAction closeEvent = new PageAction(TravelingPage.class,
															   "close");
	
	/**
	 * Each panel is null while it is not attached. The route panel is created once and then hidden
	 * or shown, while the map and finish panels are built anew each time they appear.
	 */
	private TravelRoutePanel routePanel;
	private TravelMapPanel mapPanel;
	private OnFinishPanel finishPanel;
	
	private HWGeoNavigator navigator;
	private VoiceModule voiceModule;
	private HWGeoLocator geoLocator;
	private Route route;
	/**
	 * True while the route panel is the current view. Its negation is passed as isWhiteMode when a
	 * trip finishes and is saved as the show-map flag of the session.
	 */
	private boolean isRoutePanelShown = true;
	
	private TripInfoGeoNavigationModule tripInfoModule;
	private FreeRideNavigatorModule freeRideModule;
	private MapGeoNavigatorModule mapGeoModule;
	private InstantRebuildRouteNavigatorModule instantRebuildNavigator;
	private GuidanceModule guidanceModule;
	private TrafficNavigatorModule trafficNavigator;
	private SpeedInfoNavigatorModule speedInfoNavigator;
	
	private AndroidAudioHelper audioHelper;
	private EcoInspector ecoCalculator;
	private FuelCalculator fuelCalculator;
	private SafetyInspector safetyMonitor;
	private UserManager userManager;
	private User currentUser;
	private BrightnessManager brightnessManager;
	private boolean panelsEnabled = true;
	/**
	 * These four flags defer a finish: finishTrip returns early while isStopped or isSavingState
	 * is set, and pendingFinish with isAutoFinish lets onResume run it later with the same
	 * argument.
	 */
	private boolean isStopped = false;
	private boolean pendingFinish = false;
	private boolean isAutoFinish = false;
	private boolean isSavingState = false;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private Handler handler = new Handler();
	/**
	 * Stays null until finishTrip has run, and onExitRequested uses that null to tell whether the
	 * trip has been finished.
	 */
	private StatReport statReport;
	
	private HWOfflineSourceLoader offlineSourceLoader;
	/**
	 * Fix at which offline regions were last loaded, not the latest fix.
	 */
	private Location lastLocation = null;
	private boolean isPremium = false;
	/**
	 * Set only by the one-trip data-context key; it also forces isPremium to true for this trip.
	 */
	private boolean isOneTripPremium = false;
	
	public TravelingPage() {
		super();
		
		layoutRes = R.layout.page_traveling;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		isSavingState = true;
	}
	
	@Override
	public void loadController() {
		super.loadController();
		
		HWSettings settingsHelper = (HWSettings)getSecondaryContext().get("Settings");
		HWLanguageHelper lnHelper =  (HWLanguageHelper)getSecondaryContext().get("CommonDataContextKeyLanguageHelper");
		
		audioHelper =  (AndroidAudioHelper) getSecondaryContext().get("AndroidAudioHelper");
		userManager = (UserManager)getSecondaryContext().get("UserManager");
		
		this.geoLocator = (HWGeoLocator) getSecondaryContext().get("GeoLocator");
		// The tag "traveling" must match the one passed to stop in freeController.
		this.geoLocator.start(HWGeoLocator.HWGeoLocatorServiceModeForNavigation, "traveling");
		
		// Cloud sync stays off for the whole trip and is turned back on in freeController.
		this.userManager.disableSyncWithCloud();
		
		isPremium = userManager.isEnablePremium();

		// The null check comes before the cast because unboxing a null Boolean would throw.
		if (getDataContext().get(isPremiumForOneTripKey) != null && (boolean)getDataContext().get(isPremiumForOneTripKey))
		{
			isPremium = true;
			isOneTripPremium = true;

			scheduleUnlockAnimation();
		}

		this.navigator = new HWGeoNavigator(geoLocator);

		this.voiceModule = new VoiceModule(this.audioHelper);
		navigator.addModule(this.voiceModule, "VoiceModule");
		// For a one-trip premium the stored voice setting is applied later, when the unlock
		// overlay fades out or in onPause if the fade-in is cut short, so it is not applied twice.
		if (!isOneTripPremium)
		{
			updateVoiceNavigation(false);
		}
		
		Integer routeId = (Integer)getDataContext().get(TravelingPage.routeId);
		Boolean isShowMap = (Boolean)getDataContext().get(TravelingPage.needShowMap);
        HWDictionary tripData =  (HWDictionary)getDataContext().get(TravelingPage.tripData);
		
		// The saved trip state may be absent; the same null test on it is what tells DebugManager
		// whether recording starts from saved data.
		this.tripInfoModule = new TripInfoGeoNavigationModule(tripData);
		navigator.addModule(tripInfoModule, "TripInfoGeoNavigationModuleKey");
		
		this.freeRideModule = new FreeRideNavigatorModule();
		navigator.addModule(freeRideModule, "FreeRideNavigatorModule");
		
		this.mapGeoModule = new MapGeoNavigatorModule();
		navigator.addModule(mapGeoModule, "MapGeoNavigatorModuleKey");
		
		GeoServiceFactory builder = (GeoServiceFactory)getSecondaryContext().get("CommonDataContextKeyGeoBuilder");
		
		HWGeoRouter router = builder.createRouter(true);
		HWGeoTrafficCalculator trafficCalculator = builder.createTrafficCalculator();
		
		// The rebuild module gets the navigator, a router and a traffic calculator from the geo
		// builder; its rebuilding flag is observed further down.
		instantRebuildNavigator = new InstantRebuildRouteNavigatorModule(navigator,
																		 router,
																		 trafficCalculator);
		navigator.addModule(this.instantRebuildNavigator, "InstantRebuildRouteNavigatorModule");
		
		this.guidanceModule = new GuidanceModule(this.navigator);
		navigator.addModule(guidanceModule, "GuidanceModule");
		
		trafficNavigator = new TrafficNavigatorModule();
		navigator.addModule(trafficNavigator, "TrafficNavigatorModuleKey");
		
		SpeedLimitsDbManager speedDBManager = (SpeedLimitsDbManager)getSecondaryContext().get("SpdDBManagerKey");
		this.speedInfoNavigator = new SpeedInfoNavigatorModule(speedDBManager, navigator);
		navigator.addModule(speedInfoNavigator, "SpeedInfoNavigatorModuleKey");
		
		// Navigation starts only after every module has been added.
		navigator.startNavigation();
		
		Activity activity = this.getActivity();
		
		// Each inspector is seeded with its saved state from the data context and reads the same
		// geo locator that feeds the navigator.
		this.safetyMonitor = new SafetyInspector(this.geoLocator,
				(SensorManager)activity.getSystemService(Context.SENSOR_SERVICE),
				(HWDictionary)getDataContext().get(safetyData));
		this.safetyMonitor.start();
		
		GeoFuelHelper fuelHelper = (GeoFuelHelper)getSecondaryContext().get("GeoFuelHelper");
		
		String vehicleTypeForFuelCalculator = fuelHelper.getVehicleTypeForFuelCalculator();
		String engineTypeForFuelCalculator = fuelHelper.getEngineTypeForFuelCalculator();
		
		ecoCalculator = new EcoInspector(this.geoLocator, 
										 (HWDictionary)getDataContext().get(ecoData), 
										 vehicleTypeForFuelCalculator, 
										 engineTypeForFuelCalculator);
		ecoCalculator.start();
		
		double pricePerLiter = fuelHelper.getFuelPriceForFuelCalculator();
		double priceDUnit = fuelHelper.getCurrencyConvertionForFuelCalculator();
		double economy = fuelHelper.getFuelConsumptionForFuelCalculator();
		
		fuelCalculator = new FuelCalculator(this.geoLocator, 
				(HWDictionary)getDataContext().get(fuelData), 
					vehicleTypeForFuelCalculator, 
					engineTypeForFuelCalculator, 
					pricePerLiter, 
					priceDUnit, 
					economy);
		
		fuelCalculator.start();
		
		// The speed setting is pushed only for premium trips: signed-in users get it from their
		// over-speed property, the default user gets 0, and non-premium trips leave the module
		// untouched.
		if (this.isPremium)
		{
			if (!this.userManager.isDefaultUser())
			{
				this.currentUser = this.userManager.getCurrentUser();
				HWPropertyRecord  property = this.currentUser.getPropertyArray().getRecordForType(CloudUser.UserPropTypeAvailableOverSpeed);
				
				double speedLimit;
				if (UIGeo.getCurrentDistanceSystem() == HWGeo.HWGeoDistanceSystemMetrical)
				{
					speedLimit = property.getDoubleValue();
				}
				else
				{
					// Outside the metric system the stored value is multiplied by the
					// miles-to-kilometres factor, so 60 becomes 96.56 and the int cast below
					// passes 96.
					speedLimit = property.getDoubleValue() * 1.609344;
				}
				
				speedInfoNavigator.setSpeedUnit((int)speedLimit);
			}
			else
			{
				speedInfoNavigator.setSpeedUnit(0);
			}
		}
		
		// Both observers are registered with this page as owner, so the single
		// removeObserver(this) in freeController drops them together.
		HWObserverHelper.getInstance().addObserver(
			this,
			HWGeoLocator.ObservingKeyCurrentLocation,
			this.geoLocator,
			() -> refreshOfflineSources());
		
		HWObserverHelper.getInstance().addObserver(
			this,
			InstantRebuildRouteNavigatorModule.ObservingKeyIsRebuildingRoute,
			this.instantRebuildNavigator,
			() -> loadRebuiltRoute());
		
		// One explicit call loads regions for the current fix without waiting for the first
		// location change.
		refreshOfflineSources();
		
		DebugManager debugManager = (DebugManager)getSecondaryContext().get("DebugManager");
		debugManager.startRecording(getDataContext().get(TravelingPage.tripData) != null);
		
		if (routeId != null)
		{
			RouteUtil routeUtil =  (RouteUtil)getSecondaryContext().get("RouteUtil");
			
			// The load is asynchronous, so the first panel is shown only inside the callback and
			// binds the loaded route. Without a route ID a panel is shown at once with route still
			// null.
			routeUtil.loadObjectWithPropertiesAndAddresses(routeId, (loadedRoute) -> {
				route = loadedRoute;
				
				debugManager.recordTrack((HWGeoTrack)route);
				debugManager.recordRoute(route);
				
				// The dictionary carries the full geo route, the original finish and transit
				// locations, and traffic decoded from the route's stored traffic JSON.
				HWDictionary dataForSaving = new HWDictionary();
				
				dataForSaving.setObject(route.getGeoRoute(), "fullRoute");
				
				HWLocation finishLocation = HWLocation.fromLocation(route.getOriginalFinishLocation());
				dataForSaving.setObject(finishLocation, "finishLocation");
				JNIObject.releaseObject(finishLocation);
				
				List<HWLocation> locations = route.getOriginalTransiteLocations();
				dataForSaving.setArray(locations, "transiteLocations");
				
				JNIObject.releaseObjects(locations);
				
				dataForSaving.setArray(
					HWGeoTrafficCalculator.trafficInfoFromJson(
						route.getPropertyArray().getStringForType(Route.RoutePropTypeTrafficData)),
					"traffic");
				
				// When navigation on the track ends, the auto-finish flag is kept for a possible
				// replay, and pendingFinish is set when finishTrip would return early.
				navigator.navigateOnTrack(route, dataForSaving, (error, autoFinish) -> {
					isAutoFinish = autoFinish;
					if (isStopped || isSavingState)	pendingFinish = true;
					
					finishTrip(isAutoFinish, !isRoutePanelShown);
				});
				
				if (isShowMap != null && isShowMap)
				{
					showMapPanel();
				}
				else
				{
					showRoutePanel();
				}
			});
		}
		else
		{
			if (isShowMap != null && isShowMap)
			{
				showMapPanel();
			}
			else
			{
				showRoutePanel();
			}
		}
		
		SavedSessionManager sessionManager = (SavedSessionManager)getSecondaryContext().get("SavedSessionManager");
		// The session callback snapshots the route ID when there is one, the show-map flag, the
		// four state dictionaries, each released once stored, and the one-trip premium flag.
		sessionManager.startSession("SavedTravelSessionKey", 
				(data) -> {
					if (routeId != null)
					{
						data.setInt(routeId, "SavedTravelSessionDataContextRouteIDKey");
					}
					
					data.setBool(!isRoutePanelShown, "SavedTravelSessionDataContextPageIsShowMapKey");
					
					HWDictionary stateDict = tripInfoModule.getDataForSaving();
					data.setDictionary(stateDict, "SavedTravelSessionDataContextTripDataKey");
					JNIObject.releaseObject(stateDict);
					
					stateDict = safetyMonitor.saveState();
					data.setDictionary(stateDict, "SavedTravelSessionDataContextSafetyDataKey");
					JNIObject.releaseObject(stateDict);
					
					stateDict = ecoCalculator.saveState();
					data.setDictionary(stateDict, "SavedTravelSessionDataContextEcoDataKey");
					JNIObject.releaseObject(stateDict);
					
					stateDict = fuelCalculator.saveState();
					data.setDictionary(stateDict, "SavedTravelSessionDataContextFuelDataKey");
					JNIObject.releaseObject(stateDict);
					
					data.setBool(isOneTripPremium, "SavedTravelSessionDataContextPremiumKey");
				});
		
		AppAnalytics appAnalytics = (AppAnalytics)getSecondaryContext().get("AnalyticsCommonDataContextKey");
		appAnalytics.trackNavigationStart();
		
		this.brightnessManager = (BrightnessManager)getSecondaryContext().get("CommonDataContextKeyBrightnessManager");
		
		this.offlineSourceLoader = (HWOfflineSourceLoader)getSecondaryContext().get("OfflineSourceLoader");
	}
	
	@Override
	public void loadControllerVisualization() {
		super.loadControllerVisualization();
		
		// Enter full screen
		this.enterFullscreen();
	}
	
	@Override
	public void freeController() {
		AppAnalytics appAnalytics = (AppAnalytics)getSecondaryContext().get("AnalyticsCommonDataContextKey");
		appAnalytics.trackNavigationFinish(HWGeo.metersToKilometers(tripInfoModule.getTraveledDistance()));
		
		HWObserverHelper.getInstance().removeObserver(this);
		
		safetyMonitor.stop();
		ecoCalculator.stop();
		fuelCalculator.stop();
		
		geoLocator.stop("traveling");
		
		SavedSessionManager sessionManager = (SavedSessionManager)getSecondaryContext().get("SavedSessionManager");
		sessionManager.endSession("SavedTravelSessionKey");
		
		if (routePanel != null)
		{
			routePanel.onFree();
			routePanel = null;
		}
		
		if (finishPanel != null)
		{
			finishPanel.onFree();
			finishPanel = null;
		}
		
		if (mapPanel != null)
		{
			mapPanel.onFree();
			mapPanel = null;
		}
		
		navigator.stopNavigation();
		
		userManager.enableSyncWithCloud();
		
		super.freeController();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		this.isStopped = false;
		isSavingState = false;
		// This replays a finish that arrived while the page was stopped. isStopped and
		// isSavingState are cleared first, or finishTrip would return early again.
		if (this.pendingFinish)
		{
			this.finishTrip(isAutoFinish, !isRoutePanelShown);
			this.pendingFinish = false;
		}
		
		
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();

		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Animation unlockAnimation = _unlockAnimationLinLay.getAnimation();
		if (unlockAnimation != null && !unlockAnimation.hasEnded())
		{
			unlockAnimation.setAnimationListener(null);
			updateVoiceNavigation(false);
		}
		_unlockAnimationLinLay.setVisibility(View.GONE);
		_unlockAnimationLinLay.setClickable(false);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		this.isStopped = true;
		
		this.exitFullscreen();
		
		HWSettings settingsHelper = (HWSettings)this.getSecondaryContext().get("Settings");
		settingsHelper.setBoolean("EnabledNavigationModeSetting", true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		this.exitFullscreen();
		
		HWSettings settingsHelper = (HWSettings)this.getSecondaryContext().get("Settings");
		settingsHelper.setBoolean("EnabledNavigationModeSetting", true);
	}
	
	@Override
	public void onUpdate() {
		try {
			this.routePanel.enableHudMode();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes and frees the route panel fragment entirely, so the next showRoutePanel builds and
	 * binds a new one.
	 */
	private void postResumeVisualization() {
		if (routePanel != null) {
			routePanel.onFree();
			getChildFragmentManager().beginTransaction().remove(routePanel).commit();
			routePanel = null;
		}
	}
	
	/**
	 * The first call builds the panel, adds it to the panel layout and binds the navigator and
	 * current route, which can be null. Later calls only show the existing fragment.
	 */
	private void showRoutePanel() {
		this.isRoutePanelShown = true;
		
		if (this.routePanel == null)
		{
			this.routePanel = new TravelRoutePanel();
			
			HWDataContext context = new HWDataContext();
			context.set(isPremiumForOneTripKey, isPremium);

			this.routePanel.initPanel(R.layout.panel_travel_route_landscape, this, context, getSecondaryContext(), null);
		
			this.getChildFragmentManager().beginTransaction().add(R.id.panel_layout, this.routePanel).commit();
			this.routePanel.bindNavigation(this.navigator, this.route);
		}
		else
		{
			this.getChildFragmentManager().beginTransaction().show(this.routePanel).commit();
		}
	}
	
	private void hideRoutePanel() {
		if (this.routePanel != null)
			this.getChildFragmentManager().beginTransaction().hide(this.routePanel).commit();
	}
	
	/**
	 * Each call builds a new map panel that slides in from the left, and binds it to the
	 * navigator, locator and route.
	 */
	private void showMapPanel() {
		this.isRoutePanelShown = false;
		
		mapPanel = new TravelMapPanel();
		
		HWDataContext context = new HWDataContext();
		context.set(isPremiumForOneTripKey, isPremium);

		mapPanel.setup(R.layout.panel_travel_map_landscape,
				isPremium,
				this, 
				context,
				getSecondaryContext(),
				null);
		
		FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.travel_slide_in_left,0);
		fragmentTransaction.add(R.id.panel_layout, mapPanel);
		fragmentTransaction.commit();
		
		mapPanel.bindNavigation(navigator, geoLocator, route);
	}
	
	/**
	 * The panel slides out to the right and is freed right after its removal is committed; with no
	 * panel this does nothing.
	 */
	private void removeMapPanel() {
		if (mapPanel != null)
		{
			FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(0,R.anim.travel_slide_in_right);
			fragmentTransaction.remove(mapPanel);
			fragmentTransaction.commit();
			
			mapPanel.onFree();
			mapPanel = null;
		}
	}
	
	/**
	 * HUD mode needs both a non-white finish and the HUD setting. For example, isWhiteMode false
	 * with the setting on gives true, while isWhiteMode true always gives false.
	 */
	private void showFinishPanel(boolean isAutoFinish, boolean isWhiteMode) {
		HWSettings settingsHelper = (HWSettings)this.getSecondaryContext().get("Settings");
		boolean isHudMode = !isWhiteMode && 
				settingsHelper.getBoolean("SettingsKeyHUDIsEnabled");
		
		HWDataContext tempContext = new HWDataContext();
		tempContext.set("isAutoFinish", isAutoFinish);
		tempContext.set("isHudMode", isHudMode);
		tempContext.set("isPremiumEnabled", this.isPremium);

		tempContext.set("isPremiumForOneTrip", isOneTripPremium);

		tempContext.set("isWhiteMode", isWhiteMode);
		tempContext.set("statReport", statReport);
		
		finishPanel = new OnFinishPanel();
		
		finishPanel.configure(R.layout.panel_finish_travel, this, tempContext, getSecondaryContext(), null);
		
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.add(R.id.panel_layout, finishPanel);
		transaction.commit();
	}
	
	/**
	 * Stops track navigation, logs auto-finishes, builds statReport from the saved state of the
	 * trip module and the three inspectors, and shows the finish panel built on that report.
	 */
	private void finishTrip(boolean isAutoFinish, boolean isWhiteMode)
	{
		if (this.isStopped || this.isSavingState) return;
		
		navigator.stopNavigationOnTrack();
		
		if (isAutoFinish)
		{
			AppAnalytics analytics = (AppAnalytics)getSecondaryContext().get("AnalyticsCommonDataContextKey");
			analytics.trackTravelAutoFinish();
		}
		
		UserManager userManager = (UserManager)getSecondaryContext().get("UserManager");
		
		HWDictionary tripData = tripInfoModule.getDataForSaving();
		
		HWDictionary saveStateSafetyData = safetyMonitor.saveState();
		HWDictionary saveStateEcoData = ecoCalculator.saveState();
		HWDictionary saveStateFuelData = fuelCalculator.saveState();
		
		statReport = userManager.createStatReport(tripData, saveStateSafetyData, saveStateEcoData, saveStateFuelData);
		
		this.showFinishPanel(isAutoFinish, isWhiteMode);
	}
	
	/**
	 * Sets the fullscreen window flag and, from KitKat on, hides the navigation bar. The listener
	 * re-hides the bars whenever they come back, and a hide is also posted 300 ms later.
	 */
	private void enterFullscreen() {
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (isKitKatOrLater())
			hideSystemUi();

		getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
				systemUiListener);

		uiHandler.postDelayed(hideUiRunnable, 300);
	}

	/**
	 * Removing every callback on uiHandler also cancels a hide still pending from enterFullscreen.
	 */
	private void exitFullscreen() {
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);

		uiHandler.removeCallbacksAndMessages(null);

		showSystemUi();
	}

	/**
	 * Handler() binds to the looper of the thread that builds this page, which is where the
	 * delayed hide runs.
	 */
	private Handler uiHandler = new Handler();
	private Runnable hideUiRunnable = new Runnable() {
		@Override
		public void run() {
			hideSystemUi();
		}
	};

	/**
	 * A visibility value without the fullscreen bit, such as 0 once the bars reappear, triggers a
	 * fresh hide.
	 */
	private View.OnSystemUiVisibilityChangeListener systemUiListener = (int visibility) -> {
		if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
			hideSystemUi();
		}
	};

	/**
	 * getActivity can return null once the page is detached, and the delayed runnable or the
	 * listener may still fire then.
	 */
	private void hideSystemUi() {
		if (isKitKatOrLater()) {
			if (getActivity() != null)
				getActivity().getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	private void showSystemUi() {
		if (isKitKatOrLater()) {
			if (getActivity() != null)
				getActivity().getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_VISIBLE);
		}
	}
	/**
	 * SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from KitKat, so both system UI helpers do
	 * nothing on earlier versions.
	 */
	private boolean isKitKatOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
	
	/**
	 * With no fix nothing happens. For example, after a load at point A a fix 800 m away loads
	 * nothing, while one 1200 m away loads regions around it and becomes the new reference. A
	 * successful load resets the HUD if the route panel is showing.
	 */
	private void refreshOfflineSources() {
		Location currentLocation = this.geoLocator.getLocation();
		
		if (currentLocation != null)
		{
			boolean refresh;
			// A load runs on the first fix and after any jump of more than 1000 m, since
			// distanceTo returns meters. The distance is measured from the fix of the last load,
			// because lastLocation is replaced only when a load runs.
			if (lastLocation == null || lastLocation.distanceTo(currentLocation) > 1000.0)
				refresh = true;
			else
				refresh = false;
			
			if (refresh)
			{
				lastLocation = currentLocation;
				
				HWOfflineSourceLoader loader = (HWOfflineSourceLoader)getSecondaryContext().get("OfflineSourceLoader");
				
				List<Location> locations = new ArrayList<Location>();
				locations.add(currentLocation);
				
				loader.loadGeoRegions(locations, null, (error) -> {
					if (error == null && isRoutePanelShown && routePanel != null)
						routePanel.resetHud();
				});
			}
		}
	}
	
	/**
	 * The observer fires on any change of the rebuilding flag, so regions are loaded only once
	 * rebuilding has ended and a location is known; the load result is ignored.
	 */
	private void loadRebuiltRoute()
	{
		if (!this.instantRebuildNavigator.isRebuildingRoute() &&
			this.instantRebuildNavigator.getLocation() != null)
		{
			HWOfflineSourceLoader loader = (HWOfflineSourceLoader)getSecondaryContext().get("OfflineSourceLoader");
			
			loader.loadGeoRegions(
					this.instantRebuildNavigator.getLocation().getLocation(),
					null, 
					(loadError) -> {
				
			});
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * A signed-in user's route is marked as a favourite and saved under their local ID, with a
	 * toast once done. For the default user a login is requested, and the method runs again only
	 * when login reports success.
	 */
	private void saveRoute() {
		UserManager userManager = (UserManager)this.getSecondaryContext().get("UserManager");
		
		if (!userManager.isDefaultUser()) {
			RouteUtil routeUtil = (RouteUtil)this.getSecondaryContext().get("RouteUtil");
				
			this.route.getPropertyArray().setValueForType(CloudRoute.RouteTypeFavorite, CloudRoute.RoutePropTypeType);
			
			routeUtil.saveObjectWithProperties(this.route, 
					userManager.getCurrentUser().getLocalID(),
					() -> {
						getPageManager().showToast(HWResources.getString("route_saved_toast"));
					});
		} else {
			getPageManager().postActionWithCallback(needLoginEvent, null, (isLoginSuccess) -> {
				if ((boolean)isLoginSuccess)
				{
					this.saveRoute();
				}
			});
		}
	}

	/**
	 * The stored setting is XORed with themeSettings: false re-applies it as stored, and true
	 * flips it, so a stored true with themeSettings true turns voice off.
	 */
	private void updateVoiceNavigation(boolean themeSettings) {
		UserManager userManager = (UserManager)this.getSecondaryContext().get("UserManager");
		HWSettings settingsHelper = (HWSettings)this.getSecondaryContext().get("Settings");
		
		this.setVoiceEnabled(userManager, 
				settingsHelper, 
				themeSettings != settingsHelper.getBoolean("SettingsKeyVoiceNavigatorEnable", userManager.getCurrentUser().getLocalID()));
		
	}
	
	/**
	 * The module is switched off first and turned on only if the audio language is available.
	 * Camera warnings need premium or a one-trip premium, and an unavailable language shows an
	 * alert and stores false.
	 */
	private void setVoiceEnabled(UserManager userManager, HWSettings settingsHelper, boolean enable) {
		this.voiceModule.setEnabled(false);
		
		if (enable)
		{
			if (audioHelper.isLanguageAvailable())
			{
				this.voiceModule.setEnabled(enable);
				
				if (userManager.isEnablePremium() || isOneTripPremium)
				{
					voiceModule.setSpeechAboutCameras(true);
				}
			}
			else
			{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getActivity(), R.style.alert_dialog);
				alertDialog.setTitle(HWResources.getString("voice_language_not_support_alert_title"));
				alertDialog.setMessage(HWResources.getString("voice_language_not_support_alert_message"));
				alertDialog.setNegativeButton(HWResources.getString("ok_button"), (dialog, which) -> {
					dialog.dismiss();
				});
				alertDialog.create().show();
				
				enable = false;
			}
		}
		
		// The voice setting is stored per user, keyed by the local ID of the User returned by
		// getCurrentUser.
		settingsHelper.set("SettingsKeyVoiceNavigatorEnable", enable, userManager.getCurrentUser().getLocalID());
		
		boolean isPlayingMusic = audioHelper.isPlayingMusic();
		
		// The volume prompt appears only when voice ends up enabled and no music is playing; a
		// level below 0.5, such as 0.3, offers to raise it to 1.0.
		if (enable && !isPlayingMusic)
		{
			audioHelper.requestCurrentVolumeLevel((currentVolumeLevel) -> {
				if (currentVolumeLevel < 0.5)
				{
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getActivity(), R.style.alert_dialog);
					alertDialog.setTitle(HWResources.getString("increase_volume_level_alert_title"));
					alertDialog.setMessage(HWResources.getString("increase_volume_level_alert_message"));
					alertDialog.setPositiveButton(HWResources.getString("increase_volume_level_button"), (DialogInterface.OnClickListener) (dialog, which) -> {
						audioHelper.setCurrentVolumeLevel(1.0);
						dialog.dismiss();
					});
					alertDialog.setNegativeButton(HWResources.getString("cancel_button"), (DialogInterface.OnClickListener)(dialog, which) -> {
						dialog.dismiss();
					});
					alertDialog.create().show();
				}
			});
		}
	}
	
	/**
	 * Finishes the trip with the given flag as auto-finish and white mode off, so the HUD setting
	 * can apply.
	 */
	@Override
	public void setRouteVisible(boolean yes) {
		finishTrip(yes, false);
	}
	
	/**
	 * Both this callback and showSettings save the route rather than change the view.
	 */
	@Override
	public void onShowTraffic() {
		this.saveRoute();
	}
	
	/**
	 * Drops the route panel while settings are open and, when the settings action calls back,
	 * re-enables panels and builds a fresh route panel.
	 */
	@Override
	public void onShowSettings() {
		this.postResumeVisualization();
		
		this.panelsEnabled = false;
		
		this.getPageManager().postActionWithCallback(showSettingsEvent, null, (isBack) -> {
			this.panelsEnabled = true;
			this.showRoutePanel();
		});
	}

	@Override
	public void showSettings() {
		this.saveRoute();
	}
	
	/**
	 * Both exitNavigation and onShowInfo flip the stored voice setting.
	 */
	@Override
	public void exitNavigation() {
		this.updateVoiceNavigation(true);
	}

	@Override
	public void setNavigationMode(boolean isNavigationMode) {
		finishTrip(isNavigationMode, true);
	}
	
	@Override
	public void resumeDrive() {
		this.postResumeVisualization();
		
		this.showMapPanel();

		SavedSessionManager sessionManager = (SavedSessionManager)this.getSecondaryContext().get("SavedSessionManager");
		sessionManager.saveSession();
		
		handler.post(() -> brightnessManager.stop());
	}
	
	@Override
	public void showOverview() {
		this.removeMapPanel();
		this.postResumeVisualization();
	}
	
	@Override
	public void onShowMap() {
		this.removeMapPanel();
		
		this.showRoutePanel();
		
		SavedSessionManager sessionManager = (SavedSessionManager)this.getSecondaryContext().get("SavedSessionManager");
		sessionManager.saveSession();
	}
	
	@Override
	public void onShowRoute() {
		this.postResumeVisualization();
		this.removeMapPanel();
	}
	
	@Override
	public void onShowInfo() {
		this.updateVoiceNavigation(true);
	}

	@Override
	public void onExitRequested(OnFinishPanel panel) {
		// Runs finishTrip(true, true) before submitting the report when the trip is not finished yet.
		if (statReport == null)
			this.setNavigationMode(true);
		
		UserManager userManager = (UserManager)this.getSecondaryContext().get("UserManager");
		
		userManager.submitStatReport(statReport, (error, isUpdated) -> {
			if (error != null)
			{
				this.getPageManager().logHWError(error);
			}

			if (isUpdated)
			{
				HWSettings settings = (HWSettings)this.getSecondaryContext().get("Settings");

				settings.setBoolean("SettingsKeyUserIsNotifyAboutNewMilesLevel", true);
			}
			
			// The page closes whether or not the submission reported an error; an error is shown first.
			this.getPageManager().postAction(TravelingPage.closeEvent, null);
		});
	}

	@Override
	public void onContinueTimeout() {
		if (mapPanel != null)
		{
			mapPanel.hideMenus();
		}
		
		if (routePanel != null)
		{
			routePanel.dismissMenus();
		}
		
		hideFinishPanel();
	}
	
	/**
	 * The finish panel is hidden, freed and dropped, so a later finish builds a new one.
	 */
	private void hideFinishPanel() {
		if (finishPanel != null)
		{
			getChildFragmentManager().beginTransaction().hide(finishPanel).commit();
			finishPanel.onFree();
			finishPanel = null;
		}
	}
	
	private void checkAppRules(JNIObject.JNIBooleanCallback callback) {
		HWSettings settingsHelper = (HWSettings)this.getSecondaryContext().get("Settings");
		
		if (!settingsHelper.getBoolean("SettingsKeyUserIsAcceptAppRules"))
		{
			this.getPageManager().postActionWithCallback(RulesPopupPage.showRulesCommand, null, (ret) -> {
				boolean isAccepted = settingsHelper.getBoolean("SettingsKeyUserIsAcceptAppRules");
				
				callback.onCall(isAccepted);
			});
		}
		else
		{
			callback.onCall(true);
		}
	}

	/**
	 * After a 600 ms one-shot timer the unlock overlay fades in and a promo toast is shown.
	 */
	private void scheduleUnlockAnimation() {
		HWTimer.createOneShotTimer(600L, (s) -> {
			fadeInUnlockView();
			getPageManager().showToast(HWResources.getString("promo_code_toast_title"));
		});
	}

	/**
	 * Bound from the page layout; both views belong to the unlock overlay shown for a one-trip
	 * premium.
	 */
	@BindView(R.id.unlockAnimationLottieView)
	LottieAnimationView _lottieAnimationView;

	@BindView(R.id.unlockAnimationLinLay)
	LinearLayout _unlockAnimationLinLay;

	/**
	 * First step of the unlock chain: fade-in, then the animation in playUnlockLottie, then
	 * fadeOutUnlockView. The listener is attached after startAnimation, which still catches the
	 * end because the animation runs on later frames.
	 */
	private void fadeInUnlockView() {
		Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_0_to_1_with_delay);
		_unlockAnimationLinLay.setVisibility(View.VISIBLE);
		_unlockAnimationLinLay.startAnimation(fadeInAnimation);

		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				playUnlockLottie();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
	}

	/**
	 * Both the end and a cancel of the animation lead to the fade-out, so the overlay is hidden
	 * either way.
	 */
	private void playUnlockLottie() {
		_lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationStart(Animator animation) {}

			@Override
			public void onAnimationEnd(Animator animation) {
				fadeOutUnlockView();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				fadeOutUnlockView();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {}
		});

		_lottieAnimationView.setAnimation(R.raw.unlock);
		_lottieAnimationView.playAnimation();
	}

	/**
	 * When the fade-out ends the overlay is hidden and made non-clickable, and the stored voice
	 * setting deferred from loadController is applied.
	 */
	private void fadeOutUnlockView() {
		Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_1_to_0_with_delay);

		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				_unlockAnimationLinLay.setVisibility(View.GONE);
				_unlockAnimationLinLay.setClickable(false);
				updateVoiceNavigation(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});

		_unlockAnimationLinLay.startAnimation(fadeOutAnimation);
	}
}
