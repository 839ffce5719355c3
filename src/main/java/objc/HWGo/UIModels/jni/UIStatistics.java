/*
 * Formats a StatReport for display. Colors come back from native methods as strings and are parsed
 * into Android color ints, while texts and unit labels are returned exactly as the native side
 * gives them. Every report getter reads only the report's native pointer, so the class holds no
 * state.
 */
package objc.HWGo.UIModels.jni;

import android.graphics.Color;

import java.util.Currency;

import objc.HWGo.Models.jni.StatReport;

public class UIStatistics {
     private static native String safetyIndexColorForStatReport(long report);
     private static native String ecoIndexIconColor1ForStatReport(long report);
     private static native String ecoIndexIconColor2ForStatReport(long report);
     private static native String ecoIndexIconColor3ForStatReport(long report);
     private static native String fuelConsumptionTextForStatReport(long report);
     private static native String fuelConsumptionUnitsForStatReport(long report);
     private static native String fuelCostTextForStatReport(long report);
     private static native String fuelCostUnitsForStatReport(long report);
     private static native String safetyIndexTextForStatReport(long report);
     private static native String safetyIndexDescriptionForStatReport(long report);

    public static int getSafetyIndexColor(StatReport report) {
        // All four color getters parse the same way: Color.parseColor throws
        // IllegalArgumentException when the native string is not a parseable color.
        return Color.parseColor(safetyIndexColorForStatReport(report.getNativePtr()));
    }

    public static int getEcoIndexIconColor1(StatReport report) {
        return Color.parseColor(ecoIndexIconColor1ForStatReport(report.getNativePtr()));
    }

    public static int getEcoIndexIconColor2(StatReport report) {
        return Color.parseColor(ecoIndexIconColor2ForStatReport(report.getNativePtr()));
    }

    public static int getEcoIndexIconColor3(StatReport report) {
        return Color.parseColor(ecoIndexIconColor3ForStatReport(report.getNativePtr()));
    }

    public static String getFuelConsumptionText(StatReport report) {
        return fuelConsumptionTextForStatReport(report.getNativePtr());
    }

    public static native String getMilesForm(int value);

    public static String getFuelConsumptionUnits(StatReport report) {
        return fuelConsumptionUnitsForStatReport(report.getNativePtr());
    }

    private static String getCurrencySymbolFromObjC(String currencyCode) {
        // Currency.getInstance expects an ISO 4217 code such as "EUR". An unknown code raises
        // IllegalArgumentException, and null raises NullPointerException.
        Currency ISO4217Currency = Currency.getInstance(currencyCode);
        // getSymbol() uses the default locale, so "USD" gives "$" under a US locale but may come
        // back as "US$" under others.
        String currencySymbol = ISO4217Currency.getSymbol();
        return currencySymbol;
    }

    public static String getFuelCostText(StatReport report) {
        return fuelCostTextForStatReport(report.getNativePtr());
    }

    public static String getFuelCostUnits(StatReport report) {
        return fuelCostUnitsForStatReport(report.getNativePtr());
    }

    public static String getSafetyIndexText(StatReport report) {
        return safetyIndexTextForStatReport(report.getNativePtr());
    }

    public static String getSafetyIndexDescription(StatReport report) {
        return safetyIndexDescriptionForStatReport(report.getNativePtr());
    }

}
