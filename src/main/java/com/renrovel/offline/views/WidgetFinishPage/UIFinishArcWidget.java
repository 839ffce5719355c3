/*
 * Base class for finish-page widgets that show a title, a value, a header and a SpeedProgressImage
 * arc. The constructor inflates the subclass's layout into this LinearLayout and binds the four
 * views. The setters pass text to the labels or progress and color to the arc. Detaching from the
 * window clears the bindings, which nulls these view fields.
 */
package com.renrovel.offline.views.WidgetFinishPage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrovel.online.R;

public abstract class UIFinishArcWidget extends LinearLayout {
  @BindView(R.id.title)
  TextView _title;
  @BindView(R.id.value)
  TextView _value;
  @BindView(R.id.titleTop)
  TextView _titleTop;
  @BindView(R.id.arc)
  SpeedProgressImage _arc;

  public UIFinishArcWidget(Context context, int layoutId) {
    super(context);

    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // With attachToRoot set to true, the layout's views become children of this widget, so binding
    // against the returned view finds them.
    View viewFromLayout = inflater.inflate(layoutId, this, true);

    unbinder = ButterKnife.bind(this, viewFromLayout);
  }

  /**
   * Sets both progress and color, whereas setProgressAndUpdateImage keeps the arc's current color.
   */
  public void setColorAndUpdateImage(double progress, int color) {
    _arc.setProgressAndUpdate(progress, color);
  }

  public void setProgressAndUpdateImage(double progress) {
    this._arc.setProgressAndUpdate(progress);
  }

  public String getTitle() {
    return _title.getText().toString();
  }

  public void setTitle(String title) {
    this._title.setText(title);
  }

  public String getValue() {
    return _value.getText().toString();
  }

  public void setValue(String value) {
    this._value.setText(value);
  }

  private Unbinder unbinder;

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Unbinding nulls the view fields, so the getters and setters must not be called after detach.
    // A second detach makes unbind throw IllegalStateException, which is caught and printed here.
    try {
      unbinder.unbind();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  /**
   * Empty hooks, and both subclasses here also override them with empty bodies.
   */
  public void onShow() {
  }

  public void onHide() {
  }
}
