// Stands in for the app's HTTP backend (which can't be had): a small real HTTP server on 127.0.0.1.
package com.jx.sleep_shus.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's backend, reduced to the endpoints the app calls, over a store seeded from
 * /backend/seed.json on the class path (users, their contact lists, sleep records). Replies are
 * JSON with the field names of the app's beans, code "OK" or "-1".
 * <ul>
 * <li>POST /user/login {account, password} → LoginBean shape; the token is "token-" + account.</li>
 * <li>GET /contact/getFriend → FriendBean: the users whose contact list holds the caller.</li>
 * <li>GET /contact/searchInfo?target=X → SearchFdBean: user X.</li>
 * <li>POST /contact/setLevel {account, level} → sets the caller's entry in that user's contact
 * list to level; "-100" removes it.</li>
 * <li>GET /find?startTime&amp;endTime[&amp;target] → SleepDataBean: the latest record of the caller
 * (or of target) whose time lies in the range ("yyyy-MM-dd HH:mm").</li>
 * </ul>
 * Every endpoint but login knows the caller by the header "token".
 * <p>
 * A test starts it, points the app at it and stops it:
 * <pre>
 * BackendStandIn backend = BackendStandIn.start();
 * System.setProperty("sleep_shus.server", backend.getBaseUrl());
 * ...
 * backend.stop();
 * </pre>
 * Each start loads a fresh store from the seed.
 */
public class BackendStandIn {
    private static final String SEED = "/backend/seed.json";
    private static final String TOKEN_PREFIX = "token-";
    private static final DateTimeFormatter RECORD_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter QUERY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * account → user, in seed order.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    /**
     * account → that user's sleep records.
     */
    private final Map<String, List<Record>> records = new HashMap<>();
    private HttpServer server;

    /**
     * A user as the seed holds it; contacts are the entries of user_contact_list.
     */
    static class User {
        String account;
        String password;
        String nickname;
        String image;
        List<Contact> contacts = new ArrayList<>();
    }

    static class Contact {
        String tel;
        String level;
    }

    /**
     * One night's report: time is when it was made, result_left and result_right are in the
     * shape of SleepDataBean's result blocks.
     */
    static class Record {
        String time;
        JsonObject result_left;
        JsonObject result_right;
    }

    static class Seed {
        String today;
        List<User> users;
        Map<String, List<Record>> records;
    }

    private BackendStandIn() {
    }

