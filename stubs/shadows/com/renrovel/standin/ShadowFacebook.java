package com.renrovel.standin;

import com.facebook.GraphRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Facebook's Graph API (a sign-in service: not rebuilt), test scope. The served SDK
 * makes its requests as written; this shadow of its request class only opens each request's
 * connection on a local HTTP server (loopback, ephemeral port) in place of the HTTPS Graph host,
 * which no proxy can reach without the host's certificate. The server answers /me for an access
 * token that the test named with {@link #addAccount} (the fields asked that the account has) and
 * anything else with the Graph API's error.
 */
@Implements(GraphRequest.class)
public class ShadowFacebook {

    private static final Map<String, JSONObject> ACCOUNTS = new HashMap<>();
    private static HttpServer server;

    /** The account that the access token signs in to. */
    public static void addAccount(String accessToken, String id, String name, String email) throws JSONException {
        ACCOUNTS.put(accessToken, new JSONObject().put("id", id).put("name", name).put("email", email));
    }

    @Resetter
    public static void reset() {
        ACCOUNTS.clear();
    }

    @Implementation
    protected static HttpURLConnection createConnection(URL url) throws IOException {
        synchronized (ACCOUNTS) {
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", ShadowFacebook::answer);
                server.start();
            }
        }
        URL local = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), server.getAddress().getPort(), url.getFile());
        // as the SDK's own does, without its chunked streaming mode: the JVM's connection, unlike the
        // platform's, then asks for a body on a GET too
        HttpURLConnection connection = (HttpURLConnection) local.openConnection();
        connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
        return connection;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        JSONObject account = exchange.getRequestURI().getPath().endsWith("/me") ? ACCOUNTS.get(query.get("access_token")) : null;
        String body;
        try {
            if (account == null) {
                body = new JSONObject().put("error", new JSONObject().put("message", "Invalid OAuth access token.")
                        .put("type", "OAuthException").put("code", 190)).toString();
            } else {
                JSONObject fields = new JSONObject();
                for (String field : query.getOrDefault("fields", "id").split(",")) {
                    fields.putOpt(field, account.opt(field));
                }
                body = fields.toString();
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(account == null ? 400 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

}
