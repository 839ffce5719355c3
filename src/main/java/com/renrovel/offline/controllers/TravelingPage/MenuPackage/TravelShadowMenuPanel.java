/*
 * Shows a plain fragment page whose only job is to switch between a horizontal and a vertical
 * layout by screen orientation. It has no buttons, listeners or state of its own; onCreateView and
 * configure just pass through to PageFragment. The layout choice is applied once views exist in
 * onViewCreated, and again on each configuration change.
 */
package com.renrovel.offline.controllers.TravelingPage.MenuPackage;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWPages.Core.PageFragment;
import com.renrovel.online.R;

import java.util.Map;

public class TravelShadowMenuPanel extends PageFragment {

    @BindView(R.id.horizontalLayout) LinearLayout _horizontalLayout;
    @BindView(R.id.verticalLayout) LinearLayout _verticalLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Returns the superclass view unchanged; no views are touched here.
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void configure(int layoutID, HWDataContext dataContext, HWDataContext secondaryContext, Map<String, Object> params) {
        super.configure(layoutID, dataContext, secondaryContext, params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated so the bound layouts are available.
        updateLayoutForOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation(newConfig.orientation);
    }

    /**
     * Portrait shows the vertical layout; landscape or any other value shows the horizontal one.
     */
    private void updateLayoutForOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            _horizontalLayout.setVisibility(View.GONE);
            _verticalLayout.setVisibility(View.VISIBLE);
        } else {
            _horizontalLayout.setVisibility(View.VISIBLE);
            _verticalLayout.setVisibility(View.GONE);
        }
    }
}
