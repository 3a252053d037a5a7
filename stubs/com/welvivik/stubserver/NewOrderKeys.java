package com.welvivik.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: the VIN lookup, the car's position, new work orders and the
 * station's special-initiative tasks ("specialActives": SpecialTaskInfo's fields plus stationId
 * and "cars", the vins of the task). newVinInput finds, for the station of the signed-in account,
 * the car's open order (newOrderType 0), else an open task with the car (2), else none (1).
 * woAdd adds an order with a new woCode and status 1 to "workOrders".
 */
class NewOrderKeys {

    static void register(Map<String, StubServer.Handler> keys) {
        keys.put("newVinInput", r -> {
            String vin = r.str("vin");
            if (vin == null || vin.length() != 8 && vin.length() != 17) {
                throw new StubServer.Fail(400, "请输入8位底盘号或17位VIN码");
            }
            JsonObject car = car(r, vin);
            JsonObject status = new JsonObject();
            JsonObject o = openOrder(r, car);
            if (o != null) {
                status.addProperty("woId", o.get("woCode").getAsString());
                status.addProperty("woState", o.get("woStatus").getAsString());
                status.add("woType", o.get("woType"));
                status.add("assignId", o.get("assignId"));
                status.add("orderWay", o.get("orderWay"));
                status.addProperty("newOrderType", 0);
            } else {
                status.addProperty("newOrderType", tasks(r, car).isEmpty() ? 1 : 2);
            }
            return status;
        });
        keys.put("realTimeLocation", r -> {
            JsonObject car = car(r, r.str("vin"));
            JsonObject position = new JsonObject();
            for (String field : new String[]{"lat", "lon", "location", "mile", "compMaintStatus", "compMaintainEngine"}) {
                // the new-order screen reads each without a null check
                position.addProperty(field, car.has(field) ? car.get(field).getAsString() : "");
            }
            return position;
        });
        keys.put("woAdd", r -> {
            JsonObject car = car(r, r.str("vinCode"));
            if (openOrder(r, car) != null) {
                throw new StubServer.Fail(400, "该车在本服务站已有在途工单");
            }
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            int n = 1;
            for (JsonElement e : r.server.state.getAsJsonArray("workOrders")) {
                n += e.getAsJsonObject().get("woCode").getAsString().startsWith("WO" + today) ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("woCode", String.format("WO%s%04d", today, n));
            o.addProperty("woType", Integer.parseInt(r.str("woType")));
            o.addProperty("woStatus", "1");
            o.addProperty("vin", car.get("vin").getAsString());
            o.addProperty("stationId", r.account().get("stationId").getAsString());
            o.addProperty("assignId", r.str("assignPersion"));
            o.addProperty("createTime", OrderKeys.now());
            o.addProperty("orderWay", Integer.parseInt(r.str("orderWay")));
            o.addProperty("orderWayName", "服务站");
            for (String field : new String[]{"orderTime", "repairName", "repairTel", "repairAdd", "repairLon", "repairLat",
                    "userFeedback", "stopCarStatus", "repairItemName", "specialActiveId", "tdsOrderType"}) {
                o.addProperty(field, r.str(field));
            }
            o.addProperty("maintainItemName", r.str("matainName"));
            o.addProperty("picUrl", r.str("fileUrls"));
            r.server.state.getAsJsonArray("workOrders").add(o);
            JsonObject added = new JsonObject();
            added.add("woCode", o.get("woCode"));
            return added;
        });
        keys.put("querySpecialActiveList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonObject car = r.str("vinCode") == null ? null : car(r, r.str("vinCode"));
            for (JsonObject task : tasks(r, car)) {
                JsonObject row = task.deepCopy();
                row.remove("cars");
                row.addProperty("maxCarCnt", String.valueOf(task.getAsJsonArray("cars").size()));
                rows.add(row);
            }
            return OrderKeys.page(rows, r);
        });
        keys.put("querySpecialActiveCarList", r -> {
            JsonObject task = r.server.find("specialActives", "specialActiveId", r.str("specialActiveId"));
            if (task == null) {
                throw new StubServer.Fail(400, "专项活动不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement vin : task.getAsJsonArray("cars")) {
                if (vin.getAsString().endsWith(r.str("vinCode").toUpperCase())) {
                    JsonObject row = new JsonObject();
                    row.addProperty("specialActiveId", r.str("specialActiveId"));
                    row.addProperty("vinCode", OrderKeys.chassis(vin.getAsString()));
                    rows.add(row);
                }
            }
            return OrderKeys.page(rows, r);
        });
    }

    private static JsonObject car(StubServer.Req r, String vin) {
        JsonObject car = OrderKeys.car(r.server, vin);
        if (car == null) {
            throw new StubServer.Fail(400, "未查询到该车辆信息");
        }
        return car;
    }

    /** The car's order at the account's station that is not yet finished or closed, or null. */
    private static JsonObject openOrder(StubServer.Req r, JsonObject car) {
        for (JsonObject o : OrderKeys.orders(r)) {
            if (o.get("vin").getAsString().equals(car.get("vin").getAsString()) && Integer.parseInt(o.get("woStatus").getAsString()) < 90) {
                return o;
            }
        }
        return null;
    }

    /** The tasks of the account's station; with a car, the open ones (status not "3", done) that hold it. */
    private static List<JsonObject> tasks(StubServer.Req r, JsonObject car) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.server.state.getAsJsonArray("specialActives")) {
            JsonObject task = e.getAsJsonObject();
            if (task.get("stationId").getAsString().equals(r.account().get("stationId").getAsString())
                    && (car == null || !"3".equals(task.get("specialActiveStatus").getAsString())
                    && task.getAsJsonArray("cars").contains(car.get("vin")))) {
                list.add(task);
            }
        }
        return list;
    }
}
