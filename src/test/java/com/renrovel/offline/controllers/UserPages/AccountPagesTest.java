package com.renrovel.offline.controllers.UserPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.AndroidResourceProvider;
import com.renrovel.libs.HWCore.jni.Core.HWFileManager;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Database.HWDBManager;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.Models.jni.UserUtil;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWPages.Core.PageManager;
import com.renrovel.libs.HWPages.Core.PageManagerTest;
import com.renrovel.libs.HWPages.Core.UILockView.AppLockView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUtil.GooglePlay.GooglePlayHelper;
import com.renrovel.offline.controllers.App.AppAnalytics;
import com.renrovel.offline.controllers.App.GooglePlayManager;
import com.renrovel.offline.controllers.SubscribePage.SubscribePageNew;
import com.renrovel.offline.controllers.UserPages.UserProgress.UserProgressPage;
import com.renrovel.online.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The account pages opened as AppPageManager opens them, with the services it keeps in its context. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    static class Manager extends PageManager {
        final List<PageAction> commands = new ArrayList<>();
        final List<ResultCallback> callbacks = new ArrayList<>();

        Manager(HWDataContext services) {
            super(RuntimeEnvironment.getApplication(), services);
        }

        @Override
        protected void onPageCommand(PageAction command, HWDataContext context, ResultCallback callback) {
            commands.add(command);
            callbacks.add(callback);
            clearCurrentAction();
        }

        <T extends PageController> T open(T page) {
            page.setup(this, null);
            getActivity().getFragmentManager().beginTransaction()
                    .add(android.R.id.content, page).commitNow();
            idle();
            return page;
        }
    }

    private Manager manager;
    private UserManager userManager;

    @Before
    public void setUp() {
        HWFileManager.setContext(RuntimeEnvironment.getApplication());
        HWResources.installProvider("app", "strings", new AndroidResourceProvider(RuntimeEnvironment.getApplication()));
        HWDataContext services = new HWDataContext(true);
        UserUtil userUtil = new UserUtil();
        userUtil.installDatabaseManager(new HWDBManager("data", "sqlite", 100));
        services.set(UserUtil.CommonDataContextKey, userUtil);
        userManager = new UserManager(services);
        services.set("UserManager", userManager);
        services.set("Settings", new HWSettings(0));
        services.set("AnalyticsCommonDataContextKey", new AppAnalytics());
        services.set("CommonDataContextKeyGooglePlayHelper", new GooglePlayHelper(
                new String[]{GooglePlayManager.MANAGED_PRODUCT_ID}, new String[]{GooglePlayManager.YEARLY_SUBSCRIPTION_ID}));
        GooglePlayManager playManager = new GooglePlayManager(services);
        playManager.setUserManager(userManager);
        playManager.initialize(RuntimeEnvironment.getApplication());
        services.set("CommonDataContextKey", playManager);
        manager = new Manager(services);
        PageManagerTest.Activity activity = Robolectric.setupActivity(PageManagerTest.Activity.class);
        manager.setActivity(activity);
        manager.setLockView(new AppLockView(activity));
        manager.clearCurrentAction();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void restoreOnSubscribePageAsksForLoginThenFindsNoPremium() {
        SubscribePageNew page = manager.open(new SubscribePageNew());
        page.getView().findViewById(R.id.restorePurchasesButton).performClick();
        idle();
        assertEquals(SubscribePageNew.needLoginAction, manager.commands.get(0));

        User user = new User();
        user.setAuthType(CloudUser.UserAuthTypeByEmail);
        user.setEmail("ann@example.org");
        user.setPassword("secret1");
        userManager.register(user, e -> { });
        idle();
        manager.callbacks.get(0).onResult(true); // the login popup closes signed in
        idle();
        assertEquals("No premium purchase was found", ShadowToast.getTextOfLatestToast());
        assertFalse(userManager.isEnablePremium());
        assertEquals(1, manager.commands.size()); // the page stays open
    }

    @Test
    public void progressPageListsTheMilesLevelsAndClosesOnBack() {
        manager.open(new UserPage());
        UserProgressPage page = manager.open(new UserProgressPage());
        int levels = userManager.getCurrentUser().getMilesLevels().size();
        assertTrue(levels > 0);
        assertEquals(levels + userManager.getCurrentUser().getPromoMiles().size(),
                page.getView().<UIHWDataContextTableView>findViewById(R.id.tableView).getTableAdapter().getCount());
        page.getView().findViewById(R.id.backButton).performClick();
        idle();
        assertEquals(UserProgressPage.CLOSE_TARGET, manager.commands.get(0));
    }
}
