/*
 * Drives an email login popup: it prefills the email from settings, wires focus, keyboard and
 * button handlers, and on submit builds a User from the two fields and asks the UserManager to log
 * in. A login error with code 5203 opens a dialog offering registration, and a successful
 * registration also completes the page. Any other error is logged through the page manager. Every
 * successful path ends by posting enterOrRegisterEvent and showing a toast, sometimes after a step
 * that loads default user data. Settings, UserManager and analytics are all taken from the
 * secondary context by string key.
 */
package com.renrovel.offline.controllers.LoginPages.LoginByEmailPage;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.HWTimer;
import com.renrovel.libs.HWCore.jni.Property.HWPropertyRecord;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.offline.controllers.App.AppAnalytics;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;
import com.renrovel.online.R;

public class LoginByEmailPopupPage extends PageController {
    /**
     * Actions this page posts to its page manager with postAction; enterOrRegisterEvent goes out
     * only after a login or registration has finished, including any default-data load that
     * precedes it.
     */
    public static final PageAction enterOrRegisterEvent = new PageAction(LoginByEmailPopupPage.class, "enterOrRegister");
    public static final PageAction forgotPasswordEvent = new PageAction(LoginByEmailPopupPage.class, "forgotPassword");
    public static final PageAction closeEvent = new PageAction(LoginByEmailPopupPage.class, "close");

    /**
     * Shared key: it names emailRecord and is also the data-context key that forgotPassword uses
     * for the email.
     */
    public static final String emailKey        = "email";


    /**
     * Scrolled by the landscape branches of postResumeVisualization and focusPasswordField to
     * bring a field into view before it is focused.
     */
    @BindView(com.facebook.R.id.scrollView)
    ScrollView _scrollView;

    @BindView(R.id.enterOrRegisterButton)
    Button _enterOrRegisterButton;

    @BindView(R.id.forgotPasswordButton)
    Button _forgotPasswordButton;

    @BindView(R.id.emailEditText)
    CustomEditTextWithIcon _emailEditText;

    @BindView(R.id.passwordEditText)
    CustomEditTextWithIcon _passwordEditText;

    @BindView(com.facebook.R.id.title)
    TextView _title;

    /**
     * Hold the typed email and password at submit time; enterOrRegister copies the field text into
     * them and then reads them back for the settings and the User. Both are created in
     * loadControllerVisualization, which also sets the button listeners, so no submit can reach
     * them earlier.
     */
    HWPropertyRecord emailRecord;
    HWPropertyRecord passwordRecord;


    /**
     * Set in loadControllerVisualization from the secondary context under "Settings"; it stores
     * the last email submitted so a later visit can prefill the field.
     */
    private HWSettings settings;

    @Override
    public void loadController ( ) {
        // Call super
        super.loadController();
    }

    @Override
    public void loadControllerVisualization() {
        // Call super
        super.loadControllerVisualization();

        // Init subviews after controller view inflated
        _emailEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // The password field gets a password input type, then its typeface is reset to
        // Typeface.DEFAULT and a masking transformation is set explicitly, so the typed characters
        // show as dots.
        _passwordEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        _passwordEditText.getEditText().setTypeface(Typeface.DEFAULT);
        _passwordEditText.getEditText().setTransformationMethod(new PasswordTransformationMethod());

        // Must be read before the prefill below, which calls getString on it.
        settings = (HWSettings)getSecondaryContext().get("Settings");

        // Create email record
        emailRecord = new HWPropertyRecord(emailKey);

        // Load Last user email
        String email = settings.getString("SettingsKeyUserLastEmail");
        // With no saved email the field keeps whatever text the layout gave it.
        if(email != null)
            _emailEditText.setText(email);

        // Create password record
        passwordRecord = new HWPropertyRecord("password");

        // Run visualization
        runFreeVisualization();

        // Run free controller
        runFreeController();

    }

    /**
     * Closes without reading the fields; the action is posted with no data context.
     */
    @OnClick(R.id.backButton)
    public void back()
    {
        this.getPageManager().postAction(closeEvent, null);
    }

