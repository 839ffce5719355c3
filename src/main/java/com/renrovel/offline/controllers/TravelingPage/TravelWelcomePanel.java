/*
 * Shows a welcome panel on the travel screen: a localized description, an accept button that
 * reports to a delegate, and one of two image layouts chosen by orientation. The panel can be
 * flipped upside down by rotating its root view 180 degrees around the X axis. setUpsideDown may
 * be called before or after the view exists, because onCreateView applies the stored flag again.
 */
package com.renrovel.offline.controllers.TravelingPage;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWPages.Core.PageFragment;
import com.renrovel.online.R;

public class TravelWelcomePanel extends PageFragment
{
  public interface TravelWelcomeDelegate
  {
    void onSkipClicked();
  }

  private TravelWelcomeDelegate delegate;

  @BindView(R.id.imageHorizontalLayout)
  LinearLayout _horizontalImage;

  @BindView(R.id.imageVerticalLayout)
  LinearLayout _verticalImage;

  @BindView(R.id.description_textview)
  TextView _description;

  @BindView(R.id.skip_button)
  TextView _skipButton;

  /**
   * Kept so that a flip requested before onCreateView is applied once the root view exists.
   */
  private boolean upsideDown = false;
  private View rootView;

  public void setDelegate(TravelWelcomeDelegate delegate)
  {
    this.delegate = delegate;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);

    // The button text is the localized accept label followed directly by an icon string from the
    // Android resources.
    _skipButton.setText(HWResources.getString("welcome_panel_accept_button") +
      this.getString(R.string.welcome_panel_button_icon));
    _skipButton.setOnClickListener((View v) ->
    {
      if (delegate != null)
        delegate.onSkipClicked();
    });


    _description.setText(HWResources.getString("welcome_panel_description_label"));

    // true gives a 180-degree rotation around the X axis, a vertical flip; false resets it to 0.
    this.rootView.setRotationX(upsideDown ? 180f : 0);

    return this.rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    // Runs after onCreateView has returned the view, so the image layouts used below are already
    // bound.
    updateLayoutForOrientation(getResources().getConfiguration().orientation);
  }

  public void setUpsideDown(boolean upsideDown)
  {
    this.upsideDown = upsideDown;

    // Before the view exists, only the flag is stored; onCreateView applies it later.
    if (this.rootView != null)
      this.rootView.setRotationX(this.upsideDown ? 180f : 0);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    updateLayoutForOrientation(newConfig.orientation);
  }

  /**
   * Portrait shows the vertical image layout and hides the horizontal one; any other orientation
   * does the reverse.
   */
  private void updateLayoutForOrientation(int newOrientation)
  {
    if (newOrientation == Configuration.ORIENTATION_PORTRAIT)
    {
      _verticalImage.setVisibility(View.VISIBLE);
      _horizontalImage.setVisibility(View.GONE);
    }
    else
    {
      _verticalImage.setVisibility(View.GONE);
      _horizontalImage.setVisibility(View.VISIBLE);
    }
  }

}
