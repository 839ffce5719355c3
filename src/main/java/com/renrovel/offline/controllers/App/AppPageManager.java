/*
 * Routes the app's page commands to the page or popup that should open or close. It keeps two
 * stacks in step with the activity's fragment back stack: pageStack for full-screen pages in
 * fragmentContainer, and popupStack for overlays in popupFragmentContainer. onPageCommand is the
 * single dispatcher. The show, push, pop and dismiss helpers build fragment transactions, update
 * the matching stack and then call updateBackEnabled, which decides whether the back key may act.
 * Device back presses are posted as backPressedCommand, so they pass through the same dispatcher.
 * Library errors arrive through logError and logHWError and become toasts or dialogs.
 */
package com.renrovel.offline.controllers.App;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWLog;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.HWTimer;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWCore.jni.Task.HWNetwork;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Geocoding.HWGeoGeocoder;
import com.renrovel.libs.HWGo.Offline.jni.HWMapServer;
import com.renrovel.libs.HWPages.Core.BackStackListener;
import com.renrovel.libs.HWPages.Core.HWPageActivity;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWPages.Core.PageManager;
import com.renrovel.libs.HWPages.Core.PageStack;
import com.renrovel.offline.controllers.AccessoriesPage.AccessoriesPage;
import com.renrovel.offline.controllers.App.Receivers.EnableDebugExternalActionReceiver;
import com.renrovel.offline.controllers.App.Receivers.ExportRecDataExternalActionReceiver;
import com.renrovel.offline.controllers.App.Receivers.LocationDebugExternalActionReceiver;
import com.renrovel.offline.controllers.App.Receivers.OpenHWRecDataFileExternalActionReceiver;
import com.renrovel.offline.controllers.App.Receivers.OpenPlacemarkExternalActionReceiver;
import com.renrovel.offline.controllers.App.Receivers.PasswordRestoreExternalActionReceiver;
import com.renrovel.offline.controllers.App.Receivers.PushNotificationExternalActionReceiver;
import com.renrovel.offline.controllers.EditAddressPage.EditAddressPage;
import com.renrovel.offline.controllers.KickstarterPage.KickstarterPage;
import com.renrovel.offline.controllers.LoginPages.LoginByEmailPage.LoginByEmailPopupPage;
import com.renrovel.offline.controllers.LoginPages.LoginChangePasswordPage.LoginChangePasswordPage;
import com.renrovel.offline.controllers.LoginPages.LoginPopupPage;
import com.renrovel.offline.controllers.PromoPage.PromoActivity;
import com.renrovel.offline.controllers.PromoPage.PromoPage;
import com.renrovel.offline.controllers.RoutingPage.FreeRidePopupPage;
import com.renrovel.offline.controllers.RoutingPage.RoutingPage;
import com.renrovel.offline.controllers.RulesPage.RulesPopupPage;
import com.renrovel.offline.controllers.SettingsPages.FuelConsumptionPage;
import com.renrovel.offline.controllers.SettingsPages.FuelCostPage;
import com.renrovel.offline.controllers.SettingsPages.OverSpeedPage;
import com.renrovel.offline.controllers.SettingsPages.SettingsListPage;
import com.renrovel.offline.controllers.SettingsPages.SettingsPage;
import com.renrovel.offline.controllers.SplashPage.SplashPage;
import com.renrovel.offline.controllers.SubscribePage.PromoCodePage.PromoCodePage;
import com.renrovel.offline.controllers.SubscribePage.SubscribePageNew;
import com.renrovel.offline.controllers.TravelingPage.TravelingPage;
import com.renrovel.offline.controllers.UserChangeEmailPage.UserChangeEmailPopupPage;
import com.renrovel.offline.controllers.UserForgetPasswordPage.UserForgetPassPopupPage;
import com.renrovel.offline.controllers.UserPages.TravelHistory.TravelHistoryDetailInfoPopupPage;
import com.renrovel.offline.controllers.UserPages.TravelHistory.TravelHistoryPage;
import com.renrovel.offline.controllers.UserPages.UserAddressesPage;
import com.renrovel.offline.controllers.UserPages.UserEditPage;
import com.renrovel.offline.controllers.UserPages.UserNewLevelPopupPage;
import com.renrovel.offline.controllers.UserPages.UserPage;
import com.renrovel.offline.controllers.UserPages.UserProgress.UserProgressPage;
import com.renrovel.offline.controllers.UserPages.UserRecordsPage;
import com.renrovel.offline.controllers.UserPages.UserRoutesPage;
import com.renrovel.offline.controllers.WelcomePage.WelcomePage;
import com.renrovel.offline.views.FakeLocatorViews.FakeLocatorView;
import com.renrovel.online.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Owns the four PageAction constants below. onPageCommand matches incoming commands against them,
 * and against other pages' constants, by equals.
 */
public class AppPageManager extends PageManager implements PageAction.PageActionOwner {
	/**
	 * Command asking the app to start loading
	 */
	public final static PageAction appLoadCommand = new PageAction(AppPageManager.class, "appLoad");
	/**
	 * Command notify App about new level
	 */
	public final static PageAction newMilesLevelCommand = new PageAction(AppPageManager.class, "notifyAboutNewMilesLevel");
	/**
	 * Command notify App that pressed 'Back' button on Device
	 */
	public final static PageAction backPressedCommand = new PageAction(AppPageManager.class, "onBackPressed");
	/**
	 * Command notify App that we need open new activity with promo page
	 */
	public final static PageAction addPromoPageCommand = new PageAction(AppPageManager.class, "addPromoPage");

	/**
	 * Length in milliseconds of the alpha fade that hides the popup container when the last popup
	 * closes. popPopup, popPopupUntil and clearPopups all use it with a 200 ms start offset.
	 */
	private static final int animationDuration = 300;
	/**
	 * Created on first use by showFakeLocator and reused after that, so each later debug request
	 * shows the same view again.
	 */
	private FakeLocatorView fakeLocatorView;
	/**
	 * Shows can react on back button now
	 */
	private boolean backEnabled = false;
	/**
	 * Code of the last error shown by logHWError, with -1 meaning none. A one-shot timer resets it
	 * 2000 ms after each shown error, so a repeat of the same code within that window is dropped.
	 */
	private int lastErrorCode = -1;
	/**
	 * Reloaded from the data context at the start of every onPageCommand, so it reflects the
	 * context's current "Settings" object.
	 */
	private HWSettings settings;
	/**
	 * Reference to this manager that the anonymous animation listeners and timer lambdas use to
	 * reach the manager's methods.
	 */
	private AppPageManager self = this;
    /**
     * Full-screen pages, bottom first. Index 0 is the root page, and the last index is the page on
     * top.
     */
    private PageStack pageStack = new PageStack();
    /**
     * Open popups, oldest first. Only the last one is visible; pushPopup hides the one beneath it.
     */
    private PageStack popupStack = new PageStack();

    /**
     * Returns the stored activity typed as AppActivity. runStoredExternal calls super.getActivity
     * rather than this method, so the two don't recurse.
     */
    @Override
    public HWPageActivity getActivity(){
        return this.runStoredExternal();
    }

	/**
	 * Registers the seven external-action receivers. Each of them turns an outside request into
	 * one of the commands handled in onPageCommand.
	 */
	public AppPageManager(Context context, HWDataContext dataContext) {
		super(context, dataContext);

        this.addExternalActionReceiver(new PasswordRestoreExternalActionReceiver());
        this.addExternalActionReceiver(new ExportRecDataExternalActionReceiver());
        this.addExternalActionReceiver(new LocationDebugExternalActionReceiver());
        // This receiver is the only one of the seven that is given the manager's context at
        // construction.
        this.addExternalActionReceiver(new OpenHWRecDataFileExternalActionReceiver(this.getContext()));
        this.addExternalActionReceiver(new EnableDebugExternalActionReceiver());
        this.addExternalActionReceiver(new OpenPlacemarkExternalActionReceiver());
        this.addExternalActionReceiver(new PushNotificationExternalActionReceiver());
    }
	public PageStack getPageStack() { return pageStack; }

