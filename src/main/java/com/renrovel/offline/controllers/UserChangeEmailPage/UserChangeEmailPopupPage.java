/*
 * Popup page where the signed-in user changes the account email. loadController sets the field to
 * email input, prefills it from the "SettingsKeyUserLastEmail" setting, makes taps and focus open
 * the keyboard, and then fills in the texts. sendAction first checks the format with
 * CloudUser.isValidEmail. If the format is valid, it locks the page and calls
 * UserManager.changeEmail. On success it closes the popup, shows a toast and saves the new address
 * as the last email. An invalid format and a server error are both reported through logHWError.
 */
package com.renrovel.offline.controllers.UserChangeEmailPage;

import android.text.InputType;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;
import com.renrovel.online.R;

public class UserChangeEmailPopupPage extends PageController {
    public static final PageAction SEND_MAIL_ACTION = new PageAction(UserChangeEmailPopupPage.class, "sendMail");
    public static final PageAction CLOSE_ACTION     = new PageAction(UserChangeEmailPopupPage.class, "close");

    public static final String EMAIL_KEY            = "email";

    /**
     * Assigned by UserChangeEmailPopupPage_ViewBinding's constructor and set back to null by its
     * unbind, so these are only usable between the two.
     */
    @BindView(com.facebook.R.id.title) TextView _title;
    @BindView(R.id.sendButton)      Button _sendButton;
    @BindView(R.id.cancelButton)    Button _cancelButton;
    @BindView(R.id.enterMailText)   TextView _description;
    @BindView(R.id.emailEditText)   CustomEditTextWithIcon _emailEditText;

    @Override
    public void loadController() {
        super.loadController();

        // Text class combined with the email variation, so the soft keyboard offers an email
        // layout.
        _emailEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        HWSettings settings = (HWSettings)getSecondaryContext().get("Settings");
        String lastEmail = settings.getString("SettingsKeyUserLastEmail");
        // Null means no email has been saved yet, and the field then stays empty.
        if (lastEmail != null)  {
            _emailEditText.setText(lastEmail);
        }

        // Taps on the wrapper view are forwarded to its inner input, which then takes focus and
        // opens the keyboard.
        _emailEditText.setOnClickListener((view) -> {
            _emailEditText.requestInputFocus();
            _emailEditText.showKeyboard();
        });

        // Only gaining focus opens the keyboard; losing focus does nothing here.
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
     * The keyboard is hidden before CLOSE_ACTION is posted, so it does not stay open once the
     * popup is gone.
     */
    @OnClick(R.id.cancelButton)
    public void cancelAction() {
        ViewUtils.hideKeyboard(getActivity(), getView());
        getPageManager().postAction(CLOSE_ACTION, null);
    }

    /**
     * The format is checked locally before any network call, and the lock view is shown only after
     * that check passes.
     */
    @OnClick(R.id.sendButton)
    public void sendAction() {
        String enteredMail = _emailEditText.getText().toString();

        // Check email
        if (CloudUser.isValidEmail(enteredMail)) {
            // Every path through the changeEmail callback hides this lock first, so it never stays
            // on screen after a reply.
            getPageManager().getLockView().showWithoutMessage();

            // Remove keyboard
            ViewUtils.hideKeyboard(getActivity(), getView());

            UserManager um = (UserManager)getSecondaryContext().get("UserManager");
            // A null error means the change succeeded.
            um.changeEmail(enteredMail, (error) -> {
                getPageManager().getLockView().hide();

                if (error == null)  {
                    getPageManager().postAction(CLOSE_ACTION, null);
                    getPageManager().showToast(HWResources.getString("login_done_toast_label"));

                    // Store in settings last mail
                    HWSettings settings = (HWSettings)getSecondaryContext().get("Settings");
                    // The address is saved only on success, so the next opening of this page
                    // prefills the confirmed address.
                    settings.setString("SettingsKeyUserLastEmail", enteredMail);
                }
                else {
                    getPageManager().logHWError(error);
                }
            });
        }
        else {
            // Built locally for a malformed address and logged like a server error; in this case
            // no request is sent and no lock is shown.
            HWError error = new HWError(
                    "CloudErrorDomain",
                    5205,
                    "");

            getPageManager().logHWError(error);
        }
    }

    /**
     * Load and configure controller views state
     */
    private void runLoadController() {
        // Load title
        _title.setText(HWResources.getString("user_change_email_header_label"));

        // Load buttons
        _sendButton.setText(HWResources.getString("user_forget_password_send_button"));
        // The send button reuses the label key of the forgot-password page's send button.
        _cancelButton.setText(HWResources.getString("cancel_button"));

        // Load description
        _description.setText(HWResources.getString("user_change_email_description_label"));
        _emailEditText.setHintText(HWResources.getString("email_text_field_placeholder"));
    }
}
