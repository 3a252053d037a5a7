/*
 * Registers the coupon handlers by key name; all of them read and write the shared JSON state on
 * r.server, and a refusal throws a StubServer.Fail with a status and a message. Exchanging and
 * redeeming both go through unspent, so a code that already has any record in "redemptions" gets
 * 507 before its activity is looked up. state compares "yyyy-MM-dd" strings with today, so
 * startDate and endDate must use that form; an activity is still "1" on its endDate and becomes
 * "2" the next day. The statistics group records by couponType in a TreeMap, so the list comes out
 * in key order. The record list is in reverse order of "redemptions", since each match is inserted
 * at the front.
 */
package com.welvivik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the server stand-in: coupons. The coupon activities ("coupons", Grant's fields plus
 * "price", the granted "carTypes" and the chassis "blackList") are in state "0" before their
 * startDate, "2" when their remainingQuota is spent or their endDate past, else "1". A consumer
 * code ("consumerCodes": code, activity, car, holder) is spent once a redemption of it is in
 * "redemptions"; redeemConfirm adds one (at the signed-in account's station, with the work order
 * picked) and lowers the activity's remaining quota. The records, statistics and detail lists are
 * read from "redemptions"; queryOrderList answers the car's work orders from "workOrders".
 */
class CouponKeys {

