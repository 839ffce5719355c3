/*
 * Property helper with its own native object, attachable to a database through
 * BaseObjectPropertyUtil, with a CommonDataContextKey constant like the other helpers.
 */
package objc.HWGo.Models.jni;

public class OverallStatReportPropertyUtil extends BaseObjectPropertyUtil {

    public static final String CommonDataContextKey = "OverallStatReportPropertyUtil";

    public OverallStatReportPropertyUtil() {
        super(init());
    }

    protected OverallStatReportPropertyUtil(long nativePtr) {
        super(nativePtr);
    }

    protected static native long init();
}
