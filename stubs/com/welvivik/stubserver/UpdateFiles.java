package com.welvivik.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Part of the server stand-in: app update. It answers from the version on record (state
 * "appVersion") and serves its package file, with ranges for a resumed download:
 * - https://update.example (port 443, self-signed key stubs/update.p12) GET
 *   /app_version/rest/v/APP_KEY-VERSION-official-android: data "" when VERSION is the one on record,
 *   else {version, description, forceUpdate, downloadUrl, md5};
 * - http://upgrade.app-vendor.example:5247 POST /v1/app_version_update:
 *   {status: 200, data: [{version_no, apk_path}]};
 * - both: GET /app_version/file/NAME, the package file (Range: bytes=N- gives 206 and the rest).
 */
class UpdateFiles {
    static final int HTTPS_PORT = 443, HTTP_PORT = 5247;
    static HttpServer https, http;

    /** Frees both ports (a test with its own configuration runs in another class loader). */
    static synchronized void stop() {
        if (https != null) {
            https.stop(0);
            http.stop(0);
            https = null;
        }
    }

    /** (Re)starts both listeners for the server's state. */
    static synchronized void serve(StubServer server) throws IOException {
        stop();
        JsonObject record = server.state.getAsJsonObject("appVersion");
        byte[] apk = Files.readAllBytes(Paths.get(StubServer.DIR + record.get("file").getAsString()));
        String name = Paths.get(record.get("file").getAsString()).getFileName().toString();
        String md5;
        SSLContext ssl;
        try (FileInputStream in = new FileInputStream(StubServer.DIR + "update.p12")) {
            md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "stubpass".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "stubpass".toCharArray());
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https = s;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);

        https.createContext("/app_version/rest/v/", ex -> {
            String path = ex.getRequestURI().getPath();
            String[] key = path.substring(path.lastIndexOf('/') + 1).split("-");
            Object data = "";
            if (key.length < 2 || !key[1].equals(record.get("version").getAsString())) {
                JsonObject info = new JsonObject();
                info.addProperty("version", record.get("version").getAsString());
                info.addProperty("description", record.get("description").getAsString());
                info.addProperty("forceUpdate", record.get("forceUpdate").getAsString());
                info.addProperty("downloadUrl", "https://" + ex.getRequestHeaders().getFirst("Host") + "/app_version/file/" + name);
                info.addProperty("md5", md5);
                data = info;
            }
            JsonObject reply = new JsonObject();
            reply.add("data", new Gson().toJsonTree(data));
            send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        });
        http.createContext("/v1/app_version_update", ex -> {
            StubServer.read(ex.getRequestBody());
            JsonObject info = new JsonObject();
            info.addProperty("version_no", record.get("versionCode").getAsInt());
            info.addProperty("apk_path", "http://" + ex.getRequestHeaders().getFirst("Host") + "/app_version/file/" + name);
            JsonArray data = new JsonArray();
            data.add(info);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 200);
            reply.add("data", data);
            send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        });
        for (HttpServer listener : new HttpServer[]{https, http}) {
            listener.createContext("/app_version/file/", ex -> {
                if (!ex.getRequestURI().getPath().endsWith("/" + name)) {
                    send(ex, 404, new byte[0], "text/plain");
                    return;
                }
                String range = ex.getRequestHeaders().getFirst("Range");
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                if (from >= apk.length) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
                    send(ex, 416, new byte[0], "text/plain");
                    return;
                }
                if (range != null) {
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
                }
                send(ex, range == null ? 200 : 206, Arrays.copyOfRange(apk, from, apk.length), "application/vnd.android.package-archive");
            });
            listener.start();
        }
    }

    static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
