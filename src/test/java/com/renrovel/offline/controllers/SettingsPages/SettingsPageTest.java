/*
 * Drives the Settings rows the way a user does, under Robolectric. start() marks the welcome page
 * seen, grants location, simulates a Berlin fix and launches AppActivity through the splash
 * intent; openSettings() then chooses Settings from the RoutingPage menu. Rows are found through
 * TableRows with predicates on each row's data context: property() matches the record type,
 * index() the list position, and others match a localized title or text. Each tap and click is
 * followed by looper time for the page transition. Premium rows use the PaidPlayBilling shadow and
 * buy() on the subscribe page. After every test, finishTransitionsAndObservers waits out
 * wall-clock timers and drops the shared observer helper. The helpers are public static so other
 * test classes can call them.
 */
package com.renrovel.offline.controllers.SettingsPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.offline.StartRunner;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Property.HWPropertyRecord;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.libs.HWGo.UIModels.jni.UIUser;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWUI.DataContextTableView.TableRows;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.offline.controllers.App.App;
import com.renrovel.offline.controllers.App.AppActivity;
import com.renrovel.offline.controllers.App.GooglePlayManager;
import com.renrovel.offline.controllers.App.PaidPlayBilling;
import com.renrovel.offline.controllers.App.SplashActivity;
import com.renrovel.offline.controllers.RoutingPage.MenuPanel;
import com.renrovel.offline.controllers.RoutingPage.RoutingPage;
import com.renrovel.offline.controllers.SubscribePage.SubscribePageNew;
import com.renrovel.offline.controllers.UserPages.AccountJobsTest;
import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;
import com.renrovel.offline.views.UITableCells.RoutingTableCells.UIHWRoutingAddressTableViewCell;
import com.renrovel.online.R;
import com.renrovel.standin.ShadowMapZoomButtons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

