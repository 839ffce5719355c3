/*
 * Lets the current user edit their name, email and avatar, and offers log out, statistics reset
 * and profile deletion. loadController builds a working User from UserManager's current user and
 * pauses cloud sync, and freeController turns sync back on, so the two run as a pair around the
 * page's life. loadControllerVisualization fills the fields, the avatar and the last-update text,
 * then sets texts and listeners; it runs again after an email change. Avatar picks and deletions
 * touch only the working user, and the back button copies the text fields into it and sends it
 * through UserManager.update, posting doneEvent on success. Each UserManager call shows the lock
 * view and hides it in its callback.
 */
package com.renrovel.offline.controllers.UserPages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.UIDateTime;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.offline.controllers.App.AppAlerts;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

import java.util.Date;

public class UserEditPage extends PageController {

    // - Events
    public static final String propertyKey = "property";

    /**
     * Posted by the back button only after UserManager.update reports no error.
     */
    public static final PageAction doneEvent = new PageAction(UserEditPage.class, "done");
    /**
     * Posted after logout and also after profile archiving, whatever error either call returned.
     */
    public static final PageAction logOutEvent = new PageAction(UserEditPage.class, "logOut");
    /**
     * Posted with a callback that reloads the visualization, which is how a changed email reaches
     * this page.
     */
    public static final PageAction changeEmailEvent = new PageAction(UserEditPage.class, "changeEmail");

    public static final PageAction needChangeVehicleTypeEvent = new PageAction(UserEditPage.class, "needChangeVehicleType");
    public static final PageAction needChangeEngineTypeEvent = new PageAction(UserEditPage.class, "needChangeEngineType");

    public static final PageAction takePhotoFromCameraEvent = new PageAction(UserEditPage.class, "takePhotoFromCamera");
    public static final PageAction takePhotoFromLibraryEvent = new PageAction(UserEditPage.class, "takePhotoFromLibrary");

    // - Request Codes
    private static final int REQUEST_CODE_CAMERA = 1888;
    /**
     * Passed to startActivityForResult and matched in onActivityResult to tell a camera result
     * from a library result; the two values only need to differ.
     */
    private static final int REQUEST_CODE_LIBRARY = 1889;

    // - Avatar View
    @BindView(R.id.avatarMiddle)
    ImageView _avatar;

    @BindView(R.id.noAvatar)
    TextView _noAvatar;

    // - Text Fields
    @BindView(R.id.userName)
    EditText _userName;

    @BindView(R.id.userMail)
    EditText _userMail;

    /**
     * Tapping anywhere in this layout opens the photo action menu.
     */
    @BindView(R.id.avatarLayout)
    RelativeLayout _avatarLayout;


    @BindView(R.id.changePhoto)
    TextView _editPhoto;

    // - Buttons
    @BindView(R.id.backButton)
    Button _backButton;

    @BindView(com.facebook.R.id.title)
    TextView _title;

    @BindView(R.id.logOutButton)
    Button _logOut;

    @BindView(R.id.resetStatisticsButton)
    Button _resetStatistics;

    @BindView(R.id.editEmailButton)
    Button _editEmail;

    /**
     * Shows the last cloud update time and, below it, the user's server ID.
     */
    @BindView(R.id.lastUpdateTextView)
    TextView _lastUpdateTextView;

    @BindView(R.id.deleteProfileBtn)
    Button _deleteProfileBtn;

    // - Settings
    private HWSettings settings;

    // - User
    private User user;


    // - Helpers

    private String stringAt(int idx, String[] strings) {
        // An index at or past the end falls back to the first entry, e.g. idx 4 on a three-item
        // array returns strings[0]; the array must not be empty.
        return strings[idx >= strings.length ? 0 : idx];
    }

    // - Super Class Methods Override

    @Override
    public void loadController() {
        // The working user is created here, before loadControllerVisualization reads it.
        super.loadController();

        // Sync stays off until freeController, so cloud updates do not change the current user
        // while it is being edited.
        UserManager user_manager = (UserManager) getSecondaryContext().get("UserManager");

        // - Save User
        this.user = new User(user_manager.getCurrentUser());

        // - Disable Sync
        user_manager.disableSyncWithCloud();
    }

