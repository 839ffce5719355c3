package playbilling;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play billing (not served by any registry, not rebuilt here). The store has no
 * listing to give, so the products asked for come back without a price; the account owns nothing,
 * and every purchase flow ends cancelled: nothing is ever paid.
 */
public class PlayBilling {

    public interface ConnectListener {
        void onConnected(boolean connected, String message);

        void onDisconnected();
    }

    public interface ProductsListener {
        void onProducts(List<Listing> listings, List<Ownership> owned);
    }

    public interface PurchaseListener {
        void onPurchaseResult(Ownership purchase, boolean cancelled, String message);
    }

    /** A product as the store lists it; price is null when the store gives none. */
    public static class Listing {
        public final String productId;
        public final String price;
        public final boolean subscription;
        public final int periodMonths;

        public Listing(String productId, String price, boolean subscription, int periodMonths) {
            this.productId = productId;
            this.price = price;
            this.subscription = subscription;
            this.periodMonths = periodMonths;
        }
    }

    /** A product the account owns. */
    public static class Ownership {
        public final String productId;
        public final String orderId;
        public final String receipt;
        public final long purchaseTime;

        public Ownership(String productId, String orderId, String receipt, long purchaseTime) {
            this.productId = productId;
            this.orderId = orderId;
            this.receipt = receipt;
            this.purchaseTime = purchaseTime;
        }
    }

    private ConnectListener connectListener;

    public PlayBilling(Context context) {
    }

    public void connect(ConnectListener listener) {
        connectListener = listener;
        listener.onConnected(true, null);
    }

    public boolean isConnected() {
        return connectListener != null;
    }

    public void queryProducts(List<String> productIds, boolean subscriptions, ProductsListener listener) {
        List<Listing> listings = new ArrayList<>();
        for (String id : productIds) {
            listings.add(new Listing(id, null, subscriptions, 0));
        }
        listener.onProducts(listings, new ArrayList<>());
    }

    public void launchPurchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onPurchaseResult(null, true, "Google Play billing is not available");
    }
}
