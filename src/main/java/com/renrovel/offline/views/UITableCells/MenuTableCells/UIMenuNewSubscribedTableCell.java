/*
 * Builds the subscription-status entry of the new menu table. The data-context constructor sets a
 * fixed heading, then chooses the status text from the data context. A lifetime flag wins over a
 * subscription flag, and only the subscription case reads the end date. Each flag is checked for
 * presence only, never for its value.
 */
package com.renrovel.offline.views.UITableCells.MenuTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.UIDateTime;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

import java.util.Date;

public class UIMenuNewSubscribedTableCell extends UIHWDataContextTableViewCell
{
    public static final String LIFETIME_ENABLED_KEY     = "lifetimeEnabled";
    public static final String SUBSCRIPTION_ENABLED_KEY = "subscriptionEnabled";
    public static final String PREMIUM_END_DATE_KEY     = "premiumEndDate";

    /**
     * Kept by the data-context constructor only; the attribute constructors leave it null.
     */
    private Context context;

    @BindView(R.id.titleSubscribePremium)
    TextView _titleSubscribePremium;

    @BindView(R.id.premium_status_label)
    TextView _premiumStatusTextView;

    public UIMenuNewSubscribedTableCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UIMenuNewSubscribedTableCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public UIMenuNewSubscribedTableCell(Context context, HWDataContext data, UIHWDataContextTableView tableView)
    {
        super(context, data, tableView);
        this.context = context;

        _titleSubscribePremium.setText(HWResources.getString("subscription_status_label"));

        // Read description for the Subscription Cell
        if (data.get(LIFETIME_ENABLED_KEY) != null)
        {
            // Checked first, so when both flags are present the lifetime text is shown and the end
            // date is never read.
            this._premiumStatusTextView.setText(HWResources.getString("subscription_lifetime_label"));
        }
        else if (data.get(SUBSCRIPTION_ENABLED_KEY) != null)
        {
            // Must be a Date or absent. When it is absent, or when neither flag is set, the status
            // label keeps the text it already had.
            Date premiumEndDate = (Date) data.get(PREMIUM_END_DATE_KEY);
            if (premiumEndDate != null)
            {
                // Get formatted date and string
                String dateString = UIDateTime.formatDate(premiumEndDate,
                                                          UIDateTime.UIDTFormat_ddmmYYYY_smart);
                // The label text and the formatted date are joined by one space, so a label L and
                // a date D give "L D".
                String premiumStatusText = HWResources.getString("subscription_expiration_date_label") + " " + dateString;
                this._premiumStatusTextView.setText(premiumStatusText);
            }
        }
    }

    @Override
    public int getLayout()
    {
        return R.layout.tableview_cell_menunew_subscribed;
    }
}
