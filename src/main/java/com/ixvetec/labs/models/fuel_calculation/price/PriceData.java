package com.ixvetec.labs.models.fuel_calculation.price;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.i;
import javax.xml.bind.annotation.n;
import javax.xml.bind.annotation.y;

@y(a = "http://www.mytravelcost.com")
public class PriceData {

    @n(a = @i(a = "country", f = Country.class))
    public List<Country> countries = new ArrayList<Country>();

    @Override
    public String toString() {
        return "Data{" +
                "countries=" + countries +
                '}';
    }

    public static PriceData fetch(GasType.Type type, String currency) throws IOException {
        try {
            return (PriceData) javax.xml.bind.i.a(new Class[]{}).a()
                    .a(new URL("http://www.globalpetrolprices.com/api/getGasXML_weekly.php?gasoline_diesel="
                    + type.getApiCode()
                    + "&rate=LC"
                    + "&countries=all&p=" + currency));
        } catch (JAXBException e) {
            throw new IOException(e);
        }
    }
}
