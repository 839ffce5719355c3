/*
 * Shows a settings screen as a table of data-context rows and applies the user's changes to the
 * settings store and the current user. loadController takes the settings store and the user
 * manager from the secondary context and pauses cloud sync; freeController turns it back on.
 * loadControllerVisualization caches the premium flag and calls runFreeVisualization, which
 * rebuilds every row and registers property observers that push changes into geo units, brightness
 * and orientation. onItemClicked routes a tapped row by its "Type" class, then by property type or
 * label, to a list page, a prompt page or a dialog. Premium-only rows go through requirePremium
 * first. Each prompt writes the chosen value back, saves through userManager.update, and redraws
 * by calling runFreeVisualization again.
 */
package com.renrovel.offline.controllers.SettingsPages;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWErrorCompletion;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Property.HWPropertyRecord;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGo.Geo.jni.GeoFuelHelper;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.libs.HWGo.UIModels.jni.UIFuel;
import com.renrovel.libs.HWGo.UIModels.jni.UIUser;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWPages.Core.PageManager;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.TableDelegate;
import com.renrovel.offline.resources.OrientationManager;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.controllers.App.AppAlerts;
import com.renrovel.offline.controllers.App.AppPageManager;
import com.renrovel.offline.controllers.App.BrightnessManager.BrightnessManager;
import com.renrovel.offline.views.UITableCells.MenuTableCells.UIMenuUserTableCell;
import com.renrovel.offline.views.UITableCells.SettingsTableCells.UIHWSettingButtonTableViewCell;
import com.renrovel.offline.views.UITableCells.SettingsTableCells.UIHWSettingInfoTableViewCell;
import com.renrovel.offline.views.UITableCells.SettingsTableCells.UIHWSettingSimpleTableViewCell;
import com.renrovel.offline.views.UITableCells.SettingsTableCells.UIHWSettingValueProTableViewCell;
import com.renrovel.offline.views.UITableCells.SettingsTableCells.UIHWSettingValueTableViewCell;
import com.renrovel.offline.views.UITableCells.UIDividerTableCell;
import com.renrovel.offline.views.UITableCells.UIHWEmptyTableViewCell;
import com.renrovel.offline.views.map.UICachedMapTileOverlay;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Page controller that is also the delegate of its own table, so taps on rows built by
 * runFreeVisualization come back to onItemClicked and onItemLongClicked.
 */
public class SettingsPage extends PageController implements TableDelegate
{
    /**
     * Renders the list of data contexts built in runFreeVisualization; the "Type" entry of each
     * context selects the cell class used for that row.
     */
    @BindView(R.id.tableView) UIHWDataContextTableView _tableView;

    @BindView(R.id.title) TextView _title;
    @BindView(R.id.backButton) Button _backButton;

    /**
     * Generic list picker route. It is posted with a context that carries either a property record
     * or a "stringList". It serves the units, map offset, brightness, landscape side, vehicle,
     * engine and speed limit display choices.
     */
    public static final PageAction settingsListRoute = new PageAction(SettingsPage.class, "openSettingsList");

    /**
     * Login route; its callback result is only unboxed as a boolean, and any redraw comes from the
     * current-user observer.
     */
    public static final PageAction needLoginRoute = new PageAction(SettingsPage.class, "needLogin");

    /**
     * Fuel consumption editor route. It is opened with the current "fuelConsumption" double, and
     * its callback treats the result as the new double value.
     */
    public static final PageAction fuelConsumptionRoute = new PageAction(SettingsPage.class, "openFuelConsumption");

    /**
     * Over speed editor route. It receives "descriptionNum" and a speed unit "description", and
     * returns an integer margin; a null result leaves the stored value untouched.
     */
    public static final PageAction overSpeedRoute = new PageAction(SettingsPage.class, "openOverSpeed");

    /**
     * Fuel cost editor route. It receives the price units as "currency" and the current
     * "fuelCost", and its callback treats the result as the new double price.
     */
    public static final PageAction fuelCostRoute = new PageAction(SettingsPage.class, "openFuelCost");

    /**
     * Subscribe page route used only by requirePremium; when it returns, the premium flag is
     * re-read from the user manager.
     */
    public static final PageAction subscribePageRoute = new PageAction(SettingsPage.class, "openSubscribePage");

    /**
     * User settings route opened from the user row; its callback redraws the table so that changes
     * made there appear here.
     */
    public static final PageAction userSettingsRoute = new PageAction(SettingsPage.class, "openUserSettings");

    /**
     * Settings store read in loadController. It supplies the map offset, brightness, landscape
     * side and speed limit display mode values.
     */
    private HWSettings settings;

    /**
     * Provides the current user, the premium flag and user saving. It is also observed so that a
     * change of current user redraws the page.
     */
    private UserManager userManager;

    /**
     * Table rows in display order. The list is cleared and refilled on every redraw, then handed
     * to the table view.
     */
    private List<HWDataContext> dataContexts = new ArrayList<>();

    /**
     * Cached premium status. It is set when the visualization loads and refreshed after the
     * subscribe, vehicle and engine pages return. It is copied into each premium row's
     * "isPremiumEnabled".
     */
    private boolean premiumEnabled = false;

    /**
     * Key under which a row or picker context stores its HWPropertyRecord; onItemClicked reads it
     * back to choose a handler.
     */
    public static final String PROPERTY_KEY = "property";

    /**
     * Resource key for the currency row label. The localized string is set on the row and compared
     * again in onItemClicked, because that row has no property record.
     */
    public static final String UPDATE_CURRENCY_KEY = "settings_update_currency";

    /**
     * Resource key for the speed limit display row label. It is used both to build the row and to
     * recognize taps on it by text.
     */
    public static final String SPEED_LIMIT_DISPLAY_KEY = "settings_speed_limit_display";

