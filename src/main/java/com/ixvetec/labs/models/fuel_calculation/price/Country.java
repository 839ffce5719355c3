/*
 * Maps one country element of the price XML: its gas_type child to gasType and its currency
 * child's text to currency.
 */
package com.ixvetec.labs.models.fuel_calculation.price;

import javax.xml.bind.annotation.XmlElement;

public class Country {

    @XmlElement(name = "gas_type")
    public GasType gasType;
    @XmlElement(name = "currency")
    public String currency = "";

    @Override
    public String toString() {
        return "Country{" +
                "gasType=" + gasType +
                ", currency='" + currency + '\'' +
                '}';
    }
}
