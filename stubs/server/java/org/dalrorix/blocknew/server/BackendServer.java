// Replacement of the app's backend (LocalConfig.BASE_URL, BASE_URL_SHOP, MAIN_CONFIG_URL) for local runs and tests.
package org.dalrorix.blocknew.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * One process on 127.0.0.1 serving /api/ (Api), /shop/ (Shop), /files/ (uploads) and the seed's
 * documents (the layout behind MAIN_CONFIG_URL). Records live in memory, one list per model,
 * starting from the seed file. Requests are handled one at a time.
 */
public class BackendServer {

    static final String GOLD = "e783617071814d9e856023b7e9aca8c4";
    static final String CASH = "8f5205c873694a6cb31d759986c02bac";

    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, JsonElement> documents = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Random random = new Random();
    final Api api = new Api(this);
    final Shop shop = new Shop(this);
    String origin;
    /** The first Customer of the seed: the service account every new customer gets. */
    String serviceCustomerId = "";
    private HttpServer http;
    private volatile long lastRequestAt;

    /** Arguments: port (0 takes a free one) and the seed file. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        BackendServer server = new BackendServer().start(port, seed);
        System.out.println("Backend serving " + server.url() + " (-Dblocknew.server=" + server.url() + ")");
    }

    public synchronized BackendServer start(int port, File seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        origin = "http://127.0.0.1:" + http.getAddress().getPort();
        String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text.replace("${origin}", origin)).getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    insert(e.getKey(), row.getAsJsonObject());
                }
            } else {
                documents.put("/" + e.getKey(), e.getValue());
            }
        }
        if (!table("Customer").isEmpty()) {
            serviceCustomerId = str(table("Customer").get(0), "id");
        }
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    /** Scheme, host and port, the value for the blocknew.server setting. */
    public String url() {
        return origin;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- what tests read and do through the server itself

    /** The last SMS code sent to this mobile and not used yet, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** When a request last came in or was answered (System.currentTimeMillis()), 0 before any. */
    public long lastRequestAt() {
        return lastRequestAt;
    }

    /** Marks a shop order or a recharge paid, as the pay provider's notice would; false if unknown. */
    public synchronized boolean markPaid(String orderSn) {
        return shop.paid(orderSn);
    }

    /** Ships a paid shop order with its tracking page, as the merchant does outside the app; false if unknown or not waiting to be sent. */
    public synchronized boolean markShipped(String orderSn, String shippingUrl) {
        return shop.shipped(orderSn, shippingUrl);
    }

    /** Copies of the records the server holds for a model (e.g. "Recharge", "Gold"), oldest first. */
    public synchronized List<JsonObject> rows(String model) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(model)) {
            rows.add(row.deepCopy());
        }
        return rows;
    }

    // ---- requests

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A request: the path below its prefix, the raw body and the headers the routes read. */
    static class Request {
        final String route;
        final byte[] body;
        final String contentType;
        final String method;
        final Map<String, String> cookies = new HashMap<>();

        Request(String route, HttpExchange exchange, byte[] body) {
            this.route = route;
            this.body = body;
            this.method = exchange.getRequestMethod();
            this.contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String pair : cookie.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        }

        JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        }

        JsonObject object() {
            JsonElement json = json();
            if (!json.isJsonObject()) {
                throw new Fail(400, "请求格式错误");
            }
            return json.getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        lastRequestAt = System.currentTimeMillis();
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                Object reply;
                if (path.startsWith("/api/")) {
                    reply = api.handle(new Request(path.substring(5), exchange, body));
                } else if (path.startsWith("/shop/")) {
                    reply = shop.handle(new Request(path.substring(6), exchange, body));
                } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                    reply = files.get(path.substring(7));
                    type = "application/octet-stream";
                } else if (documents.containsKey(path)) {
                    reply = documents.get(path);
                } else {
                    throw new Fail(404, "没有这个地址：" + path);
                }
                if (reply instanceof String) {
                    type = "text/plain;charset=UTF-8";
                }
                out = reply instanceof byte[] ? (byte[]) reply : String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = message(f.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = message(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
        lastRequestAt = System.currentTimeMillis();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    static JsonObject message(String message) {
        return obj("message", message, "code", "error");
    }

    // ---- records

    List<JsonObject> table(String model) {
        List<JsonObject> rows = tables.get(model);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(model, rows);
        }
        return rows;
    }

    /** Stores a row, giving it an id, its times and "" for each relation key it lacks. */
    JsonObject insert(String model, JsonObject row) {
        if (str(row, "id").isEmpty()) {
            row.addProperty("id", newId());
        }
        String now = Query.format(new Date());
        if (!row.has("create_time")) {
            row.addProperty("create_time", now);
        }
        row.addProperty("update_time", now);
        for (String key : Api.relationKeys(model)) {
            if (!row.has(key) || row.get(key).isJsonNull()) {
                row.addProperty(key, "");
            }
        }
        table(model).add(row);
        return row;
    }

    JsonObject byId(String model, String id) {
        for (JsonObject row : table(model)) {
            if (str(row, "id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    List<JsonObject> where(String model, JsonObject conditions) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(model)) {
            if (Query.matches(row, conditions)) {
                rows.add(row);
            }
        }
        return rows;
    }

    JsonObject first(String model, JsonObject conditions) {
        List<JsonObject> rows = where(model, conditions);
        return rows.isEmpty() ? null : rows.get(0);
    }

    void remove(String model, JsonObject row) {
        for (Iterator<JsonObject> it = table(model).iterator(); it.hasNext(); ) {
            if (it.next() == row) {
                it.remove();
            }
        }
    }

    static void touch(JsonObject row) {
        row.addProperty("update_time", Query.format(new Date()));
    }

    // ---- wallets: every change of a balance also writes a Gold ledger row

    JsonObject wallet(String customerId, String coinId) {
        JsonObject wallet = first("Wallet", obj("customer_id", customerId, "coin_id", coinId));
        return wallet != null ? wallet : insert("Wallet", obj("customer_id", customerId, "coin_id", coinId, "quantity", 0, "state", 0));
    }

    /** Adds delta (negative to take) to a wallet; a balance below zero fails with 余额不足. */
    void move(String customerId, String coinId, long delta, String comment) {
        JsonObject wallet = wallet(customerId, coinId);
        long quantity = wallet.get("quantity").getAsLong() + delta;
        if (quantity < 0) {
            throw new Fail(400, "余额不足");
        }
        wallet.addProperty("quantity", quantity);
        touch(wallet);
        JsonObject customer = byId("Customer", customerId);
        if (customer != null && (GOLD.equals(coinId) || CASH.equals(coinId))) {
            customer.addProperty(GOLD.equals(coinId) ? "gold" : "cash", quantity);
        }
        insert("Gold", obj("customer_id", customerId, "coin_id", coinId, "gold", delta, "balance", quantity,
                "comment", comment, "state", 9));
    }

    // ---- small helpers

    String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** A JSON object from key, value pairs; values are strings, numbers, booleans or JSON. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], json(pairs[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    /** The value of a key as text, "" when absent, null or not a plain value. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** The value of a key as a number, 0 when absent or not a number. */
    static BigDecimal num(JsonObject o, String key) {
        BigDecimal n = o == null ? null : Query.number(o.get(key));
        return n == null ? BigDecimal.ZERO : n;
    }

    static JsonObject sub(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
