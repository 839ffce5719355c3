/*
 * Shows an offline map loader's state and progress as a title, a value text, a progress bar and a
 * cancel button. setData registers for the loader's state and progress notifications and renders
 * once, after which every notification redraws through refreshViews. unbindViews removes those
 * registrations before the parent unbinds. Cancel reaches the loader only while it loads or
 * processes maps, which are the same states in which refreshViews enables the button.
 */
package com.renrovel.offline.views.LoadMapWidgets;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.libs.HWGo.UIModels.jni.UISettings;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

public class UIBigLoadMapDataWidget extends UIWidget<HWOfflineSourceLoader> {

    // Data
    private int lastProgress, lastState;

    // Views
    @BindView(R.id.textTitle) TextView _textTitle;
    /**
     * Beside the title it shows byte sizes, a percentage or a cancelling message, depending on the
     * state.
     */
    @BindView(R.id.textLoadingValue) TextView _textLoadingValue;

    @BindView(R.id.cancelButton) Button _cancelButton;
    @BindView(R.id.loadingProgressBar) ProgressBar _loadingProgressBar;

    @BindView(R.id.loadingLayout) LinearLayout _loadingLayout;


    // Constructors
    public UIBigLoadMapDataWidget(@NonNull Context context) {
        super(context);
    }

    public UIBigLoadMapDataWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UIBigLoadMapDataWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // Actions
    @OnClick(R.id.cancelButton)
    public void cancelLoadingAction() {
        // Check state
        int state = data.getState();
        // This check repeats the rule behind the button's enabled state, so a click that lands
        // after the loader has moved on, for example to buildings, does nothing.
        if (state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateLoadingMaps
                || state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateProcessMaps) {
            // Cancel
            data.cancelLoading();
        }
    }


    // Overrides
    @Override
    protected void setupViews() {
        // Skip
    }


    // Data
    @Override
    public void setData(HWOfflineSourceLoader customData) {
        // Super
        super.setData(customData);

        // Register for state
        HWObserverHelper.getInstance().addObserver(this, HWOfflineSourceLoader.ObservingKeyState, data, () -> refreshViews());
        // Both keys call the same method, so a progress tick also re-reads the state; both
        // registrations are keyed on this widget and are removed together in unbindViews.
        HWObserverHelper.getInstance().addObserver(this, HWOfflineSourceLoader.ObservingKeyProgress, data, () -> refreshViews());

        // Update views
        refreshViews();
    }

    /**
     * Observers are removed before super runs, so no later notification reaches refreshViews while
     * the widget is unbinding.
     */
    @Override
    public void unbindViews() {
        // Remove from notification handling
        HWObserverHelper.getInstance().removeObserver(this);

        // Super
        super.unbindViews();
    }


    // Own methods
    private void refreshViews() {
        // Get state
        int state = data.getState();

        // Check
        if (state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateLoadingMaps) {
            // Display loading progress
            _textTitle.setText(HWResources.getString("loading_progress_loading_maps_label"));

            // Update size
            updateSizeText(data.getLoadedBytes(), data.getTotalBytes());

            // Update margin
            setMarginTextView(true);

            // Enable cancel
            _cancelButton.setEnabled(true);
        }
        else if (state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateProcessMaps) {
            // Process maps
            _textTitle.setText(HWResources.getString("loading_progress_getting_ready_label"));
            // Prepare progress is scaled to a percent and rounded, so 0.437 shows as " (44%)".
            _textLoadingValue.setText(String.format(" (%.0f%%)", data.getPrepareDataProgress() * 100.0));

            // Update margin
            setMarginTextView(false);

            // Enable cancel
            _cancelButton.setEnabled(true);
        }
        else if (state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateLoadingBuildings) {
            // Loading Buildings
            _textTitle.setText(HWResources.getString("loading_progress_loading_buildings_label") + "...");
            // Buildings show no value text and cannot be cancelled.
            _textLoadingValue.setText("");

            // Update margin
            setMarginTextView(false);

            // Disable cancel button
            _cancelButton.setEnabled(false);
        }
        else if (state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateStandby) {
            // Disable cancel button
            _cancelButton.setEnabled(false);
        }
        else if (state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateCancellation) {
            // Cancelling
            String msg = HWResources.getString("cancel_button") + "...";
            // While cancelling, the title keeps its previous text and only the value line changes;
            // standby likewise only disables the button.
            _textLoadingValue.setText(msg);
            _cancelButton.setEnabled(false);
        }

        // Update progress
        int progressValue = (int)(data.getProgress() * 100.0);

        // Set
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Runs after the branch for every state, including unmatched ones; getProgress 0.756
            // gives (int)75.6 = 75. The animated overload exists only from Android N.
            _loadingProgressBar.setProgress(progressValue, true);
        } else {
            _loadingProgressBar.setProgress(progressValue);
        }
    }

    private void setMarginTextView(boolean isBigLoading) {
        // Get margin
        int value = 0;

        // Check
        if (isBigLoading) {
            // Loading maps gets the big margin, and every other caller gets the small one.
            value = getResources().getDimensionPixelSize(R.dimen.margin_map_loader_big);
        } else {
            value = getResources().getDimensionPixelSize(R.dimen.margin_map_loader_small);
        }

        // Set for title
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _textTitle.getLayoutParams();
        // Both text views must carry RelativeLayout parameters, or the casts here throw
        // ClassCastException.
        layoutParams.setMargins(0, 0, value, 0);
        // The parameters are set back after being changed so that the view picks up the new
        // margins.
        _textTitle.setLayoutParams(layoutParams);

        // Set for value
        layoutParams = (RelativeLayout.LayoutParams) _textLoadingValue.getLayoutParams();
        // The value text gets the title's right margin as a negative left margin, the same amount
        // in the opposite direction.
        layoutParams.setMargins(-value, 0, 0, 0);
        _textLoadingValue.setLayoutParams(layoutParams);
    }

    /**
     * Both byte counts are rendered by UISettings; the " Mb" suffix is fixed here, whatever those
     * strings contain.
     */
    private void updateSizeText(int loadedBytes, int totalBytes) {
        // Calculate
        String sizeLoadedString = String.format(" (%s/%s Mb)",
                UISettings.getDataSizeTextForSizeInBytes(loadedBytes),
                UISettings.getDataSizeTextForSizeInBytes(totalBytes));

        // Update
        _textLoadingValue.setText(sizeLoadedString);
    }


    // Overrides
    @Override
    protected int get_layoutId() {
        // The layout id handed to the UIWidget base.
        return R.layout.widget_big_load_map_data;
    }
}