    /**
     * Localized labels for the speed limit display modes. The stored mode integer is used as an
     * index into this list, so the order of the entries must match the stored values.
     */
    private List<String> speedLimitDisplayOptions;


    @Override
    public void loadController()
    {
        super.loadController();
        // Both lookups must succeed: settings and userManager are used unguarded by every later
        // method.
        this.settings = (HWSettings)this.getSecondaryContext().get("Settings");
        this.userManager = (UserManager)this.getSecondaryContext().get("UserManager");

        // Redraws the whole page whenever the user manager reports a different current user, for
        // example after a login.
        HWObserverHelper.getInstance().addObserver(this,
                UserManager.ObservableKeyCurrentUser,
                this.userManager,
                () -> this.resumeVisualization());

        // Sync stays disabled for as long as this page is open; freeController re-enables it, so
        // the two calls must stay paired.
        this.userManager.disableSyncWithCloud();
        // The page starts unlocked. Prompts below show the lock view during slow work and hide it
        // in their completion callbacks.
        this.getPageManager().getLockView().hide();

        // Speed limit display options
        this.speedLimitDisplayOptions = new ArrayList<>();
        // runFreeVisualization and promptSpeedLimitDisplay index this list with the stored mode,
        // so stored values 0, 1 and 2 map to these three labels in this order.
        this.speedLimitDisplayOptions.add(HWResources.getString("settings_speed_limit_display_always"));
        this.speedLimitDisplayOptions.add(HWResources.getString("settings_speed_limit_display_when_high_speed"));
        this.speedLimitDisplayOptions.add(HWResources.getString("settings_speed_limit_display_never"));
    }


    /**
     * Runs after loadController, so userManager is already set when the premium flag is read
     * below.
     */
    @Override public void loadControllerVisualization()
    {
        super.loadControllerVisualization();

        // Get Premium status
        this.premiumEnabled = this.userManager.isEnablePremium();

        // Set title
        this._title.setText(HWResources.getString("settings_page_title"));
        // The back button text is the R.string.icon_back_only string followed directly by the
        // localized back label, with no separator.
        this._backButton.setText(getString(R.string.icon_back_only)+HWResources.getString("back_button"));

        // Init Delegate
        this._tableView.setDelegate(this);
        // First build of the rows; later rebuilds come from observer callbacks and from prompt
        // completions.
        this.runFreeVisualization();
    }

    @Override public void freeController()
    {
        // Unregisters this page from the observer helper so no property or user callbacks reach it
        // after it is freed, before cloud sync is turned back on.
        HWObserverHelper.getInstance().removeObserver(this);
        this.userManager.enableSyncWithCloud();
        super.freeController();
    }

    private String selectOption(int value, String[] valueTitles)
    {
        // Falls back to the first title when the value is past the end. With three titles, value 1
        // gives titles[1] and value 5 gives titles[0].
        return valueTitles[value >= valueTitles.length ? 0 : value];
    }

    /**
     * Free Visualization
     */
    private void runFreeVisualization()
    {
        // Create list of contexts
        this.dataContexts.clear();

        // Drop the property observers of the previous redraw and keep the current user observer.
        HWObserverHelper.getInstance().removeObserver(this);
        // The removal above also drops the current-user observer, so it is re-added here; the
        // property observers are then registered again further down for this redraw.
        HWObserverHelper.getInstance().addObserver(this,
                UserManager.ObservableKeyCurrentUser,
                this.userManager,
                () -> this.resumeVisualization());

        // Add first empty cell
        HWDataContext emptyContext = new HWDataContext();
        // A spacer row carries only a cell class and a dimension resource id; the cell reads
        // "DimensionHeight" to size itself.
        emptyContext.set("Type", UIHWEmptyTableViewCell.class);
        emptyContext.set("DimensionHeight", R.dimen.settings_empty_cell_height);
        this.dataContexts.add(emptyContext);


        // USER

        if (!this.userManager.isDefaultUser())
        {
            // A signed-in user is shown as a user cell framed by two divider rows. The default
            // user gets a single login row instead.
            HWDataContext userSeperatorContext = new HWDataContext();
            userSeperatorContext.set("Type", UIDividerTableCell.class);
            this.dataContexts.add(userSeperatorContext);

            HWDataContext userContext = new HWDataContext();
            userContext.set("Type", UIMenuUserTableCell.class);

            // Set User Data
            userContext.set("userName", this.userManager.getCurrentUser());

            this.dataContexts.add(userContext);

            userSeperatorContext = new HWDataContext();
            userSeperatorContext.set("Type", UIDividerTableCell.class);
            this.dataContexts.add(userSeperatorContext);
        }
        else
        {
            // onItemClicked recognizes this login row only by its localized title, so the resource
            // key here and there must stay the same.
            HWDataContext userLoginContext = new HWDataContext();
            userLoginContext.set("Type", UIHWSettingSimpleTableViewCell.class);
            userLoginContext.set("title", HWResources.getString("login_header_label"));
            this.dataContexts.add(userLoginContext);
        }

        // Add empty cell
        emptyContext = new HWDataContext();
        emptyContext.set("Type", UIHWEmptyTableViewCell.class);
        emptyContext.set("DimensionHeight", R.dimen.settings_empty_cell_height);
        this.dataContexts.add(emptyContext);


        // UNITS
        HWDataContext dataContext;
        // All user-related rows below read records from this one User instance, and the units
        // observer captures it. A change of current user is picked up by the next redraw, which
        // the current-user observer triggers.
        User loggedUser = this.userManager.getCurrentUser();
        // When this record's source value changes, the observer below pushes the user's distance
        // system into UIGeo so speed and distance labels follow it. It then saves the user and
        // redraws once the save completes; the save error is not inspected.
        HWPropertyRecord unitsProperty = loggedUser.getPropertyArray().getRecordForType(CloudUser.UserPropTypeUnitsType);

        // Observe Property
        HWObserverHelper.getInstance().addObserver(this,
                HWPropertyRecord.ObservingKeySourceValue,
                unitsProperty,
                () -> {

                    // Force Update
                    UIGeo.setCurrentDistanceSystem(loggedUser.getDistanceSystem());

                    // Update Property
                    this.userManager.update(loggedUser, error ->
                    {
                        // Run Visualization
                        this.runFreeVisualization();
                    });
                });

        // Clickable value rows are sent by onItemClicked to the list picker, which is given this
        // property record to edit.
        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWSettingValueTableViewCell.class);
        dataContext.set(PROPERTY_KEY, unitsProperty);
        dataContext.set("Clickable", true);
        this.dataContexts.add(dataContext);


