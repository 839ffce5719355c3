/*
 * Popup page that requests a password-reset email. loadController sets the field to email input,
 * installs the button handlers, and prefills the field, preferring an email handed over in the
 * data context to the saved last email. Send locks the page and builds a User holding only the
 * typed text, which is not format-checked here. It then calls UserManager.requestRestorePassword.
 * On error it logs the error. On success it shows an alert whose OK button posts SEND_MAIL_ACTION.
 * Back hides the keyboard and posts CLOSE_ACTION.
 */
package com.renrovel.offline.controllers.UserForgetPasswordPage;

import android.text.InputType;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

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
    public static final PageAction SEND_MAIL_ACTION = new PageAction(UserForgetPassPopupPage.class, "sendMail");
    public static final PageAction CLOSE_ACTION     = new PageAction(UserForgetPassPopupPage.class, "close");

    public static final String EMAIL_KEY            = "email";

    /**
     * Assigned by UserForgetPassPopupPage_ViewBinding; the click handlers are installed in
     * runLoadVisualization, not by the binding.
     */
    @BindView(com.facebook.R.id.title) TextView _title;
    @BindView(R.id.sendButton)      Button _sendButton;
    @BindView(R.id.backButton)      Button _backButton;
    @BindView(R.id.enterMailText)   TextView _description;
    @BindView(R.id.emailEditText)   CustomEditTextWithIcon _emailEditText;

    @Override
    public void loadController() {
        super.loadController();

        _emailEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // Load UI
        runLoadVisualization();

        // The saved email is read first and may be replaced below; with neither value present the
        // field stays empty.
        HWSettings settings = (HWSettings)getSecondaryContext().get("Settings");
        String lastEmail = settings.getString("SettingsKeyUserLastEmail");
        // The email the login page hands over under EMAIL_KEY, when there is one, goes first.
        if (getDataContext() != null && getDataContext().get(EMAIL_KEY) != null) {
            lastEmail = (String) getDataContext().get(EMAIL_KEY);
        }
        // A context email wins over a saved one; with only a saved email, the saved one is shown.
        if (lastEmail != null)  {
            _emailEditText.setText(lastEmail);
        }

        // Taps on the wrapper view are forwarded so the inner input takes focus and the keyboard
        // opens.
        _emailEditText.setOnClickListener((view -> {
            _emailEditText.requestInputFocus();
            _emailEditText.showKeyboard();
        }));

        // Only gaining focus opens the keyboard.
        _emailEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)   {
                _emailEditText.requestInputFocus();
                _emailEditText.showKeyboard();
            }
        });

        // Setup page
        runLoadController();
    }

    /**
     * Load and configure controller views state
     */
    private void runLoadController() {
        // Load title
        _title.setText(HWResources.getString("user_forget_password_header_label"));

        // Load buttons
        _sendButton.setText(HWResources.getString("user_forget_password_send_button"));

        // Load description
        _description.setText(HWResources.getString("user_forget_password_description_label"));
        // This hint uses its own key, unlike the change-email page's shared placeholder key.
        _emailEditText.setHintText(HWResources.getString("user_forget_password_text_field"));
    }

    /**
     * Setup visualization
     */
    private void runLoadVisualization() {
        // Setup buttons
        _backButton.setOnClickListener((v) -> {
            // The keyboard is hidden before closing, so it does not stay open over the next page.
            ViewUtils.hideKeyboard(getActivity(), getView());

            getPageManager().postAction(CLOSE_ACTION, null);
        });

        // The lock is shown before the text is read, and both branches of the reply callback hide
        // it.
        _sendButton.setOnClickListener((v) -> {
            getPageManager().getLockView().showWithoutMessage();

            String email = _emailEditText.getText().toString();

            // Create user model and send request to cloud
            User user = new User();
            // Only the email is set; the request carries no other user data.
            user.setEmail(email);

            // Remove keyboard
            ViewUtils.hideKeyboard(getActivity(), getView());

            // Request reset password
            UserManager um = (UserManager)getSecondaryContext().get("UserManager");
            // The page is not closed here; after success it waits for the alert's OK, which posts
            // SEND_MAIL_ACTION.
            um.requestRestorePassword(user, (error) -> {
                getPageManager().getLockView().hide();

                if (error != null)  {
                    getPageManager().logHWError(error);
                }
                else    {
                    // Show alert
                    AppAlerts.showCustomButtonsDialog(
                            getActivity(),
                            HWResources.getString("user_forget_password_alert_title"),
                            HWResources.getString("user_forget_password_alert_message"), HWResources.getString("ok_button"),
                            (dialog, which) -> getPageManager().postAction(SEND_MAIL_ACTION, null), null, null).show();
                }
            });
        });
    }
}
