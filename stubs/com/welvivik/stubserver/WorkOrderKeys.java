/*
 * Fills the shared handler map with lambdas keyed by action name. Each lambda gets the request's
 * order through inStatus, which refuses the wrong type or status before anything changes, then
 * rewrites woStatus and appends a record through OrderKeys.record. Applications go through apply,
 * which saves the current status in prevStatus before it sets the review code, so the save must
 * come before the overwrite. Distances come from metres, a haversine on a 6371 km sphere rounded
 * to whole metres. geograp scans stations and then orders and keeps only a strictly nearer place,
 * so on a tie the first one seen wins. With no places at all, the address reads null followed by
 * the suffix. faceMatch compares the decoded image byte for byte with the stored face file, so any
 * re-encoding fails the match.
 */
package com.welvivik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

/**
 * Part of the server stand-in: the actions on a work order after it was taken (depart, receive the
 * car, check, close, modify, second outing, timeout and policy-out applications), the face match
 * before repair, the reverse geocoding and the outing distance. Each action checks the order's
 * status (and type), moves it (an application keeps the status it left in "prevStatus", see
 * OrderKeys) and appends its operate record with the photos sent; a wrong status is refused with a
 * message. Positions: the phone's, sent with the request; distances in metres, straight line.
 */
class WorkOrderKeys {

