/*
 * Shows either a subscribe prompt or the user's premium status, chosen once in the constructor
 * from keys in the cell's data context. Only whether a key holds a non-null value matters: a
 * lifetime entry takes priority, then a subscription entry, and otherwise the prompt is shown.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.UIDateTime;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

import java.util.Date;

public class UIUserSubscribeTableCell extends UIHWDataContextTableViewCell {

    // Private members
    private LinearLayout subscribeLayout;

    @BindView(R.id.titleSubscribe) TextView _titleSubscribe;
    @BindView(R.id.titleSubscribePremium) TextView _titleSubscribePremium;
    @BindView(R.id.premiumLinLay) RelativeLayout _premiumLinLay;
    @BindView(R.id.premium_status_label)  TextView _premiumStatusTextView;

    //Data Context Keys
    public static final String LIFETIME_ENABLED_KEY = "lifetimeEnabled";
    public static final String SUBSCRIPTION_ENABLED_KEY = "subscriptionEnabled";
    public static final String PREMIUM_END_DATE_KEY = "premiumEndDate";

    // MARK:- Init block

    public UIUserSubscribeTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIUserSubscribeTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIUserSubscribeTableCell(Context context, HWDataContext dataContext, UIHWDataContextTableView tableView) {
        super(context, dataContext, tableView);
        // The subscribe layout is looked up directly rather than bound, and every branch below
        // sets its visibility.
        this.subscribeLayout = (LinearLayout) getView().findViewById(R.id.subscribeLinLay);
        _titleSubscribe.setText(HWResources.getString("user_subscribe_button"));
        _titleSubscribePremium.setText(HWResources.getString("subscription_status_label"));

        // Lifetime is checked first, so a context holding both keys shows the lifetime label.
        if (dataContext.get(LIFETIME_ENABLED_KEY) != null) {

            // INVISIBLE keeps the hidden layout's space, so the cell keeps the same size in each
            // state.
            this.subscribeLayout.setVisibility(View.INVISIBLE);
            _premiumLinLay.setVisibility(View.VISIBLE);
            _premiumStatusTextView.setText(HWResources.getString("subscription_lifetime_label"));
        }
        else if (dataContext.get(SUBSCRIPTION_ENABLED_KEY) != null) {

            this.subscribeLayout.setVisibility(View.INVISIBLE);
            _premiumLinLay.setVisibility(View.VISIBLE);

            // The cast requires the value under this key to be a Date or null.
            Date endDate = (Date) dataContext.get(PREMIUM_END_DATE_KEY);
            // Without an end date, the status label keeps the text from the layout.
            if (endDate != null) {
                String formattedDate = UIDateTime.formatDate(endDate, UIDateTime.UIDTFormat_ddmmYYYY_smart);
                // The result is the localized expiry label, a space, then the date in the
                // day-month-year format.
                formattedDate = HWResources.getString("subscription_expiration_date_label") + " " + formattedDate;
                _premiumStatusTextView.setText(formattedDate);

            }

        }
        else {
            this.subscribeLayout.setVisibility(View.VISIBLE);
            _premiumLinLay.setVisibility(View.INVISIBLE);

            // Нет подписки
        }
    }

    // region Overides

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_profile_subscribe;
    }

    // endregion
}
