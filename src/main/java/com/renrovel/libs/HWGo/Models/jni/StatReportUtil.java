/*
 * Database helper for stat reports. It adds a typed list loader and a request that returns two
 * reports together. The static block registers the single, list and two-report callback types when
 * the class loads, so that native results can be delivered as StatReport wrappers.
 */
package com.renrovel.libs.HWGo.Models.jni;

import com.renrovel.libs.HWCore.jni.Core.HWDateTime;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.Date;
import java.util.List;

public class StatReportUtil extends BaseObjectUtil<StatReport> {
    public static final String CommonDataContextKey = "StatReportUtil";

    static {
        registerCallbackTypes(StatReportCallback.class, StatReport.class);
        registerCallbackTypes(StatReportACallback.class, StatReport.class);
        // The two-report completion is registered with two StatReport type arguments, matching its
        // onCall that takes two reports.
        registerCallbackTypes(StatReportConsolidatedReportsCompletion.class, StatReport.class, StatReport.class);
    }
    public interface StatReportCallback extends BaseObjectCallback<StatReport> {
        void onCall(StatReport report);
    }
    public interface StatReportACallback extends BaseObjectACallback<StatReport> {
        @Override
        void onCall(List<StatReport> reports);
    }
    public interface StatReportConsolidatedReportsCompletion extends JNIObjectWithObjectCallback<StatReport,StatReport> {
        void onCall(StatReport firstReport, StatReport secondReport);
    }

    private native void makeConsolidatedReports(int offset, long dateTimePtr, String service, String serviceCode,  long callback);

    public StatReportUtil() {
        super(init());
    }
    protected StatReportUtil(long ptr) {
        super(ptr);
    }

    public void requestConsolidatedReports(int offset, Date date, String service, String serviceCode,  StatReportConsolidatedReportsCompletion completion) {
        // The Date is converted to a native HWDateTime, and its handle from getObjcObject is
        // passed to the native call. The wrapper is released as soon as makeConsolidatedReports
        // returns.
        HWDateTime dateTime = HWDateTime.fromDate(date);
        makeConsolidatedReports(offset, getObjcObject(dateTime), service, serviceCode, registerCallback(completion));
        JNIObject.releaseObject(dateTime);
    }

    /**
     * Public, typed entry point to the protected base method loadObjectsWithProperties.
     */
    public void loadReports(int offset, final StatReportACallback callback) {
        super.loadObjectsWithProperties(offset, callback);
    }

    protected static native long init();
}
