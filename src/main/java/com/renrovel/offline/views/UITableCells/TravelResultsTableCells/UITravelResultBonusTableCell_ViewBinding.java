/*
 * Binds the bonus cell's two text views by resource id and clears them again. Each binding can be
 * unbound once; a second call throws.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UITravelResultBonusTableCell_ViewBinding implements Unbinder {
  private UITravelResultBonusTableCell target;

  @UiThread
  public UITravelResultBonusTableCell_ViewBinding(UITravelResultBonusTableCell target) {
    // Uses the cell itself as the view root, so both ids must exist in the cell's own view tree.
    this(target, target);
  }

  @UiThread
  public UITravelResultBonusTableCell_ViewBinding(UITravelResultBonusTableCell target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes the lookup throw; the quoted field name is
    // only used in that error message.
    target._value = Utils.findRequiredViewAsType(source, R.id.value, "field '_value'", TextView.class);
    target._description = Utils.findRequiredViewAsType(source, R.id.description, "field '_description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UITravelResultBonusTableCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._value = null;
    target._description = null;
  }
}