    static void register(Map<String, StubServer.Handler> keys) {
        keys.put("getRealNameByAccount", r -> r.account().get("accountName").getAsString());
        keys.put("setOutRepair", r -> {
            JsonObject o = inStatus(r, 2, "2");
            double lon = Double.parseDouble(r.str("phoneLon")), lat = Double.parseDouble(r.str("phoneLat"));
            long metres = metres(lon, lat, o.get("repairLon").getAsDouble(), o.get("repairLat").getAsDouble());
            // at 60 km/h: 60 ms a metre
            String arrive = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + metres * 60));
            o.addProperty("woStatus", "3");
            JsonObject rec = OrderKeys.record(r, o, 5, "出发");
            rec.addProperty("resourcePerson", r.str("outRescueName"));
            rec.addProperty("resourcePhone", r.str("outRescuePhone"));
            rec.addProperty("resourceLicense", r.str("licensePlate"));
            rec.addProperty("expectArriveTime", arrive);
            rec.addProperty("startOffPos", lon + "," + lat);
            rec.addProperty("costDisToArrive", String.valueOf(metres));
            photos(rec, r.str("picUrl"), null);
            JsonObject info = new JsonObject();
            info.addProperty("recordId", rec.get("recordId").getAsString());
            info.addProperty("distance", String.format("%.1f", metres / 1000.0));
            info.addProperty("arriveTime", arrive);
            return info;
        });
        keys.put("recComCar", r -> {
            JsonObject o = inStatus(r, 0, "3");
            String vin = r.str("vin");
            if (vin != null && OrderKeys.car(r.server, vin) != OrderKeys.car(r.server, o.get("vin").getAsString())) {
                throw new StubServer.Fail(400, "扫描的车辆与工单车辆不一致");
            }
            o.addProperty("woStatus", "4");
            JsonObject rec = OrderKeys.record(r, o, 6, "接车");
            rec.addProperty("recCarPos", r.str("lon") + "," + r.str("lat"));
            for (JsonElement e : o.getAsJsonArray("records")) {
                JsonObject start = e.getAsJsonObject();
                if (start.get("flowState").getAsInt() == 5) {
                    // the rescue distance: from where the crew departed to where it took the car
                    String[] from = start.get("startOffPos").getAsString().split(",");
                    rec.addProperty("realDisToArrive", String.valueOf(metres(Double.parseDouble(from[0]), Double.parseDouble(from[1]),
                            Double.parseDouble(r.str("lon")), Double.parseDouble(r.str("lat")))));
                }
            }
            return null;
        });
        keys.put("startRepair", r -> {
            JsonObject o = inStatus(r, 0, "4");
            o.addProperty("woStatus", "5");
            JsonObject rec = OrderKeys.record(r, o, 9, "开始检查");
            for (String field : new String[]{"commRoadCondition", "commLoad", "commSpeed", "goodsType"}) {
                rec.addProperty(field, r.str(field));
            }
            rec.addProperty("operateMsg", r.str("notes"));
            photos(rec, r.str("picUrl"), r.str("totalFileCnt"));
            JsonObject info = new JsonObject();
            info.addProperty("recordId", rec.get("recordId").getAsString());
            return info;
        });
        keys.put("applyCloseOrder", r -> {
            JsonObject rec = apply(r, inStatus(r, 0, "2", "3", "4", "5"), "82", 11, "关闭申请");
            rec.addProperty("recpairResult", r.str("closeReasonTypeName"));
            rec.addProperty("operateMsg", r.str("closeReasonNotes"));
            return null;
        });
        keys.put("applyChangeOrder", r -> {
            JsonObject rec = apply(r, inStatus(r, 0, "2", "3"), "83", 7, "修改申请");
            rec.addProperty("operateMsg", r.str("changeReason"));
            rec.addProperty("serverStationName", r.account().get("serviceStationName").getAsString());
            return null;
        });
        keys.put("secOutRepair", r -> {
            JsonObject o = inStatus(r, 2, "4", "5");
            o.addProperty("woStatus", "2");
            OrderKeys.record(r, o, 21, "二次外出").addProperty("operateMsg", r.str("content"));
            return null;
        });
        keys.put("timeOutArrival", r -> {
            JsonObject rec = OrderKeys.record(r, inStatus(r, 2, "2", "3"), 48, "超时到达申请");
            rec.addProperty("operateMsg", r.str("applyReasons"));
            photos(rec, r.str("filePath"), null);
            return null;
        });
        keys.put("geograp", r -> {
            // the known address nearest to the position: a station's or an order's place
            double lon = Double.parseDouble(r.str("lon")), lat = Double.parseDouble(r.str("lat"));
            String addr = null;
            long best = Long.MAX_VALUE;
            for (String[] list : new String[][]{{"stations", "lon", "lat", "stationAddr"}, {"workOrders", "repairLon", "repairLat", "repairAdd"}}) {
                for (JsonElement e : r.server.state.getAsJsonArray(list[0])) {
                    JsonObject place = e.getAsJsonObject();
                    long d = place.has(list[1]) ? metres(lon, lat, place.get(list[1]).getAsDouble(), place.get(list[2]).getAsDouble()) : best;
                    if (d < best) {
                        best = d;
                        addr = place.get(list[3]).getAsString();
                    }
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("addr", addr + "附近");
            return info;
        });
        keys.put("naviDstancePolicyOutWo", r -> {
            inStatus(r, 2, "3", "4", "5");
            JsonObject station = r.server.find("stations", "serverStationId", r.account().get("stationId").getAsString());
            JsonObject info = new JsonObject();
            info.addProperty("distance", String.valueOf(metres(station.get("lon").getAsDouble(), station.get("lat").getAsDouble(),
                    Double.parseDouble(r.str("lon")), Double.parseDouble(r.str("lat")))));
            return info;
        });
        keys.put("applyPolicyOutWo", r -> {
            JsonObject o = inStatus(r, 2, "3", "4", "5");
            if (!"400客服".equals(o.get("orderWayName").getAsString())) {
                throw new StubServer.Fail(400, "非400客服工单不能申请政策外出");
            }
            JsonObject rec = apply(r, o, "84", 29, "政策外出申请");
            rec.addProperty("realDisToArrive", r.str("distance"));
            rec.addProperty("operateMsg", r.str("reason"));
            photos(rec, r.str("picUrl"), null);
            return null;
        });
        keys.put("queryFeedbackOrderList", r -> {
            JsonObject o = OrderKeys.order(r);
            JsonObject info = new JsonObject();
            info.add("list", o.has("feedbackOrders") ? o.get("feedbackOrders") : new JsonArray());
            return info;
        });
        keys.put("faceMatch", r -> {
            // the face sent must be the one on record of the signed-in account it names
            JsonObject account = r.account();
            JsonObject info = new JsonObject();
            info.addProperty("matchResult", account.get("accountId").getAsString().equals(r.str("userName")) && account.has("face")
                    && Arrays.equals(Base64.getMimeDecoder().decode(r.str("image")),
                    Files.readAllBytes(Paths.get(StubServer.DIR + account.get("face").getAsString()))));
            return info;
        });
    }

    /** The request's order, if its type is woType (0: any) and its status one of these; else refused. */
    private static JsonObject inStatus(StubServer.Req r, int woType, String... statuses) {
        JsonObject o = OrderKeys.order(r);
        if (woType != 0 && o.get("woType").getAsInt() != woType) {
            throw new StubServer.Fail(400, "该操作仅限外出救援工单");
        }
        if (!Arrays.asList(statuses).contains(o.get("woStatus").getAsString())) {
            throw new StubServer.Fail(400, "工单当前状态为" + o.get("woStatus").getAsString() + "，不能进行此操作");
        }
        return o;
    }

    /** An application: the order goes under review, kept in the list of the status it left. */
    private static JsonObject apply(StubServer.Req r, JsonObject o, String review, int flowState, String title) {
        o.addProperty("prevStatus", o.get("woStatus").getAsString());
        o.addProperty("woStatus", review);
        return OrderKeys.record(r, o, flowState, title);
    }

    /** The uploaded photos (";"-joined paths) on the record, with their count of the total taken. */
    private static void photos(JsonObject rec, String paths, String total) {
        int sent = paths == null || paths.isEmpty() ? 0 : paths.split(";").length;
        rec.addProperty("picUrls", paths == null ? "" : paths);
        rec.addProperty("uploadedFileCnt", String.valueOf(sent));
        rec.addProperty("totalFileCnt", total == null ? String.valueOf(sent) : total);
    }

    /** Straight-line distance in whole metres. */
    static long metres(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
