/*
 * Routes each request through serve, which merges the query and the form body into one parameter
 * map, with the body winning on a duplicate key. An unknown path gets 404, a path armed by
 * failNext gets 500 until its count runs out, and an exception in a handler becomes a 500 reply
 * carrying the exception text. JSON replies always go out with HTTP status 200, so the caller has
 * to read the code field. Data files are read from disk on each call unless setData has replaced
 * them. Users are loaded from users.json on the first lookup and then kept in memory with orders
 * and feedback, and sign-in state is only the userId cookie that login sets and signedInUser reads
 * back.
 */
package cn.drabevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's API server (the real service is not part of this project): a small
 * com.sun.net.httpserver server on 127.0.0.1, any free port. It answers the app's form POSTs from
 * the JSON files in stubs/data (or the folder of system property stub.data) and keeps what the
 * calls create in memory. Every reply is {"code": 0 or an error, "message", "data"}. It also
 * stands in for the image host: GET /files/NAME serves that file of the data folder.
 */
public class StubServer {

    /** Computes the reply to one call from its parameters. */
    public interface Handler {
        JsonObject handle(Map<String, String> params, HttpExchange exchange) throws Exception;
    }

    private final HttpServer server;
    private final File dataDir = new File(System.getProperty("stub.data", "stubs/data"));
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> data = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** What the app created: orders and feedback, in arrival order. */
    public final List<JsonObject> orders = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final List<Map<String, String>> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();

