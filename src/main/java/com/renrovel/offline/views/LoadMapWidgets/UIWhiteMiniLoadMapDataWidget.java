/*
 * Variant of the mini data-loading widget that inflates a white layout and keeps its visibility in
 * step with an offline source loader. setData subscribes to the loader's state and progress
 * notifications, both routed to updateVisibility, and also calls it once directly. Otherwise it
 * behaves as its parent.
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

public class UIWhiteMiniLoadMapDataWidget extends UIMiniLoadMapDataWidget {
	public UIWhiteMiniLoadMapDataWidget(@NonNull Context context) {
		super(context);
	}

	public UIWhiteMiniLoadMapDataWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public UIWhiteMiniLoadMapDataWidget(@NonNull Context context,
	                                    @Nullable AttributeSet attrs,
	                                    @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setData(HWOfflineSourceLoader sourceLoader) {
		// The loader is stored before registering because the same field is passed as the observed
		// object to both observers below.
		this.data = sourceLoader;
		HWObserverHelper.getInstance().addObserver(this, HWOfflineSourceLoader.ObservingKeyState,  data, this::updateVisibility);
		HWObserverHelper.getInstance().addObserver(this, HWOfflineSourceLoader.ObservingKeyProgress, data, this::updateVisibility);
		// Called once directly so the widget reflects the loader's current state and progress
		// without waiting for the first change notification.
		updateVisibility();
	}

	@Override
	protected int get_layoutId() {
		// This is the only appearance override; it selects the white layout resource.
		return R.layout.widget_mini_load_map_data_white;
	}
}
