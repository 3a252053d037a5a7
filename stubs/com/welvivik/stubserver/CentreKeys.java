package com.welvivik.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

/**
 * Part of the server stand-in: my centre and the station's location. getVerificationCode (any
 * type) sends a new 6-digit code to the phone: it is kept in state "sms" (phone → code, the
 * phone's inbox) until updateUserInfo uses it. updateUserInfo changes the account's name (rName)
 * and, with the code sent to it, its phone; updatePassword checks the old password. The station's
 * address is its record in "stations"; a change is a record in "stationAddrAudits" (the latest
 * for the station counts) that applyUpdateStationAddr adds with auditStatus 0 (under review) and
 * that stays so until the data says otherwise (1 refused, 2 passed).
 */
class CentreKeys {

    static void register(Map<String, StubServer.Handler> keys) {
        keys.put("getVerificationCode", r -> {
            r.account();
            sms(r).addProperty(r.str("phone"), String.format("%06d", new Random().nextInt(1000000)));
            return null;
        });
        keys.put("updateUserInfo", r -> {
            JsonObject account = r.account();
            String phone = r.str("phone");
            if (phone != null) {
                JsonElement sent = sms(r).get(phone);
                if (sent == null || !sent.getAsString().equals(r.str("smsCode"))) {
                    throw new StubServer.Fail(400, "验证码错误");
                }
                sms(r).remove(phone);
                account.addProperty("phone", phone);
            }
            if (r.str("rName") != null) {
                account.addProperty("accountName", r.str("rName"));
            }
            return null;
        });
        keys.put("updatePassword", r -> {
            JsonObject account = r.account();
            if (!account.get("password").getAsString().equals(r.str("oldPassword"))) {
                throw new StubServer.Fail(400, "旧密码错误");
            }
            account.addProperty("password", r.str("newPassword"));
            return null;
        });
        keys.put("queryStationAddr", r -> {
            String stationId = r.account().get("stationId").getAsString();
            JsonObject station = r.server.find("stations", "serverStationId", stationId);
            JsonObject audit = latestAudit(r, stationId);
            JsonObject data = audit == null ? new JsonObject() : audit.deepCopy();
            data.addProperty("currLon", station.get("lon").getAsString());
            data.addProperty("currLat", station.get("lat").getAsString());
            data.addProperty("currAddr", station.get("stationAddr").getAsString());
            return data;
        });
        keys.put("applyUpdateStationAddr", r -> {
            JsonObject account = r.account();
            JsonObject audit = new JsonObject();
            audit.addProperty("stationId", account.get("stationId").getAsString());
            audit.addProperty("uploadLon", r.str("lon"));
            audit.addProperty("uploadLat", r.str("lat"));
            audit.addProperty("auditStatus", 0);
            audit.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            audit.addProperty("auditAccountName", account.get("accountId").getAsString());
            audit.addProperty("auditAccountNickname", account.get("accountName").getAsString());
            r.server.state.getAsJsonArray("stationAddrAudits").add(audit);
            return null;
        });
    }

    /** The state's "sms" section: the codes sent, by phone. */
    static JsonObject sms(StubServer.Req r) {
        if (!r.server.state.has("sms")) {
            r.server.state.add("sms", new JsonObject());
        }
        return r.server.state.getAsJsonObject("sms");
    }

    private static JsonObject latestAudit(StubServer.Req r, String stationId) {
        JsonObject latest = null;
        for (JsonElement e : r.server.state.getAsJsonArray("stationAddrAudits")) {
            if (stationId.equals(e.getAsJsonObject().get("stationId").getAsString())) {
                latest = e.getAsJsonObject();
            }
        }
        return latest;
    }
}
