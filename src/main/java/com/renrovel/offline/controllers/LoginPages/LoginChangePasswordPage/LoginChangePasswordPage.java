/*
 * Lets a user set a new password during password recovery. The page reads a recovery token from
 * its data context under recoveryTokenKey. On submit it builds a User holding the new password and
 * that token and calls UserManager.completeRestorePassword. Success shows a dialog whose OK button
 * posts changePasswordEvent, and a failure is logged. The cancel button posts closeEvent.
 */
package com.renrovel.offline.controllers.LoginPages.LoginChangePasswordPage;

import android.text.InputType;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.offline.controllers.App.AppAlerts;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;
import com.renrovel.online.R;

///
/// LoginChangePasswordPage
///


public class LoginChangePasswordPage extends PageController {
    public static final PageAction changePasswordEvent = new PageAction(LoginChangePasswordPage.class, "changePassword");
    public static final PageAction closeEvent = new PageAction(LoginChangePasswordPage.class, "close");
    /**
     * Read from the page's data context when the password is submitted, not when the page loads.
     */
    public static final String recoveryTokenKey = "recoveryToken";


    @BindView(R.id.cancelButton)
    Button _cancelButton;

    @BindView(R.id.changePasswordButton)
    Button _changePasswordButton;

    @BindView(R.id.passwordEditText)
    CustomEditTextWithIcon _passwordEditText;

    @BindView(com.facebook.R.id.title)
    TextView _title;

    @Override
    public void loadControllerVisualization() {
        // Call super
        super.loadControllerVisualization();

        // Init subviews after controller view inflated
        _passwordEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Focusing the wrapper view passes focus to the inner edit field and opens the keyboard,
        // as a tap does through passwordEditTextAction.
        _passwordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                this._passwordEditText.requestInputFocus();
                this._passwordEditText.showKeyboard();
            }
        });


        // Run init
        this.runLoadController();
    }

    @OnClick(R.id.cancelButton)
    public void closeAction()
    {
        this.getPageManager().postAction(LoginChangePasswordPage.closeEvent, null);
    }

    /**
     * Submits the new password. The lock view shown here is hidden first thing in the callback, on
     * both outcomes.
     */
    @OnClick(R.id.changePasswordButton)
    public void changePasswordAction()
    {
        // Hide keyboard
        ViewUtils.hideKeyboard(getActivity(), getView());

        // Show activity indicator
        this.getPageManager().getLockView().showWithoutMessage();

        String password = this._passwordEditText.getText().toString();

        User user  = new User();
        user.setPassword(password);

        // Get recovery token
        String recoveryToken = getDataContext().getString(LoginChangePasswordPage.recoveryTokenKey);

        // The token travels as a typed property on the user, under
        // CloudUser.UserPropTypeRecoveryToken, instead of as a separate argument.
        user.getPropertyArray().setValueForType(recoveryToken, CloudUser.UserPropTypeRecoveryToken);

        UserManager userManager = (UserManager)this.getSecondaryContext().get("UserManager");
        userManager.completeRestorePassword( user, e -> {
            this.getPageManager().getLockView().hide();

            // Show alert
            if (e != null) {
                this.getPageManager().logHWError(e);
            } else {
                // changePasswordEvent is posted from the OK button's listener, so the page stays
                // until the user confirms the dialog.
                AppAlerts.showCustomButtonsDialog(getActivity(),
                        HWResources.getString("change_password_alert_title"), null, HWResources.getString("ok_button"),
                        (dialog, which) -> this.getPageManager().postAction(changePasswordEvent, null), null, null).show();
            }
        });
    }

    /**
     * Also bound as the click handler of the password view, so a tap focuses the inner field and
     * shows the keyboard.
     */
    @OnClick(R.id.passwordEditText)
    public void passwordEditTextAction(){
        this._passwordEditText.requestInputFocus();
        this._passwordEditText.showKeyboard();
    }

    /**
     * Called at the end of loadControllerVisualization, once the bound views exist.
     */
    private void runLoadController() {
        this._title.setText ( HWResources.getString("user_change_password_header_label") );
        this._cancelButton.setText( HWResources.getString("cancel_button"));
        this._changePasswordButton.setText( HWResources.getString("password_change_button"));
        this._passwordEditText.setHintText( HWResources.getString("change_password_text_field_placeholder"));
    }
}