/** The settings rows as a user changes them on the Settings page opened from the routing page's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class SettingsPageTest {

    /** Starts the app as a second start does (welcome page seen), with a GPS fix at hand: the routing page. */
    public static AppActivity start() {
        // Only the welcome flag is set here; the location permissions and fix below are set before
        // any activity exists.
        new HWSettings(0).setBoolean("SettingsKeyUserIsLookedAtWelcomePage", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StartRunner.locationOn();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.405);
        fix.setAccuracy(5);
        // The fix is simulated before the splash screen is built, so it is already available when
        // the app starts.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // 3 s of looper time lets the routing page settle after setup.
        run(3000);
        return activity;
    }

    /** Starts the app and opens Settings from the routing page's menu. */
    public static AppActivity openSettings() {
        AppActivity activity = start();
        ((RoutingPage) top()).onMenuItemSelected(MenuPanel.SETTINGS_ROW, null);
        run(1000);
        return activity;
    }

    public static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static PageController top() {
        // The page on top of the page stack, the one currently shown; tests check its type after
        // each navigation.
        return App.getInstance().getPageManager().getPageStack().peek();
    }

    public static UserManager userManager() {
        return (UserManager) App.getInstance().getPageManager().getDataContext().get("UserManager");
    }

    /** Taps the row of the page on top that matches. */
    public static void tap(Predicate<HWDataContext> row) {
        // Clicks the row view TableRows.find returns for the predicate, then runs 1 s of looper
        // time so any page it opens is on top.
        TableRows.find((UIHWDataContextTableView) top().getView().findViewById(R.id.tableView), row).performClick();
        run(1000);
    }

    /** The row that edits the given property. */
    public static Predicate<HWDataContext> property(String type) {
        // The null check comes before the cast, so rows without a property record, such as
        // headers, are skipped.
        return row -> row.get(SettingsPage.PROPERTY_KEY) != null && ((HWPropertyRecord) row.get(SettingsPage.PROPERTY_KEY)).getType().equals(type);
    }

    private static Predicate<HWDataContext> index(int index) {
        // The stored "index" must be an Integer equal to the given value; rows with no index or
        // with another number type never match.
        return row -> Integer.valueOf(index).equals(row.get("index"));
    }

    /**
     * Page transitions finish on HWTimer's wall clock: let them end here; then this test's pages stop
     * observing (the shared observer helper outlives the test host's app), so that none of them
     * reacts in a later test.
     */
    @After
    public void finishTransitions() throws InterruptedException {
        finishTransitionsAndObservers();
    }

    /**
     * Sleeps 1.1 s of real time so HWTimer's transitions fall due, then runs 1 s of looper time to
     * apply them. It then clears the page manager's pending action and nulls the helper's static
     * instance, so observers registered by this test's pages cannot be reached through the shared
     * helper.
     */
    public static void finishTransitionsAndObservers() throws InterruptedException {
        Thread.sleep(1100);
        run(1000);
        App.getInstance().getPageManager().clearCurrentAction();
        ReflectionHelpers.setStaticField(HWObserverHelper.class, "instance", null);
    }

    @Test
    public void aListPickersChoiceComesBackToItsRowAndReadsBackAfterARestart() {
        openSettings();
        tap(property(CloudUser.UserPropTypeVehicleType));
        assertTrue(top() instanceof SettingsListPage);
        // the one marked row is the current vehicle's
        assertEquals(UIUser.getVehicleTypeName(CloudUser.UserVehicleTypeCompact), ((TextView) ((View) AccountJobsTest.find(top().getView(), "✓").getParent()).findViewById(R.id.title)).getText().toString());
        // The fourth row, SUV as asserted below; choosing it returns to the Settings page.
        tap(index(3));
        assertTrue(top() instanceof SettingsPage);
        TextView value = TableRows.find(top().getView().findViewById(R.id.tableView), property(CloudUser.UserPropTypeVehicleType)).findViewById(R.id.value);
        assertEquals(UIUser.getVehicleTypeName(CloudUser.UserVehicleTypeSUV), value.getText().toString());
        tap(property("SettingsKeyAutoBrightnessType"));
        // The first brightness choice is stored in HWSettings as the string checked at the end.
        tap(index(0));

        assertEquals(CloudUser.UserVehicleTypeSUV, userManager().getCurrentUser().getPropertyArray().getStringForType(CloudUser.UserPropTypeVehicleType));
        // A new UserManager over the same data context reads the saved user, as the app would
        // after a restart.
        UserManager restarted = new UserManager(App.getInstance().getPageManager().getDataContext());
        assertEquals(CloudUser.UserVehicleTypeSUV, restarted.getCurrentUser().getPropertyArray().getStringForType(CloudUser.UserPropTypeVehicleType));
        assertEquals("SettingsKeyAutoBrightnessTypeRenrovelGlass", new HWSettings(0).getString("SettingsKeyAutoBrightnessType"));
    }

    @Test
    public void anEngineTypesChoiceComesBackToItsRowWithItsFuelAndTheLocalPrice() {
        openSettings();
        tap(property(CloudUser.UserPropTypeEngineType));
        // The fourth engine type, electric as asserted; the lock view must not be left showing
        // afterwards.
        tap(index(3));

        assertTrue(top() instanceof SettingsPage);
        assertFalse(App.getInstance().getPageManager().getLockView().isLockShown());
        TextView value = TableRows.find(top().getView().findViewById(R.id.tableView), property(CloudUser.UserPropTypeEngineType)).findViewById(R.id.value);
        assertEquals(UIUser.getEngineTypeName(CloudUser.UserEngineTypeElectro), value.getText().toString());
        User user = userManager().getCurrentUser();
        assertEquals(CloudUser.UserEngineTypeElectro, user.getPropertyArray().getStringForType(CloudUser.UserPropTypeEngineType));
        // The engine choice also switches the current fuel type, so the Berlin price below is per
        // kWh rather than per litre.
        assertEquals(HWGeo.HWFuelTypeElectricity, UIGeo.getCurrentFuelType());
        // Berlin: electricity at 0.35 EUR per kWh (stubs/fuel-prices.csv), EUR into the user's USD
        assertEquals(0.35, user.getPropertyArray().getDoubleForType(CloudUser.UserPropTypeFuelServerPrice), 1e-9);
        assertEquals(1 / 0.92, user.getPropertyArray().getDoubleForType(CloudUser.UserPropTypeCurrencyConvertion), 1e-9);
    }

    @Test
    public void changingUnitsChangesTheDistanceSystemAndTheRoutingPagesDistances() {
        AppActivity activity = openSettings();
        tap(property(CloudUser.UserPropTypeUnitsType));
        // The second units row selects feet; user and UIGeo must agree on the imperial-with-feet
        // system.
        tap(index(1));

        User user = userManager().getCurrentUser();
        assertEquals(CloudUser.UserUnitsTypeFeed, user.getPropertyArray().getStringForType(CloudUser.UserPropTypeUnitsType));
        assertEquals(HWGeo.HWGeoDistanceSystemImperialWithFoots, user.getDistanceSystem());
        assertEquals(HWGeo.HWGeoDistanceSystemImperialWithFoots, UIGeo.getCurrentDistanceSystem());

        String distance = routeFromSettings(activity).<TextView>findViewById(R.id.distance).getText().toString();
        // The route selector shows distances in miles once units are imperial.
        assertTrue(distance, distance.endsWith(" mi"));
    }

    /** Back from Settings to the routing page, a route to a typed place: the route selector's first page. */
    private static View routeFromSettings(AppActivity activity) {
        // Goes back to the routing page and types a place name into its heading field. After 1.5 s
        // for search results it taps the first row whose Type is the address cell class, then
        // allows 1 s for the route selector to show.
        activity.findViewById(R.id.backButton).performClick();
        run(1000);
        ((RoutingPage) top()).runLoadVisualization().getHeadingEditText().getEditText().setText("Brandenburger Tor");
        run(1500);
        TableRows.find(activity.findViewById(R.id.tableViewSearchP), row -> row.get("Type") == UIHWRoutingAddressTableViewCell.class).performClick();
        run(1000);
        return activity.findViewById(R.id.routeSelectorWidget);
    }

    @Test
    @Config(qualifiers = "land")
    public void theLandscapeSideChangesTheRequestedOrientation() {
        // Runs with the landscape resource qualifier.
        AppActivity activity = openSettings();
        tap(property("SettingsKeyLandscapeSide"));
        tap(index(1));

        assertEquals(8, activity.getRequestedOrientation());
        // The second landscape-side choice sets requested orientation 8 on the activity and stores
        // the same value in settings.
        assertEquals(8, new HWSettings(0).getInt("SettingsKeyPreferredOrientation"));
    }

    @Test
    public void anUnpaidUsersPremiumRowOpensTheSubscribePage() {
        openSettings();
        // Without a purchase the premium row opens the subscribe page and leaves fuel consumption
        // at its auto value.
        tap(property(CloudUser.UserPropTypeFuelConsumption));

        assertTrue(top() instanceof SubscribePageNew);
        assertEquals(User.UserFuelConsumptionAuto, userManager().getCurrentUser().getPropertyArray().getDoubleForType(CloudUser.UserPropTypeFuelConsumption), 0);
    }

    @Test
    public void aUserWhoRegistersFromSettingsSeesTheLocalFuelPrice() {
        AppActivity activity = openSettings();
        // Finds the login row by its localized title, then logs in by email; the dialog's positive
        // button registers the new user.
        tap(row -> HWResources.getString("login_header_label").equals(row.get("title")));
        activity.findViewById(R.id.loginEmailButton).performClick();
        run(1000);
        ((CustomEditTextWithIcon) activity.findViewById(R.id.emailEditText)).getEditText().setText("dan@example.org");
        ((CustomEditTextWithIcon) activity.findViewById(R.id.passwordEditText)).getEditText().setText("secret4");
        activity.findViewById(R.id.enterOrRegisterButton).performClick();
        run(1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // register
        run(1000);

        // Berlin's petrol at 1.80 EUR per litre (stubs/fuel-prices.csv) in the user's dollars, as the default user's
        assertEquals("1.96 $/L", TableRows.data((UIHWDataContextTableView) top().getView().findViewById(R.id.tableView), property(CloudUser.UserPropTypeFuelManualPrice)).get("description"));
    }

    /** A signed-in user, as after the login page. */
    public static void signedIn() {
        User user = new User();
        user.setAuthType(CloudUser.UserAuthTypeByEmail);
        user.setEmail("ann@example.org");
        user.setPassword("secret1");
        // The registration result is ignored; 500 ms of looper time lets it finish.
        userManager().register(user, error -> { });
        run(500);
    }

    /** Taps the offer's buy button on the subscribe page once its products are loaded (HWTimer runs on the wall clock). */
    public static void buy(String productId) throws InterruptedException {
        // Waits 400 ms of real time for HWTimer to load the products, then 500 ms of looper time,
        // before finding the row whose store ID matches and tapping its buy button.
        Thread.sleep(400);
        run(500);
        TableRows.find((UIHWDataContextTableView) top().getView().findViewById(R.id.tableView),
                row -> productId.equals(row.get("productsStoreID"))).findViewById(R.id.buyButton).performClick();
        run(1000);
    }

    @Test
    @Config(shadows = PaidPlayBilling.class, instrumentedPackages = "playbilling")
    public void aPaidPurchaseUnlocksThePremiumRowAndItsValueIsSaved() throws InterruptedException {
        AppActivity activity = openSettings();
        signedIn();
        tap(property(CloudUser.UserPropTypeFuelConsumption));
        buy(GooglePlayManager.MANAGED_PRODUCT_ID);

        assertTrue(top() instanceof FuelConsumptionPage);
        assertEquals("Set to auto", ((TextView) activity.findViewById(R.id.setToAutoBtn)).getText().toString());
        ((NumberPicker) activity.findViewById(R.id.integerNumberPicker)).setValue(7);
        ((NumberPicker) activity.findViewById(R.id.restNumberPicker)).setValue(5);
        activity.findViewById(R.id.backButton).performClick();
        run(1000);

        assertTrue(top() instanceof SettingsPage);
        assertEquals("7.5 L/100 km", TableRows.data((UIHWDataContextTableView) top().getView().findViewById(R.id.tableView), property(CloudUser.UserPropTypeFuelConsumption)).get("description"));
        // A second premium row now opens its own page directly, so the purchase holds for other
        // premium rows.
        tap(property(CloudUser.UserPropTypeAvailableOverSpeed));
        assertTrue(top() instanceof OverSpeedPage);
        UserManager restarted = new UserManager(App.getInstance().getPageManager().getDataContext());
        assertEquals(7.5, restarted.getCurrentUser().getPropertyArray().getDoubleForType(CloudUser.UserPropTypeFuelConsumption), 1e-9);
    }

    @Test
    @Config(shadows = PaidPlayBilling.class, instrumentedPackages = "playbilling")
    public void aPriceJustBelowAWholeAmountShowsRoundedUpOnTheCostPage() throws InterruptedException {
        AppActivity activity = openSettings();
        signedIn();
        // Set before the row is opened, so the cost page's pickers start from 1.99.
        userManager().getCurrentUser().getPropertyArray().getRecordForType(CloudUser.UserPropTypeFuelManualPrice).setDoubleValue(1.99);
        tap(property(CloudUser.UserPropTypeFuelManualPrice));
        buy(GooglePlayManager.MANAGED_PRODUCT_ID);

        assertTrue(top() instanceof FuelCostPage);
        // 1.99 appears as 2 and 0, rounded up to the whole amount.
        assertEquals(2, ((NumberPicker) activity.findViewById(R.id.integerNumberPicker)).getValue());
        assertEquals(0, ((NumberPicker) activity.findViewById(R.id.restNumberPicker)).getValue());
    }

    @Test
    @Config(shadows = PaidPlayBilling.class, instrumentedPackages = "playbilling")
    public void theCurrencyRowIsPremiumAndSavesTheChosenCurrencyWithItsConversionAndRoutesAreCostedInIt() throws InterruptedException {
        AppActivity activity = openSettings();
        signedIn();
        Predicate<HWDataContext> currency = row -> HWResources.getString(SettingsPage.UPDATE_CURRENCY_KEY).equals(row.get("text"));
        tap(currency);
        // The currency row also leads to the subscribe page first; after the purchase, a currency
        // list dialog is shown.
        assertTrue(top() instanceof SubscribePageNew);
        buy(GooglePlayManager.MANAGED_PRODUCT_ID);

        // Berlin: the country's euro, the user's dollar
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int euro = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The last index whose item text is "€ EUR" is kept; euro stays -1 if no item matches.
            euro = "€ EUR".equals(list.getAdapter().getItem(i).toString()) ? i : euro;
        }
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, euro, 0);
        run(1000);

        User user = userManager().getCurrentUser();
        assertEquals("EUR", user.getPropertyArray().getStringForType(CloudUser.UserPropTypeCurrency));
        // Choosing euro stores the currency code and the conversion 1/0.92, and the row's
        // description shows the same label.
        assertEquals(1 / 0.92, user.getPropertyArray().getDoubleForType(CloudUser.UserPropTypeCurrencyConvertion), 1e-9);
        assertEquals("€ EUR", TableRows.data((UIHWDataContextTableView) top().getView().findViewById(R.id.tableView), currency).get("description"));

        // fuel consumption Auto: the vehicle's base figure
        String cost = routeFromSettings(activity).<TextView>findViewById(R.id.fuelCostText).getText().toString();
        // The route's fuel cost is shown with two decimals in the chosen currency.
        assertTrue(cost, cost.matches("\\d+\\.\\d\\d EUR"));
    }

    @Test
    public void clearingMapDataAsksFirstThenEmptiesTheOfflineData() throws Exception {
        File region = new File(HWOfflineSourceLoader.getOfflineDataPath(RuntimeEnvironment.getApplication()), "N52E013/region.txt");
        region.getParentFile().mkdirs();
        // 8 << 20 writes 8,388,608 zero bytes at the region path before Settings opens, so the
        // loaded-maps row reports a non-zero size.
        Files.write(region.toPath(), new byte[8 << 20]);
        openSettings();
        Predicate<HWDataContext> loaded = row -> HWResources.getString("loaded_maps_data_label").equals(row.get("title"));
        Predicate<HWDataContext> clear = row -> HWResources.getString("clear_maps_data_label").equals(row.get("title"));
        assertNotEquals("0 Mb", TableRows.data((UIHWDataContextTableView) top().getView().findViewById(R.id.tableView), loaded).get("value"));

        tap(clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(1000);
        assertTrue(region.exists());

        tap(clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the clearing thread deletes, measures, then hands the redraw to the main thread
        UIHWDataContextTableView table = top().getView().findViewById(R.id.tableView);
        // Up to 100 rounds of 20 ms of real sleep plus 100 ms of looper time, until the
        // loaded-maps row reads "0 Mb".
        for (int i = 0; i < 100 && !"0 Mb".equals(TableRows.data(table, loaded).get("value")); i++) {
            Thread.sleep(20);
            run(100);
        }
        assertFalse(region.exists());
        assertEquals("0 Mb", TableRows.data(table, loaded).get("value"));
    }
}
