// Stands in for the shop's web API (https://shop.example/, https://api-host.example/, https://store.example/),
// which cannot be had: a small HTTPS server on 127.0.0.1:443 that answers the app's urls from the
// catalogue in stubs/catalog.json, with customers and orders kept in memory while it runs.
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * The stand-in's entry point. {@link #start()} starts it once per JVM; tests read what it received through
 * the static accessors. Its state is kept in JDK collections under a System property, so that every copy of
 * this class (Robolectric loads one per sandbox) sees the same running server.
 */
public class StubApi {

    static final String STATE = "stubs.api.state";
    static final int PORT = 443;

    /** Starts the stand-in on 127.0.0.1:443, unless this JVM already runs it. */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(STATE) != null) return;
            try {
                String keyStorePath = System.getProperty("javax.net.ssl.trustStore", "stubs/stub-api.jks");
                char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
                File dataFile = new File(new File(keyStorePath).getAbsoluteFile().getParentFile(), "catalog.json");
                JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));

                Map<String, Object> state = new ConcurrentHashMap<>();
                state.put("customers", new ArrayList<Map<String, Object>>());
                state.put("orders", new ArrayList<Map<String, Object>>());
                state.put("statistics", Collections.synchronizedList(new ArrayList<String>()));
                state.put("views", Collections.synchronizedList(new ArrayList<String>()));
                state.put("lastOrder", new AtomicReference<Map<String, Object>>());

                Catalog catalog = new Catalog(data);
                Shop shop = new Shop(catalog, state);
                shop.seed(data);

                KeyStore keyStore = KeyStore.getInstance("JKS");
                try (InputStream in = new FileInputStream(keyStorePath)) {
                    keyStore.load(in, password);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, password);
                // the JVM's TLS provider (Conscrypt once Robolectric has put it first); an engine made now
                // initialises the provider's tables before another provider can be put in front of it
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(kmf.getKeyManagers(), null, null);
                sslContext.createSSLEngine();

                final HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
                server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-api");
                    t.setDaemon(true);
                    return t;
                }));
                server.createContext("/", new Router(catalog, shop, placeholderPngs()));
                // the server's dispatcher thread takes the daemon flag of the thread that starts it
                Thread starter = new Thread(server::start, "stub-api-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();

                System.getProperties().put(STATE, state);
            } catch (Exception e) {
                throw new IllegalStateException("The API stand-in could not start: " + e, e);
            }
        }
    }

    /** The view statistics received with the catalogue load, one "dt[]=...&v[]=..." string per load. */
    @SuppressWarnings("unchecked")
    public static List<String> receivedStatistics() {
        return copy((List<String>) state("statistics"));
    }

    /** Every view received, as "yyyy-MM-dd abbr id" (e.g. "2024-05-01 d 3"). */
    @SuppressWarnings("unchecked")
    public static List<String> receivedViews() {
        return copy((List<String>) state("views"));
    }

    /** The last order placed: id, customer_id, is_delivery, total, delivery_fee, grand_total, address, lines... */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> lastOrder() {
        return ((AtomicReference<Map<String, Object>>) state("lastOrder")).get();
    }

    /** The customer with this phone (id, phone, password_md5, last_name, first_name, email, address), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> customer(String phone) {
        List<Map<String, Object>> customers = (List<Map<String, Object>>) state("customers");
        synchronized (customers) {
            for (Map<String, Object> c : customers) {
                if (phone.equals(c.get("phone"))) return new LinkedHashMap<>(c);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Object state(String key) {
        Map<String, Object> state = (Map<String, Object>) System.getProperties().get(STATE);
        if (state == null) throw new IllegalStateException("The API stand-in is not running: call StubApi.start()");
        return state.get(key);
    }

    static List<String> copy(List<String> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    // placeholder pictures, one solid colour each; each picture url takes one of them, so that neighbours differ
    static byte[][] placeholderPngs() throws java.io.IOException {
        int[] colours = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0xA1887F};
        byte[][] pngs = new byte[colours.length][];
        for (int i = 0; i < colours.length; i++) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(colours[i]));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            pngs[i] = out.toByteArray();
        }
        return pngs;
    }

    /** Sends each url to its answer. */
    static class Router implements HttpHandler {
        final Catalog catalog;
        final Shop shop;
        final byte[][] pngs;

        Router(Catalog catalog, Shop shop, byte[][] pngs) {
            this.catalog = catalog;
            this.shop = shop;
            this.pngs = pngs;
        }

        @Override
        public void handle(HttpExchange exchange) throws java.io.IOException {
            try {
                String path = exchange.getRequestURI().getRawPath();
                Map<String, List<String>> q = params(exchange.getRequestURI().getRawQuery());
                String[] s = path.replaceAll("^/+|/+$", "").split("/");
                if ((s.length >= 3 && s[1].equals("picture")) || path.equals("/ad-api/main-page")) {
                    send(exchange, 200, "image/png", pngs[Math.floorMod(path.hashCode(), pngs.length)]);
                    return;
                }
                JSONObject answer = route(path, s, q);
                if (answer == null) {
                    sendJson(exchange, 404, new JSONObject().put("error", "NOT_FOUND"));
                } else {
                    sendJson(exchange, 200, answer);
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    sendJson(exchange, 500, new JSONObject().put("error", String.valueOf(e)));
                } catch (Exception ignored) {
                }
            } finally {
                exchange.close();
            }
        }

        JSONObject route(String path, String[] s, Map<String, List<String>> q) throws Exception {
            String last = s[s.length - 1];
            switch (s[0]) {
                case "all-api":
                    return path.equals("/all-api/list-all") ? shop.listAll(q) : null;
                case "promo-index-api":
                    return path.equals("/promo-index-api/list-all") ? catalog.promoIndex() : null;
                case "category-api":
                    return path.equals("/category-api/category-and-promotions") ? catalog.categoriesAndProducts(null) : null;
                case "department-api":
                    JSONObject department = s.length == 3 ? catalog.department(toInt(last)) : null;
                    if (department == null) return null;
                    if (s[1].equals("category-and-promotions")) return catalog.categoriesAndProducts(department);
                    if (s[1].equals("map")) return catalog.map(department);
                    return null;
                case "customer-api":
                    if (s.length == 2 && s[1].equals("create-age-gender")) return shop.createProfile(q);
                    if (s.length == 2 && s[1].equals("create")) return shop.create(q);
                    if (s.length == 3 && s[1].equals("update")) return shop.update(toInt(last), q);
                    if (s.length == 2 && s[1].equals("login")) return shop.login(q);
                    if (s.length == 2 && s[1].equals("check-phone")) return shop.checkPhone(q);
                    return null;
                case "order-api":
                    if (s.length == 3 && s[1].equals("place")) return shop.place(toInt(last), q);
                    if (s.length == 3 && s[1].equals("list")) return shop.orders(toInt(last));
                    if (s.length == 3 && s[1].equals("details")) return shop.orderDetails(toInt(last));
                    return null;
                default:
                    return null;
            }
        }

        static int toInt(String value) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        static void sendJson(HttpExchange exchange, int code, JSONObject json) throws java.io.IOException {
            send(exchange, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static void send(HttpExchange exchange, int code, String type, byte[] body) throws java.io.IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The query's parameters, in order, each with all its values ("t[]" repeats). */
    static Map<String, List<String>> params(String rawQuery) throws UnsupportedEncodingException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return params;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return params;
    }

    // percent-escapes as UTF-8; raw bytes that arrived unescaped are read back as UTF-8 too
    static String decode(String raw) throws UnsupportedEncodingException {
        String utf8 = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        try {
            return URLDecoder.decode(utf8, "UTF-8");
        } catch (IllegalArgumentException e) {
            return utf8;
        }
    }
}
