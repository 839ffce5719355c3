/*
 * Shows the trip's traveled time as a map widget backed by an HWGeoNavigator. setData looks up the
 * trip info module from the navigator and registers an observer so that each traveled-time change
 * reformats the value. It also draws the value once immediately. unbindViews removes that observer
 * before the base class unbinds the views. The companion _ViewBinding class in this package fills
 * the three text view fields.
 */
package com.renrovel.offline.views.UITravelWidgets.Map;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.UIDateTime;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigator;
import com.renrovel.libs.HWGo.Offline.jni.TripInfoGeoNavigationModule;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

public class UIMapTravelTimeWidget extends UIWidget<HWGeoNavigator> {
  @BindView(R.id.value)
  TextView _value;
  @BindView(R.id.title)
  TextView _title;
  @BindView(R.id.description)
  TextView _description;

  @Override
  protected int get_layoutId() {
    return R.layout.widget_travel_map_time;
  }

  public UIMapTravelTimeWidget(@NonNull Context context) {
    super(context);
  }

  public UIMapTravelTimeWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public UIMapTravelTimeWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void setupViews() {

  }

  /**
   * Set only in setData, and updateTravelTime reads it without a null check, so no update may run
   * before setData.
   */
  TripInfoGeoNavigationModule tripInfoModule;

  @Override
  public void setData(HWGeoNavigator navigator) {
    super.setData(navigator);

    // The cast throws ClassCastException if the object stored under this key is not a
    // TripInfoGeoNavigationModule.
    tripInfoModule = (TripInfoGeoNavigationModule) navigator.getModule("TripInfoGeoNavigationModuleKey");
    HWObserverHelper.getInstance().addObserver(this, TripInfoGeoNavigationModule.ObservingKeyTraveledTime, tripInfoModule, () -> updateTravelTime());
    // Fills the value now instead of waiting for the next traveled-time change to reach the
    // observer.
    updateTravelTime();

    String title = HWResources.getString("map_widget_travel_time");
    _title.setText(title);
  }

  private void updateTravelTime() {
    // The duration comes from the module on every call, so each update shows the latest traveled
    // time in the hm_smart format.
    String travelTime = UIDateTime.formatDuration(tripInfoModule.getTraveledTime(), UIDateTime.UIDTFormat_hm_smart);

    // The description is cleared on every update, so this widget only ever shows the title and the
    // value.
    _description.setText("");
    _value.setText(travelTime);
  }

  @Override
  public void unbindViews() {
    // The observer is removed before super.unbindViews, so no travel-time callback runs against
    // views that are being unbound.
    HWObserverHelper.getInstance().removeObserver(this);
    super.unbindViews();
  }
}
