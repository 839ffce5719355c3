/*
 * Shows the app rules in a popup and records that the user accepted them. The visualization step
 * reads a boolean flag from the "Settings" object in the secondary context to choose the button
 * label. The accept click writes that flag as true and posts closeCommand to the page manager.
 */
package com.renrovel.offline.controllers.RulesPage;

import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.online.R;

public class RulesPopupPage extends PageController {

  // Page Commands
  public static final PageAction showRulesCommand = new PageAction(RulesPopupPage.class, "showRules");
  public static final PageAction closeCommand = new PageAction(RulesPopupPage.class, "close");

  @BindView(R.id.accept_button) Button _acceptButton;
  @BindView(R.id.rules_textview) TextView _rulesLabel;

  @Override
  public void loadController() {
    super.loadController();
  }

  @Override
  public void loadControllerVisualization() {
    super.loadControllerVisualization();
    _rulesLabel.setText(R.string.rules_description_label);
    // Expects an HWSettings object stored under "Settings" in the secondary context.
    HWSettings settings = ((HWSettings) getSecondaryContext().get("Settings"));

    // Once the rules are accepted, the button reads as a plain OK. Before that, it asks for
    // acceptance.
    if(settings.getBoolean("SettingsKeyUserIsAcceptAppRules"))
      _acceptButton.setText(R.string.ok_button);
    else
      _acceptButton.setText(R.string.rules_accept_button);
  }

  @Override
  public void freeController() {
    super.freeController();
  }

  @OnClick(R.id.accept_button)
  public void acceptAction() {
    HWSettings settings = ((HWSettings) getSecondaryContext().get("Settings"));
    // The flag is set before the close command is posted, so the next time this page opens it
    // shows the OK label.
    settings.setBoolean("SettingsKeyUserIsAcceptAppRules", true);
    getPageManager().postAction(RulesPopupPage.closeCommand, null);
  }
}
