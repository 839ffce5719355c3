package com.ixvetec.labs.models.fuel_calculation.price;

import javax.xml.bind.annotation.af;
import javax.xml.bind.annotation.h;

public class GasType {

    @h(a = "id")
    public Type type;
    @af
    public double value;

    @Override
    public String toString() {
        return "GasType{" +
                "type=" + type +
                ", value=" + value +
                '}';
    }

    public enum Type {
        gasoline,
        diesel,
        LPG;

        public int getApiCode() {
            return ordinal() + 1;
        }
    }
}
