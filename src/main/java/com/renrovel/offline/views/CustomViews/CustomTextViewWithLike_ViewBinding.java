/*
 * Binds the six view fields of CustomTextViewWithLike to their children in the inflated layout and
 * nulls them on unbind. Each lookup is by id in source and is required, failing if a view is
 * missing or has another type. The target is kept only from construction until the first unbind; a
 * second unbind throws.
 */
package com.renrovel.offline.views.CustomViews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class CustomTextViewWithLike_ViewBinding implements Unbinder {
    private CustomTextViewWithLike target;

    @UiThread
    public CustomTextViewWithLike_ViewBinding(CustomTextViewWithLike target) {
        this(target, target);
    }

    @UiThread
    public CustomTextViewWithLike_ViewBinding(CustomTextViewWithLike target, View source) {
        this.target = target;

        // Declared as TextView, so the layout entry with this id may be an EditText or any other
        // TextView subclass.
        target._fieldText = Utils.findRequiredViewAsType(source, R.id.editText, "field '_fieldText'", TextView.class);
        target._icon = Utils.findRequiredViewAsType(source, com.facebook.R.id.icon, "field '_icon'", TextView.class);
        target._closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field '_closeIcon'", TextView.class);
        target._menuIcon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field '_menuIcon'", TextView.class);
        target._progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field '_progressBar'", ProgressBar.class);
        target._likeButton = Utils.findRequiredViewAsType(source, R.id.likeButton, "field '_likeButton'", ToggleButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomTextViewWithLike target = this.target;
        // The check, together with clearing target, makes unbind single-use;
        // CustomTextViewWithLike catches the exception on detach.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._fieldText = null;
        target._icon = null;
        target._closeIcon = null;
        target._menuIcon = null;
        target._progressBar = null;
        target._likeButton = null;
    }
}
