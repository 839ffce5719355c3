/*
 * Wraps a native purchase object and declares its property-key names. The static block runs
 * configure() once on class load, before any constructor. CloudPurchaseAddTask pairs one of these
 * with a CloudUser.
 */
package com.renrovel.libs.HWCloud.Models.jni;

public class CloudPurchase extends CloudBaseObject {
    static
    {
        configure();
    }

    public CloudPurchase()
    {
        super(init());
    }

    protected CloudPurchase(long nativePtr)
    {
        super(nativePtr);
    }

    protected native static void configure();

    public static String PurchasePropTypeTransactionData;
    public static String PurchasePropTypeTransactionID;
    public static String PurchasePropTypeProductName;

    protected native static long init();

}
