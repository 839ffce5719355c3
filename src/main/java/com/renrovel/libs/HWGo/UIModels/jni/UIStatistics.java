/*
 * Formats a StatReport for display by passing its native pointer to native functions. These give
 * the safety index color, text and description, three eco-index icon colors, and fuel amount and
 * fuel cost text with and without units or currency. Color strings from native code are converted
 * with Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
 * Native code calls getCurrencySymbolFromObjC to turn a currency code into a symbol when it builds
 * cost text.
 */
package com.renrovel.libs.HWGo.UIModels.jni;

import android.graphics.Color;

import com.renrovel.libs.HWGo.Models.jni.StatReport;

import java.util.Currency;

public class UIStatistics {
    /**
     * The native color string is parsed here, for example "#00FF00" becomes 0xFF00FF00.
     */
    public static int getSafetyIndexColor(StatReport statReport) { return Color.parseColor(safetyIndexColorForStatReport(statReport.getNativePtr())); }
    public static String getSafetyIndexText(StatReport statReport) { return safetyIndexTextForStatReport(statReport.getNativePtr()); }
    public static String getSafetyIndexDescription(StatReport statReport) { return safetyIndexDescriptionForStatReport(statReport.getNativePtr()); }

    /**
     * The three eco-index icon colors are fetched and parsed independently, one native call each.
     */
    public static int getEcoIndexIconColor1(StatReport statReport) { return Color.parseColor(ecoIndexIconColor1ForStatReport(statReport.getNativePtr())); }
    public static int getEcoIndexIconColor2(StatReport statReport) { return Color.parseColor(ecoIndexIconColor2ForStatReport(statReport.getNativePtr())); }
    public static int getEcoIndexIconColor3(StatReport statReport) { return Color.parseColor(ecoIndexIconColor3ForStatReport(statReport.getNativePtr())); }

    /**
     * The fuel functions come in pairs: one gives text with units or currency already attached,
     * the other gives the bare value text. getFuelCostCurrency gives the currency part on its own.
     */
    public static String getFuelValueTextWithUnits(StatReport statReport) { return fuelValueTextWithUnitsForStatReport(statReport.getNativePtr()); }
    public static String getFuelValueText(StatReport statReport) { return fuelValueTextForStatReport(statReport.getNativePtr()); }
    public static String getFuelCostTextWithCurrency(StatReport statReport) { return fuelCostTextWithCurrencyForStatReport(statReport.getNativePtr()); }
    public static String getFuelCostText(StatReport statReport) { return fuelCostTextForStatReport(statReport.getNativePtr()); }
    public static String getFuelCostCurrency(StatReport statReport) { return fuelCostCurrencyForStatReport(statReport.getNativePtr()); }

    /**
     * Takes a count so native code can choose the wording that fits the number.
     */
    public static native String getMilesForm(int counter);

    private static native String safetyIndexColorForStatReport(long statReportPtr);
    private static native String safetyIndexTextForStatReport(long statReportPtr);
    private static native String safetyIndexDescriptionForStatReport(long statReportPtr);

    private static native String ecoIndexIconColor1ForStatReport(long statReportPtr);
    private static native String ecoIndexIconColor2ForStatReport(long statReportPtr);
    private static native String ecoIndexIconColor3ForStatReport(long statReportPtr);

    private static native String fuelValueTextWithUnitsForStatReport(long statReportPtr);
    private static native String fuelValueTextForStatReport(long statReportPtr);
    private static native String fuelCostTextWithCurrencyForStatReport(long statReportPtr);
    private static native String fuelCostTextForStatReport(long statReportPtr);
    private static native String fuelCostCurrencyForStatReport(long statReportPtr);

    // Called from native code
    private static String getCurrencySymbolFromObjC(String currencyCode) {
        // A null code, or one shorter than three characters, gives "--". A longer string that is
        // not a supported ISO 4217 code makes Currency.getInstance throw IllegalArgumentException.
        if (currencyCode != null && currencyCode.length() >= 3) {
            Currency currency = Currency.getInstance(currencyCode);
            // The symbol depends on the default locale: "USD" gives "$" under US English but can
            // give a longer form such as "US$" elsewhere.
            return currency.getSymbol();
        } else {
            return "--";
        }
    }
}
