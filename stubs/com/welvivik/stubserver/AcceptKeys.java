/*
 * Registers four handlers by key name in the map it is given; each reads and changes the shared
 * JSON state on r.server. Accepting and refusing both start from pending, and bad input stops a
 * handler with a StubServer.Fail carrying 400 and a message. queryServiceActiveItem works on deep
 * copies, so adding woCode and status leaves the car's stored items unchanged. Repair history
 * gathers records with flowState 10, 102 or 103 from every order with the car's vin, newest
 * handleTime first by plain string comparison.
 */
package com.welvivik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: taking and refusing the station's pending orders, and the car's
 * active-service items and repair history that the pending detail shows. takeOrder moves an order
 * in status 1 to 3 (in station) or 2 (rescue) by the woType of the request; refuseOrder puts it
 * under review (81, prevStatus 1, so it stays in the pending list). Each appends its operate record
 * (flow 1, flow 3). A car's "activeItems" are its active-service items; an order's "activeStatus"
 * ({activeId: status}) holds an item's status for that order, "1" (to do) until set.
 */
class AcceptKeys {

    static void register(Map<String, StubServer.Handler> keys) {
        keys.put("takeOrder", r -> {
            JsonObject o = pending(r);
            JsonObject staff = r.server.find("accounts", "accountId", r.str("assignId"));
            if (staff == null || !staff.get("stationId").equals(o.get("stationId"))) {
                throw new StubServer.Fail(400, "维修人员不存在");
            }
            int woType = Integer.parseInt(r.str("woType"));
            o.addProperty("woType", woType);
            o.addProperty("woStatus", woType == 2 ? "2" : "3");
            o.addProperty("assignId", staff.get("accountId").getAsString());
            o.addProperty("stopCarStatus", r.str("stopCarStatus"));
            o.addProperty("faultDescription", r.str("faultDescription"));
            JsonObject record = OrderKeys.record(r, o, 1, "已接单");
            record.addProperty("carLocation", o.has("repairAdd") ? o.get("repairAdd").getAsString() : "");
            record.addProperty("assignPeople", staff.get("accountName").getAsString());
            record.addProperty("operateMsg", r.str("faultDescription"));
            record.addProperty("serverStationName", station(r, o));
            return null;
        });
        keys.put("refuseOrder", r -> {
            JsonObject o = pending(r);
            JsonObject type = null;
            for (JsonElement e : r.server.state.getAsJsonObject("baseData").getAsJsonArray("A063")) {
                if (e.getAsJsonObject().get("value").getAsString().equals(r.str("refuseReasonType"))) {
                    type = e.getAsJsonObject();
                }
            }
            if (type == null) {
                throw new StubServer.Fail(400, "拒绝类型不存在");
            }
            o.addProperty("prevStatus", "1");
            o.addProperty("woStatus", "81");
            JsonObject record = OrderKeys.record(r, o, 3, "拒单申请");
            record.addProperty("recpairResult", type.get("name").getAsString());
            record.addProperty("operateMsg", r.str("refuseReason") == null ? "" : r.str("refuseReason"));
            record.addProperty("serverStationName", station(r, o));
            return null;
        });
        keys.put("queryServiceActiveItem", r -> {
            JsonObject car = car(r);
            JsonObject o = OrderKeys.order(r);
            JsonObject done = o.has("activeStatus") ? o.getAsJsonObject("activeStatus") : new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : car.has("activeItems") ? car.getAsJsonArray("activeItems") : new JsonArray()) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                String id = item.get("activeId").getAsString();
                item.addProperty("woCode", o.get("woCode").getAsString());
                item.addProperty("status", done.has(id) ? done.get(id).getAsString() : "1");
                list.add(item);
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            page.addProperty("total", list.size());
            page.addProperty("page_total", 1);
            return page;
        });
        keys.put("repairHis", r -> {
            String vin = car(r).get("vin").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : r.server.state.getAsJsonArray("workOrders")) {
                JsonObject o = e.getAsJsonObject();
                if (!o.get("vin").getAsString().equals(vin) || !o.has("records")) {
                    continue;
                }
                for (JsonElement rec : o.getAsJsonArray("records")) {
                    JsonObject record = rec.getAsJsonObject();
                    int flow = record.get("flowState").getAsInt();
                    if (flow == 10 || flow == 102 || flow == 103) {
                        JsonObject row = new JsonObject();
                        row.addProperty("maintenanceWay", record.get("maintainWay").getAsString());
                        row.addProperty("maintenanceProcess", record.get("operateMsg").getAsString());
                        row.addProperty("maintenanceTime", record.get("handleTime").getAsString());
                        row.addProperty("isActiveService", record.has("isActiveService") ? record.get("isActiveService").getAsString() : "0");
                        row.addProperty("dirveMile", o.has("driveMile") ? o.get("driveMile").getAsString() : "");
                        rows.add(row);
                    }
                }
            }
            rows.sort((a, b) -> b.get("maintenanceTime").getAsString().compareTo(a.get("maintenanceTime").getAsString()));
            return OrderKeys.page(rows, r);
        });
    }

    /** The order of the request, which must still await acceptance. */
    private static JsonObject pending(StubServer.Req r) {
        return OrderKeys.order(r, "1", "工单状态已变更，请刷新后重试");
    }

    private static JsonObject car(StubServer.Req r) {
        return OrderKeys.knownCar(r, "vin");
    }

    private static String station(StubServer.Req r, JsonObject order) {
        return r.server.find("stations", "serverStationId", order.get("stationId").getAsString()).get("stationName").getAsString();
    }
}
