package com.ixvetec.labs.models.fuel_calculation.price;

import javax.xml.bind.annotation.i;

public class Country {

    @i(a = "gas_type")
    public GasType gasType;
    @i(a = "currency")
    public String currency = "";

    @Override
    public String toString() {
        return "Country{" +
                "gasType=" + gasType +
                ", currency='" + currency + '\'' +
                '}';
    }
}
