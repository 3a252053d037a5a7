/*
 * Splits a multipart body by hand at each boundary, keeps every part's bytes under the name taken
 * from its headers along with the last filename seen, and then answers in JSON. The HTTP status is
 * always 200, even when the reply's own status is 400. Files are kept in one instance's map, which
 * both contexts set up by serve share, and each stored path is numbered by the map's size plus
 * one.
 */
package com.welvivik.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the server stand-in: the file service the photos go to (upload.example and files.example
 * both point here). POST /fsm/fsevice/uploadFile, multipart with the fields account, filemd5code
 * (optional: when sent it must be the md5 of the file) and file, stores the file in memory and
 * answers {status: 200, message, data: {fullPath}}; GET fullPath (/fsm/files/N-NAME) serves it back.
 * A request without a file, or whose md5 differs, gets status 400 with its message.
 */
class UploadFiles {
    private final Map<String, byte[]> files = new HashMap<>();

    static void serve(HttpServer http) {
        UploadFiles store = new UploadFiles();
        http.createContext("/fsm/fsevice/uploadFile", store::upload);
        http.createContext("/fsm/files/", ex -> {
            byte[] file = store.files.get(ex.getRequestURI().getPath());
            send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
        });
    }

    private void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> fields = new HashMap<>();
        String name = null;
        if (type != null && type.contains("boundary=")) {
            byte[] body = StubServer.read(ex.getRequestBody());
            byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            for (int at = indexOf(body, boundary, 0), next; at >= 0 && (next = indexOf(body, boundary, at + boundary.length)) > 0; at = next) {
                int head = at + boundary.length + 2, data = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
                String headers = new String(body, head, data - head, StandardCharsets.UTF_8);
                String field = headers.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
                fields.put(field, Arrays.copyOfRange(body, data, next - 2));
                if (headers.contains("filename=\"")) {
                    name = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                }
            }
        }
        JsonObject reply = new JsonObject();
        JsonObject data = new JsonObject();
        byte[] file = fields.get("file");
        String md5 = fields.containsKey("filemd5code") ? new String(fields.get("filemd5code"), StandardCharsets.UTF_8) : null;
        if (file == null || file.length == 0) {
            reply.addProperty("status", 400);
            reply.addProperty("message", "未收到文件");
        } else if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(md5(file))) {
            reply.addProperty("status", 400);
            reply.addProperty("message", "文件校验失败");
        } else {
            String path = "/fsm/files/" + (files.size() + 1) + "-" + (name == null ? "file" : name.replaceAll("[^\\w.]", "_"));
            files.put(path, file);
            data.addProperty("fullPath", "http://" + ex.getRequestHeaders().getFirst("Host") + path);
            reply.addProperty("status", 200);
            reply.addProperty("message", "成功");
        }
        reply.add("data", data);
        send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] file) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(file)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int indexOf(byte[] in, byte[] part, int from) {
        for (int i = from; i <= in.length - part.length; i++) {
            int j = 0;
            while (j < part.length && in[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
