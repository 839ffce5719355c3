/*
 * Declares native functions that format fuel consumption, fuel price and fuel cost as display
 * text; the price and cost functions take a currency code string.
 */
package com.renrovel.libs.HWGo.UIModels.jni;

public class UIFuel {

    public static native String getFuelConsumptionUnits();
    public static native String getFuelConsumptionTextWithUnits(double value);
    public static native String getFuelCostCurrencySymbolWithCodeForCurrency(String currencyCode);
    public static native String getFuelPriceUnits(String currencyCode);
    public static native String getFuelPriceTextWithUnits(double price, String currencyCode);
    public static native String getFuelCostTextWithCurrencyForFuelCostAndCurrency(double fuelCost, String currencyCode);
}
