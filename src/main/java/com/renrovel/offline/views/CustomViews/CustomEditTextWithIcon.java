/*
 * Wraps an EditText with a leading icon, an optional clear icon, a close-icon area and a progress
 * bar, all from one inflated layout whose children ButterKnife binds in onFinishInflate. Styled
 * attributes are read in the constructor but applied only after binding, because they write to the
 * bound views. Text goes out through two listeners: the editing listener on every change, and the
 * finish listener when an IME action or Enter submits. Bindings are released on detach and
 * restored on the next attach, so the view fields are null between those two calls.
 */
package com.renrovel.offline.views.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class CustomEditTextWithIcon extends LinearLayout {
    @BindView(R.id.editText)
    EditText _fieldText;
    @BindView(com.facebook.R.id.icon)
    TextView _icon;
    @BindView(R.id.close_icon_layout)
    RelativeLayout _closeIconLayout;
    @BindView(R.id.clearIcon)
    TextView _clearIcon;
    @BindView(R.id.progressBar)
    ProgressBar _progressBar;
    private Unbinder unbinder;
    private Context context;
    /**
     * Held from the constructor until applyAttributes reads and recycles it; it must not be read
     * after onFinishInflate has run.
     */
    protected TypedArray attributes;
    /**
     * Set from the styled attribute at index 0. The text watcher reads it at each change, so a
     * value applied after the watcher is attached still takes effect.
     */
    private boolean clearIconEnabled = false;
    /**
     * finishListener gets the text on submit; editingListener gets it on every change. Both may be
     * null, and each call site checks for that.
     */
    protected OnEditTextListener finishListener;
    protected OnEditTextListener editingListener;

    public CustomEditTextWithIcon(Context context){
        this(context, null);
    }

    public CustomEditTextWithIcon(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CustomEditTextWithIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_edit_text, this, true);
        // Obtained here but read in applyAttributes, because the views it configures are bound
        // only in onFinishInflate.
        this.attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CustomEditTextWithIcon, 0, 0);
    }

    public void setOnFinishEditTextListener(OnEditTextListener listener){
        this.finishListener = listener;
    }

    public void setOnEditingTextListener(OnEditTextListener listener){
        this.editingListener = listener;
    }

    public EditText getEditText(){
        return this._fieldText;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.unbinder = ButterKnife.bind(this);
        // Enter, or any of the Go, Search, Done or Send IME actions, counts as a submit. Other
        // actions return false, so the EditText handles them in its default way.
        this._fieldText.setOnEditorActionListener((v, actionId, event) -> {

            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                    actionId == (EditorInfo.IME_ACTION_GO) ||
                    (actionId == EditorInfo.IME_ACTION_SEARCH) ||
                    (actionId == EditorInfo.IME_ACTION_DONE) ||
                    (actionId == EditorInfo.IME_ACTION_SEND))
            {
                // A hardware Enter sends a down event and then an up event. Requiring a null event
                // (an IME action) or ACTION_DOWN reports the submit once, while both key events
                // are still consumed below.
                if (this.finishListener != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)){
                    this.finishListener.onTextSubmitted(v.getText().toString());
                }

                ViewUtils.hideKeyboard(this.getContext(), v);
                this.clearFocus();// remove focus from the view
                return true;
            }

            return false;
        });
        this._fieldText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is animated only when enabled. For example, typing "a" into an
                // empty field gives length 1 and shows it; deleting it gives length 0 and hides
                // it.
                if (clearIconEnabled){
                    boolean visible = s.length() != 0;
                    ViewUtils.animateVisibility(context, _clearIcon, visible);
                }
                // The editing listener gets the whole current text on every change, not just the
                // edited span, and it also fires for programmatic setText calls.
                if (editingListener != null){
                    editingListener.onTextSubmitted(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this._icon.setOnClickListener(v -> this.showKeyboard());
        // Clearing the text runs the text watcher, which hides the clear icon and reports "" to
        // the editing listener.
        this._clearIcon.setOnClickListener(v -> {
            this._fieldText.setText("");
        });
        //Apply all attributes
        this.applyAttributes();
    }

    /**
     * Index values 0, 1 and 2 are positions in the CustomEditTextWithIcon styleable array, handled
     * as the clear-icon flag, the hint and the icon text. Attributes absent from XML are not
     * returned by getIndex, so their setters are not called.
     */
    private void applyAttributes() {
        for(int i = 0; i < this.attributes.getIndexCount(); i++){
            int attribute = attributes.getIndex(i);
            switch (attribute){
                case 0:
                    clearIconEnabled = this.attributes.getBoolean(attribute, false);
                    break;
                case 1:
                    setHintText(attributes.getString(attribute));
                    break;
                case 2:
                    setIcon(attributes.getString(attribute));
                    break;
            }
        }
        // Once recycled, the array cannot be read again, so this method can run only once per
        // instance.
        this.attributes.recycle();
    }

    /**
     * Skips setText when the text is already equal, which keeps the watcher and the editing
     * listener silent; for example, field "abc" with value "abc" does nothing. A null value clears
     * the field only when it is not already empty.
     */
    public void setText(String value){
        if (value != null && !this._fieldText.getText().toString().equals(value)){
            this._fieldText.setText(value);
        }else if (value == null && this._fieldText.getText().length() > 0){
            this._fieldText.setText("");
        }
    }

    public void setHintText(String text){
        this._fieldText.setHint(text);
    }

    public String getHintText(){
        // String.valueOf turns a missing hint into the text "null" rather than returning null.
        return String.valueOf(this._fieldText.getHint());
    }

    public void setIcon(String icon){
        this._icon.setText(icon);
    }

    public Editable getText(){
        return this._fieldText.getText();
    }

    /**
     * Treats value as a string resource id, not as a number to display.
     */
    public void setText(int value){
        this._fieldText.setText(value);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this._fieldText.setEnabled(enabled);
    }

    public void setProgressBarVisible(boolean isVisible){
        // The progress bar and the leading icon share one slot: exactly one of them is visible
        // after this call.
        this._progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        this._icon.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
    }

    public boolean isProgressBarVisible(){
        return this._progressBar.getVisibility() == View.VISIBLE;
    }

    public void setCloseIconEnabled(boolean value){
        this._closeIconLayout.setVisibility(value ? View.VISIBLE : View.GONE);
        this._closeIconLayout.setEnabled(value);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this._fieldText.setOnClickListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this._fieldText.setOnFocusChangeListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        this._closeIconLayout.setOnClickListener(listener);
    }

    public void hideKeyboard(){
        ViewUtils.hideKeyboard(this.getContext(), this._fieldText);
        this._fieldText.clearFocus();
        this.clearFocus();
    }

    /**
     * Focus is requested first, so the keyboard that is then shown is for the field that now has
     * focus.
     */
    public void showKeyboard(){
        this.requestInputFocus();
        ViewUtils.showKeyboard(this.getContext(), this._fieldText);
    }

    public void requestInputFocus(){
        this._fieldText.requestFocus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null unbinder means onDetachedFromWindow has released the bindings, so they are bound
        // again before the view is used.
        if (this.unbinder == null) {
            this.unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bindings are restored on the next attach. An unbind that finds them already cleared
        // throws inside unbind and is caught here.
        try{
            this.unbinder.unbind();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        // Nulling the unbinder is what lets onAttachedToWindow see the released state and bind
        // again.
        this.unbinder = null;
    }

    /**
     * Shared by both listeners; value is the full field text at the moment of the event.
     */
    public interface OnEditTextListener {
        void onTextSubmitted(String value);
    }
}