    @Override
    public void loadControllerVisualization() {
        super.loadControllerVisualization();

        // - Get Settings
        this.settings = (HWSettings) this.getSecondaryContext().get("Settings");

        // - Get User
        // The copy made in loadController keeps its edits (a picked avatar); only an email changed
        // meanwhile is taken over.
        User current_user = ((UserManager) this.getSecondaryContext().get("UserManager")).getCurrentUser();
        if (current_user != null) {
            this.user.setEmail(current_user.getEmail());
        }

        // The name and email shown come from the working user, so a name edited but not yet saved
        // is kept when the page reloads.
        if (this.user != null) {
            // - User Data
            String name = this.user.getName();
            String email = this.user.getEmail();

            _userName.setText(name);
            _userMail.setText(email);

            // - Load Visualization
            runLoadVisualization();
        }

        // - Get Update Time
        Date update_date = this.settings.getDate("SettingsKeyUserLastUpdateWithCloudTime");
        if (update_date != null) {
            // The text is the localized title, a space, the date as day-month-year hour-minute,
            // and, when a user is present, a second line of '#' followed by the server ID.
            String lastUpdateInfo = HWResources.getString("last_update_title_format") + " " + UIDateTime.formatDate(update_date, UIDateTime.UIDTFormat_ddmmYYYY_HHmm);
            if (this.user != null) {
                lastUpdateInfo += "\n#" + this.user.getServerID();
            }

            // - Set
            _lastUpdateTextView.setText(lastUpdateInfo);
        }
        else {
            // Cleared so text from an earlier load does not remain when no update time is stored.
            _lastUpdateTextView.setText("");
        }

        // - Texts / Listeners
        runLoadController();
        // This method can run more than once, but each setOn...Listener call replaces the earlier
        // listener, so handlers do not pile up.
        runFreeController();
    }

    @Override
    public void freeController() {

        // - Enable Sync
        ((UserManager) this.getSecondaryContext().get("UserManager")).enableSyncWithCloud();

        // Sync is turned back on before the base class tears the page down, closing the pair
        // opened in loadController.
        super.freeController();
    }

    private void runLoadController() {
        // The back icon string and the localized label are joined with no separator.
        _backButton.setText(getString(R.string.icon_back_only) + HWResources.getString("back_button"));
        _title.setText(HWResources.getString("edit_user_page_label"));
        _userName.setHint(HWResources.getString("username_text_field_placeholder"));
        _userMail.setHint(HWResources.getString("email_text_field_placeholder"));
        _editPhoto.setText(HWResources.getString("edit_photo_button"));
        _resetStatistics.setText(HWResources.getString("reset_statistics_button"));
        _editEmail.setText(HWResources.getString("change_email_button"));
        _deleteProfileBtn.setText(HWResources.getString("delete_profile_button"));
        _logOut.setText(HWResources.getString("log_out_button"));
    }

    /**
     * Redraws the avatar from the working user: either the stored bitmap cut to a circle, or a
     * grey placeholder circle together with the "no avatar" text.
     */
    private void runLoadVisualization() {
        // A null bitmap from getAvatar() means no avatar, and the placeholder branch is used.
        Bitmap current_bitmap = this.user.getAvatar();

        if (current_bitmap != null) {

            current_bitmap = ViewUtils.toCircle(current_bitmap);
            _avatar.setImageBitmap(current_bitmap);
            // INVISIBLE rather than GONE keeps the text's space in the layout, so the avatar does
            // not shift.
            _noAvatar.setVisibility(View.INVISIBLE);
        }
        else {
            // - No Avatar
            Bitmap no_image_bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
            // The placeholder is a 150 by 150 bitmap filled with opaque light grey, then cut to a
            // circle like a real avatar.
            no_image_bitmap.eraseColor(0xffeeeeee);
            no_image_bitmap = ViewUtils.toCircle(no_image_bitmap);

            _avatar.setImageBitmap(no_image_bitmap);
            _noAvatar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores a new avatar, cropped square, on the working user only; nothing is sent until the
     * back button saves. Null removes the avatar.
     */
    private void saveAvatar(Bitmap current_bitmap) {
        if (current_bitmap != null) {
            current_bitmap = ViewUtils.cropSquare(current_bitmap);
            this.user.setAvatar(current_bitmap);
        }
        else {
            this.user.setAvatar(null);
        }
    }

    // - Interface / Events

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks return another result code and leave the avatar unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {

                // - Take Photo
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                saveAvatar(photo);
            }
            else if (requestCode == REQUEST_CODE_LIBRARY) {

                // - Take From Library
                Uri selected_image = data.getData();
                // The chosen image is decoded by loading it into the ImageView, and its bitmap is
                // then read back from the view's drawable.
                _avatar.setImageURI(selected_image);
                Bitmap current_bitmap = ((BitmapDrawable) _avatar.getDrawable()).getBitmap();

                saveAvatar(current_bitmap);
            }
        }
    }

