/*
 * Adds two keyed handlers and mounts the sign-in page on the HTTPS server held in UpdateFiles, so
 * that server must exist before register runs. slogin removes the ticket while reading it, so a
 * second use finds nothing and gets 400. The form is read from the query string, then from a POST
 * body whose fields replace query fields of the same name.
 */
package com.welvivik.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the server stand-in: SSO sign-in and identity authentication.
 * - https://accounts.example/mlogin?service=URL (on the update listener, port 443): GET gives a
 *   sign-in form; its POST (username, password of an account) redirects to URL with
 *   "?ticket=ST-…" appended; slogin {ticket} turns a ticket into the signed-in account, once.
 * - authenticationSubmit checks the code that getVerificationCode (CentreKeys) sent to its phone,
 *   then keeps the application in "authentications" as under review (auditStatus 1).
 */
class AuthKeys {
    static void register(StubServer server, Map<String, StubServer.Handler> keys) {
        keys.put("slogin", r -> {
            JsonElement account = r.str("ticket") == null ? null : map(r.server, "ssoTickets").remove(r.str("ticket"));
            if (account == null) {
                throw new StubServer.Fail(400, "登录票据无效或已使用");
            }
            return r.server.signIn(r.server.find("accounts", "accountId", account.getAsString()));
        });
        keys.put("authenticationSubmit", r -> {
            JsonObject account = r.account();
            JsonObject codes = CentreKeys.sms(r);
            String phone = r.str("phone");
            if (phone == null || !codes.has(phone) || !codes.get(phone).getAsString().equals(r.str("verificationCode"))) {
                throw new StubServer.Fail(400, "验证码错误");
            }
            codes.remove(phone);
            JsonObject info = r.json.deepCopy();
            info.remove("token");
            info.remove("image");
            info.addProperty("auditStatus", 1);
            map(r.server, "authentications").add(account.get("accountId").getAsString(), info);
            return null;
        });

        UpdateFiles.https.createContext("/mlogin", ex -> signInPage(server, ex));
    }

    /** state[name], an object made on first use. */
    private static JsonObject map(StubServer server, String name) {
        if (!server.state.has(name)) {
            server.state.add(name, new JsonObject());
        }
        return server.state.getAsJsonObject(name);
    }

    private static void signInPage(StubServer server, HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex.getRequestURI().getRawQuery());
        String error = "";
        if ("POST".equals(ex.getRequestMethod())) {
            form.putAll(form(new String(StubServer.read(ex.getRequestBody()), StandardCharsets.UTF_8)));
            JsonObject account = server.find("accounts", "accountId", form.get("username"));
            if (account != null && account.get("password").getAsString().equals(form.get("password")) && form.get("service") != null) {
                String ticket = "ST-" + UUID.randomUUID();
                map(server, "ssoTickets").addProperty(ticket, account.get("accountId").getAsString());
                String service = form.get("service");
                ex.getResponseHeaders().set("Location", service + (service.contains("?") ? "&" : "?") + "ticket=" + ticket);
                UpdateFiles.send(ex, 302, new byte[0], "text/html");
                return;
            }
            error = "<p>用户名或密码错误</p>";
        }
        String page = "<html><body><h3>统一认证登录</h3>" + error + "<form method=\"post\">"
                + "<input name=\"username\"><input name=\"password\" type=\"password\"><button>登录</button></form></body></html>";
        UpdateFiles.send(ex, 200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
