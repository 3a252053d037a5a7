package com.welvivik.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telbelix.model.RemoteService;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1:18080
 * (the port of BuildConfig.server_url; stubs/hosts points the code's host names here). Its state is
 * read from stubs/server.json at each start and kept in memory. A request is a form POST to
 * /api/app/KEY, mostly with one parameter "json"; the handler registered for KEY computes the data
 * from the request and the state. The reply is {"resultCode", "message", "data"}: 200 is success, a
 * token the server doesn't know gets RemoteService.SESSION_GONE, a refusal its own code.
 * Each area registers its keys in one class (SessionKeys, …): add one line to the constructor.
 * Start it standalone with main, or from a test with start()/stop().
 */
public class StubServer {
    public static final int PORT = 18080;
    static final String DIR = "stubs/";

    /** Computes one key's data from the request and the state; refuses by throwing Fail. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A refusal: the reply gets this resultCode and message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its form parameters, its "json" body, and the account of its token. */
    public static class Req {
        public final StubServer server;
        public final Map<String, String> form;
        public final JsonObject json;
        public final String token;

        Req(StubServer server, Map<String, String> form) {
            this.server = server;
            this.form = form;
            String body = form.get("json");
            json = body == null ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            token = json.has("token") ? str("token") : form.get("token");
            if (token != null && !server.tokens.containsKey(token)) {
                throw new Fail(RemoteService.SESSION_GONE, "登录已失效，请重新登录");
            }
        }

        /** A field of the json body as text, or null. */
        public String str(String name) {
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /** The signed-in account; without a token the session is gone. */
        public JsonObject account() {
            if (token == null) {
                throw new Fail(RemoteService.SESSION_GONE, "登录已失效，请重新登录");
            }
            return server.find("accounts", "accountId", server.tokens.get(token));
        }
    }

    private static StubServer running;

    public final JsonObject state;
    /** token → accountId of each session. */
    public final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Handler> keys = new HashMap<>();
    final HttpServer http;
    private final Gson gson = new Gson();

    StubServer() throws IOException {
        try (InputStream in = new FileInputStream(DIR + "server.json")) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        SessionKeys.register(keys);
        OrderKeys.register(keys);
        NewOrderKeys.register(keys);
        CentreKeys.register(keys);
        WorkOrderKeys.register(keys);
        CouponKeys.register(keys);
        AcceptKeys.register(keys);
        RepairKeys.register(keys);
        HomeKeys.register(keys);
        TrackKeys.register(keys);
        UpdateFiles.serve(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/api/app/", this::api);
        UploadFiles.serve(http);
        NoticeKeys.register(keys, http);
        AuthKeys.register(this, keys);
        http.start();
    }

    /** (Re)starts the server with fresh state from the data file. */
    public static synchronized StubServer start() throws IOException {
        stop();
        return running = new StubServer();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            UpdateFiles.stop();
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("server stand-in on http://127.0.0.1:" + PORT + "/api/app/");
    }

    /** The element of state[list] whose field has the value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : state.getAsJsonArray(list)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void api(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/api/app/".length());
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(read(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject reply = new JsonObject();
        try {
            Handler handler = keys.get(key);
            if (handler == null) {
                throw new Fail(404, "no such key: " + key);
            }
            synchronized (this) { // a test reads the state from its own thread
                reply.add("data", gson.toJsonTree(handler.handle(new Req(this, form))));
            }
            reply.addProperty("resultCode", 200);
            reply.addProperty("message", "成功");
        } catch (Fail f) {
            reply.addProperty("resultCode", f.code);
            reply.addProperty("message", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply.addProperty("resultCode", 500);
            reply.addProperty("message", e.toString());
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A copy of the account for the client, with a new token (its earlier session ends). */
    public JsonObject signIn(JsonObject account) {
        String id = account.get("accountId").getAsString();
        tokens.values().remove(id);
        String token = java.util.UUID.randomUUID().toString();
        tokens.put(token, id);
        JsonObject user = account.deepCopy();
        user.remove("password");
        user.remove("face");
        user.addProperty("token", token);
        return user;
    }
}
