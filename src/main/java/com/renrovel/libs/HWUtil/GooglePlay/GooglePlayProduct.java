package com.renrovel.libs.HWUtil.GooglePlay;

/**
 * A product offered in Google Play: its id, its local price (null when the store gave none) and the
 * purchase of it, if the account owns it.
 */
public class GooglePlayProduct {
    private final String id;
    private String price;
    private GooglePlayPurchase purchase;

    public GooglePlayProduct(String aId) {
        id = aId;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String aPrice) {
        price = aPrice;
    }

    public GooglePlayPurchase getPurchase() {
        return purchase;
    }

    public void setPurchase(GooglePlayPurchase aPurchase) {
        purchase = aPurchase;
    }
}
