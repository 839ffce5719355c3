/*
 * Offers a fixed list of over-speed allowances from 0 to 20 on a single picker, whose positions 0
 * to 5 display the strings in speedOptions. On load, the stored value under DESCRIPTION_NUM_KEY is
 * matched against that list to find the starting position. On stop, the displayed string is parsed
 * back to an int as the page result. The back button hides the keyboard and closes the page.
 */
package com.renrovel.offline.controllers.SettingsPages;

import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWPages.Core.PageManager;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class OverSpeedPage  extends PageController {

  public static final PageAction closeCommand = new PageAction(OverSpeedPage.class, "close");

  public static final String DESCRIPTION_NUM_KEY = "descriptionNum";

  private PageManager.ResultCallback callback;
  private HWDataContext dataContext;
  private HWSettings settings;

  /**
   * Each picker index maps to one entry, so index 3 shows "10". The maximum of 5 set later must
   * match this array's last index.
   */
  private String[] speedOptions = {"0", "5", "7", "10", "15", "20"};

  @BindView(R.id.backButton) Button _buttonBack;
  @BindView(com.facebook.R.id.title) TextView _title;
  @BindView(R.id.units) TextView _units;

  @BindView(R.id.integerNumberPicker) NumberPicker _integerNumberPicker;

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
    runLoadController();
  }

  /****
   * Init all UI And visualizations
   * ****/
  private void runLoadController(){

    _title.setText(HWResources.getString("user_available_over_speed_header_label"));
    _buttonBack.setText(getString(R.string.icon_back_only) +  HWResources.getString("back_button"));

    // The units label shows whatever text the caller placed under "description".
    String description = this.dataContext.getString("description");
    _units.setText(description);

    _integerNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    _integerNumberPicker.setMinValue(0);
    _integerNumberPicker.setMaxValue(5);

    _integerNumberPicker.setDisplayedValues(this.speedOptions);
    _integerNumberPicker.setWrapSelectorWheel(true);


    int descriptionNum = this.dataContext.getInt(DESCRIPTION_NUM_KEY);
    // Turns the stored allowance into a picker index; for example, a stored 15 matches index 4.
    for (int i = 0; i < this.speedOptions.length; i++) {
      if(String.valueOf(descriptionNum).equalsIgnoreCase(this.speedOptions[i])){
        descriptionNum = i;
        break;
      }
    }

    // The range check keeps setValue within the picker's bounds. A value outside 0 to 5 leaves the
    // picker where it was.
    if(descriptionNum >= 0 && descriptionNum < this.speedOptions.length){
      _integerNumberPicker.setValue(descriptionNum);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Index 4 displays "15", so the result is the integer 15.
    setResult(Integer.parseInt(speedOptions[_integerNumberPicker.getValue()]));
  }

  @OnClick(R.id.backButton)
  public void backAction() {
    ViewUtils.hideKeyboard(getActivity(), getView());
    getPageManager().postAction(closeCommand, null);
  }
}