    /**
     * Attaches every click, editor and touch handler on the page; loadControllerVisualization
     * calls it after runLoadController.
     */
    private void runFreeController() {
        // - Start "Edit Photo" Action
        _avatarLayout.setOnClickListener(view -> runFreeVisualization());

        // - Button Reset Statistics Click Handler
        _resetStatistics.setOnClickListener(view -> {
            // The reset runs only from the dialog's clear button; cancel passes a null listener
            // and just closes the dialog.
            AppAlerts.showCustomButtonsDialog(getActivity(), HWResources.getString("reset_statistics_alert_title"), HWResources.getString("reset_statistics_alert_message"),
                    HWResources.getString("reset_statistics_clear_button"), (dialog, which) -> resetStatistics(), HWResources.getString("cancel_button"), null).show();
        });

        // - Back Button Click Handler

        _backButton.setOnClickListener(view -> {

            // - Hide Keyboard
            ViewUtils.hideKeyboard(getActivity(), getView());

            // - Save Modified User
            UserManager user_manager = (UserManager) getSecondaryContext().get("UserManager");

            // - Start Action
            getPageManager().getLockView().showWithoutMessage();

            // - Set Info
            this.user.setEmail(_userMail.getText().toString());
            // Field text is copied into the working user only here, right before the save, so
            // edits are not stored until the back button is pressed.
            this.user.setName(_userName.getText().toString());

            // - Update User Entity
            user_manager.update(this.user, (HWError error) -> {

                // The lock is hidden on both outcomes; on error the page stays open so the user
                // can try again.
                getPageManager().getLockView().hide();

                if (error != null) {
                    getPageManager().logHWError(error);
                } else {
                    // - Create Action
                    getPageManager().postAction(doneEvent, null);
                }

            });
        });

        // - Logout Button Click Handler
        _logOut.setOnClickListener(view -> logOut());

        // Enter or any of these IME actions ends name editing: the field loses focus and becomes
        // unfocusable so it cannot grab focus again, and the email cursor is shown.
        _userName.setOnEditorActionListener((v, actionId, event) -> {
            boolean handle = false;
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH
            || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                _userName.clearFocus();
                _userName.setFocusable(false);
                _userMail.setCursorVisible(true);
                handle = true;
            }
            // Returning false for other actions lets the default editor handling run.
            return handle;
        });

        // Makes the name field focusable again on touch, undoing setFocusable(false); returning
        // false lets the touch still reach the field so it can take focus.
        _userName.setOnTouchListener((v, event) -> {
            _userName.setFocusableInTouchMode(true);
            return false;
        });

