package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's question-answering and input servers (conversation API, suggestions,
 * feedback, coordinates, version check and APK download, knowledge search page, geocoder, pinyin
 * input and next-word prediction), which cannot be reached here. One HTTP server on a loopback
 * port serves every path of QueryService; each answer is computed from the request and the data
 * files beside this class (knowledge.json, places.txt, corpus.txt, lunar.txt).
 * The version that /apk_version reports is the system property "pwx.apk.version" (default 1.0,
 * the app's own version, so no update is offered).
 */
public class StandInServer {
    private final HttpServer server;
    private final Knowledge knowledge = new Knowledge();
    private final PinyinInput input = new PinyinInput();
    private final List<String[]> places = new ArrayList<>();
    private final Gson gson = new Gson();

    private StandInServer(int port) throws IOException {
        for (String line : Knowledge.lines("places.txt")) {
            places.add(line.split("\\s+"));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(2, r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /**
     * Starts the server on the given loopback port (0 picks a free one).
     */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /**
     * The address to put in the "pwx.server" setting, e.g. http://127.0.0.1:8099
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            switch (path) {
                case "/dataapi/oapi/xiaobao/conversation/":
                case "/conversation":
                    JsonObject asked = body(exchange);
                    json(exchange, knowledge.answer(text(asked, "query")));
                    break;
                case "/":
                    json(exchange, knowledge.answer(query.get("query")));
                    break;
                case "/relate_search":
                    json(exchange, suggestions(query.get("query")));
                    break;
                case "/feedback":
                    JsonObject feedback = body(exchange);
                    json(exchange, accepted(text(feedback, "query") != null && text(feedback, "uid") != null
                            && text(feedback, "feedback_msg") != null));
                    break;
                case "/coordinate":
                    JsonObject coordinate = body(exchange);
                    JsonObject xy = coordinate != null && coordinate.has("coordinate") && coordinate.get("coordinate").isJsonObject()
                            ? coordinate.getAsJsonObject("coordinate") : null;
                    json(exchange, accepted(text(coordinate, "uid") != null && text(xy, "x_coordinate") != null
                            && text(xy, "y_coordinate") != null));
                    break;
                case "/apk_version":
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("versionCode", "V" + version());
                    info.put("description", "小宝 V" + version() + " 已发布");
                    info.put("downloadUrl", "/download/xiaobao-" + version() + ".apk");
                    json(exchange, info);
                    break;
                case "/geocoder":
                    json(exchange, geocode(query.get("address"), query.get("city")));
                    break;
                case "/kgs/":
                    send(exchange, 200, "text/html; charset=utf-8", searchPage());
                    break;
                case "/input/v1/recognize":
                    json(exchange, input.letters(query.get("pinyin")));
                    break;
                case "/input/v2/recognize":
                    json(exchange, query.containsKey("ids") ? input.keypad(query.get("ids"), query.get("selected_initial"))
                            : input.letters(query.get("pinyin")));
                    break;
                case "/input/v1/next_word":
                    json(exchange, input.nextWords(query.get("context")));
                    break;
                default:
                    if (path.startsWith("/download/") && path.endsWith(".apk")) {
                        send(exchange, 200, "application/vnd.android.package-archive", apk());
                    } else {
                        send(exchange, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                    }
                    break;
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * Known questions that contain the typed text
     */
    private Map<String, Object> suggestions(String typed) {
        Map<String, Object> map = new LinkedHashMap<>();
        List<String> questions = new ArrayList<>();
        if (typed != null && !typed.trim().isEmpty()) {
            for (String question : knowledge.questions()) {
                if (question.contains(typed.trim())) {
                    questions.add(question);
                }
            }
        }
        map.put("ret", typed == null ? 1 : 0);
        map.put("question", questions);
        return map;
    }

    private Map<String, Object> accepted(boolean complete) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("ret", complete ? 0 : 1);
        map.put("msg", complete ? "ok" : "missing field");
        return map;
    }

    /**
     * Looks the address up in places.txt (name city lat lng, BD-09), preferring a place in the
     * given city; the answer has the geocoder's shape: status and result.location.lat/lng.
     */
    private Map<String, Object> geocode(String address, String city) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (address == null || address.trim().isEmpty()) {
            map.put("status", "INVALID_PARAMETERS");
            return map;
        }
        String[] found = null;
        for (String[] place : places) {
            boolean named = address.contains(place[0]) || place[0].contains(address.trim());
            boolean inCity = city != null && (city.startsWith(place[1]) || place[1].startsWith(city));
            if (named && (found == null || inCity)) {
                found = place;
            }
        }
        if (found == null) {
            map.put("status", "NOT_FOUND");
            return map;
        }
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", Double.parseDouble(found[2]));
        location.put("lng", Double.parseDouble(found[3]));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("location", location);
        map.put("status", "OK");
        map.put("result", result);
        return map;
    }

    /**
     * The knowledge search page: the app opens /kgs/#/home?queryString=..., so the query is in the
     * fragment and the page reads it there, then lists the known questions that contain it.
     */
    private byte[] searchPage() {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>知识搜索</title></head><body>"
                + "<h3 id=\"q\"></h3><ul id=\"list\"></ul><script>"
                + "var m = location.hash.match(/queryString=([^&]*)/);"
                + "var q = m ? decodeURIComponent(m[1]) : '';"
                + "document.getElementById('q').textContent = q; document.title = q || document.title;"
                + "fetch('/relate_search?query=' + encodeURIComponent(q)).then(function (r) { return r.json(); })"
                + ".then(function (b) { (b.question || []).forEach(function (s) {"
                + "var li = document.createElement('li'); li.textContent = s; document.getElementById('list').appendChild(li); }); });"
                + "</script></body></html>";
        return page.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The APK file of the reported version: a zip holding the version it was built for
     */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(version().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static String version() {
        return System.getProperty("pwx.apk.version", "1.0");
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement element = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject object, String name) {
        return object != null && object.has(name) && object.get(name).isJsonPrimitive() ? object.get(name).getAsString() : null;
    }

    private void json(HttpExchange exchange, Object answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
