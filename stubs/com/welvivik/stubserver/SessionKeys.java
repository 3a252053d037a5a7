package com.welvivik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

/**
 * Part of the server stand-in: the keys of log-in and the session. login and faceLogin (loginType
 * "2") check the account's password; faceLogin with loginType "1" answers the accounts whose face
 * image on record is the image sent. Each account signed in gets a new token. queryStationInfo
 * answers the station of the token's account; logout ends the session.
 */
class SessionKeys {

    static void register(Map<String, StubServer.Handler> keys) {
        keys.put("login", r -> r.server.signIn(byPassword(r)));
        keys.put("faceLogin", r -> {
            if ("1".equals(r.str("loginType"))) {
                return byFace(r);
            }
            JsonArray users = new JsonArray();
            users.add(r.server.signIn(byPassword(r)));
            return users;
        });
        keys.put("queryStationInfo", r -> r.server.find("stations", "serverStationId", r.account().get("stationId").getAsString()));
        keys.put("logout", r -> {
            r.account();
            r.server.tokens.remove(r.token);
            return null;
        });
    }

    private static JsonObject byPassword(StubServer.Req r) {
        JsonObject account = r.server.find("accounts", "accountId", r.str("userName"));
        if (account == null || !account.get("password").getAsString().equals(r.str("password"))) {
            throw new StubServer.Fail(400, "用户名或密码错误");
        }
        return account;
    }

    private static JsonArray byFace(StubServer.Req r) throws Exception {
        byte[] image = Base64.getMimeDecoder().decode(r.str("image"));
        JsonArray users = new JsonArray();
        for (JsonElement e : r.server.state.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (account.has("face") && Arrays.equals(image, Files.readAllBytes(Paths.get(StubServer.DIR + account.get("face").getAsString())))) {
                users.add(r.server.signIn(account));
            }
        }
        return users;
    }
}
