/*
 * Binds the mainText, numbersTop and numbersBottom TextViews to the _title, _line1 and _line2
 * fields of UIUserRecordsTableCell and nulls them on unbind. A missing id or a view of another
 * type makes the binding constructor fail.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIUserRecordsTableCell_ViewBinding implements Unbinder {
  private UIUserRecordsTableCell target;

  @UiThread
  public UIUserRecordsTableCell_ViewBinding(UIUserRecordsTableCell target) {
    this(target, target);
  }

  @UiThread
  public UIUserRecordsTableCell_ViewBinding(UIUserRecordsTableCell target, View source) {
    this.target = target;

    target._title = Utils.findRequiredViewAsType(source, R.id.mainText, "field '_title'", TextView.class);
    target._line1 = Utils.findRequiredViewAsType(source, R.id.numbersTop, "field '_line1'", TextView.class);
    target._line2 = Utils.findRequiredViewAsType(source, R.id.numbersBottom, "field '_line2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIUserRecordsTableCell target = this.target;
    // Throws on a repeated unbind, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._line1 = null;
    target._line2 = null;
  }
}