    static void register(Map<String, StubServer.Handler> keys) {
        keys.put("exchangeScanCode", r -> {
            JsonObject code = unspent(r);
            JsonObject grant = activity(r.server, code.get("activityId").getAsString()).deepCopy();
            grant.remove("carTypes");
            grant.remove("blackList");
            grant.add("vin", code.get("vin"));
            return grant;
        });
        keys.put("redeemConfirm", r -> {
            JsonObject code = unspent(r);
            JsonObject activity = activity(r.server, code.get("activityId").getAsString());
            if (!"1".equals(state(activity))) {
                throw new StubServer.Fail(400, "该活动当前不可兑换");
            }
            if (!"1".equals(activity.get("isInfinite").getAsString())) {
                activity.addProperty("remainingQuota", String.valueOf(activity.get("remainingQuota").getAsInt() - 1));
            }
            JsonObject record = new JsonObject();
            record.add("consumerCode", code.get("consumerCode"));
            record.add("activityId", activity.get("activityId"));
            record.add("couponType", activity.get("couponType"));
            record.add("vin", code.get("vin"));
            record.addProperty("woCode", r.str("woCode"));
            record.addProperty("stationId", station(r));
            record.addProperty("exchangeTime", OrderKeys.now());
            record.add("exchangePrices", activity.get("price"));
            r.server.state.getAsJsonArray("redemptions").add(record);
            return null;
        });
        keys.put("queryOrderList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : OrderKeys.orders(r)) {
                if (o.get("vin").getAsString().equals(r.str("vin"))) {
                    JsonObject row = new JsonObject();
                    row.add("woCode", o.get("woCode"));
                    row.add("receiveCarDate", o.get("createTime"));
                    // WorkOrderInfo's int fields: 0 when the order has none
                    for (String field : new String[]{"orderWay", "woType", "maintainWay"}) {
                        row.addProperty(field, o.has(field) ? o.get(field).getAsString() : "0");
                    }
                    list.add(row);
                }
            }
            return list;
        });
        keys.put("queryExchangeList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : r.server.state.getAsJsonArray("coupons")) {
                if (state(e.getAsJsonObject()).equals(r.str("state"))) {
                    rows.add(e.getAsJsonObject());
                }
            }
            return OrderKeys.page(rows, r);
        });
        keys.put("queryExchangeStationRecordList", r -> {
            JsonObject activity = activity(r.server, r.str("activityId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject record : redemptions(r)) {
                if (record.get("activityId").equals(activity.get("activityId"))) {
                    JsonObject code = code(r.server, record.get("consumerCode").getAsString());
                    JsonObject item = new JsonObject();
                    item.add("vin", record.get("vin"));
                    item.add("exchangeTime", record.get("exchangeTime"));
                    item.addProperty("exchangeQuantity", 1);
                    item.add("userName", code.get("userName"));
                    item.add("phone", code.get("phone"));
                    item.add("unit", activity.get("unit"));
                    rows.add(item);
                }
            }
            JsonObject data = OrderKeys.page(rows, r);
            data.addProperty("exchangeQuantity", rows.size());
            data.add("unit", activity.get("unit"));
            return data;
        });
        keys.put("queryGrantCarInfoList", r -> OrderKeys.page(list(activity(r.server, r.str("activityId")).getAsJsonArray("carTypes")), r));
        keys.put("carBlackList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : activity(r.server, r.str("activityId")).getAsJsonArray("blackList")) {
                JsonObject row = new JsonObject();
                row.add("chassisNum", e);
                rows.add(row);
            }
            return OrderKeys.page(rows, r);
        });
        keys.put("queryRedeemStatistics", r -> {
            Map<String, JsonObject> byType = new TreeMap<>();
            for (JsonObject record : inRange(r)) {
                String type = record.get("couponType").getAsString();
                JsonObject sum = byType.get(type);
                if (sum == null) {
                    byType.put(type, sum = new JsonObject());
                    sum.add("couponType", r.server.state.getAsJsonObject("couponTypes").get(type));
                    sum.addProperty("couponTypeValue", type);
                    sum.addProperty("exchangeQuantity", 0);
                    sum.addProperty("exchangePrices", 0);
                }
                sum.addProperty("exchangeQuantity", sum.get("exchangeQuantity").getAsInt() + 1);
                sum.addProperty("exchangePrices", sum.get("exchangePrices").getAsDouble() + record.get("exchangePrices").getAsDouble());
            }
            JsonObject data = new JsonObject();
            data.add("list", new JsonArray());
            byType.values().forEach(data.getAsJsonArray("list")::add);
            return data;
        });
        keys.put("queryRedeemRecordList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject record : inRange(r)) {
                if (record.get("couponType").getAsString().equals(r.str("couponType"))) {
                    rows.add(0, record);
                }
            }
            return OrderKeys.page(rows, r);
        });
    }

    /** The activity's state as the tabs ask for it: "0" not started, "1" redeemable, "2" done. */
    static String state(JsonObject activity) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (activity.get("startDate").getAsString().compareTo(today) > 0) {
            return "0";
        }
        boolean spent = !"1".equals(activity.get("isInfinite").getAsString()) && activity.get("remainingQuota").getAsInt() <= 0;
        return spent || activity.get("endDate").getAsString().compareTo(today) < 0 ? "2" : "1";
    }

    /** The request's consumer code; refused when unknown, or with 507 when already redeemed. */
    private static JsonObject unspent(StubServer.Req r) {
        JsonObject code = code(r.server, r.str("consumerCode"));
        if (code == null) {
            throw new StubServer.Fail(400, "消费码不存在");
        }
        for (JsonElement e : r.server.state.getAsJsonArray("redemptions")) {
            JsonObject record = e.getAsJsonObject();
            if (record.get("consumerCode").equals(code.get("consumerCode"))) {
                throw new StubServer.Fail(507, "该优惠券已于" + record.get("exchangeTime").getAsString() + "兑换，不能重复兑换");
            }
        }
        return code;
    }

    private static JsonObject code(StubServer server, String consumerCode) {
        return server.find("consumerCodes", "consumerCode", consumerCode);
    }

    private static JsonObject activity(StubServer server, String activityId) {
        JsonObject activity = server.find("coupons", "activityId", activityId);
        if (activity == null) {
            throw new StubServer.Fail(400, "活动不存在");
        }
        return activity;
    }

    private static String station(StubServer.Req r) {
        return r.account().get("stationId").getAsString();
    }

    /** The redemptions at the signed-in account's station, oldest first. */
    private static List<JsonObject> redemptions(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : list(r.server.state.getAsJsonArray("redemptions"))) {
            if (record.get("stationId").getAsString().equals(station(r))) {
                rows.add(record);
            }
        }
        return rows;
    }

    /** The station's redemptions whose day lies from exchangeStartTime to exchangeEndTime. */
    private static List<JsonObject> inRange(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : redemptions(r)) {
            String day = record.get("exchangeTime").getAsString().substring(0, 10);
            if (day.compareTo(r.str("exchangeStartTime")) >= 0 && day.compareTo(r.str("exchangeEndTime")) <= 0) {
                rows.add(record);
            }
        }
        return rows;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }
}
