package com.renrovel.offline.controllers.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.offline.controllers.RoutingPage.MenuPanel;
import com.renrovel.offline.controllers.RoutingPage.RoutingPage;
import com.renrovel.offline.controllers.SettingsPages.SettingsListPage;
import com.renrovel.offline.controllers.UserPages.UserPage;
import com.renrovel.online.R;
import com.renrovel.standin.ShadowMapZoomButtons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The settings units row and its picker, and a refused promo code, in the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class SettingsUnitsAndPromoTest {
    private AppActivity activity;

    private void startAndOpen(int menuRow) {
        new HWSettings(0).setBoolean("SettingsKeyUserIsLookedAtWelcomePage", true);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        run();
        ((RoutingPage) pageManager().getPageStack().peek()).onMenuItemSelected(menuRow, null);
        run();
    }

    private static void run() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    private static AppPageManager pageManager() {
        return App.getInstance().getPageManager();
    }

    /** The clickable row (or the view itself) that shows the text on the top page. */
    private View shown(String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("shows " + text, view != null);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @After
    public void releaseActionGuard() {
        pageManager().clearCurrentAction();
    }

    @Test
    public void theUnitsRowAndItsPickerShowTheirTextsAndAChangedUnitChangesTheDistanceSystem() {
        startAndOpen(MenuPanel.SETTINGS_ROW);
        UserManager userManager = (UserManager) pageManager().getDataContext().get("UserManager");
        assertEquals(HWGeo.HWGeoDistanceSystemMetrical, userManager.getCurrentUser().getDistanceSystem());
        shown("Kilometres and metres");

        shown("Units").performClick();
        run();
        assertTrue(pageManager().getPageStack().peek() instanceof SettingsListPage);
        shown("Miles and yards");
        shown("Miles and feet").performClick();
        run();

        assertEquals(HWGeo.HWGeoDistanceSystemImperialWithFoots, userManager.getCurrentUser().getDistanceSystem());
        assertTrue(HWGeo.HWGeoDistanceSystemImperialWithFoots != HWGeo.HWGeoDistanceSystemMetrical);
        shown("Miles and feet");
    }

    @Test
    public void aRefusedPromoCodeShowsTheCloudsMessage() {
        startAndOpen(MenuPanel.USER_ROW);
        pageManager().postAction(UserPage.enterPromoCodeKey, null);
        run();

        ((EditText) activity.findViewById(R.id.promocodeEditText)).setText("FREE-PREMIUM");
        activity.findViewById(R.id.activatePromocodeButton).performClick();
        run();
        assertEquals("This promo code is not valid", ShadowToast.getTextOfLatestToast());
    }
}
