package com.renrovel.offline.controllers.App;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.online.R;

/**
 * The app's alert dialogs in its alert style. Each is built and handed back unshown; the caller
 * shows it. A button with a null title is left out.
 */
public class AppAlerts {

    /**
     * Answers a button of a dialog that holds a text field, with that field.
     */
    public interface IEditAlertClickListener {
        void onClick(DialogInterface dialog, int which, EditText input);
    }

    public static AlertDialog showCustomButtonsDialog(Activity activity, String title, String message,
                                                      String positiveTitle, DialogInterface.OnClickListener positiveListener,
                                                      String negativeTitle, DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(activity, R.style.alert_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveTitle, positiveListener)
                .setNegativeButton(negativeTitle, negativeListener)
                .create();
    }

    /**
     * The OK button does not close this dialog: its listener decides, so a bad entry can be kept
     * open.
     */
    public static AlertDialog showEditTextDialog(Activity activity, String title, String message,
                                                 String okTitle, IEditAlertClickListener okListener,
                                                 String cancelTitle, DialogInterface.OnClickListener cancelListener) {
        final EditText input = new EditText(activity);
        final AlertDialog dialog = showCustomButtonsDialog(activity, title, message, okTitle, null, cancelTitle, cancelListener);
        dialog.setView(input);
        dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                button -> okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE, input)));
        return dialog;
    }

    /**
     * A text field of the given input type, filled with text; OK hands it to the listener and
     * closes the dialog.
     */
    public static AlertDialog showInputDialog(Context context, String title, String text, int inputType,
                                              IEditAlertClickListener okListener) {
        final EditText input = new EditText(context);
        input.setInputType(inputType);
        input.setText(text);
        return new AlertDialog.Builder(context, R.style.alert_dialog)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(HWResources.getString("ok_button"), (dialog, which) -> okListener.onClick(dialog, which, input))
                .setNegativeButton(HWResources.getString("cancel_button"), null)
                .create();
    }
}
