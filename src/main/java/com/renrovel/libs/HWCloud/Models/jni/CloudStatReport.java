/*
 * Wraps a native statistics-report object and declares the string keys for its properties. The
 * static block runs configure() once when the class loads, ahead of any constructor or outside
 * field read. Construction otherwise follows the other CloudBaseObject subclasses.
 */
package com.renrovel.libs.HWCloud.Models.jni;

public class CloudStatReport extends CloudBaseObject {
    static
    {
        configure();
    }

    public CloudStatReport()
    {
        super(init());
    }

    protected CloudStatReport(long nativePtr)
    {
        super(nativePtr);
    }

    protected native static void configure();

    /**
     * Not final and never assigned in Java, so these hold null unless native code sets them; any
     * outside read first runs the static block.
     */
    public static String StatReportPropTypeDuration;
    public static String StatReportPropTypeDistance;
    public static String StatReportPropTypeMilesCount;
    public static String StatReportPropTypeAvgSpeed;
    public static String StatReportPropTypeMaxSpeed;

    public static String StatReportPropTypeEcoIndex;
    public static String StatReportPropTypeSafetyIndex;

    public static String StatReportPropTypePromoMilesCount;
    public static String StatReportPropTypeRealMilesCount;

    public static String StatReportPropTypeFuelOriginalCost;
    public static String StatReportPropTypeFuelConvertedCost;
    public static String StatReportPropTypeCurrency;
    public static String StatReportPropTypeCurrencyConvertion;

    public static String StatReportPropTypeFuelConsumption;
    public static String StatReportPropTypeFuelType;
    public static String StatReportPropTypeCreatedDateTime;


    protected native static long init();
}
