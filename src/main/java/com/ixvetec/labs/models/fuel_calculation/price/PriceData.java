/*
 * Holds the parsed fuel price XML as a list of Country entries and downloads it in one blocking
 * call. fetch puts the fuel type's api code and the currency into the query and unmarshals the
 * response straight from the URL with JAXB. It turns parsing errors into IOException, so callers
 * handle one exception type.
 */
package com.ixvetec.labs.models.fuel_calculation.price;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(namespace = "http://www.mytravelcost.com")
public class PriceData {

    @XmlElements(@XmlElement(name = "country", type = Country.class))
    public List<Country> countries = new ArrayList<Country>();

    @Override
    public String toString() {
        return "Data{" +
                "countries=" + countries +
                '}';
    }

    public static PriceData fetch(GasType.Type type, String currency) throws IOException {
        try {
            return (PriceData) JAXBContext.newInstance(PriceData.class).createUnmarshaller()
                    .unmarshal(new URL("http://www.globalpetrolprices.com/api/getGasXML_weekly.php?gasoline_diesel="
                    + type.getApiCode()
                    + "&rate=LC"
                    + "&countries=all&p=" + currency));
        } catch (JAXBException e) {
            throw new IOException(e);
        }
    }
}
