/*
 * Shows a popup telling the user they reached a new miles level, with a level description and an
 * image for that level. loadControllerVisualization sets the title and OK texts, reads the current
 * user from UserManager, and picks the image from the level number. Tapping OK sets the "notify
 * about new miles level" setting to false and posts closeEvent, leaving closing to the page
 * manager.
 */
package com.renrovel.offline.controllers.UserPages;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.UIModels.jni.UIUser;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.online.R;

public class UserNewLevelPopupPage extends PageController {

    /**
     * Posted when OK is tapped, after the notify flag has been cleared.
     */
    public static final PageAction closeEvent = new PageAction(UserNewLevelPopupPage.class, "close");

    // - Views
    @BindView(R.id.milesImage)
    ImageView _image;

    @BindView(R.id.newLevelTitle)
    TextView _newLevelTitle;

    @BindView(R.id.userLevel)
    TextView _userLevel;

    @BindView(R.id.okText)
    TextView _okText;

    @BindView(R.id.okClickLinLay)
    LinearLayout _okClickLinLay;

    // - Implementation

    @Override
    public void loadController() {
        super.loadController();
    }

    @Override
    public void loadControllerVisualization() {
        super.loadControllerVisualization();

        // The setting is cleared before closing, so the popup is not shown again for this level.
        _okClickLinLay.setOnClickListener((View v) -> {

            // - Get Settings
            HWSettings settings = (HWSettings) this.getSecondaryContext().get("Settings");

            // - Save Settings
            settings.setBoolean("SettingsKeyUserIsNotifyAboutNewMilesLevel", false);

            // - Dismiss VC
            getPageManager().postAction(closeEvent, null);
        });

        // - Load UI
        runLoadController();

        // With no current user the level text keeps its layout value and the finish image is
        // shown.
        User user = ((UserManager) this.getSecondaryContext().get("UserManager")).getCurrentUser();
        if (user != null) {
            _userLevel.setText(UIUser.getLevelDescription(user));

            // Levels 1 to 6 each have their own image; e.g. level 3 shows miles_master.
            switch (user.getMilesLevel().getNumber()) {
                case 1:
                    _image.setImageResource(R.drawable.miles_newbie);
                    break;
                case 2:
                    _image.setImageResource(R.drawable.miles_rookie);
                    break;
                case 3:
                    _image.setImageResource(R.drawable.miles_master);
                    break;
                case 4:
                    _image.setImageResource(R.drawable.miles_pilot);
                    break;
                case 5:
                    _image.setImageResource(R.drawable.miles_champion);
                    break;
                case 6:
                    _image.setImageResource(R.drawable.miles_legend);
                    break;
                // Any level number outside 1 to 6 uses the finish image, as does a missing user.
                default:
                    _image.setImageResource(R.drawable.miles_finish);
                    break;
            }
        }
        else {
            _image.setImageResource(R.drawable.miles_finish);
        }
    }


    // - Helpers

    private void runLoadController() {

        _newLevelTitle.setText(HWResources.getString("achieve_new_level_text"));
        _okText.setText(HWResources.getString("ok_button"));
    }
}
