/*
 * Binds the eco cell's three indicator views, its title and the two layouts it toggles, and clears
 * all six on unbind. A binding can be unbound once; the second call throws IllegalStateException.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UITravelResultEcoTableCell_ViewBinding implements Unbinder {
  private UITravelResultEcoTableCell target;

  @UiThread
  public UITravelResultEcoTableCell_ViewBinding(UITravelResultEcoTableCell target) {
    // The cell serves as its own view root for the id lookups.
    this(target, target);
  }

  @UiThread
  public UITravelResultEcoTableCell_ViewBinding(UITravelResultEcoTableCell target, View source) {
    this.target = target;

    // Required lookups throw if an id is absent or the view has a different class, and the error
    // names the field from the quoted description.
    target._eco1 = Utils.findRequiredViewAsType(source, R.id.eco1, "field '_eco1'", TextView.class);
    target._eco2 = Utils.findRequiredViewAsType(source, R.id.eco2, "field '_eco2'", TextView.class);
    target._eco3 = Utils.findRequiredViewAsType(source, R.id.eco3, "field '_eco3'", TextView.class);
    target._titleEco = Utils.findRequiredViewAsType(source, R.id.titleEco, "field '_titleEco'", TextView.class);
    target._premiumLayout = Utils.findRequiredViewAsType(source, R.id.premiumLinLay, "field '_premiumLayout'", LinearLayout.class);
    target._ecoLayout = Utils.findRequiredViewAsType(source, R.id.ecoLayout, "field '_ecoLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UITravelResultEcoTableCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six references are nulled, so the cell no longer reaches its views after unbind.
    target._eco1 = null;
    target._eco2 = null;
    target._eco3 = null;
    target._titleEco = null;
    target._premiumLayout = null;
    target._ecoLayout = null;
  }
}
