/*
 * Shows a login popup that offers sign-in by email, Facebook or Twitter, or skipping. Each choice
 * is reported to the page manager as a PageAction. Skip and email are posted directly. The social
 * buttons fetch account data from a helper in the secondary context, build a User and hand it to
 * finishLogin, which logs in or, on error code 5203, registers, and then posts the outcome. When
 * the page is freed, its result records whether a non-default user is current, and it makes sure
 * the voice navigation setting exists for that user.
 */
package com.renrovel.offline.controllers.LoginPages;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWUtil.Facebook.FacebookHelper;
import com.renrovel.libs.HWUtil.Twitter.TwitterHelper;
import com.renrovel.offline.controllers.App.AppAnalytics;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class LoginPopupPage extends PageController {

    /**
     * Actions this page posts to the page manager. enterViaEmailEvent and needEnterEmailEvent are
     * posted with a callback that receives a result value.
     */
    public static final PageAction enterViaEmailEvent = new PageAction(LoginPopupPage.class, "enterViaEmail");
    public static final PageAction skipEvent = new PageAction(LoginPopupPage.class, "skip");
    public static final PageAction successLoginEvent = new PageAction(LoginPopupPage.class, "successLogin");
    public static final PageAction registerWithSocialEvent = new PageAction(LoginPopupPage.class, "registerWIthSocial");
    public static final PageAction needEnterEmailEvent = new PageAction(LoginPopupPage.class, "needEnterEmail");
    @BindView(com.facebook.R.id.title)
    TextView _title;
    @BindView(R.id.description)
    TextView _description;
    @BindView(R.id.skip)
    TextView _skip;
    @BindView(R.id.skipCollected)
    TextView _skipCollected;
    @BindView(R.id.skipLinLayClick)
    LinearLayout _skipLinLayClick;
    @BindView(R.id.loginEmailButton)
    Button _loginEmailButton;
    @BindView(R.id.loginTwitterBtn)
    Button _loginTwitterBtn;
    @BindView(R.id.loginFacebookBtn)
    Button _loginFacebookBtn;
    @BindView(R.id.imageView2)
    ImageView _carImageView;
    /**
     * Keys compared, ignoring case, with the data context value to choose the description. They
     * are never displayed; the shown text comes from HWResources.
     */
    private final String defaultDescription = "login page default description";
    private final String saveDataDescription = "login page description about save data";
    private final String collectStatsDescription = "login page description about collect statistics";

    @Override
    public void loadControllerVisualization() {
        super.loadControllerVisualization();
        ViewUtils.hideKeyboard(getActivity(), getView());
        // runFreeController attaches the click listeners and runLoadVisualization fills the fixed
        // texts. They touch different views, so their order does not matter.
        runFreeController();
        runLoadVisualization();

        String descKey = getDataContext().getString("dataContextKeyLoginPage_descriptionKey");
        String desc;

        // A null or unknown key matches neither comparison, because equalsIgnoreCase returns false
        // for null, and falls through to the default text. Example: "LOGIN PAGE DESCRIPTION ABOUT
        // SAVE DATA" still selects the save-data label.
        if (saveDataDescription.equalsIgnoreCase(descKey)) {
            desc = HWResources.getString("login_save_data_description_label");
        } else if (collectStatsDescription.equalsIgnoreCase(descKey)) {
            desc = HWResources.getString("login_save_miles_description_label");
        } else {
            desc = HWResources.getString("login_default_description_label");
        }

        _description.setText(desc);

        Configuration configuration = getResources().getConfiguration();
        // Applied on load so the car image matches the current orientation before any rotation;
        // onConfigurationChanged handles later changes.
        updateCarVisibility(configuration.orientation);
    }

    private void runLoadVisualization() {

        // prepend email icon to button text
        _loginEmailButton.setText(getString(R.string.enter_email_only_icon) + HWResources.getString("enter_via_email_button"));
        _title.setText(HWResources.getString("login_header_label"));
        _skip.setText(HWResources.getString("login_skip_button"));
        _skipCollected.setText(HWResources.getString("login_skip_description_label"));
    }

    @Override
    public void freeController() {

        // set result for our page
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        // The result is true exactly when UserManager does not report the default user at the
        // moment the page is freed. It is computed before super.freeController runs.
        if (!userManager.isDefaultUser()) {
            setResult(true);
        } else {
            setResult(false);
        }

        // Makes sure the voice navigation setting exists for whichever user is current, whether or
        // not a login happened.
        runFreeVisualization();

        super.freeController();
    }

    private void runFreeController() {

        _skipLinLayClick.setOnClickListener(v -> {
            getPageManager().postAction(skipEvent, null);
        });

        _loginEmailButton.setOnClickListener(v -> {
            // The callback posts successLoginEvent only for a non-null result; a null result posts
            // nothing and the popup stays as it is.
            getPageManager().postActionWithCallback(enterViaEmailEvent, null,
                    resultValue -> {
                        if (resultValue != null) {
                            getPageManager().postAction(successLoginEvent, null);
                        }
                    });
        });

        // postResumeVisualization runs the Facebook sign-in and loginWithTwitter runs the Twitter
        // one; both end in finishLogin.
        _loginFacebookBtn.setOnClickListener(v -> postResumeVisualization());

        _loginTwitterBtn.setOnClickListener(v -> loginWithTwitter());
    }

    private void runFreeVisualization() {
        HWSettings settings = (HWSettings) getSecondaryContext().get("Settings");
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");

        // enable voice navigation in first time
        if (!settings.isHaveSettingsWithType("SettingsKeyVoiceNavigatorEnable", userManager.getCurrentUser().getLocalID())) {
            settings.set("SettingsKeyVoiceNavigatorEnable", true, userManager.getCurrentUser().getLocalID());
        }
    }

    private void finishLogin(User user) {

        // The lock view stays up until login answers. On error code 5203 it stays up through the
        // register call and is hidden in that callback instead.
        getPageManager().getLockView().showWithoutMessage();
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        userManager.login(user,
                error -> {
                    if (error == null) {
                        getPageManager().getLockView().hide();

                        // When the current and default user settings differ, the user chooses
                        // whether default data is copied to the current user. Otherwise the flow
                        // ends at once with registerWithSocialEvent and the toast.
                        if (userManager.currentAndDefaultUserSettingsIsNotEqual()) {

                            // settings differ: ask whether to load them from the cloud
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.alert_dialog);

                            alertDialog.setTitle(HWResources.getString("user_load_settings_from_cloud_alert_title"));
                            alertDialog.setMessage(HWResources.getString("user_load_settings_from_cloud_alert_message"));
                            alertDialog.setNegativeButton(HWResources.getString("user_not_load_settings_from_cloud_button"),
                                    (dialog, which) -> {
                                        dialog.dismiss();

                                        // copy default user settings to current user
                                        userManager.loadDefaultUserDataToCurrentUser(() -> {
                                            // The action and toast are posted only after the copy
                                            // completes.
                                            getPageManager().postAction(registerWithSocialEvent, null);
                                            getPageManager().showToast(HWResources.getString("login_done_toast_label"));
                                        });
                                    });
                            // The positive choice posts the same action and toast without copying,
                            // so the current user's data stays as login left it.
                            alertDialog.setPositiveButton(HWResources.getString("user_load_settings_from_cloud_button"),
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        getPageManager().postAction(registerWithSocialEvent, null);
                                        getPageManager().showToast(HWResources.getString("login_done_toast_label"));
                                    });
                            alertDialog.create().show();
                        } else {
                            getPageManager().postAction(registerWithSocialEvent, null);
                            getPageManager().showToast(HWResources.getString("login_done_toast_label"));
                        }
                    } else {
                        // Code 5203 is the only error answered by registering the same User
                        // object; every other error hides the lock and is logged.
                        if (error.getCode() == 5203) {
                            userManager.register(user,
                                    error2 -> {
                                        // Hidden first, on success and failure alike, because this
                                        // callback ends the lock started in finishLogin.
                                        getPageManager().getLockView().hide();

                                        // After a successful registration, default user data is
                                        // copied into the new user before the login finishes. Auth
                                        // types other than Facebook and Twitter log no
                                        // registration event.
                                        if (error2 == null) {

                                            // send analytics based on user type
                                            if (user.getAuthType().equalsIgnoreCase(User.UserAuthTypeByFacebook)) {
                                                ((AppAnalytics) getSecondaryContext().get("AnalyticsCommonDataContextKey")).logFacebookRegistration();
                                            } else if (user.getAuthType().equalsIgnoreCase(User.UserAuthTypeByTwitter)) {
                                                ((AppAnalytics) getSecondaryContext().get("AnalyticsCommonDataContextKey")).logTwitterRegistration();
                                            }

                                            //  копируем настройки системы в настройки пользователя
                                            userManager.loadDefaultUserDataToCurrentUser(() -> {
                                                // check email validation
                                                if (!User.isValidEmail(user.getEmail())) {
                                                    // the e-mail popup shows the sign-in toast; its end closes this popup
                                                    getPageManager().postActionWithCallback(needEnterEmailEvent, null,
                                                            resultValue -> getPageManager().postAction(successLoginEvent, null));
                                                } else {
                                                    // With a valid email the popup finishes straight
                                                    // away and shows the toast itself.
                                                    getPageManager().postAction(successLoginEvent, null);
                                                    getPageManager().showToast(HWResources.getString("login_done_toast_label"));
                                                }
                                            });
                                        } else {

                                            // отображаем ошибку
                                            getPageManager().logHWError(error2);
                                        }
                                    }

                            );
                        } else {
                            // The lock is hidden here because no register callback will run for
                            // this error.
                            getPageManager().getLockView().hide();

                            // отображаем ошибку
                            getPageManager().logHWError(error);
                        }
                    }
                }
        );
    }

    private void postResumeVisualization() {

        //  Fetch user from facebook
        getPageManager().getLockView().showWithoutMessage();
        ((FacebookHelper) getSecondaryContext().get("CommonDataContextKeyFacebookHelper")).login((resultMap, error) -> {
            // The lock is hidden before the error is checked, so it does not stay up after a
            // failed Facebook login.
            getPageManager().getLockView().hide();

            if (error == null) {
                User user = new User();
                user.setAuthType(User.UserAuthTypeByFacebook);

                Bitmap userImage;
                // A missing avatar leaves the User without one. The other fields are copied as
                // given, even when the map holds no value for them.
                if ((userImage = (Bitmap) resultMap.get("FacebookUserAvatarKey")) != null) {
                    user.setAvatar(userImage);
                }

                user.getPropertyArray().setValueForType((String) resultMap.get("FacebookUserNameKey"), User.UserPropTypeTitle);
                user.getPropertyArray().setValueForType((String) resultMap.get("FacebookUserEmailKey"), User.UserPropTypeEmail);
                user.getPropertyArray().setValueForType((String) resultMap.get("FacebookUserIDKey"), User.UserPropTypeFacebookID);
                user.getPropertyArray().setValueForType((String) resultMap.get("FacebookUserAccessTokenKey"), User.UserPropTypeFacebookAccessToken);

                // finishLogin shows the lock again for the login call.
                finishLogin(user);
            } else {
                getPageManager().logHWError(error);
            }
        });
    }

    private void loginWithTwitter() {

        //  Fetch user from twitter
        getPageManager().getLockView().showWithoutMessage();

        ((TwitterHelper) getSecondaryContext().get("CommonDataContextKeyTwitterHelper"))
                .login((resultMap, error) -> {
                    getPageManager().getLockView().hide();
                    if (error == null) {
                        User user = new User();
                        user.setAuthType(User.UserAuthTypeByTwitter);

                        // Проверяем, что у нас имеется аватар
                        Bitmap userImage;
                        if ((userImage = (Bitmap) resultMap.get("TwitterUserAvatar")) != null) {
                            user.setAvatar(userImage);
                        }

                        // Unlike the Facebook path, no email property is set here. After
                        // registration, User.isValidEmail decides whether needEnterEmailEvent is
                        // posted.
                        user.getPropertyArray().setValueForType((String) resultMap.get("TwitterUserName"), User.UserPropTypeTitle);
                        user.getPropertyArray().setValueForType((String) resultMap.get("TwitterUserID"), User.UserPropTypeTwitterID);
                        user.getPropertyArray().setValueForType((String) resultMap.get("TwitterUserAccessToken"), User.UserPropTypeTwitterAccessToken);
                        user.getPropertyArray().setValueForType((String) resultMap.get("TwitterUserAccessTokenSecret"), User.UserPropTypeTwitterAccessTokenSecret);

                        finishLogin(user);
                    } else {
                        getPageManager().logHWError(error);
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Applied again on every configuration change so the image follows rotations while the
        // page is shown.
        updateCarVisibility(newConfig.orientation);
    }

    // Показываем машинку, если ориентация вертикальная;
    // если горизонтальная - то убираем.
    private void updateCarVisibility(int orientation) {
        // Any orientation other than portrait, including undefined, hides the image. Unlike
        // INVISIBLE, GONE also gives up the image's layout space.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            _carImageView.setVisibility(View.VISIBLE);
        } else {
            _carImageView.setVisibility(View.GONE);
        }
    }
}
