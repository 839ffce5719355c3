/*
 * Connects to Google Play billing and keeps a list of offered products, each with its price and
 * any purchase the account holds. connect builds a new PlayBilling and reports the connection.
 * loadProducts and launchPurchaseFlow both need that connection and otherwise fail at once with
 * ERROR_NOT_CONNECTED. loadProducts queries managed products, then subscriptions, and swaps the
 * product list only after both replies. A completed purchase is set on its product, so
 * getPurchases reflects it without a reload. While autoConnect is on, a dropped connection is
 * reopened, and the listener's onUpdate follows a successful reconnect.
 */
package com.renrovel.libs.HWUtil.GooglePlay;

import android.app.Activity;
import android.content.Context;

import com.renrovel.libs.HWCore.jni.Core.HWError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import playbilling.PlayBilling;

/**
 * Google Play billing client: connects to the store, loads the offered products with their prices
 * and the account's purchases, and runs the purchase flow. Errors carry the domain "GooglePlayHelper".
 */
public class GooglePlayHelper {
    public static final String ERROR_DOMAIN = "GooglePlayHelper";

    /**
     * Codes used in HWError with ERROR_DOMAIN as the domain.
     */
    public static class GooglePlayErrorCodes {
        public static final int ERROR_GENERAL = 1000;
        public static final int ERROR_NOT_CONNECTED = 1001;
        public static final int ERROR_UNKNOWN_PRODUCT = 1002;
        /**
         * ERROR_CANCELLED is chosen only when the billing library reports the purchase as
         * cancelled.
         */
        public static final int ERROR_CANCELLED = 1003;
    }

    //region Nested Types
    public interface GooglePlayHelperListener {
        // Performed when the store connection was restored and the purchases may have changed
        void onUpdate();
    }

    public interface IConnectCompletion {
        void onResult(HWError aError);
    }

    public interface ILoadProductsCompletion {
        void onResult(GooglePlayHelper aResult, HWError aError);
    }

    public interface IPurchaseFlowCompletion {
        void onResult(GooglePlayPurchase aResult, HWError aError);
    }
    //endregion

    //region Main Params
    private final List<String> managedProductIds;
    private final List<String> subscriptionIds;
    /**
     * Filled only by loadProducts; getProducts hands out this list itself, so callers see later
     * reloads in it.
     */
    private final List<GooglePlayProduct> products = new ArrayList<>();
    private PlayBilling billing;
    private GooglePlayHelperListener listener;
    /**
     * On by default, so reconnecting needs no setup.
     */
    private boolean autoConnect = true;
    //endregion

    //region Life Cycle
    public GooglePlayHelper(String[] aManagedProductIds, String[] aSubscriptionIds) {
        managedProductIds = Arrays.asList(aManagedProductIds);
        subscriptionIds = Arrays.asList(aSubscriptionIds);
    }
    //endregion

    //region Getters and Setters
    public void setListener(GooglePlayHelperListener aListener) {
        listener = aListener;
    }

    /**
     * While on, a dropped store connection is opened again and the listener is told to update.
     */
    public void setAutoConnect(boolean aAutoConnect) {
        autoConnect = aAutoConnect;
    }

    public List<GooglePlayProduct> getProducts() {
        return products;
    }

    public GooglePlayProduct getProduct(String aProductId) {
        for (GooglePlayProduct aProduct : products) {
            // Ids match ignoring case; returns the first match, or null when the products are not
            // loaded or none matches.
            if (aProduct.getId().equalsIgnoreCase(aProductId)) {
                return aProduct;
            }
        }
        return null;
    }

    public List<GooglePlayPurchase> getPurchases() {
        // A new list on every call, in product order, holding only the products that carry a
        // purchase.
        List<GooglePlayPurchase> purchases = new ArrayList<>();
        for (GooglePlayProduct aProduct : products) {
            if (aProduct.getPurchase() != null) {
                purchases.add(aProduct.getPurchase());
            }
        }
        return purchases;
    }
    //endregion

