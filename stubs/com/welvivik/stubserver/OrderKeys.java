package com.welvivik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the server stand-in: the work orders of the signed-in account's station, as the lists,
 * the detail screens and the timeline read them. A work order in the state ("workOrders") carries
 * WorkOrderInfo's fields plus its stationId, "prevStatus" while it is under review (81–84; it
 * stays in the list of that status) and "records", its operate records (RecordInfo's fields), which
 * each action appends through record(). The car comes from "cars" by vin.
 * The other areas' keys move orders through their statuses with order(), record() and page().
 */
class OrderKeys {
    private static final AtomicLong recordIds = new AtomicLong(1000);

    static void register(Map<String, StubServer.Handler> keys) {
        keys.put("queryJobList", r -> {
            String status = r.str("status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders(r)) {
                String at = o.has("prevStatus") ? o.get("prevStatus").getAsString() : o.get("woStatus").getAsString();
                // the pending list (status 1) takes both types
                if (at.equals(status) && ("1".equals(status) || o.get("woType").getAsString().equals(r.str("woType")))) {
                    rows.add(view(r.server, o));
                }
            }
            return page(rows, r);
        });
        keys.put("getOrderDetail", r -> {
            JsonObject o = view(r.server, order(r));
            JsonObject station = r.server.find("stations", "serverStationId", o.get("stationId").getAsString());
            o.addProperty("serviceStationId", station.get("serverStationId").getAsString());
            o.addProperty("serviceStationName", station.get("stationName").getAsString());
            o.addProperty("stationCode", station.get("serviceCode").getAsString());
            o.addProperty("isCore", station.get("isCore").getAsString());
            // the car's distance from the station in km, straight line, once the station is located
            if (station.has("lon")) {
                o.addProperty("apartMile", String.format("%.1f", WorkOrderKeys.metres(station.get("lon").getAsDouble(),
                        station.get("lat").getAsDouble(), o.get("lon").getAsDouble(), o.get("lat").getAsDouble()) / 1000.0));
            }
            o.addProperty("woTypeName", o.get("woType").getAsInt() == 1 ? "进站维修" : "外出救援");
            o.addProperty("vin8", o.get("vinCode").getAsString());
            return o;
        });
        keys.put("carDetail", r -> {
            JsonObject car = knownCar(r, "carId");
            JsonObject detail = new JsonObject();
            detail.addProperty("carVin", car.get("vin").getAsString());
            detail.addProperty("chassisNum", chassis(car.get("vin").getAsString()));
            detail.addProperty("carType", car.get("carModel").getAsString());
            detail.addProperty("dirveMile", car.get("mile").getAsString());
            for (String field : new String[]{"buyTime", "carLevel", "engineType", "engineNum", "engineCode", "carTypeDesc"}) {
                detail.add(field, car.get(field));
            }
            detail.addProperty("activeRecord", car.has("activeItems") && car.getAsJsonArray("activeItems").size() > 0 ? "1" : "0");
            detail.addProperty("expertAdvice", car.has("expertAdvice") ? car.get("expertAdvice").getAsString() : "");
            return detail;
        });
        keys.put("woOperateRecord", r -> {
            JsonObject info = new JsonObject();
            JsonObject o = order(r);
            info.add("record", o.has("records") ? o.get("records") : new JsonArray());
            info.addProperty("serviceTimeNative", o.get("createTime").getAsString());
            return info;
        });
    }

    /** The orders of the signed-in account's station. */
    static List<JsonObject> orders(StubServer.Req r) {
        String station = r.account().get("stationId").getAsString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.server.state.getAsJsonArray("workOrders")) {
            if (e.getAsJsonObject().get("stationId").getAsString().equals(station)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The order of the request's woCode, of the signed-in account's station. */
    static JsonObject order(StubServer.Req r) {
        for (JsonObject o : orders(r)) {
            if (o.get("woCode").getAsString().equals(r.str("woCode"))) {
                return o;
            }
        }
        throw new StubServer.Fail(400, "工单不存在");
    }

    /** The request's order, which must be in this status; else refused with the message. */
    static JsonObject order(StubServer.Req r, String status, String refusal) {
        JsonObject o = order(r);
        if (!status.equals(o.get("woStatus").getAsString())) {
            throw new StubServer.Fail(400, refusal);
        }
        return o;
    }

    /** The car whose vin is, or ends with (the 8-character chassis number), the given text. */
    static JsonObject car(StubServer server, String vin) {
        for (JsonElement e : server.state.getAsJsonArray("cars")) {
            String v = e.getAsJsonObject().get("vin").getAsString();
            if (vin != null && vin.length() >= 8 && v.endsWith(vin.toUpperCase())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The car of the request's field, which must be on record. */
    static JsonObject knownCar(StubServer.Req r, String field) {
        JsonObject car = car(r.server, r.str(field));
        if (car == null) {
            throw new StubServer.Fail(400, "未查询到车辆信息");
        }
        return car;
    }

    static String chassis(String vin) {
        return vin.substring(vin.length() - 8);
    }

    /** The order as the client reads it (WorkOrderInfo / OrderDetailInfo): with its car's fields. */
    static JsonObject view(StubServer server, JsonObject order) {
        JsonObject o = order.deepCopy();
        o.remove("records");
        JsonObject car = car(server, order.get("vin").getAsString());
        o.addProperty("vinCode", chassis(car.get("vin").getAsString()));
        o.addProperty("carCode", car.get("carNum").getAsString());
        o.addProperty("carNum", car.get("carNum").getAsString());
        o.addProperty("lon", car.get("lon").getAsString());
        o.addProperty("lat", car.get("lat").getAsString());
        return o;
    }

    /** One page of rows as WorkOrderInfoList and its kin read it: {list, total, page_total}. */
    static JsonObject page(List<JsonObject> rows, StubServer.Req r) {
        int number = Integer.parseInt(r.str("page_number"));
        int size = Integer.parseInt(r.str("page_size"));
        JsonArray list = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(rows.size(), number * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("total", rows.size());
        page.addProperty("page_total", (rows.size() + size - 1) / size);
        return page;
    }

    /** Appends an operate record (flowState as in RecordConstants) by the signed-in account. */
    static JsonObject record(StubServer.Req r, JsonObject order, int flowState, String title) {
        if (!order.has("records")) {
            order.add("records", new JsonArray());
        }
        JsonArray records = order.getAsJsonArray("records");
        JsonObject record = new JsonObject();
        record.addProperty("recordId", recordIds.incrementAndGet());
        record.addProperty("flowState", flowState);
        record.addProperty("title", title);
        record.addProperty("handleAccount", r.account().get("accountId").getAsString());
        record.addProperty("handleAccountName", r.account().get("accountName").getAsString());
        record.addProperty("handleTime", now());
        record.addProperty("woType", order.get("woType").getAsString());
        // the timeline reads these without a null check
        for (String field : new String[]{"picUrls", "careOutRepairedFlag", "startRepairedFlag", "returnStatus",
                "recommandStatus", "handleStatus", "confirmStatus"}) {
            record.addProperty(field, "");
        }
        records.add(record);
        return record;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
