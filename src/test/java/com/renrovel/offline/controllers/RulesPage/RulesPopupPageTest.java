package com.renrovel.offline.controllers.RulesPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.view.View;
import android.widget.FrameLayout;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageManager;
import com.renrovel.libs.HWPages.Core.PageManagerTest;
import com.renrovel.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules popup the routing and traveling pages open before the first trip. */
@RunWith(RobolectricTestRunner.class)
public class RulesPopupPageTest {

    @Test
    public void acceptingRecordsTheRulesAndClosesThePopup() {
        HWDataContext common = new HWDataContext();
        HWSettings settings = new HWSettings(0);
        common.set("Settings", settings);
        List<PageAction> commands = new ArrayList<>();
        PageManager manager = new PageManager(RuntimeEnvironment.getApplication(), common) {
            @Override
            protected void onPageCommand(PageAction command, HWDataContext context, ResultCallback callback) {
                commands.add(command);
            }
        };
        manager.clearCurrentAction();
        PageManagerTest.Activity activity = Robolectric.setupActivity(PageManagerTest.Activity.class);
        FrameLayout popups = new FrameLayout(activity);
        popups.setId(View.generateViewId());
        activity.setContentView(popups);
        manager.setActivity(activity);

        RulesPopupPage page = new RulesPopupPage();
        page.setup(manager, null);
        activity.getFragmentManager().beginTransaction().add(popups.getId(), page).commitNow();
        Button accept = page.getView().findViewById(R.id.accept_button);
        assertEquals(activity.getString(R.string.rules_accept_button), accept.getText().toString());

        accept.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getBoolean("SettingsKeyUserIsAcceptAppRules"));
        assertEquals(RulesPopupPage.closeCommand, commands.get(0));
    }
}
