/*
 * Shows an offline loader's progress compactly as a title and progress bar, and hides itself when
 * the loader is idle or cancelling. setupViews resets the bar with a -1 sentinel. setData
 * registers refreshLoadingState for state and progress notifications and renders once, and
 * unbindViews removes those observers. updateVisibility is a lighter variant that only toggles
 * visibility, and the black subclass uses it instead.
 */
package com.renrovel.offline.views.LoadMapWidgets;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

import java.util.Locale;

public class UIMiniLoadMapDataWidget extends UIWidget<HWOfflineSourceLoader> {

    // States
    public enum UIProgressViewState {
        UIProgressViewStateLoading,
        UIProgressViewStateProcess,
        UIProgressViewStateStandby,
        UIProgressViewStateCancellation
    }

    // Data
    private int lastProgress, lastState;

    // Views
    @BindView(R.id.textTitle) TextView _textTitle;
    @BindView(R.id.loadingProgressBar) ProgressBar _loadingProgressBar;


    // Constructors
    public UIMiniLoadMapDataWidget(@NonNull Context context) {
        super(context);
    }

    public UIMiniLoadMapDataWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UIMiniLoadMapDataWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // Overrides
    @Override
    protected void setupViews() {
        // Reset progress
        updateProgressBar(-1, -1, false);
    }


    // Data
    @Override
    public void setData(HWOfflineSourceLoader customData) {
        // Super
        super.setData(customData);

        // Register for state
        HWObserverHelper.getInstance().addObserver(this, HWOfflineSourceLoader.ObservingKeyState, data, () -> refreshLoadingState());
        // Both keys call the same method, so each progress tick also re-reads the state.
        HWObserverHelper.getInstance().addObserver(this, HWOfflineSourceLoader.ObservingKeyProgress, data, () -> refreshLoadingState());

        // Update views
        refreshLoadingState();
    }

    /**
     * Observers go first, so no notification reaches refreshLoadingState while the widget is
     * unbinding.
     */
    @Override
    public void unbindViews() {
        // Remove from notification handling
        HWObserverHelper.getInstance().removeObserver(this);

        // Super
        super.unbindViews();
    }


    // Method
    private void refreshLoadingState() {
        // Get state
        int state = data.getState();

        // Check
        if (state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateLoadingMaps ||
            state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateLoadingBuildings) {
            // Show progress bar
            setVisibility(View.VISIBLE);

            // Show progress
            boolean animate = data.getLoadedBytes() != 0;

            // Set progress
            updateProgressBar(data.getLoadedBytes(), data.getTotalBytes(), animate);
        }
        else if (state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateProcessMaps) {
            // Process maps
            setVisibility(View.VISIBLE);
            // Processing only swaps the title, and the bar keeps the percentage last set while
            // loading. During loading, animation stays off while loaded bytes are 0, so the first
            // fill jumps instead of animating.
            _textTitle.setText(HWResources.getString("loading_progress_getting_ready_label"));
        }
        else if (state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateStandby ||
                 state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateCancellation) {
            // INVISIBLE keeps the widget's space in the layout; states not listed leave visibility
            // unchanged.
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike refreshLoadingState, this touches neither the title nor the bar.
     */
    protected void updateVisibility() {
        // Get state
        int state = data.getState();

        // Check
        if (state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateLoadingMaps ||
            state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateLoadingBuildings ||
            state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateProcessMaps) {
            // Display loading progress
            setVisibility(View.VISIBLE);
        }
        else if (state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateStandby ||
                 state == HWOfflineSourceLoader.HWOfflineSourceLoaderStateCancellation) {
            setVisibility(View.INVISIBLE);
        }
    }

    private void updateProgressBar(int loadedBytes, int totalBytes, boolean animate) {
        // Calculate value
        float value = 0;
        // This guard avoids division by zero and by the -1 sentinel, leaving 0. For example,
        // 3145728 of 12582912 bytes gives 25.0, so the bar shows 25.
        if (totalBytes > 0) {
            value = (loadedBytes * 100.0f / totalBytes);
        }

        // Set progress
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            _loadingProgressBar.setProgress((int)value, animate);
        } else {
            _loadingProgressBar.setProgress((int)value);
        }

        // Show progress
        double totalMBytes = totalBytes / 1024.0 / 1024.0;
        // Converts with 1024-based units, so 3145728 bytes becomes 3.0.
        double loadedMBytes = loadedBytes / 1024.0 / 1024.0;

        // Get size string
        String sizeText = String.format(" (%s/%s Mb)",
                formatMegabytes(loadedMBytes),
                formatMegabytes(totalMBytes));

        // Build and show loading title; the -1 reset from setupViews leaves the layout's title
        String loadString = HWResources.getString("loading_progress_loading_maps_label") + sizeText;
        // The -1 reset fails this test, so the layout's own title stays; a 0 total passes and
        // shows " (--/-- Mb)".
        if (totalBytes >= 0) {
            _textTitle.setText(loadString);
        }
    }

    /**
     * Zero shows as "--", values under 10 keep one decimal (3.0 gives "3.0") and larger values
     * round to whole numbers (25.4 gives "25"). Locale.US keeps the decimal point a dot.
     */
    private String formatMegabytes(double megabytes) {
        // Locale
        Locale locale = Locale.US;

        // Format
        return (megabytes == 0) ? "--" :
        (megabytes < 10) ?String.format(locale, "%.1f", megabytes) :
                String.format(locale, "%.0f", megabytes);
    }


    // Overrides
    @Override
    protected int get_layoutId() {
        // The white layout; the black subclass returns its own.
        return R.layout.widget_mini_load_map_data_white;
    }
}
