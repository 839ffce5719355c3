package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the map and offline-data servers that HWMapServer names (a tile server is a
 * renderer: it is not rebuilt). A local HTTP server on loopback, on an ephemeral port:
 * - /api/v2/tile?x=&y=&z= answers a 256 px PNG of one plain colour (two shades in a checkerboard,
 *   so that neighbouring tiles tell apart);
 * - /api/v2/region?lat=&lon= answers the region archive of the one-degree cell at that corner: a zip
 *   of region.txt (the cell) and speed.sqlite, a SpatiaLite speed-data database whose roads_polygon
 *   holds a 50 km/h road along each tenth-degree parallel of the cell ("Parallel 52.5") and whose
 *   speed_cams holds a camera on each road, CAMERA of its length from its west end; country_info
 *   holds the cell's area limits, and places_polygon is empty.
 * The app's hosts stay as written: the JVM's proxy setting (http.proxyHost/http.proxyPort, see
 * {@link #install}) points them at this machine.
 */
public class MapServer implements AutoCloseable {

    /** Where each road's speed camera stands: this share of the road's length from its west end. */
    static final double CAMERA = 0.42;

    private final HttpServer server;
    /** Requests served, by path. */
    public final Map<String, Integer> served = new HashMap<>();

    public MapServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server and points the JVM's HTTP proxy setting at it. */
    public static MapServer install() throws IOException {
        MapServer server = new MapServer();
        System.setProperty("java.awt.headless", "true");
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        byte[] body = null;
        String type = "application/octet-stream";
        try {
            if ("/api/v2/tile".equals(path)) {
                body = tile(Integer.parseInt(query.get("x")), Integer.parseInt(query.get("y")));
                type = "image/png";
            } else if ("/api/v2/region".equals(path)) {
                body = region(Integer.parseInt(query.get("lat")), Integer.parseInt(query.get("lon")));
                type = "application/zip";
            }
        } catch (RuntimeException | jsqlite.Exception e) {
            body = null;
        }
        synchronized (served) {
            served.merge(path, 1, Integer::sum);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static byte[] tile(int x, int y) throws IOException {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor((x + y) % 2 == 0 ? new Color(236, 232, 220) : new Color(226, 222, 208));
        graphics.fillRect(0, 0, 256, 256);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] region(int lat, int lon) throws IOException, jsqlite.Exception {
        File db = File.createTempFile("region", ".sqlite");
        db.delete();
        jsqlite.Database database = new jsqlite.Database();
        database.open(db.getPath(), 6);
        database.exec("SELECT InitSpatialMetadata(1, 'NONE'); SELECT InsertEpsgSrid(4326);"
                + " SELECT InsertEpsgSrid(3785); SELECT InsertEpsgSrid(3857);"
                + " CREATE TABLE roads_polygon(PK_UID INTEGER PRIMARY KEY, osm_id INTEGER, maxspeed TEXT, name TEXT, GEOMETRY BLOB);"
                + " CREATE TABLE places_polygon(place TEXT, osm_id INTEGER, GEOMETRY BLOB);"
                + " CREATE TABLE country_info(country TEXT, city REAL, outcity REAL, trunk REAL, motorway REAL, GEOMETRY BLOB);"
                + " CREATE TABLE speed_cams(id INTEGER, direction INTEGER, angle INTEGER, distance INTEGER, dir_type INTEGER, type INTEGER, point BLOB);", null);
        jsqlite.Stmt road = database.prepare("INSERT INTO roads_polygon(osm_id, maxspeed, name, GEOMETRY)"
                + " VALUES(?, '13.89', ?, ST_Transform(ST_GeomFromText(?, 4326), 3785))");
        // the road's camera, both ways of the road (heading east, dir_type 2)
        jsqlite.Stmt camera = database.prepare("INSERT INTO speed_cams(id, direction, angle, distance, dir_type, type, point)"
                + " VALUES(?, 90, 0, 0, 2, 0, ST_Transform(ST_GeomFromText(?, 4326), 3857))");
        // the cell's area limits in km/h (city, out of city, trunk, motorway), used off its roads
        run(database.prepare("INSERT INTO country_info VALUES(?, 50, 100, 100, 130, ST_GeomFromText(?, 4326))"), lat + " " + lon,
                String.format(Locale.US, "POLYGON((%d %d, %d %d, %d %d, %d %d, %d %d))", lon, lat, lon + 1, lat, lon + 1, lat + 1, lon, lat + 1, lon, lat));
        for (int i = 0; i < 10; i++) {
            double parallel = lat + i / 10.0;
            String id = String.valueOf((lat + 90) * 100000 + (lon + 180) * 10 + i);
            run(road, id, String.format(Locale.US, "Parallel %.1f", parallel),
                    String.format(Locale.US, "LINESTRING(%d %.1f, %d %.1f)", lon, parallel, lon + 1, parallel));
            run(camera, id, String.format(Locale.US, "POINT(%.2f %.1f)", lon + CAMERA, parallel));
        }
        database.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("region.txt"));
            zip.write(String.format(Locale.US, "%d %d %d %d", lat, lon, lat + 1, lon + 1).getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("speed.sqlite"));
            zip.write(Files.readAllBytes(db.toPath()));
        }
        db.delete();
        return out.toByteArray();
    }

    /** Runs the statement with the values bound to its parameters in their order. */
    private static void run(jsqlite.Stmt statement, String... values) throws jsqlite.Exception {
        for (int i = 0; i < values.length; i++) {
            statement.bind(i + 1, values[i]);
        }
        statement.step();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
