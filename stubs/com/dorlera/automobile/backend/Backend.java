// Stands in for the shop's server (the app's API host): a plain HTTP server on loopback with
// in-memory state seeded from seed.json, answering the routes the app's Retrofit interfaces
// declare. Each route computes its answer from the state and the request. Routes are registered
// in a small table (see Routes); later jobs add theirs there. The data's images ("img/...") are
// answered as full addresses on this server, which serves each (GET /img/...) as a small PNG.
package com.dorlera.automobile.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class Backend {

    /** How a route's answer is wrapped. */
    public enum Wrap {
        /** commonbusiness.http.entity.Result: data is the AES-encrypted JSON (session key). */
        SECURE,
        /** rest.model.Result: data is plain JSON. */
        PLAIN,
        /**
         * For a path that interfaces declare with both wrappers: SECURE when the request carries
         * a secureKey (RestClient), else PLAIN (ServiceFactory).
         */
        AUTO,
        /** The value itself, no wrapper. */
        RAW,
        /** A file: the handler's bytes, typed by the path's extension. */
        FILE
    }

    /** A route's work: the answer's data from the state and the request. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by a handler to answer success = false with a code and message. */
    public static final class Failure extends RuntimeException {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A list answer with the total count before paging (the SECURE wrapper's "total"). */
    public static final class Page {
        public final Object data;
        public final int total;

        public Page(Object data, int total) {
            this.data = data;
            this.total = total;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> pathParams = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;
        /** Session AES key and user id unwrapped from the "secureKey" header (null if absent). */
        public String aesKey;
        public String userId;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String param(String name) {
            String v = pathParams.get(name);
            if (v == null) {
                v = query.get(name);
            }
            if (v == null && body != null && !body.isEmpty() && !body.trim().startsWith("{")
                    && !body.trim().startsWith("[")) {
                v = parseForm(body).get(name);
            }
            return v;
        }

        public int intParam(String name, int fallback) {
            String v = param(name);
            if (v == null || v.isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public JsonObject json() {
            return body == null || body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Wrap wrap;
        final Handler handler;

        Route(String method, String template, Wrap wrap, Handler handler) {
            this.method = method;
            this.wrap = wrap;
            this.handler = handler;
            this.names = new ArrayList<>();
            Matcher m = Pattern.compile("\\{([^}]+)\\}").matcher(template);
            StringBuffer regex = new StringBuffer();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    public final State state;
    private HttpServer server;
    private HttpOnlyPort port;

    public Backend(State state) {
        this.state = state;
        Routes.register(this);
    }

    /** A backend over the seed data, listening on a free loopback port. */
    public static Backend start() throws IOException {
        Backend backend = new Backend(State.seeded());
        backend.listen();
        return backend;
    }

    public void route(String method, String template, Wrap wrap, Handler handler) {
        routes.add(new Route(method, template, wrap, handler));
    }

    public void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        port = new HttpOnlyPort(server.getAddress());
    }

    /** The base URL the app's setting is pointed at. */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + port.port();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            port.close();
        }
    }

    /** "METHOD path" of every request served so far. */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (this) {
            log.add(method + " " + path);
        }
        if (method.equals("GET") && path.startsWith("/img/")) {
            byte[] png = image(path);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
            return;
        }
        int status = 200;
        String answer;
        try {
            Route route = null;
            Matcher matcher = null;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (r.method.equals(method) && m.matches()) {
                    route = r;
                    matcher = m;
                    break;
                }
            }
            if (route == null) {
                status = 404;
                answer = "{\"success\":false,\"code\":404,\"message\":\"no route " + method + " " + path + "\"}";
            } else {
                Request request = new Request(method, path, body);
                for (int i = 0; i < route.names.size(); i++) {
                    request.pathParams.put(route.names.get(i), decode(matcher.group(i + 1)));
                }
                String rawQuery = exchange.getRequestURI().getRawQuery();
                if (rawQuery != null) {
                    request.query.putAll(parseForm(rawQuery));
                }
                exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
                String secureKey = request.headers.get("securekey");
                if (secureKey != null && !secureKey.isEmpty()) {
                    String[] unwrapped = BackendKeys.unwrapSecureKey(secureKey);
                    request.aesKey = unwrapped[0];
                    request.userId = unwrapped[1];
                }
                if (route.wrap == Wrap.FILE) {
                    byte[] file = (byte[]) route.handler.handle(request);
                    String type = URLConnection.guessContentTypeFromName(path); // a page's path names no type
                    exchange.getResponseHeaders().set("Content-Type", type != null ? type : "text/html; charset=utf-8");
                    exchange.sendResponseHeaders(200, file.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(file);
                    }
                    return;
                }
                answer = answer(route, request);
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"success\":false,\"code\":500,\"message\":" + GSON.toJson(String.valueOf(e)) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(Route route, Request request) throws Exception {
        Object data;
        JsonObject result = new JsonObject();
        try {
            data = route.handler.handle(request);
        } catch (Failure f) {
            result.addProperty("success", false);
            result.addProperty("code", f.code);
            result.addProperty("message", f.getMessage());
            return GSON.toJson(result);
        }
        int total = 0;
        boolean paged = data instanceof Page;
        if (paged) {
            total = ((Page) data).total;
            data = ((Page) data).data;
        }
        JsonElement json = imageUrls(data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        if (route.wrap == Wrap.RAW) {
            return GSON.toJson(json);
        }
        result.addProperty("success", true);
        result.addProperty("code", 0);
        result.addProperty("message", "");
        if (route.wrap == Wrap.SECURE || (route.wrap == Wrap.AUTO && request.headers.containsKey("securekey"))) {
            if (request.aesKey == null) {
                result.addProperty("success", false);
                result.addProperty("code", 401);
                result.addProperty("message", "missing secureKey");
                return GSON.toJson(result);
            }
            String plain = json.isJsonPrimitive() ? json.getAsString() : GSON.toJson(json);
            result.addProperty("data", json.isJsonNull() ? null : encrypt(request.aesKey, plain));
            result.addProperty("total", total);
        } else {
            result.add("data", json);
            if (paged) { // rest.model.PageResult reads a page as "list" with its "total"
                result.add("list", json);
                result.addProperty("total", total);
            }
        }
        return GSON.toJson(result);
    }

    /**
     * A copy with the data's image paths ("img/...") as full addresses on this server: the app
     * loads the image addresses it is given as they are, as the shop's server gives full ones.
     */
    private JsonElement imageUrls(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("img/")) {
            return new JsonPrimitive(baseUrl() + "/" + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(x -> out.add(imageUrls(x)));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> out.add(x.getKey(), imageUrls(x.getValue())));
            return out;
        }
        return e;
    }

    /** A small PNG in one colour, a different one per image path. */
    static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.floorMod(path.hashCode(), 12) / 12f, 0.6f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** AES/ECB/PKCS5Padding with the session key, Base64: the app's AES.decrypt undoes it. */
    public static String encrypt(String key, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The in-memory data: named collections of JSON objects, seeded from seed.json. */
    public static final class State {
        private final JsonObject root;

        public State(JsonObject root) {
            this.root = root;
        }

        /** seed.json from the class path, else from stubs/ under the working directory. */
        public static State seeded() throws IOException {
            String text;
            try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
                if (in != null) {
                    text = new String(readAll(in), StandardCharsets.UTF_8);
                } else {
                    text = new String(Files.readAllBytes(new File("stubs/com/dorlera/automobile/backend/seed.json").toPath()),
                            StandardCharsets.UTF_8);
                }
            }
            return new State(new JsonParser().parse(text).getAsJsonObject());
        }

        public JsonObject root() {
            return root;
        }

        public synchronized JsonArray list(String name) {
            if (!root.has(name)) {
                root.add(name, new JsonArray());
            }
            return root.getAsJsonArray(name);
        }

        public synchronized JsonObject object(String name) {
            if (!root.has(name)) {
                root.add(name, new JsonObject());
            }
            return root.getAsJsonObject(name);
        }

        /** The first element of the collection whose field equals value, or null. */
        public synchronized JsonObject find(String name, String field, Object value) {
            for (JsonElement e : list(name)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(field) && o.get(field).getAsString().equals(String.valueOf(value))) {
                    return o;
                }
            }
            return null;
        }
    }
}
