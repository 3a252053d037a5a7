package com.welvivik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Part of the server stand-in: rescue tracking and the cars near the station. saveAppLocation
 * keeps the points of each order on its way to the car (status 3) in "routes", under its trip
 * (the number of departure records, flowState 5, so far), and the last point's index on the order
 * ("pointIndex", which getRescuePointLastIndex answers); it answers the orders of the points sent
 * that are not on their way, with their status, so the phone stops tracking them.
 * queryRescueRoutePoint answers trip "index" of an order, in the order the points were taken.
 * nearByCarList answers the cars within "distance" km of the station; getNearByCarInfo a car's
 * plate and model. delayUploadPic puts the record's photos, those uploaded late included, on it.
 */
class TrackKeys {

    static void register(Map<String, StubServer.Handler> keys) {
        keys.put("saveAppLocation", r -> {
            JsonArray routes = r.server.state.getAsJsonArray("routes");
            JsonArray ended = new JsonArray();
            for (JsonElement e : r.json.getAsJsonArray("pointList")) {
                JsonObject point = e.getAsJsonObject();
                JsonObject o = OrderKeys.orders(r).stream().filter(mine -> mine.get("woCode").equals(point.get("woCode"))).findFirst().orElse(null);
                if (o == null) {
                    continue;
                }
                if (!"3".equals(o.get("woStatus").getAsString())) {
                    JsonObject info = new JsonObject();
                    info.add("woCode", o.get("woCode"));
                    info.addProperty("woStatus", o.get("woStatus").getAsInt());
                    ended.add(info);
                    continue;
                }
                JsonObject kept = new JsonObject();
                kept.add("woCode", o.get("woCode"));
                kept.addProperty("trip", trips(o));
                for (String field : new String[]{"index", "longitude", "latitude", "time"}) {
                    kept.add(field, point.get(field));
                }
                routes.add(kept);
                o.add("pointIndex", point.get("index"));
            }
            return ended;
        });
        keys.put("queryRescueRoutePoint", r -> {
            JsonObject o = OrderKeys.order(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : r.server.state.getAsJsonArray("routes")) {
                JsonObject point = e.getAsJsonObject();
                if (point.get("woCode").equals(o.get("woCode")) && point.get("trip").getAsString().equals(r.str("index"))) {
                    list.add(point);
                }
            }
            JsonObject track = new JsonObject();
            track.add("list", list);
            return track;
        });
        keys.put("nearByCarList", r -> {
            JsonObject station = r.server.find("stations", "serverStationId", r.account().get("stationId").getAsString());
            double metres = Double.parseDouble(r.str("distance")) * 1000;
            JsonArray list = new JsonArray();
            for (JsonElement e : r.server.state.getAsJsonArray("cars")) {
                JsonObject car = e.getAsJsonObject();
                if (WorkOrderKeys.metres(station.get("lon").getAsDouble(), station.get("lat").getAsDouble(),
                        car.get("lon").getAsDouble(), car.get("lat").getAsDouble()) <= metres) {
                    JsonObject position = new JsonObject();
                    position.add("carId", car.get("vin"));
                    position.add("carLon", car.get("lon"));
                    position.add("carLat", car.get("lat"));
                    list.add(position);
                }
            }
            return list;
        });
        keys.put("getNearByCarInfo", r -> {
            r.account();
            JsonObject car = OrderKeys.knownCar(r, "carId");
            JsonObject info = new JsonObject();
            info.add("carNum", car.get("carNum"));
            info.add("carModel", car.get("carModel"));
            return info;
        });
        keys.put("delayUploadPic", r -> {
            for (JsonElement e : OrderKeys.order(r).getAsJsonArray("records")) {
                JsonObject rec = e.getAsJsonObject();
                if (rec.get("recordId").getAsString().equals(r.str("recordId"))) {
                    rec.addProperty("picUrls", r.str("picUrl"));
                    rec.addProperty("uploadedFileCnt", String.valueOf(r.str("picUrl").split(";").length));
                    return null;
                }
            }
            throw new StubServer.Fail(400, "操作记录不存在");
        });
    }

    /** The number of the order's trips so far: its departure records. */
    private static int trips(JsonObject order) {
        int n = 0;
        if (order.has("records")) {
            for (JsonElement e : order.getAsJsonArray("records")) {
                n += e.getAsJsonObject().get("flowState").getAsInt() == 5 ? 1 : 0;
            }
        }
        return n;
    }
}