    public StubServer() throws IOException {
        handlers.put("/api/daogouGoods/specialList", (params, exchange) -> ok(page(readArray("specials.json"), params)));
        handlers.put("/api/shareToken/check", this::checkShareToken);
        handlers.put("/api/app/preload", (params, exchange) -> ok(readArray("preload.json")));
        handlers.put("/api/app/checkUpdate", this::checkUpdate);
        handlers.put("/api/app/noticeList", (params, exchange) -> ok(readArray("notices.json")));
        handlers.put("/api/daogouGoods/specialGoodsList", this::specialGoodsList);
        handlers.put("/api/daogouGoods/categoryList", (params, exchange) -> ok(readArray("categories.json")));
        handlers.put("/api/user/login", this::login);
        handlers.put("/api/adPlus/exchange", this::exchange);
        handlers.put("/api/user/vipGoodsList", (params, exchange) -> {
            JsonArray goods = new JsonArray();
            for (JsonElement item : readArray("vip_goods.json")) {
                if (matches(item.getAsJsonObject(), "goodsType", params)) {
                    goods.add(item);
                }
            }
            return ok(goods);
        });
        handlers.put("/api/user/createVipOrder", this::createVipOrder);
        handlers.put("/api/user/feedback", (params, exchange) -> {
            if (params.getOrDefault("content", "").isEmpty()) {
                return error(1, "feedback is empty");
            }
            feedback.add(params);
            JsonObject reply = ok(null);
            reply.addProperty("message", "Thanks for your feedback");
            return reply;
        });
        handlers.put("/api/user/userBase", (params, exchange) -> {
            JsonObject user = signedInUser(exchange);
            return user == null ? error(401, "please sign in") : ok(user);
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.createContext("/files/", this::serveFile);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next times calls of path reply code 500, as a failing server would. */
    public void failNext(String path, int times) {
        failures.put(path, times);
    }

    /** Replaces data file name for this server's life. */
    public void setData(String name, JsonElement element) {
        data.put(name, element);
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Handler handler = handlers.get(path);
        JsonObject reply;
        try {
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (handler == null) {
                reply = error(404, "no such call: " + path);
            } else if (failures.getOrDefault(path, 0) > 0) {
                failures.merge(path, -1, Integer::sum);
                reply = error(500, "server error");
            } else {
                reply = handler.handle(params, exchange);
            }
        } catch (Exception e) {
            reply = error(500, String.valueOf(e));
        }
        send(exchange, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** GET /files/NAME: the file NAME of the data folder as it is, as an image host would; else 404. */
    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(dataDir, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile() || !dataDir.equals(file.getParentFile())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        send(exchange, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private JsonObject checkShareToken(Map<String, String> params, HttpExchange exchange) throws IOException {
        JsonObject tokens = readJson("share_tokens.json").getAsJsonObject();
        String token = params.getOrDefault("token", "");
        return tokens.has(token) ? ok(tokens.get(token)) : error(1, "not a share token");
    }

    /** The latest version, when it is newer than the caller's versionCode; else no data. */
    private JsonObject checkUpdate(Map<String, String> params, HttpExchange exchange) throws IOException {
        JsonObject latest = readJson("update.json").getAsJsonObject();
        int versionCode = Integer.parseInt(params.getOrDefault("versionCode", "0"));
        return latest.get("versionCode").getAsInt() > versionCode ? ok(latest) : ok(null);
    }

    /**
     * Goods filtered by goodsType, specialId and specialTab (when given) and hasCoupon ("1": only
     * coupon goods), sorted by sortType (1 sales high to low, 2 price low to high), then paged.
     */
    private JsonObject specialGoodsList(Map<String, String> params, HttpExchange exchange) throws IOException {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement element : readArray("goods.json")) {
            JsonObject item = element.getAsJsonObject();
            if (matches(item, "goodsType", params) && matches(item, "specialId", params) && matches(item, "specialTab", params)
                    && (!"1".equals(params.get("hasCoupon")) || "coupon".equals(item.get("goodsType").getAsString()))) {
                goods.add(item);
            }
        }
        String sortType = params.getOrDefault("sortType", "0");
        if ("1".equals(sortType)) {
            goods.sort(Comparator.comparingInt((JsonObject item) -> item.get("sales").getAsInt()).reversed());
        } else if ("2".equals(sortType)) {
            goods.sort(Comparator.comparingDouble(item -> item.get("price").getAsDouble()));
        }
        JsonArray array = new JsonArray();
        goods.forEach(array::add);
        return ok(page(array, params));
    }

    private static boolean matches(JsonObject item, String key, Map<String, String> params) {
        String value = params.getOrDefault(key, "");
        return value.isEmpty() || "null".equals(value) || value.equals(item.get(key).getAsString());
    }

    /** Signs userName in (a new member when unknown) and sets the userId cookie. */
    private JsonObject login(Map<String, String> params, HttpExchange exchange) throws IOException {
        String userName = params.getOrDefault("userName", "");
        if (userName.isEmpty()) {
            return error(1, "user name is empty");
        }
        JsonObject user = findUser("userName", userName);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", "" + (2000 + users.size()));
            user.addProperty("userName", userName);
            user.addProperty("nickName", userName);
            user.addProperty("avatar", "");
            user.addProperty("userType", 10);
            user.addProperty("vipExpireAt", "");
            users.put(user.get("userId").getAsString(), user);
        }
        exchange.getResponseHeaders().add("Set-Cookie", "userId=" + user.get("userId").getAsString() + "; Path=/");
        return ok(user);
    }

    /** An ad reward for the signed-in user: each 100 of amount adds one day of VIP time. */
    private JsonObject exchange(Map<String, String> params, HttpExchange exchange) throws IOException {
        JsonObject user = signedInUser(exchange);
        if (user == null) {
            return error(401, "please sign in");
        }
        double days = Double.parseDouble(params.getOrDefault("amount", "0")) / 100;
        if (days <= 0) {
            return error(1, "nothing to exchange");
        }
        addVipTime(user, (long) (days * 24 * 3600 * 1000));
        JsonObject reply = ok(user);
        reply.addProperty("message", String.format(Locale.US, "VIP time extended by %.1f day(s)", days));
        return reply;
    }

    /** An order of quantity (default 1) of a VIP good for the signed-in user. */
    private JsonObject createVipOrder(Map<String, String> params, HttpExchange exchange) throws IOException {
        JsonObject user = signedInUser(exchange);
        if (user == null) {
            return error(401, "please sign in");
        }
        for (JsonElement element : readArray("vip_goods.json")) {
            JsonObject goods = element.getAsJsonObject();
            if (goods.get("goodsId").getAsString().equals(params.get("goodsId"))) {
                int quantity = Math.max(1, Integer.parseInt(params.getOrDefault("quantity", "1")));
                JsonObject order = new JsonObject();
                order.addProperty("orderPrefix", "VIP");
                order.addProperty("orderId", "" + (100001 + orders.size()));
                order.addProperty("userId", user.get("userId").getAsString());
                order.addProperty("goodsId", goods.get("goodsId").getAsString());
                order.addProperty("subject", goods.get("goodsName").getAsString());
                order.addProperty("body", "VIP " + goods.get("goodsName").getAsString() + " x" + quantity);
                order.addProperty("payPrice", new java.math.BigDecimal(goods.get("salePrice").getAsString()).multiply(java.math.BigDecimal.valueOf(quantity)).toPlainString());
                orders.add(order);
                JsonObject reply = ok(order);
                reply.addProperty("message", "Order created");
                return reply;
            }
        }
        return error(1, "no such goods");
    }

    /** VIP time from the later of now and the current expiry; a forever VIP stays one. */
    void addVipTime(JsonObject user, long millis) {
        if (user.get("userType").getAsInt() == 30) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long from = System.currentTimeMillis();
        try {
            if (user.get("userType").getAsInt() == 20) {
                from = Math.max(from, format.parse(user.get("vipExpireAt").getAsString()).getTime());
            }
        } catch (ParseException e) {
            // no valid expiry: count from now
        }
        user.addProperty("userType", 20);
        user.addProperty("vipExpireAt", format.format(new Date(from + millis)));
    }

    /** The user of the request's userId cookie, or null. */
    JsonObject signedInUser(HttpExchange exchange) throws IOException {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("userId")) {
                    return findUser("userId", pair[1]);
                }
            }
        }
        return null;
    }

    private JsonObject findUser(String key, String value) throws IOException {
        if (users.isEmpty()) {
            for (JsonElement element : readArray("users.json")) {
                users.put(element.getAsJsonObject().get("userId").getAsString(), element.getAsJsonObject());
            }
        }
        for (JsonObject user : users.values()) {
            if (user.get(key).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int index = pair.indexOf('=');
            String key = index < 0 ? pair : pair.substring(0, index);
            String value = index < 0 ? "" : pair.substring(index + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The page-th (from 1) run of count items; count defaults to 20. */
    static JsonArray page(JsonArray items, Map<String, String> params) {
        int count = Integer.parseInt(params.getOrDefault("count", "20"));
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(items.size(), page * count); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    JsonElement readJson(String name) throws IOException {
        JsonElement element = data.get(name);
        return element != null ? element : JsonParser.parseString(Files.readString(new File(dataDir, name).toPath()));
    }

    JsonArray readArray(String name) throws IOException {
        return readJson(name).getAsJsonArray();
    }

    static JsonObject ok(JsonElement data) {
        JsonObject reply = error(0, "ok");
        reply.add("data", data);
        return reply;
    }

    static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }
}
