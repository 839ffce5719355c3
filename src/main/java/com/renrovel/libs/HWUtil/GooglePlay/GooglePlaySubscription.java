package com.renrovel.libs.HWUtil.GooglePlay;

import java.util.Calendar;
import java.util.Date;

/**
 * An automatically renewable product: a purchase of it runs for the subscription period.
 */
public class GooglePlaySubscription extends GooglePlayProduct {
    private int periodMonths;

    public GooglePlaySubscription(String aId) {
        super(aId);
    }

    public void setPeriodMonths(int aPeriodMonths) {
        periodMonths = aPeriodMonths;
    }

    /**
     * The end of the period that the purchase opened; the epoch when there is no purchase.
     */
    public Date getExpiryDate() {
        if (getPurchase() == null) {
            return new Date(0);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getPurchase().getPurchaseDate());
        calendar.add(Calendar.MONTH, periodMonths);
        return calendar.getTime();
    }
}
