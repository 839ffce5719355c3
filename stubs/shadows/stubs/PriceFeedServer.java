package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the weekly fuel price feed of www.globalpetrolprices.com that PriceData.fetch
 * reads: a local HTTP server on loopback that answers the feed's path with the rows of
 * stubs/price-feed.xml of the fuel type (gasoline_diesel=) and currency (p=) that the request names,
 * or no rows (the feed's empty answer) for one the data lacks, and anything else with 404. Tests
 * reach it through the JVM's proxy settings (http.proxyHost/http.proxyPort), so the app's own URL
 * stays as written.
 */
public class PriceFeedServer implements AutoCloseable {

    /** The feed's fuel types, by their code in gasoline_diesel= (1, 2, 3). */
    private static final String[] FUEL_TYPES = {"gasoline", "diesel", "LPG"};
    private static final Pattern ROW = Pattern.compile(
            "<country>\\s*<gas_type id=\"(\\w+)\">[^<]*</gas_type>\\s*<currency>(\\w+)</currency>\\s*</country>");

    private final HttpServer server;
    /** The last request's URI, as the proxy client sent it. */
    public volatile URI lastRequest;

    public PriceFeedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            lastRequest = exchange.getRequestURI();
            boolean feed = "/api/getGasXML_weekly.php".equals(lastRequest.getPath());
            byte[] body = feed ? answer(lastRequest.getQuery()).getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.sendResponseHeaders(feed ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The feed's document holding the data's rows of the fuel type and currency that the query names. */
    private static String answer(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : String.valueOf(query).split("&")) {
            params.put(pair.substring(0, Math.max(pair.indexOf('='), 0)), pair.substring(pair.indexOf('=') + 1));
        }
        String data = new String(Files.readAllBytes(Paths.get("stubs", "price-feed.xml")), StandardCharsets.UTF_8);
        StringBuilder rows = new StringBuilder();
        for (Matcher row = ROW.matcher(data); row.find(); ) {
            String code = String.valueOf(Arrays.asList(FUEL_TYPES).indexOf(row.group(1)) + 1);
            if (code.equals(params.get("gasoline_diesel")) && row.group(2).equals(params.get("p"))) {
                rows.append("  ").append(row.group()).append('\n');
            }
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<p:priceData xmlns:p=\"http://www.mytravelcost.com\">\n"
                + rows + "</p:priceData>\n";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
