/*
 * Shows a password-recovery popup. loadControllerVisualization prefills the email field from the
 * last-used email in the shared settings, sets up keyboard and focus handling, then fills the
 * labels through runLoadController. Tapping send locks the screen, wraps the typed email in a User
 * and asks the UserManager from the secondary context to restore the password. The callback
 * unlocks the screen, then either logs the error or shows a confirmation dialog whose OK button
 * posts sendMailCommand. The back button hides the keyboard and posts closeCommand, leaving
 * navigation to the page manager.
 */
package com.renrovel.offline.controllers.LoginPages.UserForgetPasswordPage;

import android.text.InputType;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.offline.controllers.App.AppAlerts;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;
import com.renrovel.online.R;

public class UserForgetPassPopupPage extends PageController {
    /**
     * Posted only after the restore request succeeds and the user presses OK on the confirmation
     * dialog.
     */
    public static final PageAction sendMailCommand = new PageAction(UserForgetPassPopupPage.class, "sendMail");
    public static final PageAction closeCommand = new PageAction(UserForgetPassPopupPage.class, "close");

    public static final String emailKey = "email";

    @BindView(R.id.emailEditText)   CustomEditTextWithIcon _emailEditText;
    @BindView(R.id.sendButton)      Button _sendButton;
    @BindView(com.facebook.R.id.title) TextView _title;
    @BindView(R.id.enterMailText)   TextView _description;

    @Override
    public void loadControllerVisualization() {
        super.loadControllerVisualization();
        // The email variation only takes effect when combined with TYPE_CLASS_TEXT, and it gives a
        // keyboard suited to typing addresses.
        _emailEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Reads the email saved under the settings key; a null value skips setText, so the field
        // keeps whatever text the layout gave it.
        String emailValue = ((HWSettings) getSecondaryContext().get("Settings")).getString("SettingsKeyUserLastEmail");
        if (emailValue != null) {
            _emailEditText.setText(emailValue);
        }
        // A click and a gain of focus both move focus to the inner edit text and open the
        // keyboard, so tapping anywhere on the composite view starts typing.
        _emailEditText.setOnClickListener(v -> {
            _emailEditText.requestInputFocus();
            _emailEditText.showKeyboard();
        });
        _emailEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                _emailEditText.requestInputFocus();
                _emailEditText.showKeyboard();
            }
        });
        // Called last, after super.loadControllerVisualization and the field setup.
        runLoadController();
    }

    /**
     * Every visible text is looked up by resource key through HWResources rather than taken from
     * the layout.
     */
    private void runLoadController() {
        _title.setText(HWResources.getString("user_forget_password_header_label"));
        _sendButton.setText(HWResources.getString("user_forget_password_send_button"));
        _description.setText(HWResources.getString("user_forget_password_description_label"));
        _emailEditText.setHintText(HWResources.getString("user_forget_password_text_field"));
    }

    @OnClick(R.id.backButton)
    public void closeAction() {
        // The keyboard is hidden before the close action is posted, so it is not left open over
        // whatever page comes next.
        ViewUtils.hideKeyboard(getActivity(), getView());
        getPageManager().postAction(closeCommand,null);
    }

    @OnClick(R.id.sendButton)
    public void sendAction() {
        // The lock view is shown before the request and hidden first thing in the callback, on
        // both the error and success paths.
        getPageManager().getLockView().showWithoutMessage();
        // The text is sent exactly as typed, with no trimming or format check in this method.
        String email = _emailEditText.getText().toString();
        User userDTO = new User();
        userDTO.setEmail(email);
        ViewUtils.hideKeyboard(getActivity(), getView());
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        // The callback gets a null error on success and a non-null one on failure.
        userManager.requestRestorePassword(userDTO, e -> {
            getPageManager().getLockView().hide();
            if (e != null) {
                getPageManager().logHWError(e);
            }else {
                AppAlerts.showCustomButtonsDialog(getActivity(),
                        HWResources.getString("user_forget_password_alert_title"),
                        HWResources.getString("user_forget_password_alert_message"), HWResources.getString("ok_button"),
                        (dialog, which) -> {
                            // sendMailCommand is posted only from the dialog's single button; the
                            // trailing nulls leave the dialog with no second button.
                            getPageManager().postAction(sendMailCommand, null);
                        }, null, null).show();
            }
        });
    }
}