    /**
     * Loads the seed and serves on 127.0.0.1 at a free port.
     */
    public static BackendStandIn start() throws IOException {
        BackendStandIn backend = new BackendStandIn();
        backend.load();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.handle(exchange);
            }
        });
        backend.server.start();
        return backend;
    }

    /**
     * "http://127.0.0.1:PORT", the value for the system property sleep_shus.server.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Reads the seed, moving its dates so that its "today" becomes the real today.
     */
    private void load() throws IOException {
        InputStream in = BackendStandIn.class.getResourceAsStream(SEED);
        if (in == null) {
            throw new IOException(SEED + " is not on the class path");
        }
        Seed seed;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, Seed.class);
        }
        long days = ChronoUnit.DAYS.between(LocalDate.parse(seed.today), LocalDate.now());
        for (User user : seed.users) {
            users.put(user.account, user);
        }
        for (Map.Entry<String, List<Record>> entry : seed.records.entrySet()) {
            for (Record record : entry.getValue()) {
                record.time = shift(record.time, days);
                shiftInBedTime(record.result_left, days);
                shiftInBedTime(record.result_right, days);
            }
            records.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    private static String shift(String time, long days) {
        return LocalDateTime.parse(time, RECORD_TIME).plusDays(days).format(RECORD_TIME);
    }

    private static void shiftInBedTime(JsonObject result, long days) {
        if (result != null && result.has("inBedTime")) {
            result.addProperty("inBedTime", shift(result.get("inBedTime").getAsString(), days));
        }
    }

    // ------------------------------------------------------------------ HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String caller = caller(exchange);
            JsonObject reply;
            if (path.equals("/user/login") && method.equals("POST")) {
                reply = login(readBody(exchange));
            } else if (!(path.equals("/contact/getFriend") && method.equals("GET"))
                    && !(path.equals("/contact/searchInfo") && method.equals("GET"))
                    && !(path.equals("/contact/setLevel") && method.equals("POST"))
                    && !(path.equals("/find") && method.equals("GET"))) {
                exchange.sendResponseHeaders(404, -1);
                return;
            } else if (caller == null) {
                reply = reply("-1", "登录已失效，请重新登录");
            } else if (path.equals("/contact/getFriend")) {
                reply = getFriend(caller);
            } else if (path.equals("/contact/searchInfo")) {
                reply = searchInfo(query(exchange).get("target"));
            } else if (path.equals("/contact/setLevel")) {
                reply = setLevel(caller, readBody(exchange));
            } else {
                reply = find(caller, query(exchange));
            }
            byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The account the header "token" names, or null when it names no user.
     */
    private String caller(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token == null || !token.startsWith(TOKEN_PREFIX)) {
            return null;
        }
        String account = token.substring(TOKEN_PREFIX.length());
        return users.containsKey(account) ? account : null;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = new JsonParser().parse(reader);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonObject reply(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    // ------------------------------------------------------------------ endpoints

    private JsonObject login(JsonObject body) {
        String account = string(body, "account");
        String password = string(body, "password");
        User user = account == null ? null : users.get(account);
        if (user == null || !user.password.equals(password)) {
            return reply("-1", "账号或密码错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", TOKEN_PREFIX + user.account);
        data.addProperty("account", user.account);
        data.addProperty("user_nikename", user.nickname);
        JsonObject reply = reply("OK", "登录成功");
        reply.add("data", data);
        return reply;
    }

    private JsonObject getFriend(String caller) {
        List<JsonObject> data = new ArrayList<>();
        for (User user : users.values()) {
            if (entryOf(user, caller) != null) {
                data.add(userInfo(user));
            }
        }
        if (data.isEmpty()) {
            return reply("-1", "暂无好友");
        }
        JsonObject reply = reply("OK", "获取成功");
        reply.add("data", gson.toJsonTree(data));
        return reply;
    }

    private JsonObject searchInfo(String target) {
        User user = target == null ? null : users.get(target);
        if (user == null) {
            return reply("-1", "用户不存在");
        }
        JsonObject reply = reply("OK", "查询成功");
        reply.add("data", userInfo(user));
        return reply;
    }

    private JsonObject setLevel(String caller, JsonObject body) {
        String account = string(body, "account");
        String level = string(body, "level");
        User user = account == null ? null : users.get(account);
        if (user == null || level == null) {
            return reply("-1", "用户不存在");
        }
        Contact entry = entryOf(user, caller);
        if (entry == null) {
            return reply("-1", "不在对方的联系人中");
        }
        if (level.equals("-100")) {
            user.contacts.remove(entry);
            return reply("OK", "删除成功");
        }
        entry.level = level;
        return reply("OK", "设置成功");
    }

    private JsonObject find(String caller, Map<String, String> params) {
        String target = params.get("target");
        String who = target == null || target.isEmpty() ? caller : target;
        if (!users.containsKey(who)) {
            return reply("-1", "用户不存在");
        }
        LocalDateTime start;
        LocalDateTime end;
        try {
            start = LocalDateTime.parse(params.get("startTime"), QUERY_TIME);
            end = LocalDateTime.parse(params.get("endTime"), QUERY_TIME);
        } catch (DateTimeParseException | NullPointerException e) {
            return reply("-1", "时间格式错误");
        }
        Record latest = null;
        LocalDateTime latestTime = null;
        List<Record> list = records.get(who);
        if (list != null) {
            for (Record record : list) {
                LocalDateTime time = LocalDateTime.parse(record.time, RECORD_TIME);
                if (!time.isBefore(start) && !time.isAfter(end)
                        && (latestTime == null || time.isAfter(latestTime))) {
                    latest = record;
                    latestTime = time;
                }
            }
        }
        if (latest == null) {
            return reply("-1", "暂无睡眠数据");
        }
        JsonObject data = new JsonObject();
        data.add("result_left", latest.result_left);
        data.add("result_right", latest.result_right);
        JsonObject reply = reply("OK", "查询成功");
        reply.add("data", data);
        return reply;
    }

    /**
     * The entry for tel in user's contact list, or null.
     */
    private static Contact entryOf(User user, String tel) {
        for (Contact contact : user.contacts) {
            if (contact.tel.equals(tel)) {
                return contact;
            }
        }
        return null;
    }

    /**
     * A user as FriendBean.DataBean and SearchFdBean.DataBean read it.
     */
    private JsonObject userInfo(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("account", user.account);
        info.addProperty("user_nikename", user.nickname);
        info.addProperty("user_img", user.image);
        info.add("user_contact_list", gson.toJsonTree(user.contacts));
        return info;
    }
}
