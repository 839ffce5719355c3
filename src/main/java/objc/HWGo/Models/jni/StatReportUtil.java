/*
 * BaseObjectUtil for StatReport that adds requestConsolidatedReports, which asks native code for
 * two reports delivered together in one pair callback. The static block registers the single, list
 * and pair callback types when the class loads.
 */
package objc.HWGo.Models.jni;

import java.util.List;

import objc.HWCore.jni.HWDateTime;

public class StatReportUtil extends BaseObjectUtil<StatReport> {

    public static final String CommonDataContextKey = "StatReportUtil";

    public interface StatReportCallback extends ObjectCallback<StatReport> {
        public void onCall(StatReport statReport);
    }

    public interface StatReportListCallback extends ObjectListCallback<StatReport> {
        public void onCall(List<StatReport> list);
    }

    public interface StatReportPairCallback extends PairCallback<StatReport, StatReport> {
        public void onCall(StatReport first, StatReport second);
    }

    public StatReportUtil() {
        super(init());
    }

    private native void makeConsolidatedReports(int year, long currentDate, String currencyCode,
            double exchangeRate, String tag, long callbackId);
    public void requestConsolidatedReports(int year, HWDateTime currentDate, String currencyCode, double exchangeRate,
            String tag, StatReportPairCallback callback) {
        // currentDate must be non-null because its native pointer is read here. Currency code,
        // exchange rate and tag go to native unchanged, and the two reports arrive as first and
        // second.
        makeConsolidatedReports(year, currentDate.getNativePtr(), currencyCode, exchangeRate, tag, registerCallback(callback));
    }

    protected StatReportUtil(long nativePtr) {super(nativePtr);}

    protected static native long init();

    static {
        registerCallbackType(StatReportCallback.class, StatReport.class);
        registerCallbackType(StatReportListCallback.class, StatReport.class);
        registerCallbackTypePair(StatReportPairCallback.class, StatReport.class, StatReport.class);
    }
}
