package com.renrovel.offline.controllers.RulesPage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.online.R;

/**
 * Здесь можно принять соглашение пользовательское
 */
public class RulesPage extends PageController {

    /**
     * Action names other pages use to open or close this page.
     */
    public final static PageAction showRulesAction = new PageAction(RulesPage.class, "showRules");
    public final static PageAction closeAction     = new PageAction(RulesPage.class, "close");

    //Нажатие на кнопку Принять
    private void onAcceptClicked(View clickedButton){

        //Запоминаем то, что правила было принято
        HWSettings settings = (HWSettings)this.getSecondaryContext().get("Settings");
        // The same key is read in loadControllerVisualization to choose the button label.
        settings.setBoolean("SettingsKeyUserIsAcceptAppRules", true);

        //Теперь закрываем страницу
        this.getPageManager().postAction(closeAction, null);
    }

    @Override
    public void loadController(){
        super.loadController();
    }

    @Override
    public void loadControllerVisualization() {
        super.loadControllerVisualization();

        Button acceptButton = (Button)this.getView().findViewById(R.id.accept_button);
        acceptButton.setOnClickListener(v -> onAcceptClicked(v));

        ((TextView)this.getView().findViewById(R.id.rules_textview)).setText(R.string.rules_description_label);

        //Текст кнопки зависит от того, были ли правила уже приняты
        HWSettings settings = (HWSettings) getSecondaryContext().get("Settings");
        // Once accepted, the button reads OK, but a click still writes true and closes the page.
        if (settings.getBoolean("SettingsKeyUserIsAcceptAppRules"))
            acceptButton.setText(R.string.ok_button);
        else
            acceptButton.setText(R.string.rules_accept_button);
    }

    @Override
    public void freeControllerVisualization(){
        super.freeControllerVisualization();
    }
}
