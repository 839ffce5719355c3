/*
 * Overall statistics report peer with public String keys for its mileage, speed, distance and
 * duration properties. None is set in Java, and configure() runs at class load before any
 * constructor. The public constructor creates a native object via init(); the protected one adopts
 * a handle.
 */
package objc.HWCloud.Models.jni;

public class CloudOverallStatReport extends CloudBaseObject
{
    public static String OverallStatReportPropTypeMilesCount;
    public static String OverallStatReportPropTypeMaxSpeed;
    public static String OverallStatReportPropTypeMaxSpeedDate;
    public static String OverallStatReportPropTypeAvgSpeed;
    public static String OverallStatReportPropTypeAvgSpeedDate;
    public static String OverallStatReportPropTypeMaxDistance;
    public static String OverallStatReportPropTypeMaxDistanceDate;
    public static String OverallStatReportPropTypeMaxDuration;
    public static String OverallStatReportPropTypeMaxDurationDate;

    static
    {
        configure();
    }

    protected CloudOverallStatReport(long nativeHandle)
    {
        super(nativeHandle);
    }

    protected static native long init();
    protected static native void configure();

    public CloudOverallStatReport()
    {
        super(init());
    }
}
