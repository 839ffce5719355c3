/*
 * Drives the app's account flows under Robolectric the way a user would. Each test starts from the
 * activity that SettingsPageTest.start returns, picks rows of the routing page's menu, clicks
 * views found by id in the shown fragments or by their text, and answers the latest dialog. After
 * each step the main looper's clock is advanced, so posted work and slide animations finish before
 * the next step reads the screen. Assertions read the UserManager held in the page manager's data
 * context, the class of the page on top of the page stack, and the texts or toasts shown. The
 * helpers build on one another: enterByEmail, then register, then openTheEmptyHomeSlot.
 */
package com.renrovel.offline.controllers.UserPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.renrovel.libs.HWCloud.Models.jni.CloudAddress;
import com.renrovel.libs.HWCloud.Models.jni.CloudRoute;
import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWCore.jni.Core.HWDictionary;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.Address;
import com.renrovel.libs.HWGo.Models.jni.AddressUtil;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWGo.Models.jni.RouteUtil;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.UIModels.jni.UIAddress;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.offline.controllers.SettingsPages.SettingsPageTest;
import com.renrovel.offline.controllers.App.App;
import com.renrovel.offline.controllers.App.AppActivity;
import com.renrovel.offline.controllers.App.AppPageManager;
import com.renrovel.offline.controllers.App.ExternalEntryTest;
import com.renrovel.offline.controllers.App.URLActivity;
import com.renrovel.offline.controllers.EditAddressPage.EditAddressPage;
import com.renrovel.offline.controllers.RoutingPage.MenuPanel;
import com.renrovel.offline.controllers.RoutingPage.RoutingPage;
import com.renrovel.offline.views.UIRoutingWidget.RoutesSelectorWidget;
import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;
import com.renrovel.metrics.EcoInspector;
import com.renrovel.metrics.FuelCalculator;
import com.renrovel.metrics.SafetyInspector;
import com.renrovel.offline.controllers.UserPages.TravelHistory.TravelHistoryPage;
import com.renrovel.offline.controllers.UserPages.UserProgress.UserProgressPage;
import com.renrovel.online.R;
import com.renrovel.standin.ShadowFacebook;
import com.renrovel.standin.ShadowMapZoomButtons;
import com.renrovel.standin.ShadowUserManager;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.osmdroid.views.MapView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The account jobs as a user runs them from the started app's routing page and the pages it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class AccountJobsTest {
    /**
     * The activity every lookup searches (fragments, window, strings, started intents); it is set
     * anew before each test.
     */
    private AppActivity activity;

    @Before
    public void start() {
        // Each test begins from the app state that SettingsPageTest.start leaves, with the routing
        // page at the bottom of the stack.
        activity = SettingsPageTest.start();
    }

    @After
    public void releaseActionGuard() {
        // Runs after every test, even a failed one, so that no current action set during the test
        // stays on the page manager.
        pageManager().clearCurrentAction();
    }

    private static void run(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then; for example,
        // run(1000) covers anything posted with a delay of up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static AppPageManager pageManager() {
        return App.getInstance().getPageManager();
    }

    private static PageController top() {
        // peek gives the page pushed last, while menu below reads index 0, the routing page
        // beneath all the others.
        return pageManager().getPageStack().peek();
    }

    private static UserManager userManager() {
        // Looked up by key on every call rather than cached, so asserts read whatever instance the
        // context holds at that moment.
        return (UserManager) pageManager().getDataContext().get("UserManager");
    }

    private void menu(int row) {
        ((RoutingPage) pageManager().getPageStack().get(0)).onMenuItemSelected(row, null);
        // The menu is driven on the routing page even when another page is on top; one second lets
        // the chosen page or popup open.
        run(1000);
    }

    /** The view of the shown page or popup on top that has this id. */
    private <T extends View> T view(int id) {
        // Lists the activity's fragments in the fragment manager's order, so the last one listed
        // is the one added most recently.
        List<Fragment> fragments = activity.getFragmentManager().getFragments();
        // Searching backwards makes a popup or page added later win over pages beneath it that
        // reuse the same id.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            // A hidden fragment, or one whose view is not yet created, counts as lacking the id.
            View found = fragments.get(i).isHidden() || fragments.get(i).getView() == null ? null : fragments.get(i).getView().findViewById(id);
            if (found != null) {
                // The cast is unchecked: a caller that asks for the wrong view type gets a
                // ClassCastException where it uses the result.
                return (T) found;
            }
        }
        // getResourceName gives the id's package:type/name, so the failure names the missing view.
        throw new AssertionError("no view " + activity.getResources().getResourceName(id));
    }

    /** Whether a shown text view of the activity reads text. */
    private boolean shows(String text) {
        // Only the activity's own window is searched; a dialog has a window of its own, which is
        // why the rename test searches the dialog's decor view instead.
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The shown text view with this text below view, or null. */
    public static View find(View view, String text) {
        // A match needs the whole text to be equal and the view to be shown (it and all its
        // ancestors visible), so "1 mile" does not match "+ 1 mile".
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth first in child order, so when the text appears twice the first one in that order
        // is returned; for a non-group the loop ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row that shows the text. */
    private void tap(String text) {
        // If the text is not shown, find returns null and the loop below throws
        // NullPointerException.
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs to the nearest ancestor that has a click listener, so a label inside a clickable
        // row taps the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // performClick runs the listener at once, and the run lets anything it posted finish.
        view.performClick();
        run(1000);
    }

    private void click(int id) {
        view(id).performClick();
        run(1000);
    }

    private void type(int id, String text) {
        // No looper run follows, so a caller that needs the page to react to the text runs the
        // looper itself, as the search tests do.
        this.<CustomEditTextWithIcon>view(id).getEditText().setText(text);
    }

    /** Taps the row of the shown table. */
    private void row(int index) {
        // The index counts the adapter's cells rather than rows on screen; in the profile table,
        // for example, 3 is history, 4 is my locations, 5 is my routes and 6 is records.
        this.<UIHWDataContextTableView>view(R.id.tableView).getTableAdapter().getCell(index).performClick();
        run(1000);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        run(1000);
    }

    /** Login popup, e-mail page, the given address and password, Enter. */
    private void enterByEmail(String email, String password) {
        // The outcome depends on the account: a known address with the right password signs in, a
        // wrong password shows a toast, and an unknown address raises a dialog asking whether to
        // register.
        menu(MenuPanel.LOGIN_ROW);
        click(R.id.loginEmailButton);
        type(R.id.emailEditText, email);
        type(R.id.passwordEditText, password);
        click(R.id.enterOrRegisterButton);
    }

    private void register(String email, String password) {
        enterByEmail(email, password);
        answer(DialogInterface.BUTTON_POSITIVE); // register this new e-mail
    }

    /** Registers, then opens My locations and its empty home slot. */
    private void openTheEmptyHomeSlot(String email, String password) {
        // A new account's list of locations starts with the empty home and work slots, so row 0 is
        // home.
        register(email, password);
        menu(MenuPanel.USER_ROW);
        row(4); // my locations
        row(0); // the empty home slot
    }

    /** Profile, Edit, Log out. */
    private void logOut() {
        menu(MenuPanel.USER_ROW);
        // Log out sits on the edit page, which the profile's Edit button opens.
        click(R.id.buttonEdit);
        click(R.id.logOutButton);
    }

    @Test
    public void registerLogOutLogInAndAWrongPassword() {
        register("ann@example.org", "secret1");
        assertFalse(userManager().isDefaultUser());
        assertEquals("ann@example.org", userManager().getCurrentUser().getEmail());
        assertTrue(top() instanceof RoutingPage);

        logOut();
        assertTrue(userManager().isDefaultUser());
        assertTrue(top() instanceof RoutingPage);

        // After the wrong password the e-mail page stays open with the address kept, so only the
        // password is typed again before Enter.
        enterByEmail("ann@example.org", "wrong");
        assertTrue(ShadowToast.showedToast("wrong password"));
        assertTrue(userManager().isDefaultUser());
        type(R.id.passwordEditText, "secret1");
        click(R.id.enterOrRegisterButton);
        assertFalse(userManager().isDefaultUser());
        assertTrue(top() instanceof RoutingPage);
    }

    @Test
    public void afterLogOutTheNextFixBringsTheMapToTheUserAndTheClosedProfileIsNotReloaded() {
        register("mia@example.org", "secret12");
        // Captures System.err only while logging out, so the check below sees just what the
        // closing profile printed.
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(errors, true));
        logOut();
        // Restored before the assertion, so a failure and later output go to the real stream
        // again.
        System.setErr(err);
        assertFalse(errors.toString(), errors.toString().contains("UserPage.loadControllerVisualization"));

        // Reports a location fix at these coordinates; 2.5 seconds lets the map's move towards the
        // user begin.
        ExternalEntryTest.located(52.53, 13.41);
        run(2500);
        // The map view is the map container's first child.
        MapView map = (MapView) this.<ViewGroup>view(R.id.map_container).getChildAt(0);
        map.computeScroll(); // the next frame moves the map as its scroller says
        // Allows 0.5 around zoom level 13 and 0.01 degree of latitude, about 1.1 km.
        assertEquals(13, map.getZoomLevelDouble(), 0.5);
        assertEquals(52.53, map.getMapCenter().getLatitude(), 0.01);
    }

    @Test
    public void aForgottenPasswordIsResetThroughTheMailedLink() {
        register("bob@example.org", "secret2");
        logOut();
        menu(MenuPanel.LOGIN_ROW);
        click(R.id.loginEmailButton);
        click(R.id.forgotPasswordButton);
        // The page is prefilled with the address of the account that just logged out, though none
        // was typed on the login page.
        assertEquals("bob@example.org", this.<CustomEditTextWithIcon>view(R.id.emailEditText).getText().toString());
        click(R.id.sendButton);
        answer(DialogInterface.BUTTON_POSITIVE);

        // Takes the newest entry of ShadowUserManager's sentRecoveryLinks, which is the link
        // produced by the Send click above.
        String link = ShadowUserManager.sentRecoveryLinks.get(ShadowUserManager.sentRecoveryLinks.size() - 1);
        // Opens the link as a VIEW intent in a new URLActivity, the way tapping it in a mail
        // would; setup runs its lifecycle up to resumed.
        Robolectric.buildActivity(URLActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        run(1000);
        type(R.id.passwordEditText, "newpass");
        click(R.id.changePasswordButton);
        answer(DialogInterface.BUTTON_POSITIVE);

        enterByEmail("bob@example.org", "newpass");
        assertFalse(userManager().isDefaultUser());
        assertEquals("bob@example.org", userManager().getCurrentUser().getEmail());
    }

    @Test
    public void theForgottenPasswordPageTakesTheEmailTypedOnTheLoginPage() {
        menu(MenuPanel.LOGIN_ROW);
        click(R.id.loginEmailButton);
        type(R.id.emailEditText, "nia@example.org");
        // The address typed on the login page carries over, with no sign-in between.
        click(R.id.forgotPasswordButton);
        assertEquals("nia@example.org", this.<CustomEditTextWithIcon>view(R.id.emailEditText).getText().toString());
    }

    @Test
    public void theEditedNameShowsOnTheProfileAndTheEmailChanges() {
        register("carl@example.org", "secret3");
        menu(MenuPanel.USER_ROW);
        click(R.id.buttonEdit);
        click(R.id.editEmailButton);
        // The forgot-password page uses the same emailEditText and sendButton ids, so the title
        // shows which page opened.
        assertEquals("Change e-mail", this.<TextView>view(R.id.title).getText().toString());
        type(R.id.emailEditText, "carl@example.net");
        click(R.id.sendButton);
        assertEquals("carl@example.net", userManager().getCurrentUser().getEmail());
        assertEquals("carl@example.net", this.<EditText>view(R.id.userMail).getText().toString());

        // The name is edited in place and saved by going back, with no save button.
        this.<EditText>view(R.id.userName).setText("Carl");
        click(R.id.backButton);
        assertTrue(top() instanceof UserPage);
        assertEquals("Carl", this.<TextView>view(R.id.userName).getText().toString());
        assertEquals("Carl", userManager().getCurrentUser().getName());
    }

    /** A finished trip as the traveling page submits it: the trip's data and the safety, eco and fuel modules' states. */
    private void saveTrip(double meters, double seconds, double maxSpeed) {
        // The trip's values go under CloudStatReport property keys, and each module's dictionary
        // holds its single index under that module's own key.
        HWDictionary trip = new HWDictionary();
        trip.setDouble(meters, CloudStatReport.StatReportPropTypeDistance);
        trip.setDouble(seconds, CloudStatReport.StatReportPropTypeDuration);
        trip.setDouble(maxSpeed, CloudStatReport.StatReportPropTypeMaxSpeed);
        HWDictionary safety = new HWDictionary();
        safety.setDouble(4.5, SafetyInspector.DRIVING_INDEX_KEY);
        HWDictionary eco = new HWDictionary();
        eco.setDouble(2, EcoInspector.ECO_INDEX_KEY);
        HWDictionary fuel = new HWDictionary();
        fuel.setDouble(1.2, FuelCalculator.FUEL_CONSUMPTION_KEY);
        // The callback does nothing; the 500 ms run lets the submission finish before the profile
        // reads it.
        userManager().submitStatReport(userManager().createStatReport(trip, safety, eco, fuel), (error, levelUp) -> { });
        run(500);
    }

    @Test
    public void aSavedTripShowsInTheHistoryRecordsAndStatistics() {
        register("dora@example.org", "secret4");
        saveTrip(2414, 1200, 30); // 1.5 miles
        menu(MenuPanel.USER_ROW);
        run(1000);
        // 2414 m is 1.5 miles (2414 / 1609.344), and the profile shows it as whole miles, "1
        // mile".
        assertTrue(shows("1 mile"));
        assertEquals("4.5", this.<TextView>view(R.id.valueLeft).getText().toString()); // the statistics' safety index
        row(3); // history
        assertTrue(top() instanceof TravelHistoryPage);
        assertTrue(shows("+ 1 mile"));
        row(0); // its detail
        // The trip lasted 1200 s, twenty minutes, shown as 0:20.
        assertTrue(shows("0:20"));
        assertTrue(find(this.<View>view(R.id.tableViewVertical).findViewById(R.id.premiumLinLayLeft), "PREMIUM") != null); // unpaid: the fuel figures locked
        click(R.id.okButtonVertical);
        click(R.id.backButton);
        row(6); // records
        assertTrue(top() instanceof UserRecordsPage);
        assertTrue(shows("0:20")); // the longest trip
        click(R.id.backButton);
    }

    @Test
    public void theProgressPageShowsTheLevelTheMilesReach() {
        register("emil@example.org", "secret5");
        // 193121.28 m is exactly 120 × 1609.344 m.
        saveTrip(193121.28, 7200, 33); // 120 miles: the second level
        menu(MenuPanel.USER_ROW);
        // Taps the level label by its own current text, whatever level name that is.
        tap(this.<TextView>view(R.id.level).getText().toString());
        assertTrue(top() instanceof UserProgressPage);
        UIHWDataContextTableView table = view(R.id.tableView);
        String lock = activity.getString(R.string.icon_lock2);
        for (int level = 0; level < 6; level++) {
            TextView locked = table.getTableAdapter().getCell(level).findViewById(R.id.isLockedText);
            // Levels 0 and 1, which 120 miles reach, carry no lock glyph; levels 2 to 5 start with
            // it.
            assertEquals(level >= 2, locked.getText().toString().startsWith(lock));
        }
        // The last level's row reads miles so far over its threshold: 120 of 50000.
        assertEquals("120/50000", ((TextView) table.getTableAdapter().getCell(5).findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void theProfilesEcoPageShowsItsMarksAndToAnUnpaidUserThePremiumMark() {
        // No registration here, so the profile is the signed-out default user's.
        menu(MenuPanel.USER_ROW);
        run(1000); // the statistics load
        // Pager page 3 is the eco page.
        this.<ViewPager>view(R.id.pager_introduction).setCurrentItem(3); // the eco page
        run(500);
        TextView mark = view(R.id.leftEco0);
        assertTrue(mark.isShown());
        assertEquals(activity.getString(R.string.icon_eco), mark.getText().toString());
        // the middle mark is the value view, which the widget colours
        assertEquals(mark.getText(), ((TextView) ((View) mark.getParent()).findViewById(R.id.valueLeft)).getText());
        // Two parents up from the mark is the block that holds the premium label.
        TextView premium = ((View) mark.getParent().getParent()).findViewById(R.id.premiumText);
        assertTrue(premium.isShown());
        assertEquals("PREMIUM", premium.getText().toString());
    }

    /** The favourite addresses' titles (as a row shows them) that the user's address list keeps. */
    private List<String> favourites() {
        List<String> titles = new ArrayList<>();
        // Reads the store the list page uses, not the screen, so it checks what was saved.
        AddressUtil addresses = (AddressUtil) pageManager().getDataContext().get(AddressUtil.CommonDataContextKey);
        // Each title is the address's first description line, the text a row shows.
        addresses.loadFavorites(userManager().getCurrentUser().getLocalID(), list -> {
            for (Address address : list) {
                titles.add(UIAddress.getDescriptionLine1(address));
            }
        });
        // The list fills in the callback; if that callback comes after this 100 ms run, the list
        // is returned short.
        run(100);
        return titles;
    }

    /** Taps the menu of the address row, then the menu's entry. */
    private void addressMenu(int row, int entry) {
        // The context menu opens as a dialog, and its entry is found there by id.
        this.<UIHWDataContextTableView>view(R.id.tableView).getTableAdapter().getCell(row).findViewById(R.id.context_menu_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        run(500);
    }

    @Test
    public void aFavouriteAddressIsListedRenamedAndDeleted() {
        register("finn@example.org", "secret6");
        // A favourite with only a place name, saved through the user manager to the store that the
        // list reads.
        Address address = new Address(); // liked on the routing page
        address.getPropertyArray().setValueForType("Alexanderplatz", CloudAddress.AddressPropTypePlaceName);
        address.setSubType(CloudAddress.AddressSubTypeFavorite);
        userManager().updateAddress(address, error -> { });
        run(100);

        menu(MenuPanel.USER_ROW);
        row(4); // my locations
        assertTrue(top() instanceof UserAddressesPage);
        assertEquals(3, this.<UIHWDataContextTableView>view(R.id.tableView).getTableAdapter().getCount()); // home, work, the favourite

        // Row 2 is the favourite, after the home and work slots.
        addressMenu(2, R.id.editAddressNameLayout);
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Location name") != null);
        // The rename dialog's text field is found by walking its own window.
        field(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("Gym");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Gym"), favourites());

        addressMenu(2, R.id.deleteAddressLayout);
        answer(DialogInterface.BUTTON_NEGATIVE); // no
        assertEquals(Arrays.asList("Gym"), favourites());
        addressMenu(2, R.id.deleteAddressLayout);
        answer(DialogInterface.BUTTON_POSITIVE); // yes
        assertEquals(Arrays.asList(), favourites());
        // Once deleted, only the home and work slots stay in the table.
        assertEquals(2, this.<UIHWDataContextTableView>view(R.id.tableView).getTableAdapter().getCount());
    }

    /** The text field of a dialog. */
    private static EditText field(View view) {
        // Children are searched before the view itself, so the first EditText in depth-first order
        // is returned; with none it returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    @Test
    public void anEmptyOrInvalidEmailShowsThePagesCheck() throws InterruptedException {
        // An empty address fails the page's own check before any account lookup.
        enterByEmail("", "secret7");
        assertTrue(ShadowToast.showedToast("not a valid e-mail"));
        assertTrue(view(R.id.enterOrRegisterButton).isShown()); // the page stays for another try
        type(R.id.emailEditText, "gil@example.org");
        click(R.id.enterOrRegisterButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        Thread.sleep(2100); // the same error shows again only after two seconds

        menu(MenuPanel.USER_ROW);
        click(R.id.buttonEdit);
        click(R.id.editEmailButton);
        type(R.id.emailEditText, "gil-at-example.org");
        click(R.id.sendButton);
        // The e-mail change page gives its own message, different from the login page's.
        assertTrue(ShadowToast.showedToast("Please enter a valid e-mail address"));
        assertTrue(view(R.id.sendButton).isShown());
        // The rejected address left the stored one as it was.
        assertEquals("gil@example.org", userManager().getCurrentUser().getEmail());
    }

    @Test
    public void theHomeAddressIsSetThroughTheSearch() {
        openTheEmptyHomeSlot("hana@example.org", "secret8");
        assertTrue(top() instanceof EditAddressPage);
        // Typed straight into the search field; 1.5 seconds lets results arrive.
        this.<CustomEditTextWithIcon>view(R.id.headingToEditText).getEditText().setText("Brandenburger");
        run(1500);
        // Taps the result's row; picking it saves the home slot and closes the editor.
        tap("Brandenburger Tor");
        run(2000); // the editor slides out
        assertTrue(top() instanceof UserAddressesPage);
        assertEquals(Arrays.asList("Brandenburger Tor"), favourites());
        assertTrue(shows("Brandenburger Tor"));
    }

    @Test
    public void backFromTheAddressEditorReturnsToTheList() {
        openTheEmptyHomeSlot("jan@example.org", "secret10");
        assertTrue(top() instanceof EditAddressPage);
        activity.onBackPressed();
        run(2000);
        assertTrue(top() instanceof UserAddressesPage);
        // Going back saved nothing: the list still holds only the two empty slots.
        assertEquals(2, this.<UIHWDataContextTableView>view(R.id.tableView).getTableAdapter().getCount());
    }

    @Test
    public void theAddressEditorListsTheEmptyWorkSlotAndATapOnItAsksWhereWorkIs() {
        openTheEmptyHomeSlot("kai@example.org", "secret11");
        // In the editor, row 0 is home and row 1 is the empty work slot.
        row(1); // the editor's empty work slot, below home
        // Compared with the resource looked up by key rather than with a literal, so it holds in
        // any language.
        assertEquals(HWResources.getString("where_is_work_text_field_placeholder"), this.<CustomEditTextWithIcon>view(R.id.headingToEditText).getHintText());
    }

    @Test
    public void aFavouriteRouteIsListedAndOpensTheRoutingPageWithIt() throws InterruptedException {
        register("ida@example.org", "secret9");
        ((RoutingPage) top()).runLoadVisualization().getHeadingEditText().getEditText().setText("Brandenburger");
        run(1500);
        ((View) this.<UIHWDataContextTableView>view(R.id.tableViewSearchP).getTableAdapter().getItem(1)).performClick(); // the first place found
        run(1000);
        RoutesSelectorWidget selector = view(R.id.routeSelectorWidget);
        Route route = selector.getRoutes().get(0);
        route.getPropertyArray().setValueForType(CloudRoute.RouteTypeFavorite, CloudRoute.RoutePropTypeType); // saved on the trip's menu
        ((RouteUtil) pageManager().getDataContext().get(RouteUtil.CommonDataContextKey)).saveObjectWithProperties(route, userManager().getCurrentUser().getLocalID(), () -> { });
        run(100);

        menu(MenuPanel.USER_ROW);
        row(5); // my routes
        assertTrue(top() instanceof UserRoutesPage);
        assertTrue(shows("Brandenburger Tor"));
        row(0);
        Thread.sleep(1100); // the routing page shows a given route a second after it opens (a wall-clock timer)
        run(500);
        assertTrue(top() instanceof RoutingPage);
        List<Route> shown = this.<RoutesSelectorWidget>view(R.id.routeSelectorWidget).getRoutes();
        // The page offers only the given route, and its distance matches within 1.
        assertEquals(1, shown.size());
        assertEquals(route.getDistance(), shown.get(0).getDistance(), 1);
    }

    /** Runs the main looper until the condition holds: the network's answers arrive on other threads. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 50 rounds of 50 ms real sleep plus 50 ms of looper time; it returns without
        // failing when time runs out, and the caller's assert then reports it.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            run(50);
        }
    }

    @Test
    public void twitterSignInEndsSignedInToTheChosenAccount() throws InterruptedException {
        menu(MenuPanel.LOGIN_ROW);
        tap("Twitter");
        // The Twitter tap starts an activity; the test takes its intent and returns a result to it
        // as a finished sign-in would.
        Intent signIn = shadowOf(activity).getNextStartedActivity(); // the network's sign-in page
        // Token, secret, user id and screen name go in under TwitterAuthClient's extra keys.
        Intent account = new Intent().putExtra(TwitterAuthClient.EXTRA_TOKEN, "token-1").putExtra(TwitterAuthClient.EXTRA_SECRET, "secret-1")
                .putExtra(TwitterAuthClient.EXTRA_USER_ID, 4242L).putExtra(TwitterAuthClient.EXTRA_SCREEN_NAME, "jo_drives");
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, account);
        waitFor(() -> !userManager().isDefaultUser());
        assertFalse(userManager().isDefaultUser());
        // The account takes its name from the screen name.
        assertEquals("jo_drives", userManager().getCurrentUser().getName());
        assertTrue(view(R.id.sendButton).isShown()); // the network gave no e-mail: the user is asked for one
        type(R.id.emailEditText, "jo@example.org");
        click(R.id.sendButton);
        assertEquals("jo@example.org", userManager().getCurrentUser().getEmail());
        assertFalse(shows("Twitter")); // the login popup closed too
    }

    @Test
    public void aCancelledTwitterOrFacebookSignInLeavesThePopupOpenAndSkipClosesIt() {
        menu(MenuPanel.LOGIN_ROW);
        // Both networks are checked in turn; after the first cancel the popup must still be open
        // for the second.
        for (int button : new int[]{R.id.loginTwitterBtn, R.id.loginFacebookBtn}) {
            click(button);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
            run(500);
            assertTrue(userManager().isDefaultUser());
            assertTrue(view(button).isShown());
            // A cancel must also hide the lock view again.
            assertFalse(pageManager().getLockView().isLockShown());
        }
        tap("Skip");
        assertTrue(top() instanceof RoutingPage);
    }

    @Test
    public void facebookSignInEndsSignedInToTheAccountTheHostAnswers() throws Exception {
        // What ShadowFacebook answers for this token: user id 1007, the name and the e-mail.
        ShadowFacebook.addAccount("fb-token-1", "1007", "Ann Rider", "ann.rider@example.org");
        menu(MenuPanel.LOGIN_ROW);
        tap("Facebook");
        Intent login = shadowOf(activity).getNextStartedActivity(); // the SDK's login activity
        // The request that the SDK's login fragment put into the intent it started.
        Parcelable request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // its answer, as the login activity makes it for a token it obtained
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        // The factory is not accessible from outside, so reflection builds the very parcelable the
        // login activity would return.
        tokenResult.setAccessible(true);
        // The application id is the SDK's own, and the user id matches the account added above.
        AccessToken token = new AccessToken("fb-token-1", FacebookSdk.getApplicationId(), "1007", Arrays.asList("public_profile", "email"), null, null, null, null, null);
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));
        waitFor(() -> !userManager().isDefaultUser());
        assertEquals("ann.rider@example.org", userManager().getCurrentUser().getEmail());
        menu(MenuPanel.USER_ROW);
        // The name comes from the account's Facebook name.
        assertEquals("Ann Rider", this.<TextView>view(R.id.userName).getText().toString());
    }

    @Test
    public void anUnknownUserWhoDeclinesToRegisterStaysSignedOut() {
        enterByEmail("kim@example.org", "secret10");
        answer(DialogInterface.BUTTON_NEGATIVE); // cancel: no account made
        assertTrue(userManager().isDefaultUser());
        // The e-mail page stays open for another try.
        assertTrue(view(R.id.enterOrRegisterButton).isShown());
    }

    @Test
    public void aProfileDeleteAskedAndCancelledKeepsTheAccountAndConfirmedDeletesIt() {
        register("lou@example.org", "secret11");
        menu(MenuPanel.USER_ROW);
        click(R.id.buttonEdit);
        click(R.id.deleteProfileBtn);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(500);
        assertFalse(userManager().isDefaultUser());
        // After cancelling, the edit page is still on top.
        assertTrue(top() instanceof UserEditPage);

        click(R.id.deleteProfileBtn);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(1000);
        // Deleting the account also signs the user out and returns to the routing page.
        assertTrue(userManager().isDefaultUser());
        assertTrue(top() instanceof RoutingPage);
        enterByEmail("lou@example.org", "secret11");
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // no such account any more: register it?
    }
}