    @Override
    public void setActivity(HWPageActivity activity) {
        // super must store the activity first, because runStoredExternal reads it back on the next
        // line.
        super.setActivity(activity);

        // A new BackStackListener is attached each time an activity is set, bound to that
        // activity's fragment manager.
        FragmentManager fragmentManager = runStoredExternal().getFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new BackStackListener(fragmentManager));
    }

	/**
	 * Returns the main activity
	 */
	public AppActivity runStoredExternal() {
        // Throws ClassCastException if the stored activity is not an AppActivity, and returns null
        // when none has been set.
        return (AppActivity)super.getActivity();
	}

	/**
	 * Check that specified key and value are equal with specified dictionary
	 */
	private boolean mapValueEquals(Map dict, String key, String valueToCompare) {
		// The cast requires the stored value to be a String or null. A missing key yields null,
		// and the method then returns false instead of throwing.
		String dictValue = (String) dict.get(key);
		return (dictValue != null) && (dictValue.equals(valueToCompare));
	}

	private void openAfterWelcome() {
		// Reads a one-time flag from the default shared preferences. It is false until something
		// stores true under that key.
		final boolean isLookedKickstartPage =
				PreferenceManager.getDefaultSharedPreferences(runStoredExternal().getApplicationContext()).getBoolean("BOOLKEY_isLookedKickPage", false);
		Calendar systemDate = Calendar.getInstance();

		long currentTime = systemDate.getTime().getTime();
		String timestampStart = "Oct 21 18:00:00 GMT+00:00 2018";

		// The pattern must match the literal above for parse to succeed. On a ParseException,
		// millisecondsOfStartDate stays 0 and the date part of the condition is false.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd HH:mm:ss z yyyy");
		long millisecondsOfStartDate = 0;

		try {
			Date mDate = dateFormat.parse(timestampStart);
			millisecondsOfStartDate = mDate.getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Both outcomes show the routing page with a null context and then call enableExternal, so
		// external actions are accepted once routing is on screen.
		if (!isLookedKickstartPage && millisecondsOfStartDate > 0 && currentTime < millisecondsOfStartDate) {
			showRoutingPage(null);
			enableExternal();
		} else {
			showRoutingPage(null);
			enableExternal();
		}
	}

	@Override
	protected void onPageCommand(PageAction command, HWDataContext context, ResultCallback callback) throws Exception {
		// Every command is sent to analytics by its key before dispatch, including commands that
		// end up with the parent class.
		AppAnalytics analytics = (AppAnalytics) this.getDataContext().get("AnalyticsCommonDataContextKey");
		//add event for current command;
		analytics.trackGoogleEvent(command.getKey());

		settings = (HWSettings) self.getDataContext().get("Settings");


		// The first if-else chain ends at the change-email close action. Each branch opens or
		// closes a page or popup, and no branch returns.
		if (command.equals(appLoadCommand)) {
			showSplashPage();

		} else if (command.equals(SplashPage.CLOSE_ACTION)) {
			// The welcome page is shown only until this setting is true. After that, the splash
			// close goes straight to openAfterWelcome.
			boolean lookedAtWelcome = settings.getBoolean("SettingsKeyUserIsLookedAtWelcomePage");

			if (lookedAtWelcome) {
				openAfterWelcome();

			} else {
				showWelcomePage();

			}

		} else if (command.equals(SplashPage.RESTORE_SESSION_ACTION)) {
			// A restored session skips the routing page and slides the traveling page in with the
			// passed context.
			slideInTravelingPage(context);

		} else if (command.equals(WelcomePage.CLOSE_TARGET)) {
			openAfterWelcome();

		} else if (command.equals(KickstarterPage.closeEvent)) {
			// Shows the same routing page that openAfterWelcome shows, then enables external
			// actions.
			showRoutingPage(null);
			enableExternal();

		} else if (command.equals(RoutingPage.startTravelingEvent)) {
			slideInTravelingPage(context);

		} else if (command.equals(RoutingPage.showSettingsPageEvent)) {
				showSettingsPage(null);


		} else if (command.equals(RoutingPage.needLoginEvent)) {
			showLoginPopup(callback);

		} else if (command.equals(RoutingPage.showProfileEvent)) {
			showUserPage();

		} else if (command.equals(RoutingPage.showFreeRideEvent)) {
			showFreeRidePopup(context, callback);

		} else if (command.equals(RoutingPage.makeSubscriptionEvent)) {
			showSubscribePage(callback);

		} else if (command.equals(RoutingPage.sendFeedbackEvent)) {
			sendFeedback();

		} else if (command.equals(RoutingPage.showSubscribeEvent)) {
			showSubscribePage(callback);

		} else if (command.equals(RoutingPage.needAccessoriesEvent)) {
			showAccessoriesPage();

		} else if (command.equals(SettingsPage.settingsListRoute)) {
			showSettingsListPage(context, callback);

		} else if (command.equals(SettingsPage.needLoginRoute)) {
			showLoginPopup(callback);

		} else if (command.equals(SettingsPage.fuelConsumptionRoute)) {
			showFuelConsumptionPage(context, callback);

		} else if (command.equals(SettingsPage.fuelCostRoute)) {
			showFuelCostPage(context, callback);

		} else if (command.equals(SettingsPage.overSpeedRoute)) {
			showOverSpeedPage(context, callback);

		} else if (command.equals(SettingsPage.subscribePageRoute)) {
			showSubscribePage(callback);

		} else if (command.equals(SettingsPage.userSettingsRoute)) {
			showUserEditPage(callback);

		} else if (command.equals(SettingsListPage.CLOSE_ACTION)) {
			popPage();

		} else if (command.equals(TravelingPage.closeEvent)) {
			// Leaving the traveling page replaces the whole stack with a fresh routing page. The
			// milestone check then may post newMilesLevelCommand one second later.
			slideInRoutingPage(null);
			scheduleMilesLevelNotice();

		} else if (command.equals(TravelingPage.showStoreEvent)) {
			showSubscribePage(callback);

		} else if (command.equals(RulesPopupPage.showRulesCommand)) {
			showRulesPopup(context, callback);

		} else if (command.equals(RulesPopupPage.closeCommand)) {
			dismissPopup();

		}
		//Simple debug testing

        /*Send recorded navigation record file */
		else if (command.equals(ExportRecDataExternalActionReceiver.EXPORT_REC_DATA_ACTION)) {
			exportRecData();
		} else if (command.equals(LocationDebugExternalActionReceiver.LOCATION_DEBUG_ACTION)) {
			showFakeLocator();

		} else if ( (command.equals(OpenHWRecDataFileExternalActionReceiver.OUTPUT_REC_DATA_ACTION))){
            // Nothing to do here

        } else if ((command.equals(backPressedCommand))) {
                // backEnabled is false while TravelingPage is the top page or a RulesPopupPage is
                // the top popup. In those cases a toast is shown and nothing else happens.
                if (backEnabled) {
                    // Checks the cases in order. A promo or accessories page first gets the chance
                    // to navigate back inside its own loader. After that, the top popup goes, then
                    // the top page. On the bare routing page, the search is closed first, then the
                    // free-ride view, and only after that is the exit dialog shown.
                    if (!getLockView().isLockShown()) {
                        // if we are inside Promo page
                        if (pageStack.size() > 0 && pageStack.get(pageStack.size()-1) instanceof PromoPage && ((PromoPage)pageStack.get(pageStack.size()-1)).runLoadController().canGoBack()) {
                                ((PromoPage) pageStack.get(pageStack.size() - 1)).runLoadController().goBack();
                        } else if (pageStack.size() > 0 && pageStack.get(pageStack.size()-1) instanceof AccessoriesPage && ((AccessoriesPage)pageStack.get(pageStack.size()-1)).runLoadController().canGoBack()) {
                                 ((AccessoriesPage) pageStack.get(pageStack.size() - 1)).runLoadController().goBack();

                            //Popups
                        } else if (popupStack.size() > 0) {
                            // For a free-ride popup on top, only runLoadController is called, and
                            // the popup stays on popupStack.
                            if(popupStack.get(popupStack.size()-1) instanceof FreeRidePopupPage){
                                ((FreeRidePopupPage) popupStack.get(popupStack.size() - 1)).runLoadController();
                            }else {
                                dismissPopup();
                            }
                            //Pages
                        } else if (pageStack.size() > 1) {

                            // A SettingsPage on top is not popped. It is replaced, together with
                            // everything under it, by a new root routing page built with the
                            // manager's own data context.
                            if (pageStack.get(pageStack.size()-1) instanceof SettingsPage) {
                                showRoutingPage(getDataContext());
                            }else{
                                popPage();
                            }

                        } else if ((pageStack.size() == 1) && ((pageStack.get(0)) instanceof RoutingPage) && ((RoutingPage)pageStack.get(0)).runLoadVisualization().getView().getVisibility() == View.VISIBLE) {
                                ((RoutingPage)pageStack.get(0)).runLoadVisualization().closeSearch();

                        } else if ((pageStack.size() == 1) && ((pageStack.get(0)) instanceof RoutingPage) && ((RoutingPage)pageStack.get(0)).runFreeController().getView() != null){
                                ((RoutingPage)pageStack.get(0)).runFreeController().dismiss();

                        } else if (pageStack.size() <= 1) {
                                // Reached with at most one page and no popups, once the routing
                                // page has nothing left to close.
                                showExitDialog(analytics);
                        } else {
                            HWLog.Info("No logic for back pressed");
                        }

                    } else
                        showToast(HWResources.getString("app_back_pressed_locked_wnen_show_activity"));
                } else
                    showToast(HWResources.getString("app_back_pressed_locked_for_page"));

                // Runs after every back-press outcome, including the locked and toast cases.
                clearCurrentAction();

            //Login Controller
        } else if (command.equals(LoginPopupPage.enterViaEmailEvent)) {
            // Opened over the login popup. Its close and submit events below dismiss only the top
            // popup, which returns to the login popup.
            showLoginByEmailPopup(callback);
        }

        else if (command.equals(LoginPopupPage.skipEvent) || command.equals(LoginPopupPage.successLoginEvent) || (command.equals(LoginPopupPage.registerWithSocialEvent))) {
            // Skip, success and social registration all close just the top popup, which is the
            // login popup itself.
            dismissPopup();

        } else if (command.equals(LoginPopupPage.needEnterEmailEvent)) {
            // signed in through a network that gave no e-mail: the user enters one
            showChangeEmailPopup(context, callback);

            //Login by email
        } else if (command.equals(LoginByEmailPopupPage.enterOrRegisterEvent)) {
            dismissPopup();

        } else if (command.equals(LoginByEmailPopupPage.forgotPasswordEvent)) {
            showForgetPasswordPopup(context);

        } else if (command.equals(LoginByEmailPopupPage.closeEvent)) {
            dismissPopup();

        } else if (command.equals(UserForgetPassPopupPage.SEND_MAIL_ACTION)) {
            // Closes the forgotten-password popup together with everything above and including the
            // login popup.
            popPopupUntil(LoginPopupPage.class);
        } else if (command.equals(UserForgetPassPopupPage.CLOSE_ACTION)) {
            dismissPopup();

        } else if (command.equals(UserEditPage.changeEmailEvent)) {
            showChangeEmailPopup(context, callback);
        } else if (command.equals(UserChangeEmailPopupPage.CLOSE_ACTION)) {
            dismissPopup();
        }



		// This second chain is checked for every command, including those already handled by the
		// first chain. Any command that matches nothing here, handled above or not, is passed to
		// super.onPageCommand by the final else.
		if (command.equals(UserEditPage.doneEvent)) {
			popPage();

		} else if (command.equals(UserEditPage.logOutEvent)) {
			// Assumes pageStack is not empty. If settings is the root, one pop returns to it.
			// Otherwise a new routing page replaces the stack.
			Class rootClass = pageStack.get(0).getClass();

			if (rootClass.equals(SettingsPage.class)) {
				popPage();
			} else {
				showRoutingPage(null);
			}

		} else if (command.equals(UserEditPage.needChangeVehicleTypeEvent)) {
			showSettingsListPage(context, callback);

		} else if (command.equals(UserEditPage.needChangeEngineTypeEvent)) {
			showSettingsListPage(context, callback);

		} else if (command.equals(UserPage.editUserKey)) {
			showUserEditPage(callback);

		} else if (command.equals(UserPage.showUserProgressKey)) {
			showUserProgressPage();

		} else if (command.equals(UserPage.makeSubscriptionKey)) {
			showSubscribePage(callback);

		} else if (command.equals(UserPage.showUserRoutesKey)) {
			showUserRoutesPage();

		} else if (command.equals(UserPage.showUserAddressesKey)) {
			showUserAddressesPage();

		} else if (command.equals(UserPage.showUserRecordsKey)) {
			showUserRecordsPage();
		} else if (command.equals(UserPage.makeBugReportKey)) {
			sendBugReport();

			// Clears the current action right after the mail chooser is started, because no page
			// is opened for this command.
			clearCurrentAction();

		} else if (command.equals(UserPage.sendFeedbackKey)) {
			sendFeedback();

			clearCurrentAction();


		} else if (command.equals(UserPage.rateOnAppStoreKey)) {
			openMarketPage();

			clearCurrentAction();

		} else if (command.equals(UserPage.backActionKey)) {
			popPage();

		} else if (command.equals(UserPage.enterPromoCodeKey)) {
			showPromoCodePage(callback);

		} else if (command.equals(UserProgressPage.CLOSE_TARGET)) {
			popPage();

		} else if (command.equals(UserRecordsPage.closeKey)) {
			popPage();

		} else if (command.equals(UserAddressesPage.SELECT_ADDRESS_ACTION)) {
			// Replaces the whole page stack with a routing page built from the command's context,
			// so the chosen address reaches the new page.
			showRoutingPage(context);

		} else if (command.equals(UserAddressesPage.EDIT_ADDRESS_ACTION)) {
			showEditAddressPage(context, callback);

		} else if (command.equals(UserAddressesPage.CLOSE_ACTION)) {
			popPage();

		} else if (command.equals(EditAddressPage.ADDRESS_SELECTED)) {
			popPage();

		} else if (command.equals(UserRoutesPage.closeKey)) {
			popPage();

		} else if (command.equals(UserRoutesPage.selectRouteKey)) {
			// Uses the same replace-with-routing path as address selection, passing the selected
			// route's context.
			showRoutingPage(context);

		} else if (command.equals(SubscribePageNew.enterPromoCodeAction)) {
			showPromoCodePage(callback);
		} else if (command.equals(SubscribePageNew.needLoginAction)) {
			showLoginPopup(callback);
		} else if (command.equals(SubscribePageNew.closeAction)) {
			popPage();
		} else if (command.equals(PromoCodePage.closeTag)) {
			dismissPopup();

		} else if (command.equals(PromoCodePage.activateTag)) {
			dismissPopup();

		} else if (command.equals(newMilesLevelCommand)) {
			showNewLevelPopup();

		} else if (command.equals(UserNewLevelPopupPage.closeEvent)) {
			dismissPopup();

		} else if (command.equals(addPromoPageCommand)) {
			// Starts PromoActivity, which needs a non-null context carrying "promo_url".
			openPromoActivity(context);

		} else if (command.equals(PromoPage.closeCommand)) {
			// If the promo page was the only page, the stack is now empty, so the app-load command
			// is posted to start again from the splash page.
			popPage();
			if (pageStack.isEmpty()) {
				postAction(appLoadCommand, null);
			}
		} else if (command.equals(UserPage.tryOpenHistoryPageKey)) {
			showTravelHistoryPage();

		} else if (command.equals(TravelHistoryPage.closeAction)) {
			popPage();

		} else if (command.equals(TravelHistoryPage.selectReportAction)) {
			showTravelHistoryDetailPopup(context);
		} else if (command.equals(TravelHistoryDetailInfoPopupPage.closeAction)) {
			dismissPopup();
		} else if (command.equals(TravelHistoryDetailInfoPopupPage.collectAction)) {
			dismissPopup();
		} else if (command.equals(FuelConsumptionPage.closeCommand)) {
			popPage();
		} else if (command.equals(FuelCostPage.closeCommand)) {
			popPage();
		} else if (command.equals(OverSpeedPage.closeCommand)) {
			popPage();
		} else if (command.equals(FreeRidePopupPage.closeCommand)) {
			// Closes with the same fade resource for enter and exit, instead of the slide used by
			// dismissPopup.
			popPopup(R.anim.travel_menu_alpha_1_0, R.anim.travel_menu_alpha_1_0);

		} else if (command.equals(EnableDebugExternalActionReceiver.ENABLE_DEBUG_ACTION)) {
			// This local settings variable hides the field. Both read the same "Settings" entry,
			// so the flag persists the debug state alongside the DebugManager switch.
			HWSettings settings = (HWSettings) self.getDataContext().get("Settings");
			DebugManager manager = (DebugManager) self.getDataContext().get("DebugManager");

			// if debug is off
			if (!manager.isDebugMode()) {
				settings.setBoolean("SettingsKeyAppOnDebugMode", true);
				manager.setDebugMode(true);
				manager.showDebugNotifications();
				showToast("Debug mode is activated!");
			} else {
				showToast("Debug mode is already activated!");
			}

		} else if (command.equals(EnableDebugExternalActionReceiver.DISABLE_DEBUG_ACTION)) {
			HWSettings settings = (HWSettings) self.getDataContext().get("Settings");
			DebugManager manager = (DebugManager) self.getDataContext().get("DebugManager");

			//if debug was ON
			if (manager.isDebugMode()) {
				settings.setBoolean("SettingsKeyAppOnDebugMode", false);
				manager.setDebugMode(false);
				manager.cancelNotifications();
				showToast("Debug mode is deactivated!");

			} else {
				showToast("Debug mode is already deactivated!");
			}

		} else if (command.equals(OpenPlacemarkExternalActionReceiver.OPEN_PLACEMARK_ACTION)) {
			// The placemark action only reports the coordinates from the context, and only while
			// debug mode is on.
			DebugManager manager = (DebugManager) self.getDataContext().get("DebugManager");

			if (manager.isDebugMode()) {
				showToast("Try to open address with coordinate " + context.getDouble("Latitude") + " , " + context.getDouble("Longitude"));
			}

		}
		/**
		 * password recovery
		 */
		else if (command.equals(PasswordRestoreExternalActionReceiver.RECOVERY_PASSWORD_ACTION)) {
			// The recovery receiver's context is passed on to the change-password popup, which
			// opens over any current popups.
			showChangePasswordPage(context);

		} else if (command.equals(LoginChangePasswordPage.changePasswordEvent)) {
			dismissPopup();
		} else if (command.equals(LoginChangePasswordPage.closeEvent)) {
			dismissPopup();
		} else if (command.equals(PushNotificationExternalActionReceiver.SHOW_URL_ACTION)) {
			openPromoActivity(context);

		} else {
			//Resend command to parent
			super.onPageCommand(command, context, callback);
		}
	}

	@Override
	public void logError(Error error) {
		// Casts the incoming Error to the library's typed Error to read its domain. A non-matching
		// subclass would throw ClassCastException. Nothing is shown when the message is null.
		super.logError(error);
		com.renrovel.libs.HWCommon.Core.Error errorTyped = (com.renrovel.libs.HWCommon.Core.Error) error;
		String errorDescription = error.getMessage();

		if (errorDescription != null) {

			// A "Geo" domain, compared ignoring case, opens the location dialog. A null domain
			// opens the plain warning. Any other domain shows nothing beyond the parent's logging.
			if (errorTyped.getDomain() != null) {
				if (errorTyped.getDomain().equalsIgnoreCase("Geo")) {
					//Warning Dialog
					showLocationErrorDialog(errorDescription);
				}
			} else {
				showWarningDialog(errorDescription);
			}

		}

	}

	private void showWarningDialog(String desc) {
		// A single OK button only dismisses the dialog, and no state changes.
		AlertDialog.Builder builder = new AlertDialog.Builder(runStoredExternal(), R.style.alert_dialog);
		builder.setTitle("Warning");
		builder.setMessage(desc);
		builder.setPositiveButton(HWResources.getString("ok_button"), (DialogInterface dialog, int id) -> {
            dialog.dismiss();
        });

		builder.create().show();
	}

	private void showLocationErrorDialog(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(runStoredExternal(), R.style.alert_dialog);
		builder.setTitle("Warning");
		builder.setMessage(desc);
		// "Close" ends the app through resetAndExit, because the location error is treated as
		// blocking.
		builder.setNegativeButton(HWResources.getString("close_button"), (DialogInterface dialog, int id) -> {
            resetAndExit();
        });
		builder.setPositiveButton(HWResources.getString("settings_page_title"), (DialogInterface dialog, int id) -> {
                    dialog.dismiss();

                    // Opens the system location-source settings screen. Request code 0 is passed,
                    // and no result handling appears in this class.
                    Intent gpsOptionsIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    runStoredExternal().startActivityForResult(gpsOptionsIntent, 0);
                });

		builder.create().show();
	}

	@Override
	public void logHWError(HWError error) {
		super.logHWError(error);
		// A null error is only passed to super. Otherwise the code selects at most one toast text
		// (reason) and one dialog text (title), unless ignore suppresses both.
		if (error != null) {
			String domain = error.getDomain();
			int code = error.getCode();

			// Prevent similar error content
			if (lastErrorCode != code) {
				// Extract error reason and text
				String title = null;
				String reason = null;
				boolean ignore = false; // suppress any message for this error

                if (domain.equals(HWGeo.ErrorDomain)) {
                    // Too little search text yields a null reason here. The general fallback below
                    // may still fill it from the resources.
                    if (code == HWGeoGeocoder.ErrorLittleAddressSearchText) {
                        reason = null;
                    } else if (code == HWMapServer.HWGeoServerErrorTooBigDistanceForTraffic) {
                        // Setting ignore keeps the fallback below from supplying a text, so this
                        // error is silent.
                        ignore = true;
                        reason = null;
                    } else {
                        reason = error.getReason();
                    }


				} else if (domain.equals(HWNetwork.ErrorDomain)) {

					// Client-internal network errors show the library's own reason instead of a
					// localized string.
					if (code == HWNetwork.ErrorClientInternal) {
						reason = error.getReason();
					} else {
						// As in the other branches, a missing string is detected by getting the
						// key itself back from the lookup.
						reason = HWResources.getString("error_" + code + "_message");

						// For code 42, the key is "error_42_message". If the lookup returns that
						// same string, no translation exists and the error's own reason is used.
						if (reason.equalsIgnoreCase("error_" + code + "_message")) {
							reason = error.getReason();
						}
					}

				} else if (domain.equals("Cloud")) {
					// These two cloud codes show the library reason. 5251 is silenced, and every
					// other cloud code falls through to the resource fallback with a null reason.
					if (code == 5205 || code == 5206) {
						reason = error.getReason();
					} else if (code == 5251) {
                        ignore = true;
                        reason = null;
					} else {
						reason = null;
					}

				} else if (domain.equals("GooglePlayHelper")) {
					// Errors from this domain go to a modal dialog (title) instead of a toast,
					// with the same key-or-reason fallback.
					title = HWResources.getString("error_" + code + "_message");

					if (title.equalsIgnoreCase("error_" + code + "_message")) {
						title = error.getReason();
					}
				} else if (domain.equals("Facebook") || domain.equals("Twitter")) {
					// These two social codes are suppressed. Others in the Facebook or Twitter
					// domains get a dialog, as with the Play helper domain.
					if (code == 1104 || code == 1204) {
						// Show no message
						ignore = true;

					} else {
						title = HWResources.getString("error_" + code + "_message");

						if (title.equalsIgnoreCase("error_" + code + "_message")) {
							title = error.getReason();
						}
					}
				}

				// If no user errors given and no flags Ignore is set
				if (reason == null && title == null && !ignore && code != 505) {
					reason = HWResources.getString("error_" + code + "_message");

					if (reason.equalsIgnoreCase("error_" + code + "_message")) {
						reason = error.getReason();
					}
				}

				// Show error
				if (reason != null) {
					// The toast and the dialog are independent, and one error may in principle
					// produce both.
					showToast(reason);
				}

				if (title != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(runStoredExternal(), R.style.alert_dialog);
					builder.setTitle("Error #" + code);
					builder.setMessage(title);
					builder.setPositiveButton(HWResources.getString("ok_button"),
							(DialogInterface dialog, int id) -> {
                                dialog.dismiss();
                            });

					builder.create().show();
				}

				// Recorded only when this code passed the duplicate check. The timer puts the
				// guard back to -1 after two seconds.
				lastErrorCode = code;
				HWTimer.createOneShotTimer(2000L, (timer) -> lastErrorCode = -1);
			}
		}
	}

	@Override
	public void onBackPressed() { postAction(backPressedCommand, getDataContext()); }

	@Override
	public void onStop() { pageStack.get(pageStack.size() - 1).onUpdate();}

	// Show main pages methods
	private void showKickstarterPage() {
		// Not reached from onPageCommand. Like the welcome and splash pages, it would replace the
		// whole page stack through showPage.
		KickstarterPage page = new KickstarterPage();
		page.setup(this, null);
		showPage(page);
	}
	private void showWelcomePage() {
		WelcomePage page = new WelcomePage();
		page.setup(this, null);
		showPage(page);
	}

	/**
	 * Settings is pushed on top of the current page. A back press while it is on top replaces the
	 * stack with a routing page instead of popping.
	 */
	private void showSettingsPage(ResultCallback callback) {
		SettingsPage page = new SettingsPage();
		page.setup(this, null, callback);
		pushPage(page);
	}

	/**
	 * Used for both vehicle-type and engine-type changes. The passed context tells the list which
	 * values to show.
	 */
	private void showSettingsListPage(HWDataContext context, ResultCallback callback) {
		SettingsListPage listPage = new SettingsListPage();
		listPage.setup(this, context, callback);
		pushPage(listPage);
	}


	/**
	 * Shown on app load as the new root, which clears any pages already on the stack.
	 */
	private void showSplashPage() {
		SplashPage page = new SplashPage();
		page.setup(this, null);
		showPage(page);
	}

	/**
	 * A null context gives a plain routing page. A non-null one carries a selected address or
	 * route from the user pages.
	 */
	private void showRoutingPage(HWDataContext context) {
			RoutingPage page = new RoutingPage();
			page.setup(this, context);
			showPage(page);
	}
	/**
	 * The callback is passed to the popup so the page that asked for login can learn the outcome.
	 */
	private void showLoginPopup(ResultCallback callback) {
		LoginPopupPage popupPage = new LoginPopupPage();
		popupPage.setup(this, null, callback);
		popupPage(popupPage);
	}
	private void showLoginByEmailPopup(ResultCallback callback) {
		LoginByEmailPopupPage popupPage = new LoginByEmailPopupPage();
		popupPage.setup(this, null, callback);
		popupPage(popupPage);
	}
	private void showForgetPasswordPopup(HWDataContext context) {
		UserForgetPassPopupPage popupPage = new UserForgetPassPopupPage();
		popupPage.setup(this, context);
		popupPage(popupPage);
	}
	private void showChangeEmailPopup(HWDataContext context, ResultCallback callback) {
		UserChangeEmailPopupPage popupPage = new UserChangeEmailPopupPage();
		popupPage.setup(this, context, callback);
		popupPage(popupPage);
	}

	/**
	 * The user profile is pushed above the routing page. Its back action pops it again.
	 */
	private void showUserPage() {
		UserPage page = new UserPage();
		page.setup(this, null);
		pushPage(page);
	}
	/**
	 * Opened by the delayed newMilesLevelCommand once traveling ends, and closed by its own close
	 * event.
	 */
	private void showNewLevelPopup() {
		UserNewLevelPopupPage popupPage = new UserNewLevelPopupPage();
		popupPage.setup(this, null);
		popupPage(popupPage);
	}
	private void showUserEditPage(ResultCallback callback) {
		UserEditPage page = new UserEditPage();
		page.setup(this, null, callback);
		pushPage(page);
	}
	private void showUserProgressPage() {
		UserProgressPage page = new UserProgressPage();
		page.setup(this, null);
		pushPage(page);
	}
	/**
	 * Opened as a popup, not a page. Its close and activate tags both dismiss only the top popup.
	 */
	private void showPromoCodePage(ResultCallback callback) {
		PromoCodePage popupPage = new PromoCodePage();
		popupPage.setup(this, null, callback);
		popupPage(popupPage);
	}
	private void showUserRoutesPage() {
		UserRoutesPage page = new UserRoutesPage();
		page.setup(this, null);
		pushPage(page);
	}
    private void showUserAddressesPage() {
        UserAddressesPage page = new UserAddressesPage();
        page.setup(this, null);

        pushPage(page);

    }
	private void showUserRecordsPage() {
		UserRecordsPage page = new UserRecordsPage();
		page.setup(this, null);

		pushPage(page);
	}
	private void showSubscribePage(ResultCallback callback) {
		SubscribePageNew page = new SubscribePageNew();
		page.setup(this, null, callback);
		pushPage(page);
	}
    private void showAccessoriesPage() {
        AccessoriesPage page = new AccessoriesPage();
        page.setup(this, null);
        pushPage(page);
    }
    private void showEditAddressPage(HWDataContext context, ResultCallback callback) {
        EditAddressPage page = new EditAddressPage();
        page.setup(this, context, callback);
        pushPage(page);

    }

	/**
	 * Reads "promo_url" from the command's context and opens it in a separate PromoActivity. This
	 * page manager's stacks are unchanged.
	 */
	private void openPromoActivity(HWDataContext context) {
		String url = (String)context.get("promo_url");

		Intent intent = new Intent(runStoredExternal(), PromoActivity.class);
		intent.putExtra("promo_url", url);
		runStoredExternal().startActivity(intent);
	}
	private void showTravelHistoryPage() {
		TravelHistoryPage page = new TravelHistoryPage();
		page.setup(this, null);
		pushPage(page);

	}
	/**
	 * The context carries the selected history entry to the detail popup.
	 */
	private void showTravelHistoryDetailPopup(HWDataContext context) {
		TravelHistoryDetailInfoPopupPage popupPage = new TravelHistoryDetailInfoPopupPage();
		popupPage.setup(this, context);
		popupPage(popupPage);

	}
	private void showFuelConsumptionPage(HWDataContext context, ResultCallback callback) {
		FuelConsumptionPage page = new FuelConsumptionPage();
		page.setup(this, context, callback);
		pushPage(page);

	}
	private void showFuelCostPage(HWDataContext context, ResultCallback callback) {
		FuelCostPage page = new FuelCostPage();
		page.setup(this, context, callback);
		pushPage(page);
	}
	private void showOverSpeedPage(HWDataContext context, ResultCallback callback) {
		OverSpeedPage page = new OverSpeedPage();
		page.setup(this, context, callback);
		pushPage(page);
	}

	// Show Popup methods
	private void showFreeRidePopup(HWDataContext context, ResultCallback callback) {
		// Uses an explicit fade in place of the default popup slides. popPopup with the free-ride
		// close command uses the fade-out resource to match.
		FreeRidePopupPage freeRidePopupPage = new FreeRidePopupPage();
		freeRidePopupPage.setup(this, context, callback);
		pushPopup(freeRidePopupPage, //
				R.anim.travel_menu_alpha_0_1, R.anim.travel_menu_alpha_1_0);
	}



	/**
	 * The setting is read when traveling closes. If it is true, newMilesLevelCommand is posted
	 * after 1000 ms, which lets the routing page get on screen first.
	 */
	private void scheduleMilesLevelNotice() {
		HWSettings settings = (HWSettings) getDataContext().get("Settings");
		boolean notifyNeede =
				settings.getBoolean("SettingsKeyUserIsNotifyAboutNewMilesLevel");

		if (notifyNeede) {
			HWTimer.createOneShotTimer(1000L, (HWTimer timer) -> {
                postAction(AppPageManager.newMilesLevelCommand, null);
            });
		}
	}

	/**
	 * Covers the screen with the transition view, then slides it in. The new routing page replaces
	 * the stack one resource-defined duration after the slide ends. The cover is hidden a second
	 * duration later, so the swap is never seen.
	 */
	private void slideInRoutingPage(HWDataContext context) {
		Animation slide = AnimationUtils.loadAnimation(this.getContext(), R.anim.transite_slide_in_right);
		slide.setStartOffset(0);
		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// The duration comes from an integer resource and is used for both delays. For
				// example, with 300 ms, the page appears 300 ms after the slide ends and the cover
				// lifts at 600 ms.
				int duration = self.runStoredExternal().getResources().getInteger(R.integer.transite_page_animation_duration);
				HWTimer.createOneShotTimer(duration, (HWTimer timer) -> {
                    RoutingPage page = new RoutingPage();
                    page.setup(self, context);
                    self.showPage(page);
                    HWTimer.createOneShotTimer(duration, (HWTimer hwTimer) -> getTransiteView().hide());
                });
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		this.getTransiteView().show();

		this.getTransiteView().startAnimation(slide);
	}
	private void slideInTravelingPage(HWDataContext context) {
		// Same sequence as slideInRoutingPage, but it slides in from the bottom and shows the
		// traveling page, which then disables the back key.
		Animation slide = AnimationUtils.loadAnimation(this.getContext(), R.anim.transite_slide_in_bottom);
		slide.setStartOffset(0);
		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				int duration = self.runStoredExternal().getResources().getInteger(R.integer.transite_page_animation_duration);
				HWTimer.createOneShotTimer(duration, (HWTimer timer) -> {
                    TravelingPage page = new TravelingPage();
                    page.setup(self, context);
                    // The false argument goes to showMainPage, which replaces the stack the same
                    // way showPage does.
                    self.showMainPage(page, false);
                    HWTimer.createOneShotTimer(duration, (HWTimer hwTimer) -> getTransiteView().hide());
                });
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		this.getTransiteView().show();

		this.getTransiteView().startAnimation(slide);
	}
	//
	// Backstack operation
	//
	private void updateBackEnabled() {
		// An empty page stack leaves backEnabled at its current value. Otherwise, the top page
		// sets it first.
		if (pageStack.size() > 0) {
			PageController lastController = pageStack.get(pageStack.size()-1);

			// Back is disabled while the traveling page is on top
			if (lastController != null && isTravelingPage(lastController)) {
				backEnabled = false;
			} else {
				backEnabled = true;
			}

			// If we have popup stack
			if (popupStack.size() > 0) {
				if (popupStack.get(popupStack.size()-1) instanceof RulesPopupPage) {
					backEnabled = false;
				} else {
					backEnabled = true;
				}
			}
		}

	}
	private boolean isTravelingPage(PageController lastController) {
		// Matches subclasses of TravelingPage as well, since it uses instanceof.
		return lastController instanceof TravelingPage ? true : false;

	}

	/**
	 * Adds the page over the current one, tagged and back-stack-named by its simple class name.
	 * Two pages of the same class therefore share a tag.
	 */
	private void pushPage(PageController controller) {
		String className = controller.getClass().getSimpleName();

		if (runStoredExternal() != null) {

			FragmentManager fragmentManager = runStoredExternal().getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(
					R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_out_right, R.anim.slide_in_right);
			fragmentTransaction.add(R.id.fragmentContainer, controller, className);
			fragmentTransaction.addToBackStack(className);

			// If we can request
			if (!runStoredExternal().isPaused()) {
				fragmentTransaction.commit();
			}
			pageStack.push(controller);

			updateBackEnabled();

		} else {
			// With no activity, neither the fragment nor pageStack changes, and only a debug log
			// line is written.
			Log.d("MyLog", String.format("'%s' not open - mainActivity == null", className));
		}
	}
	private void showPage(PageController controller) {
		showMainPage(controller, true);
	}
	/**
	 * Clears the page stack and puts the given page on screen as the only entry.
	 */
	private void showMainPage(PageController controller, boolean popPrev) {
		String className = controller.getClass().getSimpleName();

		if (runStoredExternal() != null) {
			FragmentManager fragmentManager = runStoredExternal().getFragmentManager();
			FragmentTransaction fragmentTransaction = null;

			PageController lastFragment = null;
			if (pageStack.size() > 0) {
				// Deregister pages
				for (PageController controller2 : pageStack.copy()) {
					controller2.onViewDestroyed();
				}

				if (pageStack.size() > 1) {
					// Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE. With [Routing, Settings,
					// List], it pops back to and including "SettingsPage", which leaves only the
					// root's entry.
					fragmentManager.popBackStack(pageStack.get(1).getClass().getSimpleName(), 1);
				}
				// The root fragment is looked up by its tag so it can be removed in the new
				// transaction along with the replace.
				lastFragment = (PageController) fragmentManager.findFragmentByTag(pageStack.get(0).getClass().getSimpleName());
				// pageStack is cleared here even if the commit below is skipped. The new page is
				// recorded below either way.
				pageStack.clear();
			}

			fragmentTransaction = fragmentManager.beginTransaction();
			// Zero means no enter animation. The outgoing root fades out, both when shown and when
			// popped.
			fragmentTransaction.setCustomAnimations(0, R.anim.fade_out, 0, R.anim.fade_out);

			if (lastFragment != null) {
				fragmentTransaction.remove(lastFragment);
			}

			fragmentTransaction.replace(R.id.fragmentContainer, controller, className);
			fragmentTransaction.addToBackStack(className);

			// If we can request
			if (!runStoredExternal().isPaused()) {
				fragmentTransaction.commit();
			}
			pageStack.push(controller);

			updateBackEnabled();

		} else {
			Log.d("MyLog", String.format("'%s' not open - mainActivity == null", className));
		}
	}

	/**
	 * Pops one fragment back-stack entry and one pageStack entry. Popups also add back-stack
	 * entries in pushPopup, so the entry popped is whichever transaction was added last.
	 */
	private void popPage() {
		if (runStoredExternal() != null) {
			FragmentManager fragmentManager = runStoredExternal().getFragmentManager();

			fragmentManager.popBackStack();
			// pageStack.pop runs even when the fragment pop is only scheduled. The stack reflects
			// the intended state at once.
			pageStack.pop();

			updateBackEnabled();

		} else {
			Log.e("MyLog", "cant pop backstack");
		}
	}

	/**
	 * Replaces the content of the chief page container.
	 */
	@SuppressWarnings("unused")
	private void replaceChiefPage(PageController controller) {
		// Puts the page into chiefPageContainer instead of fragmentContainer and records it on
		// pageStack like any other page. The two branches below commit and push the same way.
		String className = controller.getClass().getSimpleName();

		if (runStoredExternal() != null) {
			FragmentManager fragmentManager = runStoredExternal().getFragmentManager();

			// Create fragment transaction
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			// Replace
			fragmentTransaction.replace(R.id.chiefPageContainer, controller, className);
			fragmentTransaction.addToBackStack(className);

			// If we can request
			if (!runStoredExternal().isPaused()) {
				fragmentTransaction.commit();
				pageStack.push(controller);
			} else {
				fragmentTransaction.commit();
				pageStack.push(controller);
			}

			updateBackEnabled();
		} else {
			Log.d("MyLog", String.format("'%s' not open - mainActivity == null", className));
		}
	}
	/**
	 * Pops fragment entries inclusively down to the tag of pageClass. Controllers are removed from
	 * pageStack top-down, up to and including the first instance of that class. If no page has
	 * that class, pageStack ends empty.
	 */
	private void popPageUntil(Class<? extends PageController> pageClass) {

		if (pageStack.size() > 0) {
			String tagName = pageClass.getSimpleName();
			runStoredExternal().getFragmentManager().popBackStack(tagName, 1);

			// Pop controllers until the given page class is reached
			while (pageStack.size() > 0) {
				PageController lastVC = pageStack.peek();
				pageStack.pop();

				if (lastVC.getClass().equals(pageClass)) {
					break;
				}
			}

			updateBackEnabled();
		}
	}
	/**
	 * An enterAnimation of -1 selects the defaults. The first popup slides up from below, and each
	 * later one slides in from the right while the previous popup is hidden.
	 */
	private void pushPopup(PageController controller, int enterAnimation, int exitAnimation) {
		String className = controller.getClass().getSimpleName();
		FragmentManager fragmentManager = runStoredExternal().getFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		if(enterAnimation != -1) {
			fragmentTransaction.setCustomAnimations(enterAnimation, exitAnimation);
		} else {
		    if (popupStack.size() != 0)
		        fragmentTransaction.setCustomAnimations(R.anim.popup_slide_in_left, R.anim.popup_slide_out_left);
			else {
                fragmentTransaction.setCustomAnimations(R.anim.popup_slide_in_up, 0 );
            }

		}
		if (popupStack.size() != 0) {
			fragmentTransaction.hide(popupStack.get(popupStack.size()-1));
		} else {
			// Only the first popup makes the shared container visible and fades it in. Later
			// popups reuse the already visible container.
			runStoredExternal().findViewById(R.id.popupFragmentContainer).setVisibility(View.VISIBLE);
			//Add alpha
			runStoredExternal().findViewById(R.id.popupFragmentContainer).startAnimation(AnimationUtils.loadAnimation(runStoredExternal().getApplicationContext(), R.anim.alpha_0_to_1));
		}

		fragmentTransaction.add(R.id.popupFragmentContainer, controller, className);
		fragmentTransaction.addToBackStack(className);

		// If we can request
		if (!runStoredExternal().isPaused()) {
			// Unlike pushPage, the controller goes onto popupStack only when the commit happens.
			// When paused, neither the fragment nor the stack changes.
			fragmentTransaction.commit();
			popupStack.push(controller);
		}

		updateBackEnabled();

	}
	private void popupPage(PageController controller) {
		pushPopup(controller, -1, -1);
	}

	/**
	 * Closes the top popup. With -1 arguments, it slides right when another popup remains and
	 * slides down when it was the last one.
	 */
	private void popPopup(int enterAnimation, int exitAnimation) {
		if (popupStack.size() > 0) {

			FragmentManager fragmentManager = runStoredExternal().getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			if(enterAnimation != -1) {
				fragmentTransaction.setCustomAnimations(enterAnimation, exitAnimation);

			} else if (popupStack.size() > 1) {
				fragmentTransaction.setCustomAnimations(R.anim.popup_slide_in_right, R.anim.popup_slide_out_right);
			} else {
				fragmentTransaction.setCustomAnimations(0, R.anim.popup_slide_out_down);
			}


			PageController lastVC = popupStack.get(popupStack.size()-1);

			// With more than one popup, the top is removed and the one beneath, hidden by
			// pushPopup, is shown again in the same transaction.
			if (popupStack.size() > 1) {
				PageController prevVC = popupStack.get(popupStack.size()-2);

				fragmentTransaction.remove(lastVC);
				fragmentTransaction.show(prevVC);

				// If we at state that allows do update pages
				if (!runStoredExternal().isPaused()) {
					fragmentTransaction.commit();
				}
			} else {
				// Closing the last popup fades the container out. For example, a 200 ms offset
				// plus 300 ms duration sets it GONE about 500 ms after the start, which keeps the
				// slide-out visible.
				final View popupContainer = runStoredExternal().findViewById(R.id.popupFragmentContainer);

				//Add alpha animation
				AlphaAnimation animation1 = new AlphaAnimation(1f, 0f);
				animation1.setDuration(animationDuration);
				animation1.setStartOffset(200);
				animation1.setFillAfter(false);

				animation1.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationStart(Animation animation) { }

					@Override
					public void onAnimationEnd(Animation animation) {
						popupContainer.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});

				popupContainer.startAnimation(animation1);

				fragmentTransaction.remove(lastVC);

				// If we at state that allows do update pages
				if (!runStoredExternal().isPaused()) {
					fragmentTransaction.commit();
				}
			}

			// Pops the popup's own back-stack entry as well as removing its fragment, then drops
			// it from popupStack.
			runStoredExternal().getFragmentManager().popBackStack();
			popupStack.pop();

			// Update possibility to accept back key pressed
			updateBackEnabled();
		}
	}
	private void dismissPopup() {
		popPopup(-1, -1);
	}

	/**
	 * Closes popups down to and including the first one whose simple class name matches pageClass,
	 * ignoring case. With [Rules, Login, Email, Forget] and Login as the target, it removes
	 * Forget, Email and Login, then shows Rules again.
	 */
	private void popPopupUntil(Class<? extends PageController> pageClass) {
		if (popupStack.size() > 0) {
			String tagName = pageClass.getSimpleName();

			// If the root popup itself matches, the else branch removes every popup and clears the
			// stack.
			if (!popupStack.get(0).getClass().getSimpleName().equalsIgnoreCase(tagName)) {
				FragmentManager fragmentManager = runStoredExternal().getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

				PageController prevVC = null;

				// Finds the popup just below the target so it can be un-hidden after the target
				// and everything above it are removed.
				for (int i = 0; i < popupStack.size(); i++) {
					PageController p = popupStack.get(i);
					if (p.getClass().getSimpleName().equalsIgnoreCase(tagName)) {
						if (i > 0) {
							prevVC = popupStack.get(i - 1);
						}
						break;
					}

				}

				PageController lastVC = popupStack.peek();
				popupStack.pop();

				fragmentTransaction.setCustomAnimations(R.anim.popup_slide_in_right, R.anim.popup_slide_out_right);
				fragmentTransaction.remove(lastVC);

				// Pop controllers until the given page class is reached
				while (popupStack.size() > 0) {
					PageController pvc = popupStack.peek();
					// Re-enables each removed popup's animation before the removal goes into the
					// transaction.
					pvc.setAnimationEnabled(true);
					fragmentTransaction.remove(pvc);
					popupStack.pop();

					if (pvc.getClass().getSimpleName().equalsIgnoreCase(tagName)) {
						break;
					}
				}

				if (prevVC != null) {
					fragmentTransaction.show(prevVC);
				}

				if (!runStoredExternal().isPaused()) {
					fragmentTransaction.commit();
				}

			} else {

				FragmentManager fragmentManager = runStoredExternal().getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

				// Removes all popups but the top one without a custom animation. The top one is
				// then removed with the slide-down exit.
				for(int i = 0; i < popupStack.size()-1; i++) {
					PageController pageController = popupStack.get(i);
					pageController.setAnimationEnabled(true);
					fragmentTransaction.remove(pageController);
				}



				PageController lastVC = popupStack.get(popupStack.size()-1);
				fragmentTransaction.setCustomAnimations(0, R.anim.popup_slide_out_down);
				fragmentTransaction.remove(lastVC);

				if (!runStoredExternal().isPaused()) {
					fragmentTransaction.commit();
				}

				popupStack.clear();
			}


			// Whenever the loops above leave no popups, the container is faded out and hidden, as
			// in popPopup.
			if (popupStack.size() == 0) {
				final View popupContainer = runStoredExternal().findViewById(R.id.popupFragmentContainer);

				//Add alpha animation
				AlphaAnimation animation1 = new AlphaAnimation(1f, 0f);
				animation1.setDuration(animationDuration);
				animation1.setStartOffset(200);
				animation1.setFillAfter(false);

				animation1.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationStart(Animation animation) { }

					@Override
					public void onAnimationEnd(Animation animation) {
						popupContainer.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});

				popupContainer.startAnimation(animation1);
			}
			// Update possibility to accept back key pressed
			updateBackEnabled();
		}
	}


	/**
	 * Drops every popup at once by popping the fragment back stack inclusively to the root popup's
	 * tag, then fades the container out.
	 */
	private void clearPopups() {
		if (popupStack.size() > 0) {
			FragmentManager fragmentManager = runStoredExternal().getFragmentManager();

			String tagName = popupStack.get(0).getClass().getSimpleName();
			fragmentManager.popBackStack(tagName, 1);
			popupStack.clear();

			final View popupContainer = runStoredExternal().findViewById(R.id.popupFragmentContainer);

			//Add alpha animation
			AlphaAnimation animation1 = new AlphaAnimation(1f, 0f);
			animation1.setDuration(animationDuration);
			animation1.setStartOffset(200);
			animation1.setFillAfter(false);

			animation1.setAnimationListener(new Animation.AnimationListener(){

				@Override
				public void onAnimationStart(Animation animation) { }

				@Override
				public void onAnimationEnd(Animation animation) {
					popupContainer.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			popupContainer.startAnimation(animation1);

			// Update possibility to accept back key pressed
			updateBackEnabled();
		}
	}


	/**
	 * While this popup is on top, updateBackEnabled turns the back key off. It closes through its
	 * close command instead.
	 */
	private void showRulesPopup(HWDataContext context, ResultCallback callback) {
		RulesPopupPage page = new RulesPopupPage();
		page.setup(this, context, callback);
		popupPage(page);
	}

	// Simple debugging
	private void exportRecData() {
		// Delegates to the DebugManager held in the data context under "DebugManager", which must
		// be present.
		DebugManager debugManager = (DebugManager)getDataContext().get("DebugManager");

		debugManager.sendRecordingData();
	}

	private void showFakeLocator() {
		if (fakeLocatorView == null) {
			// The locator is read from the data context once, on first use. Later calls reuse the
			// view built here.
			HWGeoLocator geoLocator = (HWGeoLocator)getDataContext().get("GeoLocator");
			fakeLocatorView = new FakeLocatorView(getContext(), geoLocator);
		}

		fakeLocatorView.show();
	}

	private void sendBugReport() {
		// ACTION_SENDTO with a mailto URI limits the chooser to mail apps. The subject is a
		// localized string resource.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "support@mail.example", null));

		intent.putExtra(Intent.EXTRA_SUBJECT, runStoredExternal().getResources().getString(R.string.renrovel_trip_bug_report));

		runStoredExternal().startActivity(Intent.createChooser(intent, runStoredExternal().getResources().getString(R.string.renrovel_trip_bug_report)));
	}
	private void sendFeedback() {
		// Same as the bug report, with the feedback subject used for both the mail subject and the
		// chooser title.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "support@mail.example", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, runStoredExternal().getResources().getString(R.string.renrovel_trip_feedback));
		runStoredExternal().startActivity(Intent.createChooser(intent, runStoredExternal().getResources().getString(R.string.renrovel_trip_feedback)));
	}

	private void openMarketPage() {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		// The market scheme opens the app's store listing in whatever app handles that scheme.
		marketIntent.setData(Uri.parse("market://details?id=com.renrovel.online"));
		runStoredExternal().startActivity(marketIntent);
	}

    /**
     * The recovery context is handed to the change-password popup. Both of its events close only
     * the top popup.
     */
    private void showChangePasswordPage( HWDataContext context) {
		LoginChangePasswordPage popupPage = new LoginChangePasswordPage();
		popupPage.setup(this, context);
		popupPage(popupPage);
	}

    /**
     * Yes resets both stacks and ends the task, and No only cancels. The analytics event is
     * recorded when the dialog is shown, whichever button is chosen.
     */
    private void showExitDialog(AppAnalytics analytics) {
		// prepare the alert box
		AlertDialog.Builder alertbox = new AlertDialog.Builder(runStoredExternal(), R.style.alert_dialog);
		// set the message to display
		alertbox.setTitle(HWResources.getString("app_exit_description"));
		// set a positive/yes button and create a listener
		alertbox.setPositiveButton(HWResources.getString("yes_button"), (DialogInterface arg0, int arg1) -> {
                    //close activity with reset pageStack
                    resetAndExit();
                });
		// set a negative/no button and create a listener
		alertbox.setNegativeButton(HWResources.getString("no_button"), (DialogInterface arg0, int arg1) -> {
                    // cancel the alert box
                    arg0.cancel();
                });
		alertbox.create().show();
		analytics.trackExitDialog();
	}

    private void resetAndExit() {
        // New empty stacks replace the old ones before the activity finishes, so no stale
        // controllers are kept in this manager.
        pageStack = new PageStack();
        popupStack = new PageStack();
        // finishAndRemoveTask closes the activity and also removes its task from the recent-apps
        // list.
        runStoredExternal().finishAndRemoveTask();
    }
}
