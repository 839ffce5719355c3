package com.renrovel.libs.HWPages.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.offline.controllers.App.Receivers.PasswordRestoreExternalActionReceiver;
import com.renrovel.offline.controllers.RoutingPage.FreeRidePopupPage;
import com.renrovel.offline.controllers.SettingsPages.OverSpeedPage;
import com.renrovel.online.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The page framework's rules, driven as AppPageManager drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.renrovel.libs.HWCore", "com.renrovel.libs.jnisupport"})
public class PageManagerTest {

    public static class Activity extends HWPageActivity {
        final int pages = View.generateViewId(), popups = View.generateViewId();

        @Override
        protected void onCreate(Bundle state) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(state);
            FrameLayout root = new FrameLayout(this);
            for (int id : new int[]{pages, popups}) {
                FrameLayout container = new FrameLayout(this);
                container.setId(id);
                root.addView(container);
            }
            setContentView(root);
        }
    }

    /** Places pages and popups on their own stacks, as AppPageManager does. */
    static class AppManager extends PageManager implements PageAction.PageActionOwner {
        static final PageAction back = new PageAction(AppManager.class, "onBackPressed");
        static final PageAction overSpeed = new PageAction(AppManager.class, "openOverSpeed");
        static final PageAction freeRide = new PageAction(AppManager.class, "showFreeRide");
        final List<PageAction> commands = new ArrayList<>();
        final List<HWDataContext> contexts = new ArrayList<>();
        final PageStack pageStack = new PageStack(), popupStack = new PageStack();

        AppManager() {
            super(RuntimeEnvironment.getApplication(), new HWDataContext());
            addExternalActionReceiver(new PasswordRestoreExternalActionReceiver());
        }

        @Override
        protected void onPageCommand(PageAction command, HWDataContext context, ResultCallback callback) {
            commands.add(command);
            contexts.add(context);
            Activity activity = (Activity) getActivity();
            if (command.equals(overSpeed)) {
                open(new OverSpeedPage(), context, callback, activity.pages, pageStack);
            } else if (command.equals(freeRide)) {
                open(new FreeRidePopupPage(), context, callback, activity.popups, popupStack);
            } else if (command.equals(OverSpeedPage.closeCommand)) {
                close(pageStack);
            } else if (command.equals(FreeRidePopupPage.closeCommand) || command.equals(back)) {
                close(popupStack.isEmpty() ? pageStack : popupStack);
                clearCurrentAction();
            }
        }

        private void open(PageController page, HWDataContext context, ResultCallback callback, int container, PageStack stack) {
            page.setup(this, context, callback);
            getActivity().getFragmentManager().beginTransaction().add(container, page).commitNow();
            stack.push(page);
        }

        private void close(PageStack stack) {
            PageController page = stack.peek();
            stack.pop();
            getActivity().getFragmentManager().beginTransaction().remove(page).commitNow();
        }
    }

    private final List<Object> results = new ArrayList<>();

    private OverSpeedPage openOverSpeed() {
        manager.setActivity(Robolectric.setupActivity(Activity.class));
        HWDataContext context = new HWDataContext();
        context.set(OverSpeedPage.DESCRIPTION_NUM_KEY, 10);
        manager.postActionWithCallback(AppManager.overSpeed, context, results::add);
        idle();
        return (OverSpeedPage) manager.pageStack.peek();
    }

    private AppManager manager;

    @Before
    public void setUp() {
        manager = new AppManager();
        manager.clearCurrentAction();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void repeatedActionIsDroppedUntilCleared() {
        manager.postAction(AppManager.back, null);
        manager.postAction(AppManager.back, null);
        idle();
        assertEquals(1, manager.commands.size());
        // the app clears the guard after each Back, so the next Back is handled
        manager.clearCurrentAction();
        manager.postAction(AppManager.back, null);
        idle();
        assertEquals(2, manager.commands.size());
    }

    @Test
    public void receiverTurnsUrlIntoActionAndDropsItsErrors() {
        manager.enableExternal();
        manager.handleUrl(Uri.parse("renrovel://recoveryPassword?recoveryToken=t1"));
        idle();
        assertEquals(PasswordRestoreExternalActionReceiver.RECOVERY_PASSWORD_ACTION, manager.commands.get(0));
        assertEquals("t1", manager.contexts.get(0).get(PasswordRestoreExternalActionReceiver.RECOVERY_TOKEN_PARAM));
        // no token: the receiver answers with an error, no action reaches the app; no receiver: nothing
        manager.handleUrl(Uri.parse("renrovel://recoveryPassword"));
        manager.handleUrl(Uri.parse("renrovel://elsewhere?recoveryToken=t2"));
        idle();
        assertEquals(1, manager.commands.size());
    }

    @Test
    public void externalActionIsHeldUntilEnabled() {
        manager.handleUrl(Uri.parse("renrovel://recoveryPassword?recoveryToken=t1"));
        idle();
        assertTrue(manager.commands.isEmpty());
        manager.enableExternal();
        idle();
        assertEquals(1, manager.commands.size());
        manager.enableExternal();
        idle();
        assertEquals(1, manager.commands.size());
    }

    @Test
    public void pageOpenedForResultHandsItBackWhenClosed() {
        OverSpeedPage page = openOverSpeed();
        NumberPicker picker = page.getView().findViewById(R.id.integerNumberPicker);
        assertEquals(3, picker.getValue()); // 10 km/h, from the data context
        picker.setValue(4);
        page.getView().findViewById(R.id.backButton).performClick();
        idle();
        assertTrue(manager.pageStack.isEmpty());
        assertEquals(15, results.get(0));
    }

    @Test
    public void popupOverPageClosesFirstOnBack() {
        OverSpeedPage page = openOverSpeed();
        manager.postActionWithCallback(AppManager.freeRide, null, results::add);
        idle();
        FreeRidePopupPage popup = (FreeRidePopupPage) manager.popupStack.peek();
        popup.getView().findViewById(R.id.startButton).performClick();
        idle();
        assertSame(popup, results.get(0)); // start chosen: the popup is the result
        assertSame(page, manager.pageStack.peek());
        manager.postActionWithCallback(AppManager.freeRide, null, results::add);
        idle();
        manager.postAction(AppManager.back, null);
        idle();
        assertNull(results.get(1)); // closed by Back: no result
        assertSame(page, manager.pageStack.peek());
        manager.postAction(AppManager.back, null);
        idle();
        assertTrue(manager.pageStack.isEmpty());
        assertEquals(10, results.get(2));
    }
}
