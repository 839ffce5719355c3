package com.renrovel.offline.controllers.App;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

import playbilling.PlayBilling;

/**
 * Test code only: a Play account whose purchases are paid. A purchase flow ends bought, and the
 * account then owns the product; subscriptions are listed as yearly. Tests that buy list it in
 * {@code @Config(shadows = PaidPlayBilling.class, instrumentedPackages = "playbilling")}.
 */
@Implements(PlayBilling.class)
public class PaidPlayBilling {
    private static final List<PlayBilling.Ownership> owned = new ArrayList<>();

    @Resetter
    public static void reset() {
        owned.clear();
    }

    @Implementation
    protected void queryProducts(List<String> productIds, boolean subscriptions, PlayBilling.ProductsListener listener) {
        List<PlayBilling.Listing> listings = new ArrayList<>();
        List<PlayBilling.Ownership> ownedHere = new ArrayList<>();
        for (String id : productIds) {
            listings.add(new PlayBilling.Listing(id, null, subscriptions, subscriptions ? 12 : 0));
            for (PlayBilling.Ownership ownership : owned) {
                if (ownership.productId.equals(id)) {
                    ownedHere.add(ownership);
                }
            }
        }
        listener.onProducts(listings, ownedHere);
    }

    @Implementation
    protected void launchPurchase(Activity activity, String productId, PlayBilling.PurchaseListener listener) {
        PlayBilling.Ownership ownership = new PlayBilling.Ownership(productId, "GPA.test-" + owned.size(), "paid by test", System.currentTimeMillis());
        owned.add(ownership);
        listener.onPurchaseResult(ownership, false, null);
    }
}
