/*
 * ButterKnife binding for EcologyWidget. The base binding first fills the five shared title and
 * value views. This one then looks up the four eco views and the premium text in the source view
 * and stores them in the widget's fields. unbind clears these fields, then calls the base unbind
 * to clear the shared ones, and throws on a second call.
 */
package com.renrovel.offline.views.WidgetUserPage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.renrovel.online.R;

public class EcologyWidget_ViewBinding extends UIStatisticsWidget_ViewBinding {
    private EcologyWidget widget;

    @UiThread
    public EcologyWidget_ViewBinding(EcologyWidget target) {
        // The widget is its own view root, so it serves as both the target and the source.
        this(target, target);
    }

    @UiThread
    public EcologyWidget_ViewBinding(EcologyWidget target, View source) {
        super(target, source);

        this.widget = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The
        // quoted field name goes into that error message.
        target._ecoLeft0 = Utils.findRequiredViewAsType(source, R.id.leftEco0, "field '_ecoLeft0'", TextView.class);
        target._ecoLeft2 = Utils.findRequiredViewAsType(source, R.id.leftEco2, "field '_ecoLeft2'", TextView.class);
        target._ecoRight0 = Utils.findRequiredViewAsType(source, R.id.rightEco0, "field '_ecoRight0'", TextView.class);
        target._ecoRight2 = Utils.findRequiredViewAsType(source, R.id.rightEco2, "field '_ecoRight2'", TextView.class);
        target._proText = Utils.findRequiredViewAsType(source, R.id.premiumText, "field '_proText'", TextView.class);
    }

    @Override
    public void unbind() {
        EcologyWidget target = this.widget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing widget first makes any later unbind call reach the exception above.
            this.widget = null;
            target._ecoLeft0 = null;
            target._ecoLeft2 = null;
            target._ecoRight0 = null;
            target._ecoRight2 = null;
            target._proText = null;
            // The base fields are cleared last, after this class's own.
            super.unbind();
        }
    }
}