        // Ending email editing hides its cursor and the soft keyboard; the field stays focusable.
        _userMail.setOnEditorActionListener((v, actionId, event) -> {
            boolean handle = false;
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                _userMail.clearFocus();
                _userMail.setCursorVisible(false);
                // - Hide Keyboard
                ViewUtils.hideKeyboard(getActivity(), getView());
                handle = true;
            }
            return handle;
        });

        _userMail.setOnTouchListener((v, event) -> {
            _userMail.setCursorVisible(true);
            return false;
        });

        // The callback reloads the visualization, which copies the new email from UserManager's
        // current user into the working user.
        _editEmail.setOnClickListener(view -> {
            // - Change Email
            getPageManager().postActionWithCallback(changeEmailEvent, null, context -> loadControllerVisualization());
        });

        // - On Delete Profile Button Click
        _deleteProfileBtn.setOnClickListener(view -> {
            confirmDeleteProfile();
        });
    }

    /**
     * Builds the photo menu: with an avatar the items are camera, library, delete and cancel (0 to
     * 3); without one they are camera, library and cancel (0 to 2).
     */
    private void runFreeVisualization() {
        final String[] needShowButtons;
        if (this.user.getAvatar() != null) {
            needShowButtons = new String[] {
                    HWResources.getString("add_photo_button"),
                    HWResources.getString("open_photo_library_button"),
                    HWResources.getString("delete_photo_button"),
                    HWResources.getString("cancel_button")
            };
        }
        else {
            needShowButtons = new String[] {
                    HWResources.getString("add_photo_button"),
                    HWResources.getString("open_photo_library_button"),
                    HWResources.getString("cancel_button")
            };
        }

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.alert_dialog);
        builder.setItems(needShowButtons, (dialog, item) -> {
            // The cancel item falls through the switch with no effect when it is index 3.
            switch (item) {
                case 0:
                    // - Add Photo
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                    break;
                case 1:
                    // - From Library
                    startActivityForResult(
                            new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_LIBRARY);
                    break;
                // Index 2 is delete only when an avatar exists, so the avatar is checked again
                // before removing it.
                case 2:

                    // - Index 2 is "Cancel" when there is no avatar
                    if (user.getAvatar() != null) {

                        // - Delete Photo
                        postResumeVisualization();
                    }
                    break;
            }
        });
        android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Removes the avatar from the working user and redraws the placeholder at once.
     */
    private void postResumeVisualization() {
        saveAvatar(null);
        runLoadVisualization();
    }

    private void logOut() {
        getPageManager().getLockView().showWithoutMessage();

        UserManager user_manager = (UserManager) this.getSecondaryContext().get("UserManager");

        user_manager.logout(error -> {
            if (error != null) {
                // Errors with code 5201 or 5200 are not logged; any error still leads to the
                // logout event below.
                if (error.getCode() != 5201 && error.getCode() != 5200) {
                    getPageManager().logHWError(error);
                }
            }

            getPageManager().getLockView().hide();

            // - Logout Action
            getPageManager().postAction(logOutEvent, null);

        });
    }

    private void resetStatistics() {

        // - Start Action
        getPageManager().getLockView().showWithoutMessage();

        UserManager user_manager = (UserManager) this.getSecondaryContext().get("UserManager");

        user_manager.resetStatistics(error -> {

            // - Stop Action
            getPageManager().getLockView().hide();

            // Name and email typed in the fields are not lost, because the back button reads them
            // from the fields.
            if (error == null) {
                // The copy takes over the reset statistics, so saving it keeps them; a picked avatar stays
                Bitmap avatar = this.user.getAvatar();
                this.user = new User(user_manager.getCurrentUser());
                this.user.setAvatar(avatar);

                // - Alert

                getPageManager().showToast(HWResources.getString("reset_statistics_completion_toast"));
            } else {
                getPageManager().logHWError(error);
            }

        });
    }

    private void confirmDeleteProfile() {

        // Uses the framework AlertDialog, while the photo menu uses the support library one; both
        // use the same alert style.
        new AlertDialog.Builder(getActivity(), R.style.alert_dialog)
                .setTitle(HWResources.getString("delete_profile_alert_title"))
                .setMessage(HWResources.getString("delete_profile_alert_text"))
                .setNegativeButton(HWResources.getString("cancel_button"), (dialog, which) -> {
                    dialog.cancel();
                })
                .setPositiveButton(HWResources.getString("delete_button"), (dialog, which) ->
                {
                    // - User Confirm Delete Profile
                    deleteProfile();
                }
                ).create().show();
    }

    /**
     * Archives the profile through UserManager, then always leaves with logOutEvent; an error is
     * logged but does not keep the user on the page.
     */
    private void deleteProfile() {

        // - Start Action
        getPageManager().getLockView().showWithoutMessage();

        UserManager userManager = ((UserManager) this.getSecondaryContext().get("UserManager"));

        // - Delete Profile
        userManager.archive(error -> {

            if (error != null) {
                getPageManager().logHWError(error);
            }

            getPageManager().getLockView().hide();

            // - Logout Action
            getPageManager().postAction(logOutEvent, null);
        });
    }
}
