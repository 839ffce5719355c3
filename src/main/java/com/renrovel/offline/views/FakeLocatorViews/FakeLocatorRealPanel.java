/*
 * Panel that connects the locator to the device location source instead of an emulated one. start
 * takes a provider from AndroidLocationProvider.getLocation and installs it on the given locator,
 * and stop leaves that provider in place. The view part inflates a layout with one text view and
 * binds it, and detaching from the window clears that binding.
 */
package com.renrovel.offline.views.FakeLocatorViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrovel.libs.HWGeo.jni.Core.AndroidLocationProvider;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.online.R;

/**
 * Панель реального местоположения. Подключает к локатору AndroidLocationProvider
 */
public class FakeLocatorRealPanel extends FakeLocatorPanel {


    @BindView(R.id.real_location_button)
    TextView _realPanelText;

    /**
     * Provider installed by start; this class only keeps a reference to it.
     */
    private AndroidLocationProvider locationProvider;
    private Unbinder unbinder;

    public FakeLocatorRealPanel(Context context) {
        super(context);
        bindViews();

    }

    public FakeLocatorRealPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public FakeLocatorRealPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    @Override public void start(HWGeoLocator locator, Context context) {
        this.locationProvider = AndroidLocationProvider.getLocation();
        locator.setLocationProvider(this.locationProvider);
    }

    @Override public void stop() {

    }

    /**
     * Работаем с view
     */
    private void bindViews() {
        View rootView = LayoutInflater
                .from(this.getContext())
                .inflate(R.layout.fake_locator_real_panel, this, true);

        // Binding must follow inflation, because the text view is looked up among the children
        // just added to this panel.
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A repeated detach makes unbind throw IllegalStateException, which is printed and
        // ignored.
        try {
            unbinder.unbind();
        } catch (IllegalStateException exc) {
            exc.printStackTrace();
        }
    }
}
