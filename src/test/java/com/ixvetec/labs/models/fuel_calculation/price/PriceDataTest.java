/*
 * Points Java's HTTP proxy settings at a local stub feed server, so PriceData.fetch reaches that
 * stub. The tests then check the query that fetch sends, how the answer is bound to countries, and
 * that an unreachable feed raises IOException.
 */
package com.ixvetec.labs.models.fuel_calculation.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.PriceFeedServer;

public class PriceDataTest {

    private PriceFeedServer feed;

    @Before
    public void proxyToLocalFeed() throws Exception {
        feed = new PriceFeedServer();
        // These system properties route plain HTTP connections through the given proxy; they are
        // cleared after each test so later tests connect directly.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feed.getPort()));
    }

    @After
    public void dropProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        feed.close();
    }

    @Test
    public void fetchesAndBindsThePriceFeedOfTheFuelTypeAndCurrency() throws Exception {
        PriceData data = PriceData.fetch(GasType.Type.diesel, "EUR");

        assertEquals("gasoline_diesel=2&rate=LC&countries=all&p=EUR", feed.lastRequest.getQuery());
        assertEquals(2, data.countries.size());
        Country diesel = data.countries.get(1);
        assertEquals(GasType.Type.diesel, diesel.gasType.type);
        assertEquals(1.70, diesel.gasType.value, 1e-9);
        assertEquals("EUR", diesel.currency);
        // a currency the feed has no prices in: its empty answer
        assertTrue(PriceData.fetch(GasType.Type.LPG, "JPY").countries.isEmpty());
    }

    @Test(expected = IOException.class)
    public void unreachableFeedFailsWithIOException() throws Exception {
        // Closing the stub before the fetch leaves nothing listening on the proxy port.
        feed.close();
        PriceData.fetch(GasType.Type.gasoline, "EUR");
    }
}
