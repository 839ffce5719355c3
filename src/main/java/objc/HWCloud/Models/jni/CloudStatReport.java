/*
 * Per-report statistics peer. Its public String keys name distance, duration, speed, index,
 * mileage, fuel and currency properties. None is assigned in Java; native configure() runs once
 * when the class loads, before either constructor can run.
 */
package objc.HWCloud.Models.jni;

public class CloudStatReport extends CloudBaseObject
{
    public static String StatReportPropTypeMilesCount;
    public static String StatReportPropTypeDistance;
    public static String StatReportPropTypeDuration;
    public static String StatReportPropTypeMaxSpeed;
    public static String StatReportPropTypeAvgSpeed;
    public static String StatReportPropTypeSafetyIndex;
    public static String StatReportPropTypeEcoIndex;
    public static String StatReportPropTypeCreatedDateTime;
    public static String StatReportPropTypeRealMilesCount;
    public static String StatReportPropTypePromoMilesCount;
    public static String StatReportPropTypeFuelUnits;
    public static String StatReportPropTypeFuelConsumption;
    public static String StatReportPropTypeCurrency;
    public static String StatReportPropTypeCurrencyConvertion;
    public static String StatReportPropTypeFuelOriginalCost;
    public static String StatReportPropTypeFuelConvertedCost;

    static
    {
        configure();
    }

    protected CloudStatReport(long nativeHandle)
    {
        super(nativeHandle);
    }

    protected static native long init();
    protected static native void configure();

    public CloudStatReport()
    {
        // This class's static init() hides CloudBaseObject.init(), so its own native allocator is
        // the one called here.
        super(init());
    }
}
