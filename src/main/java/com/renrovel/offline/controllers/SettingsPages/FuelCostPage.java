/*
 * Lets the user pick a fuel price on two number pickers, a whole part from 0 to 999 and one tenths
 * digit, with a currency label read from the data context. The starting value comes from
 * "fuelCost" in the data context. When the page stops, the pickers are joined into a decimal
 * result, or User.UserFuelPriceAuto is returned if both read zero. The auto button zeroes the
 * pickers and closes the page.
 */
package com.renrovel.offline.controllers.SettingsPages;

import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWPages.Core.PageManager;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class FuelCostPage extends PageController {

  public static final PageAction closeCommand = new PageAction(FuelCostPage.class, "close");

  public static final String FUEL_COST_KEY = "fuelCost";
  public static final String CURRENCY_KEY = "currency";

  private HWDataContext dataContext;

  @BindView(R.id.backButton) Button _buttonBack;
  @BindView(com.facebook.R.id.title) TextView _title;
  @BindView(R.id.units) TextView _units;
  @BindView(R.id.setToAutoBtn) TextView _setToAutoBtn;

  @BindView(R.id.integerNumberPicker) NumberPicker _integerNumberPicker;
  @BindView(R.id.restNumberPicker) NumberPicker _restNumberPicker;

  @Override
  public void setup(PageManager pageManager,
      HWDataContext dataContext,
      PageManager.ResultCallback callback) {
    super.setup(pageManager, dataContext, callback);
    this.dataContext = dataContext;
  }

  @Override
  public void loadControllerVisualization() {
    super.loadControllerVisualization();
    runLoadController();
  }

  /****
   * Init all UI And visualizations
   * ****/
  private void runLoadController(){

    _title.setText(HWResources.getString("fuel_total_cost_header_label"));
    _buttonBack.setText(getString(R.string.icon_back_only) +  HWResources.getString("back_button"));
    // The caller supplies, under CURRENCY_KEY, the currency text shown beside the pickers.
    String currencyUnits = this.dataContext.getString(CURRENCY_KEY);
    _units.setText(currencyUnits);

    _integerNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    _integerNumberPicker.setMinValue(0);
    _integerNumberPicker.setMaxValue(999);
    _integerNumberPicker.setWrapSelectorWheel(true);

    _restNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    _restNumberPicker.setMinValue(0);
    _restNumberPicker.setMaxValue(9);
    _restNumberPicker.setWrapSelectorWheel(true);

    double fuelCostDouble = this.dataContext.getDouble(FUEL_COST_KEY);
    // Prices below 0.1 show as 0.0, which reads back as auto when the page stops.
    if(fuelCostDouble < 0.1){
      fuelCostDouble = 0;
    }
    // Clamping before rounding keeps the whole part at 999 or less. For example, 1250.0 becomes
    // 999.9, which is 9999 tenths and shows as 999 and 9.
    if(fuelCostDouble > 999.9){
        fuelCostDouble = 999.9;
    }
    // Rounding to tenths avoids losing a digit to floating-point truncation. For example, 4.96
    // rounds to 50 tenths and shows as 5 and 0.
    int fuelCostTenths = (int) Math.round(fuelCostDouble * 10);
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
    // Hides any open soft keyboard before the page closes.
    ViewUtils.hideKeyboard(getActivity(), getView());
    _integerNumberPicker.setValue(0);
    _restNumberPicker.setValue(0);
    getPageManager().postAction(closeCommand, null);
  }

  private void runLoadVisualization() {
    // Digits 12 and 5 give "12.5". The result is in the same units the page loaded, with no
    // conversion applied.
    String result = _integerNumberPicker.getValue() + "." + _restNumberPicker.getValue();
    setResult(Double.valueOf(result));
  }

  @Override
  public void onStop() {
    super.onStop();
    // Zero on both pickers is the auto reading.
    if(_integerNumberPicker.getValue() == 0 && _restNumberPicker.getValue() == 0){
      this.setResult(Double.valueOf(User.UserFuelPriceAuto));
    } else {
      runLoadVisualization();
    }
  }
}
