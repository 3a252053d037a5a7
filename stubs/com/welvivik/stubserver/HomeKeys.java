package com.welvivik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: the home page, the order history, the base data and the fault
 * codes. The counts come from the work orders of the station: countWithStatus per status of the
 * home tiles (grouped by status, then type), stationToAcceptOrderCnt those waiting (status 1),
 * orderAnalyse those created this week, month or year (cycleType 1/2/3; by type, then the total
 * as woType 3) against the period before; the periods are those of the date "today" in the data
 * (the real date without it), so the seeded orders keep their week; orders after it are left
 * out. hisOrderList pages the finished orders (status 90 and up, newest first, the status as its
 * text), filtered by car (VIN or plate, part of it) and creation date. getRescuePointLastIndex answers the account's own
 * order of that type and status with the index of its last rescue point ("pointIndex", 0 without
 * one). stationServiceAccountList lists the station's accounts with their running orders;
 * queryMainTain/queryRepair, basedata and faultInfo read their lists.
 */
class HomeKeys {

    /** The (woType, status) pairs of the home tiles. */
    private static final int[][] TILES = {{2, 2}, {1, 3}, {2, 3}, {1, 4}, {2, 4}, {1, 5}, {2, 5}};
    private static final Map<String, String> FINISHED = new HashMap<>();

    static {
        String[] texts = {"90", "完成待确认", "91", "工单关闭-政策外出Y", "92", "工单关闭-政策外出N", "96", "工单关闭-拒单",
                "97", "工单关闭-关闭申请", "98", "取消预约", "99", "超时关闭", "100", "已完成", "101", "强制关闭"};
        for (int i = 0; i < texts.length; i += 2) {
            FINISHED.put(texts[i], texts[i + 1]);
        }
    }

