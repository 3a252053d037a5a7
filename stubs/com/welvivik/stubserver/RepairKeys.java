package com.welvivik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: the repair of an order in 维修中 (5) and what follows it. An order
 * keeps its repair items ("repairItems": opId is the id of the operate record, flow 10, that
 * secRepair appends), the state of its car's active-service items ("activeStatus" {activeId:
 * status}, "1" to do, "2" refused, "3" done), the recorder calibration ("demarcate", and
 * "demarcateResult" "1" ok / "0" failed), its parts feedback orders ("feedbackOrders", with their
 * goods in "list") and, once done (100), its supplement applications ("appendApplies").
 * repairComplete ends the repair (100) when no active item is open and something was done.
 * The data: "materials", "assemblies" (with their expert), "diagnoses" (a car's fault codes read by
 * the diagnosis tool), "compMaint" (a car's protection and care-coupon status), "recorders".
 */
class RepairKeys {
    private static final String[] REPLACEMENTS = {"尿素泵", "行驶记录仪", "车身电脑", "电路板", "其他"};
    private static final String[] PURCHASE_WAYS = {"SPM采购", "SIH垫件", "供应商直发"};

    static void register(Map<String, StubServer.Handler> keys) {
        keys.put("queryMaintenanceItem", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : items(OrderKeys.order(r), "repairItems")) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"opId", "repairItemName", "maintenanceWay"}) {
                    item.add(field, e.getAsJsonObject().get(field));
                }
                list.add(item);
            }
            JsonObject info = new JsonObject();
            info.add("list", list);
            return info;
        });
        keys.put("maintenanceItemDetail", r -> repairItem(r));
        keys.put("getMaintItemMateriel", r -> {
            JsonObject item = repairItem(r);
            String model = item.get("maintenanceWay").getAsString().equals("5") ? "3" : item.get("maintenanceWay").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : item.getAsJsonArray("matterList")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("maintenceModel", model);
                for (String code : new String[]{"oldUniqueCode", "newUniqueCode"}) {
                    if (!row.has(code)) {
                        row.addProperty(code, "");
                    }
                }
                rows.add(row);
            }
            return OrderKeys.page(rows, r);
        });
        keys.put("secRepair", r -> {
            JsonObject o = repairing(r);
            String way = r.str("maintenanceWay");
            if ("10".equals(way) || "20".equals(way)) {
                return activeService(r, o, way);
            }
            JsonArray matters = r.json.has("matterList") && r.json.get("matterList").isJsonArray() ? r.json.getAsJsonArray("matterList") : new JsonArray();
            String name = wayName(way);
            JsonObject record = OrderKeys.record(r, o, 10, "维修");
            record.addProperty("maintainWay", name);
            record.addProperty("operateMsg", r.str("opProcess"));
            record.addProperty("picUrls", r.str("picUrl"));
            record.addProperty("materielCheck", matters.size() > 0 ? "查看物料" : "无");
            JsonObject item = new JsonObject();
            item.addProperty("opId", record.get("recordId").getAsString());
            item.addProperty("repairItemName", name);
            item.addProperty("maintenanceWay", way);
            item.addProperty("userFeedBack", r.str("opProcess"));
            item.add("matterList", matters);
            item.addProperty("mediaUrl", r.str("mediaUrl"));
            pictures(item, r.str("picUrl"), r.str("picFlag"));
            if (r.str("replacementType") != null) {
                String type = REPLACEMENTS[Integer.parseInt(r.str("replacementType")) - 1];
                item.addProperty("replacementTypeName", type);
                record.addProperty("replacementType", r.str("replacementType"));
                JsonObject diagnosis = r.server.find("diagnoses", "faultRecordId", String.valueOf(r.str("faultRecordId")));
                if (diagnosis != null) {
                    item.addProperty("faultRecordId", r.str("faultRecordId"));
                    item.addProperty("diagnosisCount", r.str("diagnosisCount"));
                    item.add("diagnosisTime", diagnosis.get("diagnosisTime"));
                    record.addProperty("faultRecordId", r.str("faultRecordId"));
                    record.addProperty("diagnosisCount", r.str("diagnosisCount"));
                }
            }
            list(o, "repairItems").add(item);
            return recordId(record);
        });
        keys.put("repairComplete", r -> {
            JsonObject o = repairing(r);
            JsonObject done = o.has("activeStatus") ? o.getAsJsonObject("activeStatus") : new JsonObject();
            for (JsonElement e : activeItems(r, o)) {
                if (!done.has(e.getAsJsonObject().get("activeId").getAsString())) {
                    throw new StubServer.Fail(400, "有未处理的主动服务项，不能结束工单");
                }
            }
            if (items(o, "repairItems").size() == 0 && done.size() == 0) {
                throw new StubServer.Fail(400, "请先提交维修项");
            }
            o.addProperty("woStatus", "100");
            return null;
        });
        keys.put("queryServerstationAssembly", r -> {
            OrderKeys.order(r);
            JsonObject info = new JsonObject();
            info.add("list", r.server.state.get("assemblies"));
            return info;
        });
        keys.put("dialExpertPhoneRecord", r -> {
            JsonObject call = new JsonObject();
            for (String field : new String[]{"name", "expertName", "expertPhone", "assemblyId", "chipTubeId"}) {
                call.addProperty(field, r.str(field));
            }
            call.addProperty("time", OrderKeys.now());
            list(OrderKeys.order(r), "expertCalls").add(call);
            return null;
        });
        keys.put("getCarCompMaintStatus", r -> {
            JsonObject maint = r.server.find("compMaint", "vin", car(r).get("vin").getAsString());
            JsonObject info = new JsonObject();
            info.addProperty("compMaintStatus", maint == null ? "2" : maint.get("compMaintStatus").getAsString());
            info.addProperty("careCouponStatus", maint == null ? "0" : maint.get("careCouponStatus").getAsString());
            return info;
        });
        keys.put("syncServerstationFaultRecord", r -> {
            JsonObject diagnosis = r.server.find("diagnoses", "vin", car(r).get("vin").getAsString());
            JsonObject info = new JsonObject();
            info.addProperty("syncResult", diagnosis == null ? "1" : "0");
            if (diagnosis != null) {
                info.add("faultRecordId", diagnosis.get("faultRecordId"));
                info.add("diagnosisTime", diagnosis.get("diagnosisTime"));
                info.addProperty("diagnosisCount", String.valueOf(diagnosis.getAsJsonArray("faults").size()));
            }
            return info;
        });
        keys.put("queryServerstationFaultRecord", r -> {
            JsonObject diagnosis = r.server.find("diagnoses", "faultRecordId", r.str("faultRecordId"));
            if (diagnosis == null) {
                throw new StubServer.Fail(400, "未查询到故障记录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : diagnosis.getAsJsonArray("faults")) {
                rows.add(e.getAsJsonObject());
            }
            JsonObject page = OrderKeys.page(rows, r);
            page.add("diagnosisTime", diagnosis.get("diagnosisTime"));
            page.addProperty("diagnosisCount", String.valueOf(rows.size()));
            return page;
        });
        keys.put("getMaterielList", r -> {
            OrderKeys.order(r);
            String word = r.str("keyWords");
            JsonArray list = new JsonArray();
            for (JsonElement e : r.server.state.getAsJsonArray("materials")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("matterCode").getAsString().contains(word) || m.get("matterName").getAsString().contains(word)) {
                    list.add(m);
                }
            }
            JsonObject info = new JsonObject();
            info.add("list", list);
            return info;
        });
        registerRecorder(keys);
        registerFeedback(keys);
        keys.put("getApplyAppendMaterialList", r -> items(OrderKeys.order(r), "appendApplies"));
        keys.put("applyAppendMaterial", r -> {
            JsonObject o = OrderKeys.order(r, "100", "工单未完成，不能申请补件");
            for (JsonElement e : items(o, "appendApplies")) {
                if (e.getAsJsonObject().get("auditStatus").getAsInt() == 0) {
                    throw new StubServer.Fail(400, "已有补件申请在审核中");
                }
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("auditStatus", 0);
            apply.addProperty("title", "补件申请（" + r.account().get("accountName").getAsString() + "）");
            apply.addProperty("applyTime", OrderKeys.now());
            apply.add("appendMaterielDtoList", r.json.getAsJsonArray("matterList"));
            list(o, "appendApplies").add(apply);
            return "";
        });
    }

    /** The recorder's calibration: demarcate starts it, each refresh moves it on, finish ends it. */
    private static void registerRecorder(Map<String, StubServer.Handler> keys) {
        keys.put("queryDemarcateStatus", r -> {
            JsonObject o = OrderKeys.order(r);
            JsonObject info = new JsonObject();
            info.addProperty("demarcateResult", o.has("demarcateResult") ? o.get("demarcateResult").getAsString() : "");
            return info;
        });
        keys.put("demarcate", r -> {
            JsonObject o = repairing(r);
            JsonObject recorder = r.server.find("recorders", "sim", r.str("sim"));
            if (recorder == null) {
                throw new StubServer.Fail(400, "终端号未登记，请核对后重试");
            }
            JsonObject car = OrderKeys.car(r.server, o.get("vin").getAsString());
            if (!OrderKeys.chassis(car.get("vin").getAsString()).equals(r.str("chassisNum"))) {
                throw new StubServer.Fail(400, "车架号与工单车辆不符");
            }
            JsonObject session = new JsonObject();
            session.addProperty("sim", r.str("sim"));
            session.addProperty("refreshes", 0);
            o.add("demarcate", session);
            JsonObject mess = recorder.deepCopy();
            mess.add("vin", car.get("vin"));
            JsonObject info = new JsonObject();
            info.add("mess", mess);
            return info;
        });
        keys.put("refreshDemarcateResult", r -> {
            JsonObject o = OrderKeys.order(r);
            JsonObject session = calibrating(r, o);
            // the terminal reports the mileage first, the lock (of a financed car) on the next refresh
            int step = session.get("refreshes").getAsInt() + 1;
            session.addProperty("refreshes", step);
            boolean financed = r.server.find("recorders", "sim", r.str("sim")).get("isFinancial").getAsInt() == 1;
            JsonObject item = new JsonObject();
            item.addProperty("mile", 1);
            item.addProperty("fnLock", step >= 2 ? 1 : 0);
            int result = step >= 2 || !financed ? 1 : 0;
            if (result == 1) {
                o.addProperty("demarcateResult", "1");
            }
            JsonObject info = new JsonObject();
            info.addProperty("result", result);
            info.add("item", item);
            return info;
        });
        keys.put("finishDemarcate", r -> {
            JsonObject o = OrderKeys.order(r);
            calibrating(r, o);
            o.remove("demarcate");
            if (!o.has("demarcateResult")) {
                o.addProperty("demarcateResult", "0");
            }
            return null;
        });
    }

    /** Parts feedback orders: filed (or filed again once refused) by the station, received here. */
    private static void registerFeedback(Map<String, StubServer.Handler> keys) {
        keys.put("addFeedbackOrder", r -> {
            JsonObject o = OrderKeys.order(r);
            JsonArray goods = r.json.getAsJsonArray("goodsArray");
            if (goods == null || goods.size() == 0) {
                throw new StubServer.Fail(400, "请添加物料");
            }
            JsonObject feedback;
            if ("2".equals(r.str("addType"))) {
                feedback = feedbackOrder(r, r.str("orderId"));
                if (!"2".equals(feedback.get("orderStatus").getAsString())) {
                    throw new StubServer.Fail(400, "该反馈单未被驳回，不能重新提交");
                }
            } else {
                feedback = new JsonObject();
                feedback.addProperty("orderId", o.get("woCode").getAsString() + "-" + (items(o, "feedbackOrders").size() + 1));
                list(o, "feedbackOrders").add(feedback);
            }
            String way = PURCHASE_WAYS[Integer.parseInt(r.str("purchaseWay")) - 1];
            for (String field : new String[]{"orderCode", "orderLevel", "purchaseWay", "receivingAddress", "contactPerson", "contactPhone"}) {
                feedback.addProperty(field, r.str(field));
            }
            feedback.addProperty("purchaseWayName", way);
            feedback.addProperty("orderStatus", "1");
            feedback.addProperty("expectArriveTime", "");
            feedback.remove("verifyComment");
            JsonArray list = new JsonArray();
            for (JsonElement e : goods) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("goodsId", feedback.get("orderId").getAsString() + "-" + (list.size() + 1));
                g.addProperty("goodsStatus", "1");
                g.addProperty("invalidFlag", "0");
                list.add(g);
            }
            feedback.add("list", list);
            JsonObject record = OrderKeys.record(r, o, 26, "物料反馈申请");
            record.addProperty("feedbackPurchaseWayName", way);
            record.addProperty("feedbackOrderCode", r.str("orderCode"));
            record.addProperty("feedbackOrderLevel", new String[]{"特急", "紧急", "正常"}[Integer.parseInt(r.str("orderLevel")) - 1]);
            record.add("feedbackOrderId", feedback.get("orderId"));
            return null;
        });
        keys.put("queryFeedbackGoodsList", r -> feedbackOrder(r, r.str("orderId")));
        keys.put("doneFeedbackGoodsApp", r -> {
            JsonObject feedback = feedbackOrder(r, r.str("orderId"));
            List<String> ids = java.util.Arrays.asList(r.str("goodsId").split(","));
            int count = 0;
            boolean all = true;
            for (JsonElement e : feedback.getAsJsonArray("list")) {
                JsonObject g = e.getAsJsonObject();
                if (ids.contains(g.get("goodsId").getAsString()) && "2".equals(g.get("goodsStatus").getAsString())) {
                    g.addProperty("goodsStatus", "3");
                    g.addProperty("realArriveTime", r.str("realArriveTime"));
                    count++;
                }
                all &= "3".equals(g.get("goodsStatus").getAsString());
            }
            if (count == 0) {
                throw new StubServer.Fail(400, "请选择已发运的物料");
            }
            if (all) {
                feedback.addProperty("orderStatus", "5");
            }
            JsonObject info = new JsonObject();
            info.addProperty("count", count);
            return info;
        });
    }

    /** An active-service item done (20) or refused (10): its status for this order, flow 100. */
    private static JsonObject activeService(StubServer.Req r, JsonObject o, String way) {
        JsonObject item = null;
        for (JsonElement e : activeItems(r, o)) {
            if (e.getAsJsonObject().get("activeId").getAsString().equals(r.str("activeId"))) {
                item = e.getAsJsonObject();
            }
        }
        if (item == null) {
            throw new StubServer.Fail(400, "该车无此主动服务项");
        }
        if (!o.has("activeStatus")) {
            o.add("activeStatus", new JsonObject());
        }
        if (o.getAsJsonObject("activeStatus").has(r.str("activeId"))) {
            throw new StubServer.Fail(400, "该主动服务项已提交");
        }
        o.getAsJsonObject("activeStatus").addProperty(r.str("activeId"), "20".equals(way) ? "3" : "2");
        JsonObject record = OrderKeys.record(r, o, 100, "主动服务");
        record.addProperty("activeItemName", item.get("activeCode").getAsString() + "-" + item.get("activeName").getAsString());
        record.addProperty("maintainWay", "20".equals(way) ? "完成服务" : "拒绝服务");
        record.addProperty("operateMsg", r.str("opProcess"));
        record.addProperty("picUrls", r.str("picUrl"));
        return recordId(record);
    }

    /** The before (flag 1), after (2) and other (3) pictures of picUrl, by picFlag. */
    private static void pictures(JsonObject item, String picUrl, String picFlag) {
        item.addProperty("allPicUrl", picUrl);
        List<String> other = new ArrayList<>();
        if (picUrl != null && !picUrl.isEmpty()) {
            String[] pics = picUrl.split(";");
            String[] flags = picFlag == null ? new String[0] : picFlag.split(";");
            for (int i = 0; i < pics.length; i++) {
                String flag = i < flags.length ? flags[i] : "3";
                if (flag.equals("1")) {
                    item.addProperty("beforePicUrl", pics[i]);
                } else if (flag.equals("2")) {
                    item.addProperty("afterPicUrl", pics[i]);
                } else {
                    other.add(pics[i]);
                }
            }
        }
        item.addProperty("otherPicUrl", String.join(";", other));
    }

    private static String wayName(String way) {
        switch (String.valueOf(way)) {
            case "1": return "直接维修";
            case "2": return "换件维修";
            case "4": return "片管支持";
            case "5": return "加装件维修";
            case "7": return "客户关怀优惠券";
            case "11": return "底盘+发动机强保维修";
            case "12": return "底盘强保维修";
            case "13": return "发动机强保维修";
            default: throw new StubServer.Fail(400, "请选择处理方式");
        }
    }

    /** The request's order, which must be in repair (5). */
    private static JsonObject repairing(StubServer.Req r) {
        return OrderKeys.order(r, "5", "工单不在维修中，不能进行此操作");
    }

    private static JsonObject repairItem(StubServer.Req r) {
        for (JsonElement e : items(OrderKeys.order(r), "repairItems")) {
            if (e.getAsJsonObject().get("opId").getAsString().equals(r.str("opId"))) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Fail(400, "维修项不存在");
    }

    private static JsonObject calibrating(StubServer.Req r, JsonObject o) {
        if (!o.has("demarcate") || !o.getAsJsonObject("demarcate").get("sim").getAsString().equals(r.str("sim"))) {
            throw new StubServer.Fail(400, "未发起标定，请重新标定");
        }
        return o.getAsJsonObject("demarcate");
    }

    /** The feedback order of this id among the orders of the signed-in account's station. */
    private static JsonObject feedbackOrder(StubServer.Req r, String orderId) {
        for (JsonObject o : OrderKeys.orders(r)) {
            for (JsonElement e : items(o, "feedbackOrders")) {
                if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new StubServer.Fail(400, "反馈单不存在");
    }

    /** The car of the request's vinCode (its chassis number). */
    private static JsonObject car(StubServer.Req r) {
        return OrderKeys.knownCar(r, "vinCode");
    }

    private static JsonArray activeItems(StubServer.Req r, JsonObject o) {
        JsonObject car = OrderKeys.car(r.server, o.get("vin").getAsString());
        return car.has("activeItems") ? car.getAsJsonArray("activeItems") : new JsonArray();
    }

    private static JsonArray items(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonArray list(JsonObject o, String name) {
        if (!o.has(name)) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }

    private static JsonObject recordId(JsonObject record) {
        JsonObject info = new JsonObject();
        info.addProperty("recordId", record.get("recordId").getAsString());
        return info;
    }
}
