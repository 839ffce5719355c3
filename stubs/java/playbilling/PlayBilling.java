package playbilling;

import android.app.Activity;
import android.content.Context;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for Google Play billing (not served by any registry, not rebuilt here). The store lists
 * the app's products from the table below (price, currency, subscription period), formatted for the
 * device's locale; a product it does not hold comes back without a price. The account owns nothing,
 * and every purchase flow ends cancelled: nothing is ever paid.
 */
public class PlayBilling {
    /** The store's listing: product id, price, currency code, subscription period in months. */
    private static final String[][] PRODUCTS = {
            {"com.renrovel.online.managedproduct.premium", "59.99", "USD", "0"},
            {"com.renrovel.online.subscription.premium.y.1.v.3", "29.99", "USD", "12"},
            {"com.renrovel.online.subscription.premium.m.3.v.1", "4.99", "USD", "1"},
    };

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
            String[] product = product(id);
            listings.add(product == null ? new Listing(id, null, subscriptions, 0)
                    : new Listing(id, price(product[1], product[2]), subscriptions, Integer.parseInt(product[3])));
        }
        listener.onProducts(listings, new ArrayList<>());
    }

    public void launchPurchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onPurchaseResult(null, true, "Google Play billing is not available");
    }

    private static String[] product(String productId) {
        for (String[] product : PRODUCTS) {
            if (product[0].equals(productId)) {
                return product;
            }
        }
        return null;
    }

    private static String price(String amount, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(Double.parseDouble(amount));
    }
}