    static void register(Map<String, StubServer.Handler> keys) {
        keys.put("countWithStatus", r -> {
            List<JsonObject> orders = OrderKeys.orders(r);
            JsonArray counts = new JsonArray();
            for (int[] tile : TILES) {
                JsonObject count = new JsonObject();
                count.addProperty("woType", String.valueOf(tile[0]));
                count.addProperty("status", String.valueOf(tile[1]));
                // an order under review counts in the list it stays in (OrderKeys)
                count.addProperty("count", orders.stream().filter(o -> o.get("woType").getAsInt() == tile[0]
                        && (o.has("prevStatus") ? o.get("prevStatus") : o.get("woStatus")).getAsString().equals(String.valueOf(tile[1]))).count());
                counts.add(count);
            }
            return counts;
        });
        keys.put("stationToAcceptOrderCnt", r -> {
            JsonObject cnt = new JsonObject();
            cnt.addProperty("cnt", orders(r, r.str("serviceStationId")).stream()
                    .filter(o -> "1".equals(o.get("woStatus").getAsString())).count());
            return cnt;
        });
        keys.put("orderAnalyse", r -> {
            LocalDate today = r.server.state.has("today") ? LocalDate.parse(r.server.state.get("today").getAsString()) : LocalDate.now();
            String cycle = r.str("cycleType");
            LocalDate start = "1".equals(cycle) ? today.with(DayOfWeek.MONDAY)
                    : "2".equals(cycle) ? today.withDayOfMonth(1) : today.withDayOfYear(1);
            LocalDate before = "1".equals(cycle) ? start.minusWeeks(1) : "2".equals(cycle) ? start.minusMonths(1) : start.minusYears(1);
            int[] now = new int[4];
            int[] last = new int[4];
            for (JsonObject o : orders(r, r.str("stationId"))) {
                LocalDate created = created(o);
                int[] into = created == null || created.isBefore(before) || created.isAfter(today) ? null : created.isBefore(start) ? last : now;
                if (into != null) {
                    into[o.get("woType").getAsInt()]++;
                    into[3]++;
                }
            }
            JsonArray counts = new JsonArray();
            for (int type = 1; type <= 3; type++) {
                JsonObject count = new JsonObject();
                count.addProperty("woType", type);
                count.addProperty("cnt", now[type]);
                count.addProperty("growthStatus", now[type] > last[type] ? "1" : now[type] < last[type] ? "2" : "0");
                counts.add(count);
            }
            return counts;
        });
        keys.put("getRescuePointLastIndex", r -> {
            String accountId = r.account().get("accountId").getAsString();
            for (JsonObject o : OrderKeys.orders(r)) {
                if (o.has("assignId") && accountId.equals(o.get("assignId").getAsString()) && r.str("woType").equals(o.get("woType").getAsString())
                        && r.str("status").equals(o.get("woStatus").getAsString())) {
                    JsonObject index = new JsonObject();
                    index.add("woCode", o.get("woCode"));
                    index.addProperty("index", o.has("pointIndex") ? o.get("pointIndex").getAsInt() : 0);
                    return index;
                }
            }
            return null;
        });
        keys.put("hisOrderList", r -> {
            String car = r.str("carId");
            String from = r.str("startDate");
            String to = r.str("endDate");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : orders(r, r.str("stationId"))) {
                String status = FINISHED.get(o.get("woStatus").getAsString());
                JsonObject row = OrderKeys.view(r.server, o);
                String day = o.has("createTime") ? o.get("createTime").getAsString().substring(0, 10) : "";
                if (status == null || car != null && !row.get("vin").getAsString().contains(car) && !row.get("carCode").getAsString().contains(car)
                        || from != null && day.compareTo(from) < 0 || to != null && day.compareTo(to) > 0) {
                    continue;
                }
                row.addProperty("woStatus", status);
                found.add(row);
            }
            found.sort(Collections.reverseOrder(Comparator.comparing(o -> o.has("createTime") ? o.get("createTime").getAsString() : "")));
            return OrderKeys.page(found, r);
        });
        keys.put("stationServiceAccountList", r -> {
            JsonArray team = new JsonArray();
            for (JsonElement e : r.server.state.getAsJsonArray("accounts")) {
                JsonObject a = e.getAsJsonObject();
                if (!a.get("stationId").getAsString().equals(r.str("stationId")) || !"2".equals(a.get("roleCode").getAsString())) {
                    continue;
                }
                // the person's orders in hand (待出发 to 维修中), of the type asked for
                int count = 0;
                for (JsonObject o : OrderKeys.orders(r)) {
                    int status = Integer.parseInt(o.get("woStatus").getAsString());
                    if (a.get("accountId").getAsString().equals(o.get("assignId").getAsString()) && status >= 2 && status <= 5
                            && (r.str("woType") == null || o.get("woType").getAsString().equals(r.str("woType")))) {
                        count++;
                    }
                }
                JsonObject user = new JsonObject();
                user.addProperty("serviceUserId", a.get("accountId").getAsString());
                user.addProperty("serviceUserName", a.get("accountName").getAsString());
                user.addProperty("serviceUserTel", a.get("phone").getAsString());
                user.addProperty("serviceUserLevel", "1");
                user.addProperty("serviceUserWoCnt", String.valueOf(count));
                team.add(user);
            }
            return team;
        });
        StubServer.Handler items = r -> list(r.server.state.get("1".equals(r.str("type")) ? "mainTain" : "repair"));
        keys.put("queryMainTain", items);
        keys.put("queryRepair", items);
        keys.put("basedata", r -> {
            JsonElement codes = r.server.state.getAsJsonObject("baseData").get(r.str("code"));
            if (codes == null) {
                throw new StubServer.Fail(400, "无此基础数据：" + r.str("code"));
            }
            return list(codes);
        });
        keys.put("faultInfo", r -> {
            r.account();
            JsonObject fault = r.server.find("faultCodes", "faultCode", r.str("faultCode"));
            if (fault == null) {
                throw new StubServer.Fail(400, "未查询到故障码：" + r.str("faultCode"));
            }
            return fault;
        });
    }

    /** The work orders of the station; the request must come from a session. */
    private static List<JsonObject> orders(StubServer.Req r, String stationId) {
        r.account();
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : r.server.state.getAsJsonArray("workOrders")) {
            if (e.getAsJsonObject().get("stationId").getAsString().equals(stationId)) {
                orders.add(e.getAsJsonObject());
            }
        }
        return orders;
    }

    private static LocalDate created(JsonObject order) {
        return order.has("createTime") ? LocalDate.parse(order.get("createTime").getAsString().substring(0, 10)) : null;
    }

    private static JsonObject list(JsonElement items) {
        JsonObject list = new JsonObject();
        list.add("list", items);
        return list;
    }
}
