package com.welvivik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Part of the server stand-in: announcements (state "announcements") and the push token.
 * queryNoticeList answers the notices of the status asked for whose name or type holds the keyword
 * and whose release day lies in the date range (either end may be empty), in stored order, one page
 * ({page_total, list}); queryAppNoticeDetails one notice with its attachments (tdsNoticeFileList),
 * each with the address its file is served at (GET /notice/NAME, from stubs/notice/);
 * operationNoticeDetails records an open of an attachment (state "noticeOpens");
 * uploadIXT keeps the push token on the signed-in account.
 */
class NoticeKeys {
    static final String FILES = "http://files.example:" + StubServer.PORT + "/";

    static void register(Map<String, StubServer.Handler> keys, HttpServer http) {
        keys.put("queryNoticeList", r -> {
            r.account();
            String keyword = text(r, "keyword"), start = text(r, "startDate"), end = text(r, "endDate");
            int size = Integer.parseInt(r.str("page_size")), from = (Integer.parseInt(r.str("page_number")) - 1) * size;
            JsonArray found = new JsonArray();
            for (JsonElement e : r.server.state.getAsJsonArray("announcements")) {
                JsonObject n = e.getAsJsonObject();
                String day = n.get("releaseTime").getAsString().substring(0, 10);
                if (n.get("noticeStatus").getAsInt() == r.json.get("noticeStatus").getAsInt()
                        && (n.get("noticeName").getAsString().contains(keyword) || n.get("noticeTypeAllName").getAsString().contains(keyword))
                        && (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                    JsonObject row = new JsonObject();
                    for (String f : new String[]{"noticeId", "noticeName", "noticeTypeAllName", "createUserName", "releaseTime"}) {
                        row.add(f, n.get(f));
                    }
                    found.add(row);
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("page_total", (found.size() + size - 1) / size);
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(from + size, found.size()); i++) {
                list.add(found.get(i));
            }
            page.add("list", list);
            return page;
        });
        keys.put("queryAppNoticeDetails", r -> {
            r.account();
            JsonObject n = notice(r), detail = n.deepCopy();
            // a notice never edited was last updated by its author at its release
            if (!detail.has("updateUserName")) {
                detail.add("updateUserName", n.get("createUserName"));
                detail.add("updateTime", n.get("releaseTime"));
            }
            JsonArray files = new JsonArray();
            for (JsonElement e : detail.has("files") ? detail.remove("files").getAsJsonArray() : new JsonArray()) {
                JsonObject file = e.getAsJsonObject();
                file.add("noticeId", n.get("noticeId"));
                file.addProperty("noticeFilePath", FILES + file.remove("file").getAsString());
                files.add(file);
            }
            detail.add("tdsNoticeFileList", files);
            return detail;
        });
        keys.put("operationNoticeDetails", r -> {
            r.account();
            JsonObject n = notice(r), open = r.json.deepCopy();
            boolean known = false;
            for (JsonElement e : n.has("files") ? n.getAsJsonArray("files") : new JsonArray()) {
                known |= e.getAsJsonObject().get("noticeFileId").getAsString().equals(r.str("noticeFileId"));
            }
            if (!known) {
                throw new StubServer.Fail(400, "附件不存在");
            }
            open.remove("token");
            if (!r.server.state.has("noticeOpens")) {
                r.server.state.add("noticeOpens", new JsonArray());
            }
            r.server.state.getAsJsonArray("noticeOpens").add(open);
            return null;
        });
        keys.put("uploadIXT", r -> {
            r.account().addProperty("pushToken", r.str("pushToken"));
            return null;
        });
        http.createContext("/notice/", ex -> {
            Path file = Paths.get(StubServer.DIR, "notice", Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
            byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (bytes != null) {
                    out.write(bytes);
                }
            }
        });
    }

    private static String text(StubServer.Req r, String name) {
        return r.str(name) == null ? "" : r.str(name);
    }

    private static JsonObject notice(StubServer.Req r) {
        JsonObject n = r.server.find("announcements", "noticeId", r.str("noticeId"));
        if (n == null) {
            throw new StubServer.Fail(400, "通告不存在");
        }
        return n;
    }
}
