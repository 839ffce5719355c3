/*
 * Lets the user type a promo code and activate it. On each start it fills the title, the hint and
 * the button text from localized resources. The close icon hides the keyboard and posts closeTag.
 * The activate button hides the keyboard, locks the screen and passes the typed code to the
 * GooglePlayManager held in the secondary context. On success it asks the same manager to activate
 * premium modes, then posts activateTag and sets the page result to true; on an error it only logs
 * it.
 */
package com.renrovel.offline.controllers.SubscribePage.PromoCodePage;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCloud.Models.jni.CloudPromoCode;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.offline.controllers.App.AppAnalytics;
import com.renrovel.offline.controllers.App.GooglePlayManager;
import com.renrovel.online.R;

public class PromoCodePage extends PageController {

    // Event Tags
    // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // //
    public static final PageAction closeTag = new PageAction(PromoCodePage.class, "close");
    public static final PageAction activateTag = new PageAction(PromoCodePage.class, "activate");

    // Exposed Views
    // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // //
    @BindView(R.id.activatePromocodeButton) Button _activatePromocodeButton;
    @BindView(R.id.title_subscribe) TextView _title;
    @BindView(R.id.close_icon) TextView _closeIcon;
    @BindView(R.id.promocodeEditText) EditText _promocodeEditText;

    // PageController Life Cycle
    // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // //
    @Override
    public void loadControllerVisualization() {
        super.loadControllerVisualization();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Texts are applied in onStart rather than loadController, so they are set again every
        // time the page starts.
        runLoadController();
    }

    private void runLoadController() {
        _title.setText(HWResources.getString("promo_code_header_label"));
        _promocodeEditText.setHint(HWResources.getString("promo_code_text_field"));
        _activatePromocodeButton.setText(HWResources.getString("promo_code_activate_button"));
    }

    @Override
    public void loadController() {
        super.loadController();
    }

    // Events
    // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // //
    @OnClick(R.id.close_icon) void closeAction() {

        // hide soft input
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the edit text's window token before anything is posted,
        // so it does not stay open over the next page; flag 0 requests no special hide behaviour.
        imm.hideSoftInputFromWindow(_promocodeEditText.getWindowToken(), 0);

        getPageManager().postAction(closeTag, null);
    }
    @OnClick(R.id.activatePromocodeButton) void activateAction() {
        // hide soft input
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_promocodeEditText.getWindowToken(), 0);

        // The lock view blocks input while the request runs; the activation callback hides it
        // first thing, on both success and error.
        getPageManager().getLockView().showWithoutMessage();

        CloudPromoCode promoCode = new CloudPromoCode();
        // The text is sent exactly as typed; an empty field is not rejected here and goes to
        // activatePromoCode as an empty code.
        promoCode.setCode(_promocodeEditText.getText().toString());

        // The secondary context must hold a GooglePlayManager under this key; if the entry is
        // missing, the call below throws.
        GooglePlayManager manager = (GooglePlayManager) getSecondaryContext().get("CommonDataContextKey");

        manager.activatePromoCode(promoCode, error -> {
            getPageManager().getLockView().hide();
            // A null error means the code was accepted.
            if (error == null) {
                // Activate local premomde modes.
                manager.activatePremiumModes((GooglePlayManager.IActivatePremiumModesCompletion) activated -> {
                    // Analytics tracking and the toast happen only when premium modes were
                    // actually activated.
                    if (activated) {
                        AppAnalytics appAnalytics = (AppAnalytics) getSecondaryContext().get("AnalyticsCommonDataContextKey");
                        appAnalytics.trackPremiumPromoSuccess();

                        String title = HWResources.getString("promo_code_toast_title");
                        getPageManager().showToast(title);
                    }

                    // activateTag and the true result are issued even when activated is false, so
                    // the caller learns that the code was accepted either way.
                    getPageManager().postAction(activateTag, null);

                    PromoCodePage.this.setResult(true);
                });

            }
            else {
                // On failure no action is posted and no result is set; only the error is logged.
                getPageManager().logHWError(error);
            }
        });
    }
}
