package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the weekly fuel price feed of www.globalpetrolprices.com that PriceData.fetch
 * reads: a local HTTP server on loopback that answers the feed's path with stubs/price-feed.xml
 * and anything else with 404. Tests reach it through the JVM's proxy settings
 * (http.proxyHost/http.proxyPort), so the app's own URL stays as written.
 */
public class PriceFeedServer implements AutoCloseable {

    private final HttpServer server;
    /** The last request's URI, as the proxy client sent it. */
    public volatile URI lastRequest;

    public PriceFeedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            lastRequest = exchange.getRequestURI();
            boolean feed = "/api/getGasXML_weekly.php".equals(lastRequest.getPath());
            byte[] body = feed ? Files.readAllBytes(Paths.get("stubs", "price-feed.xml")) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.sendResponseHeaders(feed ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