    /**
     * Submits the form. The email is saved as the last email before the server answers, so even a
     * failed attempt is prefilled next time. The lock view shown here is hidden at the start of
     * the login callback whatever the outcome. user and userManager are final because the login,
     * dialog and register lambdas capture them.
     */
    private void enterOrRegister()
    {
        // Hide keyboard
        ViewUtils.hideKeyboard(getActivity(), getView());

        /// Show activity indicator
        this.getPageManager().getLockView().showWithoutMessage();

        ///  Get email
        this.emailRecord.setStringValue(this._emailEditText.getText().toString());

        /// Get password
        this.passwordRecord.setStringValue(this._passwordEditText.getText().toString());


        /// Store email as last email
        settings.setString("SettingsKeyUserLastEmail", this.emailRecord.getStringValue());

        /// Create user object
        final User user = new User();
        // Marks the user as authenticating by email; the credentials come from the records, not
        // straight from the fields.
        user.setAuthType(CloudUser.UserAuthTypeByEmail);
        user.setEmail ( this.emailRecord.getStringValue() );
        user.setPassword ( this.passwordRecord.getStringValue() );

        /// Get user manager
        final UserManager userManager = (UserManager)getSecondaryContext().get("UserManager");

        /// First Login by email
        userManager.login(user, e -> {
            /// Hide activity indicator
            this.getPageManager().getLockView().hide();

            // A null error means success. Error code 5203 leads to the registration offer, and the
            // same user object, with the same email and password, is later passed to register.
            if ( e == null) {
                onLoginSucceeded();
            } else if (e.getCode() == 5203){
                /// User has to register first: create alert
                AlertDialog.Builder dialogBuilder =
                        new AlertDialog.Builder(getActivity(),
                                R.style.alert_dialog);
                dialogBuilder.setTitle(HWResources.getString("login_register_user_alert_title"));
                dialogBuilder.setMessage(HWResources.getString("login_register_user_alert_message"));
                // Cancel only dismisses; the lock view is already hidden, so the page stays
                // editable.
                dialogBuilder.setNegativeButton(HWResources.getString("cancel_button"), (dialog, which) -> dialog.dismiss());
                // Register shows the lock view again, because the login callback has already
                // hidden it, and reuses the captured user so nothing has to be retyped.
                dialogBuilder.setPositiveButton(HWResources.getString("register_button"), (dialog, which) -> {
                    dialog.dismiss();

                    /// Show activity indicator
                    this.getPageManager().getLockView().showWithoutMessage();

                    /// Register user
                    userManager.register(user, e4 -> {
                        /// Hide activity indicator
                        this.getPageManager().getLockView().hide();

                        // On success the result is set and the registration is tracked before
                        // default user data is loaded; the completion action and toast wait for
                        // that load's callback.
                        if (e4 ==null) {
                            this.setResult(this);

                            /// Post registration analytics
                            AppAnalytics analyticsContext = (AppAnalytics) this.getSecondaryContext().get("AnalyticsCommonDataContextKey");
                            analyticsContext.trackEmailRegistration();

                            userManager.loadDefaultUserDataToCurrentUser(() -> {
                                this.getPageManager().postAction(enterOrRegisterEvent, null);
                                this.getPageManager().showToast(HWResources.getString("login_done_toast_label"));
                            });
                        } else {
                            // A failed registration is only logged; no completion action is posted
                            // and the page stays open.
                            this.getPageManager().logHWError(e4);
                        }
                    });
                });

                // The dialog is built and shown inside the login callback, so it appears only once
                // the login call has answered.
                AlertDialog alert = dialogBuilder.create();
                alert.show();
            } else {
               // Any other login error is logged and the page stays open for another attempt.
               this.getPageManager().logHWError(e);
            }
        });
    }

    /**
     * Hands the email shown in the field under emailKey to the page that handles forgotPasswordEvent.
     */
    private void forgotPassword()
    {
        // Hide keyboard
        ViewUtils.hideKeyboard(getActivity(), getView());

        /// Create data context
        HWDataContext dataContext = new HWDataContext();

        // Set email
        dataContext.set(emailKey, this._emailEditText.getText().toString());

        /// Perform action
        this.getPageManager().postAction(forgotPasswordEvent, dataContext);
    }


    // ----------------------------------------------------------------
    // Other events
    private void runFreeController() {
        /// Run init for editor descriptions
        this._emailEditText.setHintText( HWResources.getString("login_by_email_login_label") );
        // All hint and label texts come from HWResources keys and are set again on each load of
        // the view.
        this._passwordEditText.setHintText ( HWResources.getString("login_by_email_password_label") );
        this._enterOrRegisterButton.setText( HWResources.getString("login_by_email_register_button"));
        this._forgotPasswordButton.setText( HWResources.getString("login_by_email_forgot_password_button"));
        this._enterOrRegisterButton.setText( HWResources.getString("login_by_email_register_button"));

        this._title.setText( HWResources.getString("login_by_email_header_label"));
    }