        // Add empty cell
        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWEmptyTableViewCell.class);
        dataContext.set("DimensionHeight", R.dimen.settings_empty_cell_height);
        this.dataContexts.add(dataContext);



        // MAP OFFSET MODE
        HWPropertyRecord mapOffsetMode = this.settings.getProperty("SettingsKeyMapOffsetMode");

        // Map offset mode has no observer; the picker's change only lives in the settings store
        // and is shown again on the next redraw.
        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWSettingValueTableViewCell.class);
        dataContext.set(PROPERTY_KEY, mapOffsetMode);
        dataContext.set("Clickable", true);
        this.dataContexts.add(dataContext);

        // Add empty cell
        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWEmptyTableViewCell.class);
        dataContext.set("DimensionHeight", R.dimen.settings_empty_cell_height);
        this.dataContexts.add(dataContext);


        // BRIGHTNESS
        HWPropertyRecord brightnessType = this.settings.getProperty("SettingsKeyAutoBrightnessType");

        // Observe Property
        HWObserverHelper.getInstance().addObserver(this,
                HWPropertyRecord.ObservingKeySourceValue,
                brightnessType,
                () -> {
                    // Update Brightness Value
                    String brightnessTypeRaw = this.settings.getString("SettingsKeyAutoBrightnessType");
                    ((BrightnessManager)this.getSecondaryContext().get("CommonDataContextKeyBrightnessManager")).setBrightnessMode(brightnessTypeRaw);
                });

        // The brightness observer above forwards the raw string setting to the brightness manager
        // as soon as the picker changes this record.
        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWSettingValueTableViewCell.class);
        dataContext.set(PROPERTY_KEY, brightnessType);
        dataContext.set("Clickable", true);
        this.dataContexts.add(dataContext);

        // Add empty cell
        dataContext = new HWDataContext();
        // From here on, spacers also carry a darker background color, unlike the spacers above,
        // which set only a height.
        dataContext.set("Type", UIHWEmptyTableViewCell.class);
        dataContext.set(
                "BackgroundColor", ViewUtils.getCompatColor(getActivity(), R.color.whiteDarkerColorBackround));
        dataContext.set("DimensionHeight", R.dimen.settings_empty_cell_height);
        this.dataContexts.add(dataContext);


        // LANDSCAPE SIDE
        HWPropertyRecord landscapeSideType = this.settings.getProperty("SettingsKeyLandscapeSide");

        // Observe Property
        HWObserverHelper.getInstance().addObserver(this,
                HWPropertyRecord.ObservingKeySourceValue,
                landscapeSideType,
                () -> {
                    // Preference manager
                    SharedPreferences preferences =
                            PreferenceManager.getDefaultSharedPreferences(getActivity());

                    // Read landscape side
                    String landscapeSideRaw = this.settings.getString("SettingsKeyLandscapeSide");

                    // Fetched on every change rather than captured, so the manager currently in
                    // the secondary context receives the new default.
                    OrientationManager orientationManager =
                            (OrientationManager) getSecondaryContext().get("CommonDataContextKeyOrientationManager");

                    // Only these two raw values act; any other string changes nothing. For each,
                    // the same integer is written to the settings store, the default shared
                    // preferences and the orientation manager so that all three agree. The
                    // activity's requested orientation is changed right away only when the current
                    // configuration is not portrait.
                    if (landscapeSideRaw.equalsIgnoreCase("LandscapeSideLeft"))
                    {
                        this.settings.setInt("SettingsKeyPreferredOrientation", 0);

                        // commit() writes synchronously, so the preference is stored before the
                        // orientation manager is updated.
                        preferences.edit()
                                .putInt("SettingsKeyPreferredOrientation", 0).commit();

                        orientationManager.setDefaultOrientation(0);

                        // Check if already in landscape
                        if (this.getActivity().getResources().getConfiguration().orientation !=
                                Configuration.ORIENTATION_PORTRAIT)
                        {
                            this.getActivity().setRequestedOrientation(0);
                        }

                    }
                    else if (landscapeSideRaw.equalsIgnoreCase("LandscapeSideRight"))
                    {
                        // Mirrors the left branch with the value 8 in all three places and in the
                        // immediate orientation request.
                        this.settings.setInt("SettingsKeyPreferredOrientation", 8);

                        preferences.edit()
                                .putInt("SettingsKeyPreferredOrientation", 8).commit();

                        orientationManager.setDefaultOrientation(8);

                        // Check if already in landscape
                        if (this.getActivity().getResources().getConfiguration().orientation !=
                                Configuration.ORIENTATION_PORTRAIT)
                        {
                            this.getActivity().setRequestedOrientation(8);
                        }
                    }
                });

        // Clickable row for the landscape side; onItemClicked adds two icon strings to its picker
        // context.
        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWSettingValueTableViewCell.class);
        dataContext.set(PROPERTY_KEY, landscapeSideType);
        dataContext.set("Clickable", true);
        this.dataContexts.add(dataContext);

        // Add empty cell
        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWEmptyTableViewCell.class);
        dataContext.set(
                "BackgroundColor", ViewUtils.getCompatColor(getActivity(), R.color.whiteDarkerColorBackround));
        dataContext.set("DimensionHeight", R.dimen.settings_empty_cell_height);
        this.dataContexts.add(dataContext);


        // USER RELATED

        // VEHICLE TYPE
        HWPropertyRecord vehicleType = loggedUser.getPropertyArray().getRecordForType(CloudUser.UserPropTypeVehicleType);

        // Vehicle and engine rows are matched in onItemClicked by property type and sent to
        // pickVehicleType and pickEngineType, which save the user and reinstall fuel data
        // afterwards.
        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWSettingValueTableViewCell.class);
        dataContext.set(PROPERTY_KEY, vehicleType);
        dataContext.set("DimensionHeight", R.dimen.tableviewcell_height_57dp);
        this.dataContexts.add(dataContext);

        // ENGINE TYPE
        HWPropertyRecord engineType = loggedUser.getPropertyArray().getRecordForType(CloudUser.UserPropTypeEngineType);

        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWSettingValueTableViewCell.class);
        dataContext.set(PROPERTY_KEY, engineType);
        this.dataContexts.add(dataContext);

        // Add empty cell
        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWEmptyTableViewCell.class);
        dataContext.set(
                "BackgroundColor", ViewUtils.getCompatColor(getActivity(), R.color.whiteDarkerColorBackround));
        dataContext.set("DimensionHeight", R.dimen.settings_empty_cell_height);
        this.dataContexts.add(dataContext);


        // FUEL CALCULATOR
        GeoFuelHelper fuelHelper = (GeoFuelHelper)this.getSecondaryContext().get("GeoFuelHelper");

        // FUEL CALCULATOR - Consumption header
        String key = HWResources.getString("user_fuel_consumption_header_label");

        // FUEL CALCULATOR - Consumption user value
        HWPropertyRecord fuelConsumption = loggedUser.getPropertyArray().getRecordForType(CloudUser.UserPropTypeFuelConsumption);

        // FUEL CALCULATOR - Consumption calculated value
        String calculatedFuelConsumption =
                UIUser.getFuelConsumption(loggedUser, fuelHelper.getCalculatedFuelConsumption());

        // The user's consumption record is the editable value. The description shows the
        // consumption calculated by the fuel helper, formatted for this user by UIUser.
        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWSettingValueProTableViewCell.class);
        dataContext.set(PROPERTY_KEY, fuelConsumption);
        dataContext.set("text", key);
        dataContext.set("description", calculatedFuelConsumption);
        dataContext.set("isPremiumEnabled", this.premiumEnabled);
        dataContext.set("DimensionHeight", R.dimen.tableviewcell_height_57dp);
        this.dataContexts.add(dataContext);

        // FUEL CALCULATOR - Manual Price header
        key = HWResources.getString("fuel_total_cost_header_label");

        // FUEL CALCULATOR - Manual Price user value
        HWPropertyRecord fuelManualPrice = loggedUser.getPropertyArray().getRecordForType(CloudUser.UserPropTypeFuelManualPrice);
        // The description is the user's fuel price formatted by UIUser; the row edits the manual
        // price record through promptFuelCost.
        String description = UIUser.getFuelPrice(loggedUser);

        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWSettingValueProTableViewCell.class);
        dataContext.set(PROPERTY_KEY, fuelManualPrice);
        dataContext.set("text", key);
        dataContext.set("description", description);
        dataContext.set("isPremiumEnabled", this.premiumEnabled);
        dataContext.set("DimensionHeight", R.dimen.tableviewcell_height_57dp);
        this.dataContexts.add(dataContext);

        // FUEL CALCULATOR - Currency
        key = HWResources.getString(UPDATE_CURRENCY_KEY);
        // Shows the symbol-with-code for the user's stored currency code. The currency record is
        // dereferenced directly, so the user must have one.
        description = UIFuel.getFuelCostCurrencySymbolWithCodeForCurrency(loggedUser
                .getPropertyArray()
                .getRecordForType(CloudUser.UserPropTypeCurrency)
                .getStringValue());

        // Add currency for user
        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWSettingValueProTableViewCell.class);
        // With no property on this row, onItemClicked falls back to comparing its "text" with the
        // UPDATE_CURRENCY_KEY string to open the currency prompt.
        dataContext.set(PROPERTY_KEY, null);
        dataContext.set("text", key);
        dataContext.set("description", description);
        dataContext.set("isPremiumEnabled", this.premiumEnabled);
        this.dataContexts.add(dataContext);

        // Add empty cell
        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWEmptyTableViewCell.class);
        dataContext.set(
                "BackgroundColor", ViewUtils.getCompatColor(getActivity(), R.color.whiteDarkerColorBackround));
        dataContext.set("DimensionHeight", R.dimen.settings_empty_cell_height);
        this.dataContexts.add(dataContext);


        // AVAILABLE OVER SPEED
        key = HWResources.getString("user_available_over_speed_header_label");
        // Stored margin added on top of speed limits, shown as a signed integer with the current
        // speed unit.
        HWPropertyRecord overSpeed = loggedUser.getPropertyArray().getRecordForType(CloudUser.UserPropTypeAvailableOverSpeed);
        // For example, a stored value of 10 becomes "+10 " followed by the unit label that UIGeo
        // gives for 0.0 in the current distance system.
        description = String.format("+%d %s", overSpeed.getIntValue(),
                UIGeo.getUnitsForSpeed(0.0, UIGeo.getCurrentDistanceSystem()));

        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWSettingValueProTableViewCell.class);
        dataContext.set(PROPERTY_KEY, overSpeed);
        dataContext.set("text", key);
        dataContext.set("description", description);
        dataContext.set("isPremiumEnabled", this.premiumEnabled);
        dataContext.set("DimensionHeight", R.dimen.tableviewcell_height_57dp);
        this.dataContexts.add(dataContext);



        // SPEED LIMIT DISPLAY
        key = HWResources.getString(SPEED_LIMIT_DISPLAY_KEY);
        // Used directly as an index into speedLimitDisplayOptions, so it must be 0, 1 or 2 for the
        // three labels built in loadController.
        int speedLimitsDisplayModeType =
                this.settings.getInt("SettingsKeySpeedLimitsDisplayMode");
        description = this.speedLimitDisplayOptions.get(speedLimitsDisplayModeType);

        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWSettingValueProTableViewCell.class);
        dataContext.set("text", key);
        dataContext.set("description", description);
        dataContext.set("isPremiumEnabled", this.premiumEnabled);
        // Like the currency row, this row has no property record and is recognized in
        // onItemClicked by its label text.
        this.dataContexts.add(dataContext);

        // Add empty cell
        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWEmptyTableViewCell.class);
        dataContext.set(
                "BackgroundColor", ViewUtils.getCompatColor(getActivity(), R.color.whiteDarkerColorBackround));
        dataContext.set("DimensionHeight", R.dimen.settings_empty_cell_height);
        this.dataContexts.add(dataContext);


        // LOADED MAPS DATA
        HWOfflineSourceLoader offlineSourceLoader = (HWOfflineSourceLoader) this.getSecondaryContext().get(
                "OfflineSourceLoader");

        // The tile overlay cache and the offline loader data are summed and treated as bytes by
        // the conversion below.
        long cacheSize = UICachedMapTileOverlay.getCacheSize() + offlineSourceLoader.getDataSize();

        String loadedCacheSizeStr = "0 Mb";

        if (cacheSize > 0)
        {
            // Divides by 1 << 20 = 1048576; for example, 3670016 bytes gives 3.5 and the label
            // "3.5 Mb". Locale.US keeps a dot as the decimal separator on any device locale. A
            // total of zero or less keeps "0 Mb".
            float cacheInMb = (float) cacheSize / (1 << 20);
            loadedCacheSizeStr = String.format(Locale.US, "%.1f Mb", cacheInMb);
        }

        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWSettingInfoTableViewCell.class);
        // Informational row only; it is not clickable and has no branch in onItemClicked.
        dataContext.set("Clickable", false);
        dataContext.set("title", HWResources.getString("loaded_maps_data_label"));
        dataContext.set("value", loadedCacheSizeStr);
        dataContext.set("DimensionHeight", R.dimen.tableviewcell_height_57dp);
        this.dataContexts.add(dataContext);

        // CLEAR MAPS DATA
        dataContext = new HWDataContext();
        // This is the only button row, so onItemClicked dispatches it by cell type alone to
        // confirmClearMapsData.
        dataContext.set("Type", UIHWSettingButtonTableViewCell.class);
        dataContext.set("title", HWResources.getString("clear_maps_data_label"));
        this.dataContexts.add(dataContext);


        // Add last empty cell
        dataContext = new HWDataContext();
        dataContext.set("Type", UIHWEmptyTableViewCell.class);
        dataContext.set(
                "BackgroundColor", ViewUtils.getCompatColor(getActivity(), R.color.whiteDarkerColorBackround));
        dataContext.set("DimensionHeight", R.dimen.settings_empty_cell_height);
        this.dataContexts.add(dataContext);

        // The table receives the rebuilt list each time; every handler below ends by calling this
        // method again instead of updating single rows.
        this._tableView.setData(this.dataContexts);
    }

    @Override public void onItemClicked(UIHWDataContextTableView table, HWDataContext data)
    {
        // Rows without a "Type" entry are ignored.
        Class type = (Class)data.get("Type");
        if (type == null)
            return;

        if (type == UIHWSettingValueTableViewCell.class)
        {
            // Every UIHWSettingValueTableViewCell row built in runFreeVisualization carries a
            // property record, so this branch uses it without a null check.
            HWPropertyRecord property = (HWPropertyRecord)data.get(PROPERTY_KEY);

            // Generate Data Context
            HWDataContext context = new HWDataContext();
            context.set(PROPERTY_KEY, property);

            // The picker context starts with only the property. Vehicle and engine types get
            // dedicated pickers. The landscape side adds icon text. All other value rows, such as
            // map offset and brightness, go straight to the list route.
            if (property.getType().equalsIgnoreCase(CloudUser.UserPropTypeVehicleType))
            {
                this.pickVehicleType(context);
            }
            else if (property.getType().equalsIgnoreCase(CloudUser.UserPropTypeEngineType))
            {
                this.pickEngineType(context);
            }
            else if (property.getType().equalsIgnoreCase(CloudUser.UserPropTypeUnitsType))
            {
                this.getPageManager().postAction(settingsListRoute, context);
            }
            else if (property.getType().equalsIgnoreCase("SettingsKeyLandscapeSide"))
            {
                // One string per option, left first and then right, passed with the property to
                // the list page.
                context.set(
                        "iconText", new String[] {
                                this.getString(R.string.settings_landscape_side_left),
                                this.getString(R.string.settings_landscape_side_right)});

                this.getPageManager().postAction(settingsListRoute, context);
            }
            else
            {
                this.getPageManager().postAction(settingsListRoute, context);
            }
        }
        else if (type == UIHWSettingValueProTableViewCell.class)
        {
            // Pro rows with a property are dispatched by property type. The currency and speed
            // limit rows have none and are dispatched by their "text" label instead.
            if (data.get(PROPERTY_KEY) != null)
            {
                HWPropertyRecord property = (HWPropertyRecord) data.get(PROPERTY_KEY);

                // Each branch passes requirePremium the same prompt it would run directly. With
                // premium, requirePremium returns true and the prompt runs at once. Otherwise the
                // subscribe page opens and the prompt runs from its callback only if premium
                // became enabled, so each tap runs the prompt at most once.
                if (property.getType().equalsIgnoreCase(CloudUser.UserPropTypeFuelConsumption))
                {
                    //=================
                    // Fuel Consumption
                    //=================

                    if (this.requirePremium((result) -> this.promptFuelConsumption()))
                        this.promptFuelConsumption();
                }
                else if (property.getType().equalsIgnoreCase(CloudUser.UserPropTypeFuelManualPrice))
                {
                    //===============
                    // Fuel Manual Cost
                    //===============

                    if (this.requirePremium((result) -> this.promptFuelCost())) this.promptFuelCost();
                }
                else if (property.getType().equalsIgnoreCase(CloudUser.UserPropTypeAvailableOverSpeed))
                {
                    //===============
                    // Over Speed
                    //===============

                    if (this.requirePremium((result) -> this.promptOverSpeed())) this.promptOverSpeed();
                }
            }
            else
            {
                // Every pro row built without a property sets "text", so the label is present
                // here. It is matched against the localized strings used when the row was built.
                String label = (String)data.get("text");

                if (label.equals(HWResources.getString(SPEED_LIMIT_DISPLAY_KEY)))
                {
                    //================================
                    // Speed Limits Display
                    //================================

                    if (this.requirePremium((result) -> this.promptSpeedLimitDisplay()))
                        this.promptSpeedLimitDisplay();
                }
                else if (label.equals(HWResources.getString(UPDATE_CURRENCY_KEY)))
                {
                    //================================
                    // Currencies Dialog
                    //================================

                    if (this.requirePremium((result) -> this.promptCurrency()))
                        this.promptCurrency();
                }
            }
        }
        else if (type == UIHWSettingButtonTableViewCell.class)
        {
            // Simple clear cached data
            this.confirmClearMapsData();
        }
        else if (type == UIHWSettingSimpleTableViewCell.class)
        {
            // The simple cell is used only for the login row; its title is compared with the login
            // label before opening the login page.
            String title = (String) data.get("title");

            if (title != null)
            {
                if (title.equalsIgnoreCase(HWResources.getString("login_header_label")))
                {
                    // The callback only unboxes the result; if the login changes the current user,
                    // the current-user observer redraws the page.
                    this.getPageManager().postActionWithCallback(needLoginRoute, null, (result) -> asBoolean(result));
                }
            }
        }
        else if (type == UIMenuUserTableCell.class)
        {
            // After the user settings page returns, the rows are rebuilt with whatever it changed.
            this.getPageManager().postActionWithCallback(userSettingsRoute, null, (result) -> this.runFreeVisualization());
        }
    }

    @OnClick(R.id.backButton) public void backAction()
    {
        // Delegates back navigation to the page manager's shared back command.
        this.getPageManager().postAction(AppPageManager.backPressedCommand, null);
    }

    /**
     * Ask for confirmation and clear the loaded maps data
     */
    private void confirmClearMapsData()
    {
        // The dialog has no message. Delete runs the clearing steps, and Cancel has no listener,
        // so it only dismisses.
        AppAlerts.showCustomButtonsDialog(this.getActivity(),
                HWResources.getString("clear_maps_data_confirm_alert_title"),
                null,
                HWResources.getString("delete_button"),
                (dialog, which) ->
                {
                    // Lock view
                    this.getPageManager().getLockView().showWithoutMessage();

                    //============================
                    // 1. Clear Tile Overlay Cache
                    //============================

                    UICachedMapTileOverlay.clearCache();

                    //============================
                    // 2. Clear Offline source loader
                    //============================
                    HWOfflineSourceLoader offlineSourceLoader = (HWOfflineSourceLoader) this.getSecondaryContext().get(
                            "OfflineSourceLoader");

                    // The tile cache is cleared first and synchronously. The lock view is hidden
                    // and the size row refreshed only when the offline loader's completion fires;
                    // its error is not inspected.
                    offlineSourceLoader.clearOfflineData((HWErrorCompletion) (error) ->
                    {
                        this.runFreeVisualization();
                        this.getPageManager().getLockView().hide();
                    });
                },
                HWResources.getString("cancel_button"),
                null)
                .show();
    }

    private boolean asBoolean(Object object)
    {
        // Unboxes the callback result; a null or non-Boolean value makes the cast throw.
        return (boolean)object;
    }

    /**
     * Generic Menu requiring premium
     *
     * @param onItemSelected - called once premium gets enabled on the subscribe page
     */
    private boolean requirePremium(final PageManager.ResultCallback onItemSelected)
    {
        // With premium already on, the caller is told to run its action immediately and no page
        // opens.
        if (this.premiumEnabled == true)
            return true;

        // Open subscribe page
        this.getPageManager().postActionWithCallback(subscribePageRoute, null, (result) ->
        {
            // The flag is refreshed whatever the subscribe page returned, so later taps and
            // rebuilt rows see the new state.
            this.premiumEnabled = this.userManager.isEnablePremium();

            if (this.premiumEnabled)
            {
                // The callback receives this page as its result; the prompt lambdas passed in
                // ignore it.
                onItemSelected.onResult(this);
            }
        });

        // False tells the caller not to run the action now; it may still run later from the
        // callback above.
        return false;
    }

    /**
     * Prompt Currency
     */
    private void promptCurrency()
    {
        // Both helpers come from the secondary context. The current location from the locator
        // selects which currencies the fuel helper offers.
        GeoFuelHelper geoFuelHelper = (GeoFuelHelper)this.getSecondaryContext().get("GeoFuelHelper");
        HWGeoLocator geoLocator = (HWGeoLocator)this.getSecondaryContext().get("GeoLocator");

        // Lock view
        this.getPageManager().getLockView().showWithoutMessage();

        // 1. Requet currencies and convertion
        geoFuelHelper.findCurrencyForLocation(geoLocator.getLocation(), (currencies, error) ->
        /* On Response */ {
            // Unlock view
            this.getPageManager().getLockView().hide();

            // The lock is hidden before the error check, so it is released on failure too.
            if (error == null)
            {
                // One extra slot holds the cancel label. With 3 currencies, descriptionValues has
                // 4 entries and index 3 is cancel, while values has 3 codes.
                String[] descriptionValues = new String[currencies.size() + 1];
                String[] values = new String[currencies.size()];

                int counter = 0;

                for (String currency : currencies.keySet())
                {
                    descriptionValues[counter] = UIFuel.getFuelCostCurrencySymbolWithCodeForCurrency(currency);
                    values[counter] = currency;
                    counter++;
                }

                descriptionValues[counter] = HWResources.getString("cancel_button");

                // Dialog Builder
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(getActivity(), R.style.alert_dialog);

                // Set style
                builder.setTitle(HWResources.getString("settings_update_currency_alert_title"));

                builder.setItems(descriptionValues, (dialog1, which) ->
                {
                    // Picking the trailing cancel entry gives which == values.length and is
                    // ignored.
                    if (which < values.length)
                    {
                        String currency = values[which];

                        // Save User Data
                        Double convertionValue = currencies.get(currency);
                        // Currency code and conversion factor are both written into the current
                        // user's records before a single save.
                        this.userManager.getCurrentUser()
                                .getPropertyArray()
                                .getRecordForType(CloudUser.UserPropTypeCurrency)
                                .setStringValue(currency);

                        this.userManager.getCurrentUser()
                                .getPropertyArray()
                                .getRecordForType(CloudUser.UserPropTypeCurrencyConvertion)
                                .setDoubleValue(convertionValue);

                        // After the save, the fuel helper reinstalls the user so that its prices
                        // use the new currency; the table is redrawn with the new symbol.
                        this.userManager.update(
                                this.userManager.getCurrentUser(), (error2) ->
                                {
                                    // Reinstall
                                    geoFuelHelper.installUserData(this.userManager.getCurrentUser());

                                    this.runFreeVisualization();
                                });
                    }
                });

                // Create the dialog
                builder.create().show();
            }
            else
            {
                // On failure no dialog is shown; the error is only logged through the page
                // manager.
                this.getPageManager().logHWError(error);
            }
        });
    }


    /**
     * Prompt menu for the speed limit display mode
     */
    private void promptSpeedLimitDisplay()
    {
        // The list page gets the shared option labels, a title, and the current mode as the
        // preselected position.
        HWDataContext dataContext = new HWDataContext();
        dataContext.set("stringList", this.speedLimitDisplayOptions);
        dataContext.set("title", HWResources.getString("settings_speed_limit_display"));
        dataContext.set("position",
                this.settings.getInt("SettingsKeySpeedLimitsDisplayMode"));

        this.getPageManager().postActionWithCallback(settingsListRoute, dataContext, (result) ->
        {
            // A null result leaves the mode unchanged. Otherwise the Integer result is stored as
            // the new mode index and the row is rebuilt.
            if (result != null)
            {
                // Update Property
                this.settings.setInt("SettingsKeySpeedLimitsDisplayMode",
                        (Integer)result);

                // Run Visualization
                this.runFreeVisualization();
            }
        });
    }

    /**
     * Ask About over speed
     */
    private void promptOverSpeed()
    {
        HWDataContext dataContext = new HWDataContext();

        // This user is captured by the callback below, so the value is written to the user that
        // was current when the prompt opened.
        User loggedUser = this.userManager.getCurrentUser();

        // Current margin as an integer, plus the speed unit label as the description text for the
        // editor page.
        dataContext.set(
                "descriptionNum",
                loggedUser.getPropertyArray().getRecordForType(CloudUser.UserPropTypeAvailableOverSpeed).getIntValue());

        dataContext.set(
                "description",
                String.format(
                        "%s", UIGeo.getUnitsForSpeed(0.0, UIGeo.getCurrentDistanceSystem())));

        this.getPageManager().postActionWithCallback(overSpeedRoute, dataContext, (result) ->
        {
            if (result != null)
            {
                // The result is unboxed as the new margin, written to the captured user's record,
                // then saved before redrawing.
                int newValue = (Integer)result;

                // Update Property
                loggedUser.getPropertyArray().getRecordForType(CloudUser.UserPropTypeAvailableOverSpeed).setIntValue(newValue);

                // Save User
                this.userManager.update(
                        loggedUser, (error) ->
                        {
                            // Run Visualization
                            this.runFreeVisualization();
                        });
            }
        });
    }

    /**
     * Ask about fuel calculator consumption
     */
    private void promptFuelConsumption()
    {
        // Data Context
        HWDataContext dataContext = new HWDataContext();
        // Captured by the callback below; the new value is written to and saved for this same
        // user.
        User loggedUser = this.userManager.getCurrentUser();
        dataContext.set(
                "fuelConsumption",
                loggedUser.getPropertyArray().getRecordForType(CloudUser.UserPropTypeFuelConsumption).getDoubleValue());

        // The result is unboxed as a double. After the save, the fuel helper reinstalls the user
        // so that calculated costs use the new consumption, and the table is then rebuilt.
        this.getPageManager().postActionWithCallback(fuelConsumptionRoute, dataContext, (result) ->
        {
            // Update Property
            double newValue = (double)result;
            loggedUser.getPropertyArray().getRecordForType(CloudUser.UserPropTypeFuelConsumption).setDoubleValue(newValue);

            // Save User
            this.userManager.update(
                    loggedUser, (error) ->
                    {
                        // Configure helper
                        GeoFuelHelper fuelHelper =
                                (GeoFuelHelper)this.getSecondaryContext().get("GeoFuelHelper");

                        // Re install
                        fuelHelper.installUserData(loggedUser);

                        // Run Visualization
                        this.runFreeVisualization();
                    });
        });
    }

    /**
     * Ask about fuel cost
     */
    private void promptFuelCost()
    {
        // Data Context
        HWDataContext dataContext = new HWDataContext();
        // The cost editor receives the price units for the user's currency and the current manual
        // price.
        User loggedUser = this.userManager.getCurrentUser();
        HWPropertyRecord fuelCostProperty =
                loggedUser.getPropertyArray().getRecordForType(CloudUser.UserPropTypeFuelManualPrice);

        dataContext.set(
                "currency",
                UIFuel.getFuelPriceUnits(
                        loggedUser.getPropertyArray().getStringForType(CloudUser.UserPropTypeCurrency)));

        dataContext.set("fuelCost", fuelCostProperty.getDoubleValue());

        this.getPageManager().postActionWithCallback(fuelCostRoute, dataContext, (result) ->
        {
            // Update Property
            double newValue = (double)result;
            // The new manual price is saved, the fuel helper is reinstalled with the user, and
            // then the table is redrawn.
            loggedUser.getPropertyArray().getRecordForType(CloudUser.UserPropTypeFuelManualPrice).setDoubleValue(newValue);

            // Save User
            this.userManager.update(
                    loggedUser, (error) ->
                    {
                        // Configure helper
                        GeoFuelHelper fuelHelper =
                                (GeoFuelHelper)this.getSecondaryContext().get("GeoFuelHelper");

                        // Re install
                        fuelHelper.installUserData(loggedUser);

                        // Run Visualization
                        this.runFreeVisualization();
                    });
        });
    }


    /**
     * Pick Vehicle Type
     *
     * @param dataContext - the data context to show
     */
    private void pickVehicleType(HWDataContext dataContext)
    {
        // Show options
        dataContext.set(
                "image",
                new Integer[] {
                        R.drawable.vehicle_mini_eco, R.drawable.vehicle_compact,
                        R.drawable.vehicle_famely, R.drawable.vehicle_suv, R.drawable.vehicle_sport,
                        R.drawable.vehicle_van});

        // Run Page
        this.getPageManager().postActionWithCallback(settingsListRoute, dataContext, (result) ->
        {
            // The list page gets the property record itself and six vehicle images. This callback
            // saves without setting any value, so the pick must already be stored in that record.
            this.premiumEnabled = this.userManager.isEnablePremium();

            // Saves the current user, reinstalls the fuel helper with it, and rebuilds the rows.
            this.userManager.update(
                    this.userManager.getCurrentUser(), (error) ->
                    {
                        // Configure helper
                        GeoFuelHelper fuelHelper =
                                (GeoFuelHelper)this.getSecondaryContext().get("GeoFuelHelper");

                        // Re install
                        fuelHelper.installUserData(this.userManager.getCurrentUser());

                        // Run Visualization
                        this.runFreeVisualization();
                    });
        });
    }

    /**
     * Pick Engine Type
     *
     * @param dataContext - the data context to show
     */
    private void pickEngineType(HWDataContext dataContext)
    {
        // Run Page
        this.getPageManager().postActionWithCallback(settingsListRoute, dataContext, (result) ->
        {
            // As with vehicles, the picker edits the engine record in place. The premium flag is
            // refreshed on return.
            this.premiumEnabled = this.userManager.isEnablePremium();

            // Configure helper
            GeoFuelHelper fuelHelper = (GeoFuelHelper)this.getSecondaryContext().get("GeoFuelHelper");
            HWGeoLocator geoLocator = (HWGeoLocator)this.getSecondaryContext().get("GeoLocator");

            // Keep lock
            this.getPageManager().getLockView().showWithoutMessage();

            // Propagate user value
            fuelHelper.installUserData(this.userManager.getCurrentUser());

            // Request fuel price and convertion
            fuelHelper.checkFuelPrice(
                    geoLocator.getLocation(), (priceValue, convertionValue, error) ->
                    {
                        // On a failed price request, the server price falls back to 0 and the
                        // conversion factor to 1.0, so the stored values never keep stale numbers.
                        if (error != null)
                        {
                            // Fall back to defaults
                            priceValue = 0d;
                            convertionValue = 1.0d;
                        }

                        // Server price and conversion factor are written into the current user's
                        // records before the single save below.
                        this.userManager.getCurrentUser()
                                .getPropertyArray()
                                .setValueForType(priceValue, User.UserPropTypeFuelServerPrice);

                        this.userManager.getCurrentUser()
                                .getPropertyArray()
                                .setValueForType(convertionValue, User.UserPropTypeCurrencyConvertion);

                        // The lock shown before the price request stays up until this save
                        // completes; only then is it hidden and the table rebuilt.
                        this.userManager.update(
                                this.userManager.getCurrentUser(), (error2) ->
                                {
                                    // Hide lock view
                                    this.getPageManager().getLockView().hide();

                                    // Run Visualization
                                    this.runFreeVisualization();
                                });
                    });
        });
    }


    /**
     * Long presses on any row do nothing on this page.
     */
    @Override public void onItemLongClicked(UIHWDataContextTableView table, HWDataContext data)
    {
    }
}
