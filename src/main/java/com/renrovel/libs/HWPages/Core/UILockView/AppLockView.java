/*
 * Full-screen lock overlay that inflates a layout holding a message, a progress bar and a cancel
 * button, and shows or hides the lock by switching its own visibility. Showing can set a message,
 * and hiding also resets the message, the cancel listener and the cancel button. Registering a
 * cancel listener starts a two-second timer, after which the cancel button appears on the UI
 * thread. Tapping the button asks for confirmation in a dialog before the listener is called.
 */
package com.renrovel.libs.HWPages.Core.UILockView;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWPages.Core.HWPageActivity;
import com.renrovel.libs.R;

import java.util.Timer;
import java.util.TimerTask;

public class AppLockView extends RelativeLayout implements LockOverlay {

    TextView messageView;
    ProgressBar progressBar;
    private Timer cancelTimer;
    private CancelListener cancelListener;
    Button cancelButton;

    /**** Creates a views that loads layout for Lock menu *****/
    public AppLockView(HWPageActivity context) {
        super(context);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lock_layout,this,true);
        this.messageView = (TextView) findViewById(R.id.lock_display_message_text_view);
        this.progressBar = (ProgressBar) findViewById(R.id.lock_display_load_progress_Bar);
        this.cancelButton = (Button) findViewById(R.id.lockCancelButton);
        // Clicks go to onCancelClicked, which does nothing while no cancel listener is registered.
        cancelButton.setOnClickListener(view -> onCancelClicked(view));
        // Resetting here starts the view with an empty message, no listener and the cancel button
        // gone; the view's own visibility is left as inflated.
        reset();
    }

    private void showCancelButton() {
        cancelButton.setVisibility(View.VISIBLE);
    }

    private void hideCancelButton() {
        // Stopping a pending timer here keeps the button from reappearing after hide or reset.
        if (cancelTimer != null) {
            cancelTimer.cancel();
            cancelTimer = null;
        }
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    public boolean isLockShown() {
        return this.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showWithoutMessage() {
        this.show(null);
    }

    @Override
    public void show(String message) {

        // A null message keeps the previous text, so showWithoutMessage shows whatever was set
        // last, which is empty after a reset.
        if(message != null){
            this.messageView.setText(message);
        }

        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        this.setVisibility(View.GONE);
        reset();
    }

    @Override
    public void setMessage(String message) {
        if(message != null){
            this.messageView.setText(message);
        }
    }

    @Override
    public String getMessage() {
        return this.messageView.getText().toString();
    }

    @Override
    public void setProgress(float progress, float maxProgress) {
        // Assuming that the max value if always is 100 !
        this.progressBar.setVisibility(View.VISIBLE);

        // assuming that the init value of progress is 0, and the maximum is 100
        // here I cast the float to int
        this.progressBar.setProgress((int) (progress / maxProgress * 100));
    }

    public void setOnCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        if (this.cancelListener != null) {
            // A previous timer is cancelled so that registering again restarts the two-second
            // delay instead of leaving several timers running.
            if (cancelTimer != null) {
                cancelTimer.cancel();
            }
            cancelTimer= new Timer();
            cancelTimer.schedule(new TimerTask() {
                @Override
                public void run() {post(() -> showCancelButton());}
            }, 2000);
        } else {
            // Clearing the listener hides the button at once and drops any pending timer.
            hideCancelButton();
        }
    }

    private AlertDialog dialog;

    @Override
    public void reset() {
        this.messageView.setText("");
        // Because hide calls reset, a cancel listener lasts only until the next hide and has to be
        // registered again for the next lock.
        this.cancelListener = null;
        hideCancelButton();
    }

    public void onCancelClicked(View view) {
        if (cancelListener != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(HWResources.getString("Localizable_cancel_alert_title"))
                    .setPositiveButton(HWResources.getString("yes_button"), (dialogInterface, which) -> {
                        // The listener is checked again because it can be cleared, for example by
                        // hide, while the dialog is still open.
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                        dialogInterface.cancel();
                    })
                    .setNegativeButton(HWResources.getString("no_button"), (dialogInterface, which) -> dialogInterface.cancel())
                    .setCancelable(true);
            dialog = builder.create();
            dialog.show();
        }
    }

    public interface CancelListener {
        void onCancel();
    }
}
