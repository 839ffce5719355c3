/*
 * Tests the page framework through a PageManager subclass that records each command and data
 * context reaching onPageCommand instead of opening pages. A posted action arrives only when the
 * main looper runs, so tests call idle() before counting commands. setUp builds a fresh manager
 * and clears its current-action guard. Links go through the password-restore receiver, and the
 * tests show they are held until enableExternal is called.
 */
package com.renrovel.libs.HWPages.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.renrovel.libs.HWCore.jni.Core.AndroidMainOperationQueue;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.offline.controllers.App.Receivers.PasswordRestoreExternalActionReceiver;
import com.renrovel.offline.controllers.PromoPage.PromoActivity;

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

    /** Receives the commands that reach the app, with the password-restore link's receiver. */
    static class AppManager extends PageManager implements PageAction.PageActionOwner {
        /**
         * A command naming this class and "onBackPressed", posted repeatedly to test the guard.
         */
        static final PageAction back = new PageAction(AppManager.class, "onBackPressed");
        /**
         * commands and contexts grow together, so index i in both belongs to the same call.
         */
        final List<PageAction> commands = new ArrayList<>();
        final List<HWDataContext> contexts = new ArrayList<>();

        AppManager() {
            super(RuntimeEnvironment.getApplication(), new HWDataContext());
            // Registered in the constructor, so every manager here turns recovery links into
            // actions, including the anonymous subclass in the failure test.
            addExternalActionReceiver(new PasswordRestoreExternalActionReceiver());
        }

        @Override
        protected void onPageCommand(PageAction command, HWDataContext context, ResultCallback callback) {
            commands.add(command);
            contexts.add(context);
        }
    }

    private AppManager manager;

    @Before
    public void setUp() {
        manager = new AppManager();
        // Each test starts with the guard clear.
        manager.clearCurrentAction();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void repeatedActionIsDroppedUntilCleared() {
        manager.postAction(AppManager.back, null);
        // The second post comes before the looper runs, while the first action is still current,
        // so it is dropped.
        manager.postAction(AppManager.back, null);
        idle();
        assertEquals(1, manager.commands.size());
        // the app clears the guard after each Back, so the next Back is handled
        manager.clearCurrentAction();
        manager.postAction(AppManager.back, null);
        idle();
        // After clearing, the third post is handled, for two commands in all.
        assertEquals(2, manager.commands.size());
    }

    @Test
    public void anActionWhoseCommandFailedCanBeStartedAgain() {
        // Records the call like its parent, then throws on the first command only.
        AppManager failing = new AppManager() {
            @Override
            protected void onPageCommand(PageAction command, HWDataContext context, ResultCallback callback) {
                super.onPageCommand(command, context, callback);
                if (commands.size() == 1) {
                    throw new IllegalStateException("the page could not open");
                }
            }
        };
        failing.postAction(AppManager.back, null);
        idle();
        // No clearCurrentAction comes between the two posts, so a second recorded command means
        // the failed one did not keep the guard set.
        failing.postAction(AppManager.back, null);
        idle();
        assertEquals(2, failing.commands.size());
    }

    @Test
    public void receiverTurnsUrlIntoActionAndDropsItsErrors() {
        // Enabled first, so the link is delivered instead of held.
        manager.enableExternal();
        manager.handleUrl(Uri.parse("renrovel://recoveryPassword?recoveryToken=t1"));
        idle();
        assertEquals(PasswordRestoreExternalActionReceiver.RECOVERY_PASSWORD_ACTION, manager.commands.get(0));
        // The token comes from the link's recoveryToken query parameter.
        assertEquals("t1", manager.contexts.get(0).get(PasswordRestoreExternalActionReceiver.RECOVERY_TOKEN_PARAM));
        // no token: the receiver answers with an error, no action reaches the app; no receiver: nothing
        manager.handleUrl(Uri.parse("renrovel://recoveryPassword"));
        manager.handleUrl(Uri.parse("renrovel://elsewhere?recoveryToken=t2"));
        idle();
        // Neither link without a token nor link with an unknown host added a command, so the count
        // stays at one.
        assertEquals(1, manager.commands.size());
    }

    @Test
    public void externalActionIsHeldUntilEnabled() {
        manager.handleUrl(Uri.parse("renrovel://recoveryPassword?recoveryToken=t1"));
        idle();
        // Nothing is delivered before enableExternal.
        assertTrue(manager.commands.isEmpty());
        manager.enableExternal();
        idle();
        // Enabling delivers the held link.
        assertEquals(1, manager.commands.size());
        manager.enableExternal();
        idle();
        // A second enable does not deliver the same link again.
        assertEquals(1, manager.commands.size());
    }

    @Test
    public void actionForcedOutOfTheMainQueueReachesTheAppOnce() {
        manager.enableExternal();
        manager.handleUrl(Uri.parse("renrovel://recoveryPassword?recoveryToken=t1"));
        // the core forces the queued operations to run at once, as it does on the main thread
        AndroidMainOperationQueue.sharedInstance().runPendingOperations();
        assertEquals(1, manager.commands.size());
        idle();
        // Idling afterwards adds no second copy of the same action.
        assertEquals(1, manager.commands.size());
    }

    @Test
    public void pagesAndTopViewsGoIntoTheActivitysContentAndHidingRemovesThem() {
        PromoActivity activity = Robolectric.buildActivity(PromoActivity.class).setup().get();
        View page = new View(activity);
        View top = new View(activity);
        // The page view is added to the activity before the manager is given the activity.
        activity.addPageView(page);
        manager.setActivity(activity);
        manager.addTopView(top);
        assertTrue(page.isAttachedToWindow() && top.isAttachedToWindow());
        // Hiding the pages detaches the page view.
        activity.setPagesVisible(false);
        assertFalse(page.isAttachedToWindow());
    }
}
