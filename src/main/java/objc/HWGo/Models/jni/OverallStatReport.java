/*
 * Overall statistics model that adds a native mile count to CloudOverallStatReport; the public
 * constructor creates a new native object.
 */
package objc.HWGo.Models.jni;

import objc.HWCloud.Models.jni.CloudOverallStatReport;

public class OverallStatReport extends CloudOverallStatReport {

    public native int getMilesCount();

    public OverallStatReport() {
        super(init());
    }

    protected OverallStatReport(long nativePtr) {super(nativePtr);}

    protected static native long init();
}
