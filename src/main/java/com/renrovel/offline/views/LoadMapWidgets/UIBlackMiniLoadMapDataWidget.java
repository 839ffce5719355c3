/*
 * A mini loader widget with a black layout that only shows or hides itself. Its setData replaces
 * the parent's: it stores the loader directly without calling super.setData, and it registers
 * updateVisibility instead of refreshLoadingState. As a result, the title and progress bar are not
 * updated from the loader here, while the inherited unbindViews still removes these observers.
 */
package com.renrovel.offline.views.LoadMapWidgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.online.R;

public class UIBlackMiniLoadMapDataWidget extends UIMiniLoadMapDataWidget {

    // Constructors
    public UIBlackMiniLoadMapDataWidget(@NonNull Context context) {
        super(context);
    }

    public UIBlackMiniLoadMapDataWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UIBlackMiniLoadMapDataWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // Attach
    @Override
    public void setData(HWOfflineSourceLoader customData) {
        // Save
        this.data = customData;

        // Register
        HWObserverHelper.getInstance().addObserver(this, HWOfflineSourceLoader.ObservingKeyState, this.data, () -> updateVisibility());
        // Either notification only re-checks visibility, so processing and both loading states all
        // show the widget.
        HWObserverHelper.getInstance().addObserver(this, HWOfflineSourceLoader.ObservingKeyProgress, this.data, () -> updateVisibility());

        // Update
        updateVisibility();
    }


    // Overrides
    @Override
    protected int get_layoutId() {
        return R.layout.widget_mini_load_map_data_black;
    }
}
