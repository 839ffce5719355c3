/*
 * Handles the welcome screen's start button: a tap records in the shared settings that the welcome
 * page has been seen, then posts the close action to the page manager.
 */
package com.renrovel.offline.controllers.WelcomePage;

import butterknife.OnClick;

import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.online.R;

/**
 * Onboarding, shown on the first run only: closing it marks it as seen.
 */
public class WelcomePage extends PageController {
    public static final PageAction CLOSE_TARGET = new PageAction(WelcomePage.class, "close");

    @OnClick(R.id.welcomeStartButton)
    public void closeAction() {
        // The cast assumes the secondary context holds an HWSettings under its common key.
        HWSettings settings = (HWSettings) getSecondaryContext().get(HWSettings.CommonDataContextKey);
        settings.setBoolean("SettingsKeyUserIsLookedAtWelcomePage", true);

        getPageManager().postAction(CLOSE_TARGET, null);
    }
}