    /**
     * Wires field navigation. Tapping or focusing a field scrolls it into view and opens the
     * keyboard. The keyboard's action key on the email field moves focus to the password field,
     * and on the password field it submits by clicking the enter button. Both buttons get their
     * click listeners here rather than through annotations.
     */
    private void runFreeVisualization () {
        this._emailEditText.setOnClickListener(v -> this.postResumeVisualization());
        this._emailEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                this.postResumeVisualization();
        });
        this._emailEditText.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            // Matches a hardware Enter key or the send, search, done or go IME actions. Anything
            // else, such as IME_ACTION_NEXT, returns false and is left to the editor's default
            // handling.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_SEARCH)|| (actionId == EditorInfo.IME_ACTION_DONE)|| (actionId == EditorInfo.IME_ACTION_GO)) {
                this._passwordEditText.requestInputFocus();
                // Returning true consumes the event so the default editor action does not also
                // run.
                return true;
            }
            return false;
        });
        this._passwordEditText.setOnClickListener(v -> focusPasswordField());
        this._passwordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                focusPasswordField();
        });
        this._passwordEditText.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_SEARCH)|| (actionId == EditorInfo.IME_ACTION_DONE)|| (actionId == EditorInfo.IME_ACTION_GO)) {
                // Submitting through performClick runs the same listener as a tap on the button,
                // so enterOrRegister has a single entry point.
                _passwordEditText.getEditText().clearFocus();
                _enterOrRegisterButton.performClick();
                return true;
            }
            return false;
        });
        this._enterOrRegisterButton.setOnClickListener(v -> this.enterOrRegister());
        this._forgotPasswordButton.setOnClickListener(v -> forgotPassword());
    }

    /**
     * Focuses the email field and shows the keyboard. In portrait this runs on a one-shot timer
     * with zero delay. In landscape the scroll view first smooth-scrolls to the field's top edge,
     * and the focus waits 500 ms on the timer.
     */
    private void postResumeVisualization() {
        // Check orientation
        int orientationNumber = this.getResources().getConfiguration().orientation;
        boolean portraitMode = (orientationNumber == Configuration.ORIENTATION_PORTRAIT);
        if (portraitMode) {
            HWTimer.createOneShotTimer(0, t -> {
                // Any exception from focusing or showing the keyboard is printed and dropped
                // inside the timer callback.
                try {

                    this._emailEditText.requestInputFocus();
                    this._emailEditText.showKeyboard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            this._scrollView.smoothScrollTo(0, this._emailEditText.getTop());
            HWTimer.createOneShotTimer(500, t -> {
                try {
                    this._emailEditText.requestInputFocus();
                    this._emailEditText.showKeyboard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Same pattern as postResumeVisualization for the password field, except that the landscape
     * scroll targets the field's bottom edge rather than its top.
     */
    private void focusPasswordField() {
        // Check orientation
        int orientationNumber = this.getResources().getConfiguration().orientation;
        boolean portraitMode = (orientationNumber == Configuration.ORIENTATION_PORTRAIT);

        if (portraitMode) {
            HWTimer.createOneShotTimer(0, t -> {
                try {
                    this._passwordEditText.requestInputFocus();
                    this._passwordEditText.showKeyboard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            this._scrollView.smoothScrollTo(0, this._passwordEditText.getBottom());
            HWTimer.createOneShotTimer(500, t -> {
                try {
                    this._passwordEditText.requestInputFocus();
                    this._passwordEditText.showKeyboard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

    }

    /**
     * Completes a login. setResult runs first, before any dialog can appear.
     */
    private void onLoginSucceeded() {
        /// Complete view
        this.setResult(this);

        // Get user manager
        final UserManager userManager = (UserManager)getSecondaryContext().get("UserManager");
        // When the current user's settings differ from the default user's, a dialog lets the user
        // choose. The negative button loads default user data into the current user and completes
        // in that load's callback. With equal settings the page completes at once.
        if(userManager.currentAndDefaultUserSettingsIsNotEqual()){
            // Create alert
            AlertDialog.Builder dialogBuilder =
                    new AlertDialog.Builder(getActivity(),
                            R.style.alert_dialog);
            dialogBuilder.setTitle(HWResources.getString("user_load_settings_from_cloud_alert_title"));
            dialogBuilder.setMessage(HWResources.getString("user_load_settings_from_cloud_alert_message"));
            dialogBuilder.setNegativeButton(HWResources.getString("user_not_load_settings_from_cloud_button"), (dialog, which) -> {
                dialog.dismiss();

                // Load user's default settings to current user
                userManager.loadDefaultUserDataToCurrentUser(() -> {

                    /// Complete action
                    this.getPageManager().postAction(enterOrRegisterEvent, null);
                    this.getPageManager().showToast(HWResources.getString("login_done_toast_label"));
                });
            });
            // The positive choice completes straight away, with no call to
            // loadDefaultUserDataToCurrentUser.
            dialogBuilder.setPositiveButton(HWResources.getString("user_load_settings_from_cloud_button"), (dialog, which) -> {
                dialog.dismiss();

                ///Complete action
                this.getPageManager().postAction(enterOrRegisterEvent, null);
                this.getPageManager().showToast(HWResources.getString("login_done_toast_label"));
            });

            AlertDialog alert = dialogBuilder.create();
            alert.show();

        } else {
            // Complete action
            this.getPageManager().postAction(enterOrRegisterEvent, null);
            // Same ending as the dialog buttons: post enterOrRegisterEvent, then show the done
            // toast.
            this.getPageManager().showToast(HWResources.getString("login_done_toast_label"));
        }
    }
}
