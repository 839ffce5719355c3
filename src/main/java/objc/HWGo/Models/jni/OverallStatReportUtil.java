/*
 * Applies every BaseObjectUtil operation unchanged to OverallStatReport, adding only its own
 * native object and a CommonDataContextKey constant.
 */
package objc.HWGo.Models.jni;

public class OverallStatReportUtil extends BaseObjectUtil<OverallStatReport> {

    public static final String CommonDataContextKey = "OverallStatReportUtil";

    public OverallStatReportUtil() {
        super(init());
    }

    protected OverallStatReportUtil(long nativePtr) {super(nativePtr);}

    protected static native long init();
}