    //region Public Methods
    public void connect(Context aContext, final IConnectCompletion aCompletion) {
        // Each call replaces billing, and so does every reconnect.
        billing = new PlayBilling(aContext);
        billing.connect(new PlayBilling.ConnectListener() {
            @Override
            public void onConnected(boolean connected, String message) {
                GooglePlayLog.log("connected: " + connected);
                aCompletion.onResult(connected ? null : new HWError(ERROR_DOMAIN, GooglePlayErrorCodes.ERROR_NOT_CONNECTED, message));
            }

            @Override
            public void onDisconnected() {
                GooglePlayLog.log("disconnected");
                if (autoConnect) {
                    // The reconnect has its own completion, so the first caller's completion is
                    // not called again; each new connection reconnects again on its next drop.
                    connect(aContext, aError -> {
                        if (aError == null && listener != null) {
                            listener.onUpdate();
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the managed products, then the subscriptions, each with its price and the account's
     * purchase of it. The product list is replaced only when both are loaded.
     */
    public void loadProducts(final ILoadProductsCompletion aCompletion) {
        if (billing == null || !billing.isConnected()) {
            // The completion runs synchronously here, and the product list keeps its old contents.
            aCompletion.onResult(this, new HWError(ERROR_DOMAIN, GooglePlayErrorCodes.ERROR_NOT_CONNECTED, "Not connected to Google Play"));
            return;
        }
        // Collects both replies; products stays untouched until the second reply, so readers in
        // the meantime see the old list.
        final List<GooglePlayProduct> loaded = new ArrayList<>();
        billing.queryProducts(managedProductIds, false, (managedListings, managedOwned) -> {
            addProducts(loaded, managedListings, managedOwned);
            // Nested so that subscriptions are queried only after the managed products have
            // replied.
            billing.queryProducts(subscriptionIds, true, (subscriptionListings, subscriptionOwned) -> {
                addProducts(loaded, subscriptionListings, subscriptionOwned);
                // With one managed product and two subscriptions listed, products ends with three
                // entries, the managed one first.
                products.clear();
                products.addAll(loaded);
                aCompletion.onResult(this, null);
            });
        });
    }

    public void launchPurchaseFlow(Activity aActivity, GooglePlayProduct aProduct, final IPurchaseFlowCompletion aCompletion) {
        if (aProduct == null) {
            // A null product, as getProduct returns for an unknown id, fails before the connection
            // is checked.
            aCompletion.onResult(null, new HWError(ERROR_DOMAIN, GooglePlayErrorCodes.ERROR_UNKNOWN_PRODUCT, "Unknown product"));
            return;
        }
        if (billing == null || !billing.isConnected()) {
            aCompletion.onResult(null, new HWError(ERROR_DOMAIN, GooglePlayErrorCodes.ERROR_NOT_CONNECTED, "Not connected to Google Play"));
            return;
        }
        billing.launchPurchase(aActivity, aProduct.getId(), (ownership, cancelled, message) -> {
            if (ownership == null) {
                GooglePlayLog.log("purchase of " + aProduct.getId() + " not done: " + message);
                // A null ownership means no purchase was made; the cancelled flag picks 1003, and
                // any other outcome 1000.
                int code = cancelled ? GooglePlayErrorCodes.ERROR_CANCELLED : GooglePlayErrorCodes.ERROR_GENERAL;
                aCompletion.onResult(null, new HWError(ERROR_DOMAIN, code, message));
            } else {
                GooglePlayPurchase purchase = toPurchase(ownership);
                // Recorded on the product so that getPurchases and, for a subscription,
                // getExpiryDate see it at once.
                aProduct.setPurchase(purchase);
                aCompletion.onResult(purchase, null);
            }
        });
    }
    //endregion

    //region Private Methods
    private void addProducts(List<GooglePlayProduct> aProducts, List<PlayBilling.Listing> aListings, List<PlayBilling.Ownership> aOwned) {
        for (PlayBilling.Listing listing : aListings) {
            GooglePlayProduct product;
            // Subscription listings become GooglePlaySubscription with their period, so
            // getExpiryDate can add the months.
            if (listing.subscription) {
                GooglePlaySubscription subscription = new GooglePlaySubscription(listing.productId);
                subscription.setPeriodMonths(listing.periodMonths);
                product = subscription;
            } else {
                product = new GooglePlayProduct(listing.productId);
            }
            product.setPrice(listing.price);
            // Each ownership with the same id is applied in turn, so with several the last one
            // stays.
            for (PlayBilling.Ownership ownership : aOwned) {
                if (ownership.productId.equals(listing.productId)) {
                    product.setPurchase(toPurchase(ownership));
                }
            }
            aProducts.add(product);
        }
    }

    private static GooglePlayPurchase toPurchase(PlayBilling.Ownership aOwnership) {
        // The Date constructor reads purchaseTime as milliseconds since the epoch.
        return new GooglePlayPurchase(aOwnership.productId, aOwnership.orderId, aOwnership.receipt, new Date(aOwnership.purchaseTime));
    }
    //endregion
}
