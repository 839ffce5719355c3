/*
 * Lets the user pick a fuel consumption figure on two number pickers and hands it back as the page
 * result. One picker holds a whole part from 0 to 99 and the other holds one tenths digit. The
 * value is read from the data context under "fuelConsumption". For non-metric distance systems it
 * is converted with HWGeo's mpg or miles-per-kWh helpers for display, and converted back when the
 * page stops. Picking 0.0, or tapping the auto button, returns User.UserFuelConsumptionAuto
 * instead of a number.
 */
package com.renrovel.offline.controllers.SettingsPages;

import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.UIModels.jni.UIFuel;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWPages.Core.PageManager;
import com.renrovel.online.R;

public class FuelConsumptionPage extends PageController {

  public static final PageAction closeCommand = new PageAction(FuelConsumptionPage.class, "close");

  /**
   * Same string the page reads from the data context as its starting value.
   */
  public static final String FUEL_CONSUMPTION_KEY = "fuelConsumption";

  private HWDataContext dataContext;

  @BindView(R.id.backButton) Button _buttonBack;
  @BindView(com.facebook.R.id.title) TextView _title;
  @BindView(R.id.units) TextView _units;
  @BindView(R.id.setToAutoBtn) TextView _setToAutoBtn;

  @BindView(R.id.integerNumberPicker) NumberPicker _integerNumberPicker;
  @BindView(R.id.restNumberPicker) NumberPicker _restNumberPicker;

  private PageManager.ResultCallback callback;

  @Override
  public void setup(PageManager pageManager,
      HWDataContext dataContext,
      PageManager.ResultCallback callback) {
    super.setup(pageManager, dataContext, callback);
    this.callback = callback;
    this.dataContext = dataContext;
  }

  @Override
  public void loadControllerVisualization() {
    super.loadControllerVisualization();
    // The pickers are set up again on each load, so they follow the current data context value and
    // unit settings.
    runLoadController();
  }

  /****
   * Init all UI And visualizations
   * ****/
  private void runLoadController(){

    _title.setText(HWResources.getString("user_fuel_consumption_header_label"));
    _buttonBack.setText(getString(R.string.icon_back_only) +  HWResources.getString("back_button"));

    // Blocking descendant focus keeps the picker's text field from taking focus and opening the
    // keyboard, so values change only by scrolling.
    _integerNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    _integerNumberPicker.setMinValue(0);
    _integerNumberPicker.setMaxValue(99);
    _integerNumberPicker.setWrapSelectorWheel(true);

    _restNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    _restNumberPicker.setMinValue(0);
    _restNumberPicker.setMaxValue(9);
    _restNumberPicker.setWrapSelectorWheel(true);

    double fuelCostDouble = this.dataContext.getDouble("fuelConsumption");
    String fuelType = UIGeo.getCurrentFuelType();
    String fuelConsumptionUnits = UIFuel.getFuelConsumptionUnits();
    // A negative stored value is shown as 0.0, which is the same reading that means auto on
    // return.
    if(fuelCostDouble < 0){
      fuelCostDouble = 0;
    }
    int distanceSystem = UIGeo.getCurrentDistanceSystem();

    _units.setText(fuelConsumptionUnits);

    if(distanceSystem != HWGeo.HWGeoDistanceSystemMetrical){
      // Values below 0.1 skip the unit conversion and show as 0.0, the auto reading.
      if(fuelCostDouble < 0.1){
        fuelCostDouble = 0;
      } else {
        if(fuelType.equalsIgnoreCase(HWGeo.HWFuelTypeElectricity)){
          fuelCostDouble = HWGeo.milesPerKwhFromKwhPer100Km(fuelCostDouble);
        } else {
          fuelCostDouble = HWGeo.mpgFromLitersPer100Km(fuelCostDouble);
        }
      }
    }

    // Splits the value for the two pickers: for example, 12.34 rounds to 123 tenths and shows as 12 and 3.
    int fuelCostTenths = (int) Math.min(Math.round(fuelCostDouble * 10), 999);
    // Capping at 999 tenths keeps the whole part within the picker's maximum of 99. For example,
    // 150.0 is 1500 tenths, which is capped to 999 and shows as 99 and 9.
    int fuelCostIntValue = fuelCostTenths / 10;
    int fuelCostRoundValue = fuelCostTenths % 10;
    _integerNumberPicker.setValue(fuelCostIntValue);
    _restNumberPicker.setValue(fuelCostRoundValue);
  }

  @OnClick(R.id.backButton)
  public void backAction() {
    getPageManager().postAction(closeCommand, null);
  }

  @OnClick(R.id.setToAutoBtn)
  public void setToAutoAction() {
    // Zeroing both pickers is what makes onStop report the auto value.
    _integerNumberPicker.setValue(0);
    _restNumberPicker.setValue(0);
    getPageManager().postAction(closeCommand, null);
  }

  private void runLoadVisualization() {
    // Rebuilds the figure from the picker digits: 12 and 3 give "12.3". The tenths picker holds a
    // single digit, so the string always parses as a decimal.
    String result = _integerNumberPicker.getValue() + "." + _restNumberPicker.getValue();
    double doubleResult = Double.valueOf(result);

    // Non-metric readings are turned back into the per-100-km form before they become the result,
    // reversing the load step.
    if (UIGeo.getCurrentDistanceSystem() != HWGeo.HWGeoDistanceSystemMetrical) {
      if (doubleResult < 0.1) {
        doubleResult = 0;
      } else {
        if (UIGeo.getCurrentFuelType().equalsIgnoreCase(HWGeo.HWFuelTypeElectricity)) {
          doubleResult = HWGeo.kwhPer100kmFromMilesPerKwh(doubleResult);
        } else {
          doubleResult = HWGeo.litersPer100kmFromMPG(doubleResult);
        }
      }
    }
    this.setResult(Double.valueOf(doubleResult));
  }

  @Override
  public void onStop() {
    super.onStop();
    // Zero on both pickers means auto, whether the user chose it or setToAutoAction zeroed them.
    if(_integerNumberPicker.getValue() == 0 && _restNumberPicker.getValue() == 0){
      this.setResult(Double.valueOf(User.UserFuelConsumptionAuto));
    } else {
      runLoadVisualization();
    }
  }
}
