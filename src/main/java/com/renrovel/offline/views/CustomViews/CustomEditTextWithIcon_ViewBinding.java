/*
 * Binds each view field of CustomEditTextWithIcon to its child in the inflated layout and clears
 * those fields again on unbind. The constructor looks up every view by id in source, failing if an
 * id is missing or the view has another type. It keeps the target so that unbind can null the same
 * fields later. One instance serves one bind and unbind cycle; a second unbind throws.
 */
package com.renrovel.offline.views.CustomViews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class CustomEditTextWithIcon_ViewBinding implements Unbinder {
    private CustomEditTextWithIcon target;

    @UiThread
    public CustomEditTextWithIcon_ViewBinding(CustomEditTextWithIcon target) {
        // Uses the view itself as the source, since the layout is inflated into it.
        this(target, target);
    }

    @UiThread
    public CustomEditTextWithIcon_ViewBinding(CustomEditTextWithIcon target, View source) {
        this.target = target;

        target._fieldText = Utils.findRequiredViewAsType(source, R.id.editText, "field '_fieldText'", EditText.class);
        target._icon = Utils.findRequiredViewAsType(source, com.facebook.R.id.icon, "field '_icon'", TextView.class);
        target._closeIconLayout = Utils.findRequiredViewAsType(source, R.id.close_icon_layout, "field '_closeIconLayout'", RelativeLayout.class);
        target._clearIcon = Utils.findRequiredViewAsType(source, R.id.clearIcon, "field '_clearIcon'", TextView.class);
        target._progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field '_progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomEditTextWithIcon target = this.target;
        // Because target is cleared before the fields, a repeated call fails this check;
        // CustomEditTextWithIcon catches the exception on detach.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._fieldText = null;
        target._icon = null;
        target._closeIconLayout = null;
        target._clearIcon = null;
        target._progressBar = null;
    }
}
