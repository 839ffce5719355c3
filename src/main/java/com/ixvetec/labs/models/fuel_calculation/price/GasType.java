/*
 * Maps a gas_type element: its id attribute to a Type constant by name and its text to value.
 */
package com.ixvetec.labs.models.fuel_calculation.price;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

public class GasType {

    @XmlAttribute(name = "id")
    public Type type;
    @XmlValue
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

        /**
         * Gives 1, 2, 3 in declaration order; reordering the constants changes the code sent in
         * requests.
         */
        public int getApiCode() {
            return ordinal() + 1;
        }
    }
}
