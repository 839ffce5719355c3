package com.renrovel.libs.HWUtil.GooglePlay;

import com.renrovel.libs.HWCloud.Models.jni.CloudPurchase;

import java.util.Date;

/**
 * A product the Google Play account owns, as the store reported it.
 */
public class GooglePlayPurchase {
    private final String productId;
    private final String orderId;
    private final String receipt;
    private final Date purchaseDate;

    public GooglePlayPurchase(String aProductId, String aOrderId, String aReceipt, Date aPurchaseDate) {
        productId = aProductId;
        orderId = aOrderId;
        receipt = aReceipt;
        purchaseDate = aPurchaseDate;
    }

    public String getProductId() {
        return productId;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    /**
     * The purchase as the cloud server stores it: the receipt, the order id and the product id.
     */
    public CloudPurchase getCloudPurchase() {
        CloudPurchase cloudPurchase = new CloudPurchase();
        cloudPurchase.getPropertyArray().setValueForType(receipt, CloudPurchase.PurchasePropTypeTransactionData);
        cloudPurchase.getPropertyArray().setValueForType(orderId, CloudPurchase.PurchasePropTypeTransactionID);
        cloudPurchase.getPropertyArray().setValueForType(productId, CloudPurchase.PurchasePropTypeProductName);
        return cloudPurchase;
    }
}
