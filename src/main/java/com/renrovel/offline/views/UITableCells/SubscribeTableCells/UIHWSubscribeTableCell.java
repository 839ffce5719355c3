/*
 * Fills a subscription offer row from a data context: the title and price strings are read by key,
 * and the price decides whether the row shows a tappable buy label or a progress bar. The
 * constructor relies on the views already being bound when super returns, and getLayout names the
 * layout that holds them.
 */
package com.renrovel.offline.views.UITableCells.SubscribeTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UIHWSubscribeTableCell extends UIHWDataContextTableViewCell {

    @BindView(com.facebook.R.id.title)
    TextView _title;
    @BindView(R.id.buyButton)
    RelativeLayout _buyButton;
    @BindView(R.id.buyText)
    TextView _buyText;
    @BindView(R.id.progressBar)
    ProgressBar _progressBar;


    /**
     * Keys into the data context; a null string under a key means that value is not there yet.
     */
    public static final String titleKey = "subscribeTitle";
    public static final String priceKey = "subscribePrice";
    public static final String storeIdKey = "productsStoreID";

    public UIHWSubscribeTableCell(Context context, HWDataContext data_context, UIHWDataContextTableView parent_view)
    {
        super(context, data_context, parent_view);
        // With no title, the text view keeps whatever text the layout gave it.
        boolean hasTitle = data_context.getString(titleKey) != null;
        if (hasTitle)
        {
            _title.setText(data_context.getString(titleKey));
        }

        // Without a price yet, the progress bar is shown instead of the buy text
        boolean hasPrice = data_context.getString(priceKey) != null;
        if (hasPrice)
        {
            _buyText.setText(data_context.getString(priceKey));
            // The click handler is wired only once a price exists, so a row that is still loading
            // gets no listener from this code.
            _buyButton.setOnClickListener(this);
        }
        _buyText.setVisibility(hasPrice ? View.VISIBLE : View.GONE);
        _progressBar.setVisibility(hasPrice ? View.GONE : View.VISIBLE);
    }

    public UIHWSubscribeTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIHWSubscribeTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_subscribe;
    }
}
