package com.renrovel.standin;

import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.UIModels.jni.UIStatistics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;

/**
 * Stands in for the missing native core behind UIStatistics: a report's texts and colours from its
 * stored values. The safety index (0 to 5, the finish page's five stars) falls in three bands, each
 * with a colour and a description; the eco index (0 to 3) lights as many of the three eco icons;
 * a report without an index gets no text and grey. Fuel in litres, or US gallons for a user whose
 * units are not metric, an electric car's energy in kWh; the cost in the user's currency, its symbol from UIStatistics'
 * getCurrencySymbolFromObjC; the miles word from the installed provider.
 */
@Implements(UIStatistics.class)
public class ShadowUIStatistics {
    private static final String GREY = "#9E9E9E";
    private static final String[] SAFETY_COLORS = {"#E53935", "#FB8C00", "#43A047"};
    private static final String[] SAFETY_DESCRIPTIONS = {"safety_index_low_description",
            "safety_index_middle_description", "safety_index_high_description"};
    private static final String ECO_COLOR = "#43A047";
    private static final double LITERS_PER_GALLON = 3.785411784;

    private static String value(long reportPtr, String type) {
        Model report = NativeCore.get(reportPtr);
        return report == null ? null : report.value(type);
    }

    /** The safety band: 0 below 3, 1 below 4, 2 from 4; -1 without an index. */
    private static int safetyBand(long reportPtr) {
        String index = value(reportPtr, CloudStatReport.StatReportPropTypeSafetyIndex);
        if (index == null) {
            return -1;
        }
        double value = Property.number(index);
        return value < 3 ? 0 : value < 4 ? 1 : 2;
    }

    private static String ecoIconColor(long reportPtr, int icon) {
        String index = value(reportPtr, CloudStatReport.StatReportPropTypeEcoIndex);
        return index != null && Math.round(Property.number(index)) >= icon ? ECO_COLOR : GREY;
    }

    @Implementation
    protected static String getMilesForm(int counter) {
        return HWResources.getString(counter == 1 ? "mile_label" : "miles_label");
    }

    @Implementation
    protected static String safetyIndexColorForStatReport(long reportPtr) {
        int band = safetyBand(reportPtr);
        return band < 0 ? GREY : SAFETY_COLORS[band];
    }

    @Implementation
    protected static String safetyIndexTextForStatReport(long reportPtr) {
        String index = value(reportPtr, CloudStatReport.StatReportPropTypeSafetyIndex);
        return index == null ? null : String.format(Locale.getDefault(), "%.1f", Property.number(index));
    }

    @Implementation
    protected static String safetyIndexDescriptionForStatReport(long reportPtr) {
        int band = safetyBand(reportPtr);
        return band < 0 ? null : HWResources.getString(SAFETY_DESCRIPTIONS[band]);
    }

    @Implementation protected static String ecoIndexIconColor1ForStatReport(long reportPtr) { return ecoIconColor(reportPtr, 1); }
    @Implementation protected static String ecoIndexIconColor2ForStatReport(long reportPtr) { return ecoIconColor(reportPtr, 2); }
    @Implementation protected static String ecoIndexIconColor3ForStatReport(long reportPtr) { return ecoIconColor(reportPtr, 3); }

    private static boolean metric() {
        return CloudUser.UserUnitsTypeMetric.equals(ShadowUserManager.currentUser().value(CloudUser.UserPropTypeUnitsType));
    }

    /** An electric car's energy (kWh) is the same in every unit system. */
    private static boolean electric() {
        return CloudUser.UserEngineTypeElectro.equals(ShadowUserManager.currentUser().value(CloudUser.UserPropTypeEngineType));
    }

    @Implementation
    protected static String fuelValueTextForStatReport(long reportPtr) {
        double liters = Property.number(value(reportPtr, CloudStatReport.StatReportPropTypeFuelConsumption));
        return String.format(Locale.getDefault(), "%.1f", metric() || electric() ? liters : liters / LITERS_PER_GALLON);
    }

    @Implementation
    protected static String fuelValueTextWithUnitsForStatReport(long reportPtr) {
        return fuelValueTextForStatReport(reportPtr) + " " + HWResources.getString(electric() ? "electric_energy_units" : metric() ? "fuel_liters_units" : "fuel_gallons_units");
    }

    @Implementation
    protected static String fuelCostTextForStatReport(long reportPtr) {
        return String.format(Locale.getDefault(), "%.2f", Property.number(value(reportPtr, CloudStatReport.StatReportPropTypeFuelConvertedCost)));
    }

    @Implementation
    protected static String fuelCostCurrencyForStatReport(long reportPtr) {
        return (String) NativeCore.callStatic(UIStatistics.class, "getCurrencySymbolFromObjC", new Class<?>[]{String.class},
                ShadowUserManager.currentUser().value(CloudUser.UserPropTypeCurrency));
    }

    @Implementation
    protected static String fuelCostTextWithCurrencyForStatReport(long reportPtr) {
        return fuelCostTextForStatReport(reportPtr) + " " + fuelCostCurrencyForStatReport(reportPtr);
    }
}
