/*
 * Shows a read-only line of text beside a leading icon, together with a like toggle, a progress
 * bar and a close and menu icon pair that swap in and out. The layout is inflated in the
 * constructor, ButterKnife binds the children in onFinishInflate, and the styled hint and icon
 * text are then applied to the bound views. A user click on the like toggle reports its new
 * checked state to the LikeDelegate. setLiked sets that state and its color from outside without
 * going through the click path.
 */
package com.renrovel.offline.views.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class CustomTextViewWithLike extends LinearLayout {
    @BindView(R.id.editText)
    protected TextView _fieldText;
    @BindView(com.facebook.R.id.icon)
    protected TextView _icon;
    @BindView(R.id.close_icon)
    protected TextView _closeIcon;
    @BindView(R.id.menu_icon)
    protected TextView _menuIcon;
    @BindView(R.id.progressBar)
    protected ProgressBar _progressBar;
    @BindView(R.id.likeButton)
    protected ToggleButton _likeButton;
    /**
     * Only stored and returned here; it changes no view.
     */
    private boolean likeBtnAvailable = false;
    private Unbinder unbinder;
    protected TypedArray attributes;
    /**
     * The toggle's click handler calls this without a null check, so it must be set before the
     * toggle can be clicked.
     */
    private LikeDelegate likeDelegate;
    private Context context;

    public CustomTextViewWithLike(Context context) {
        this(context, null);
        // Calling onFinishInflate here binds the views and attaches the like listener for this
        // constructor as well; with null attrs the attribute loop finds no entries.
        onFinishInflate();
    }

    public CustomTextViewWithLike(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextViewWithLike(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.custom_text_view_like, this, true);
        // Read in applyAttributes once the views are bound.
        this.attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CusstomTextViewWithLike, 0, 0);
        this.context = context;
    }

    public void setLikeClickListener(LikeDelegate listener){
        this.likeDelegate = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.unbinder = ButterKnife.bind(this);
        this._likeButton.setOnClickListener(v ->{
            // The ToggleButton has already flipped its checked state when the click runs, so the
            // delegate receives the new value.
            if (this._likeButton.isChecked()){
                this.likeDelegate.onLikeChanged(true);
            }else {
                this.likeDelegate.onLikeChanged(false);
            }
        });
        this.applyAttributes();
    }

    /**
     * Index 0 is the hint and index 1 is the icon text in the styleable array. The array is
     * recycled afterwards, so this runs once per instance.
     */
    private void applyAttributes() {
        for(int i = 0; i < this.attributes.getIndexCount(); i++){
            int attribute = attributes.getIndex(i);
            switch (attribute){
                case 0:
                    setHintText(attributes.getString(attribute));
                    break;
                case 1:
                    setIcon(attributes.getString(attribute));
                    break;
            }
        }
        this.attributes.recycle();
    }

    public void setText(String value){
        this._fieldText.setText(value);
    }

    public void setHintText(String text){
        this._fieldText.setHint(text);
    }

    /**
     * Returns plain String text rather than the view's CharSequence.
     */
    public String getText(){
        return this._fieldText.getText().toString();
    }

    /**
     * value is a string resource id.
     */
    public void setText(int value){
        this._fieldText.setText(value);
    }

    public void setIcon(String icon){
        this._icon.setText(icon);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the text view is disabled; the icons and the like toggle keep their own state.
        this._fieldText.setEnabled(enabled);
    }

    /**
     * The close and menu icons are mutually exclusive: true shows and enables close and hides and
     * disables menu, and false does the reverse.
     */
    public void setCloseIconIsEnabled_menu(boolean value){
        this._closeIcon.setVisibility(value ? VISIBLE : GONE);
        this._closeIcon.setEnabled(value);

        this._menuIcon.setVisibility(!value ? VISIBLE : GONE);
        this._menuIcon.setEnabled(!value);
    }

    /**
     * The progress bar, leading icon and like toggle share one slot. Showing progress hides the
     * icon, and the toggle is hidden in both cases, so hiding progress brings back the icon, not
     * the toggle.
     */
    public void setProgressBarVisible(boolean isVisible){
        this._progressBar.setVisibility(isVisible ? VISIBLE : GONE);
        this._icon.setVisibility(isVisible ? GONE : VISIBLE);
        this._likeButton.setVisibility(GONE);
    }

    /**
     * Showing the toggle hides the icon, and the progress bar is hidden in both cases.
     */
    public void setLikeButtonVisible(boolean value){
        this._likeButton.setVisibility(value ? VISIBLE : GONE);
        this._icon.setVisibility(value ? GONE : VISIBLE);
        this._progressBar.setVisibility(GONE);
    }

    /**
     * Sets the color together with the checked state. setChecked does not run the click listener,
     * so the delegate is not notified.
     */
    public void setLiked(boolean value){
        if (value){
            this._likeButton.setTextColor(ViewUtils.getCompatColor(this.context, R.color.colorPaleRed));
            this._likeButton.setChecked(true);
        }else{
            this._likeButton.setTextColor(ViewUtils.getCompatColor(this.context, R.color.colorGrayHintIcon));
            this._likeButton.setChecked(false);
        }
    }

    @SuppressWarnings("deprecation")
    private int getColorCompat(@ColorRes int resId){
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getResources().getColor(resId);
        } else {
            return getResources().getColor(resId, getContext().getTheme());
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this._fieldText.setOnClickListener(listener);
        this._icon.setOnClickListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this._fieldText.setOnFocusChangeListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        this._closeIcon.setOnClickListener(listener);
    }

    public void setOnMenuClickListener(OnClickListener listener){
        this._menuIcon.setOnClickListener(listener);
    }

    public boolean isLikeAvailable() {
        return likeBtnAvailable;
    }

    public void setIsLikeBtnAvailable(boolean likeBtnAvailable) {
        this.likeBtnAvailable = likeBtnAvailable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null text field means onDetachedFromWindow unbound the views, so a fresh binding and a
        // new unbinder are created here.
        if (this._fieldText == null) {
            this.unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bindings are restored on attach; an unbinder that was already used throws inside unbind and is caught here.
        try{
            // The spent unbinder is kept after this call; onAttachedToWindow replaces it when it
            // binds again.
            this.unbinder.unbind();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Receives the like toggle's new checked state after each user click.
     */
    public interface LikeDelegate{
        void onLikeChanged(boolean value);
    }
}
