/*
 * Builds, once at class load, an ordered table from integer record status codes to the fields
 * shown for a record in that status, each field given as a record field name paired with its
 * Chinese display label. Every stateMapN is filled in the static block and then registered under
 * key N in recordStatusResMap, so a caller can look up a status and walk its field-to-label pairs
 * in display order. All maps are LinkedHashMap, so both the order of statuses and the order of
 * fields within a status follow insertion order. The maps are public, static and mutable, and are
 * shared by reference between the stateMapN fields and the combined table.
 */
package com.welvivik.hy.station;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录单子各种状态数据
 */
public class RecordConstants {

    /**
     * Each stateMapN maps record field names to labels for one status, and its numeric suffix
     * equals the key it is registered under below. There are 40 such maps for codes 1 to 23, 25 to
     * 31, 100 to 108 and 200, with no map for 24. A LinkedHashMap keeps put order, which is the
     * only place field order is set.
     */
    public static final Map<String, String> stateMap1 = new LinkedHashMap();
    public static final Map<String, String> stateMap2 = new LinkedHashMap();
    public static final Map<String, String> stateMap3 = new LinkedHashMap();
    public static final Map<String, String> stateMap4 = new LinkedHashMap();
    public static final Map<String, String> stateMap5 = new LinkedHashMap();
    public static final Map<String, String> stateMap6 = new LinkedHashMap();
    public static final Map<String, String> stateMap7 = new LinkedHashMap();
    public static final Map<String, String> stateMap8 = new LinkedHashMap();
    public static final Map<String, String> stateMap9 = new LinkedHashMap();
    /**
     * The declaration order of these fields has no effect; only the order of the registration puts
     * decides iteration order in recordStatusResMap.
     */
    public static final Map<String, String> stateMap101 = new LinkedHashMap();
    public static final Map<String, String> stateMap10 = new LinkedHashMap();
    public static final Map<String, String> stateMap102 = new LinkedHashMap();
    public static final Map<String, String> stateMap103 = new LinkedHashMap();
    public static final Map<String, String> stateMap100 = new LinkedHashMap();
    public static final Map<String, String> stateMap11 = new LinkedHashMap();
    public static final Map<String, String> stateMap12 = new LinkedHashMap();
    public static final Map<String, String> stateMap13 = new LinkedHashMap();
    public static final Map<String, String> stateMap14 = new LinkedHashMap();
    public static final Map<String, String> stateMap15 = new LinkedHashMap();
    public static final Map<String, String> stateMap16 = new LinkedHashMap();
    public static final Map<String, String> stateMap17 = new LinkedHashMap();
    public static final Map<String, String> stateMap18 = new LinkedHashMap();
    public static final Map<String, String> stateMap19 = new LinkedHashMap();
    public static final Map<String, String> stateMap20 = new LinkedHashMap();
    public static final Map<String, String> stateMap106 = new LinkedHashMap();
    public static final Map<String, String> stateMap107 = new LinkedHashMap();
    public static final Map<String, String> stateMap108 = new LinkedHashMap();
    public static final Map<String, String> stateMap21 = new LinkedHashMap();
    public static final Map<String, String> stateMap22 = new LinkedHashMap();
    public static final Map<String, String> stateMap23 = new LinkedHashMap();
    public static final Map<String, String> stateMap25 = new LinkedHashMap();
    public static final Map<String, String> stateMap26 = new LinkedHashMap();
    public static final Map<String, String> stateMap27 = new LinkedHashMap();
    public static final Map<String, String> stateMap28 = new LinkedHashMap();
    public static final Map<String, String> stateMap29 = new LinkedHashMap();
    public static final Map<String, String> stateMap30 = new LinkedHashMap();
    public static final Map<String, String> stateMap31 = new LinkedHashMap();
    public static final Map<String, String> stateMap104 = new LinkedHashMap();
    public static final Map<String, String> stateMap105 = new LinkedHashMap();
    public static final Map<String, String> stateMap200 = new LinkedHashMap();
    //状态码 -> 该状态下的字段名与显示标签
    public static final Map<Integer, Map<String, String>> recordStatusResMap = new LinkedHashMap();

    static {
        // Runs once when the class is initialised, so every map is filled before any other code
        // can read it. The maps are filled in any order relative to each other, but within one map
        // the order of puts is the display order of its fields.
        stateMap1.put("woType", "工单类型");
        stateMap1.put("carLocation", "车辆位置");
        stateMap1.put("assignPeople", "指派人员");
        stateMap1.put("operateMsg", "故障描述");
        stateMap1.put("handleAccount", "处理账号");
        stateMap1.put("handleTime", "处理时间");
        stateMap1.put("serverStationName", "服务站");
        // stateMap25 is filled before stateMap2, which is harmless because maps are independent;
        // only registration order is visible to readers of recordStatusResMap.
        stateMap25.put("operateMsg", "关闭理由");
        stateMap25.put("preState", "关闭前状态");
        stateMap25.put("handleAccount", "处理账号");
        stateMap25.put("handleTime", "处理时间");
        stateMap26.put("feedbackPurchaseWayName", "采购方式");
        stateMap26.put("feedbackOrderCode", "订单号");
        stateMap26.put("feedbackOrderLevel", "订单属性");
        // The same field name can carry a different label per status: handleAccount is the
        // applying account here in 26 but the handling account in 27, so a label must be read from
        // the status's own map, not from a shared one.
        stateMap26.put("handleAccount", "申请账号");
        stateMap26.put("handleTime", "申请时间");
        stateMap27.put("feedbackPurchaseWayName", "采购方式");
        stateMap27.put("feedbackOrderCode", "订单号");
        stateMap27.put("feedbackOrderLevel", "订单属性");
        stateMap27.put("handleAccount", "处理账号");
        stateMap27.put("handleTime", "处理时间");
        stateMap27.put("verifyResult", "审核结果");
        stateMap27.put("operateMsg", "审核说明");
        stateMap2.put("handleStatus", "回访状态");
        stateMap2.put("conectDriver", "是否联系司机");
        stateMap2.put("operateMsg", "回访说明");
        stateMap2.put("handleAccount", "处理账号");
        stateMap2.put("handleTime", "处理时间");
        // The key recpairResult is used as written and means different things by status: reject
        // type in 3, close type in 11 and review result in 12.
        stateMap3.put("recpairResult", "拒绝类型");
        stateMap3.put("operateMsg", "拒绝理由");
        stateMap3.put("handleAccount", "申请账号");
        stateMap3.put("handleTime", "申请时间");
        stateMap3.put("serverStationName", "服务站");
        stateMap4.put("handleAccount", "处理账号");
        stateMap4.put("handleTime", "处理时间");
        stateMap4.put("verifyResult", "审核结果");
        stateMap4.put("operateMsg", "审核说明");
        // stateMap5 has eight entries, the most of the early maps after stateMap8, and ends with
        // the departure position and departure photos.
        stateMap5.put("resourcePerson", "外出人员");
        stateMap5.put("resourcePhone", "联系方式");
        stateMap5.put("resourceLicense", "外出车牌号");
        stateMap5.put("expectArriveTime", "预计到达时间");
        stateMap5.put("handleAccount", "处理账号");
        stateMap5.put("handleTime", "处理时间");
        stateMap5.put("startOffPos", "出发位置");
        stateMap5.put("picUrls", "出发照片");
        // Unlike most maps, stateMap6 puts handleTime first, so the time (labelled station arrival
        // time here) is listed before the scanning account.
        stateMap6.put("handleTime", "接站时间");
        stateMap6.put("handleAccount", "扫描账号");
        stateMap6.put("realDisToArrive", "实际救援里程");
        stateMap6.put("realTimeToArrive", "实际救援用时");
        stateMap6.put("recCarPos", "接站位置");
        stateMap7.put("handleAccount", "申请账号");
        stateMap7.put("handleTime", "申请时间");
        stateMap7.put("operateMsg", "申请原因");
        stateMap7.put("serverStationName", "服务站");
        stateMap8.put("handleAccount", "处理账号");
        stateMap8.put("handleTime", "处理时间");
        // stateMap8 holds the booking details, such as chassis number, reporter, appointment time
        // and mileage, and puts handleAccount and handleTime first rather than last.
        stateMap8.put("vin", "底盘号");
        stateMap8.put("name", "报修人姓名");
        stateMap8.put("phone", "报修人电话");
        stateMap8.put("arriveTime", "预约到站时间");
        stateMap8.put("carPosition", "车辆位置");
        stateMap8.put("station", "服务站");
        stateMap8.put("mainTain", "保养项目");
        stateMap8.put("repair", "维修项目");
        stateMap8.put("reflect", "用户反馈");
        stateMap8.put("driveMile", "行驶里程");
        stateMap9.put("commRoadCondition", "常用路况");
        // Units are carried inside the label text, for example tons for load and km/h for speed,
        // not in the field name.
        stateMap9.put("commLoad", "常用载重（吨）");
        stateMap9.put("commSpeed", "车速（km/h）");
        stateMap9.put("goodsType", "货物类型");
        stateMap9.put("operateMsg", "处理说明");
        stateMap9.put("handleTime", "处理时间");
        stateMap9.put("handleAccount", "处理账号");
        stateMap9.put("picUrls", "检查照片");
        // stateMap101 holds only the last four of stateMap9's eight fields, with the same labels,
        // dropping the road, load, speed and goods entries.
        stateMap101.put("operateMsg", "处理说明");
        stateMap101.put("handleTime", "处理时间");
        stateMap101.put("handleAccount", "处理账号");
        stateMap101.put("picUrls", "检查照片");
        // stateMap100 lists activeItemName, the service item, first, then account and time ahead
        // of the handling method, process and repair photos.
        stateMap100.put("activeItemName", "服务项目");
        stateMap100.put("handleAccount", "处理账号");
        stateMap100.put("handleTime", "处理时间");
        stateMap100.put("maintainWay", "处理方式");
        stateMap100.put("operateMsg", "处理过程");
        stateMap100.put("picUrls", "维修照片");
        stateMap10.put("maintainWay", "处理方式");
        stateMap10.put("replacementType", "换件类型");
        stateMap10.put("diagnosisCount", "诊断记录");
        stateMap10.put("operateMsg", "处理过程");
        stateMap10.put("handleTime", "处理时间");
        stateMap10.put("handleAccount", "处理账号");
        stateMap10.put("materielCheck", "物料查看");
        stateMap10.put("picUrls", "维修照片");
        // stateMap102 is stateMap10 without replacementType and diagnosisCount; stateMap103 below
        // is stateMap10 with demarcateResult, the calibration result, in the slot diagnosisCount
        // holds.
        stateMap102.put("maintainWay", "处理方式");
        stateMap102.put("operateMsg", "处理过程");
        stateMap102.put("handleTime", "处理时间");
        stateMap102.put("handleAccount", "处理账号");
        stateMap102.put("materielCheck", "物料查看");
        stateMap102.put("picUrls", "维修照片");
        stateMap103.put("maintainWay", "处理方式");
        stateMap103.put("replacementType", "换件类型");
        stateMap103.put("demarcateResult", "标定结果");
        stateMap103.put("operateMsg", "处理过程");
        stateMap103.put("handleTime", "处理时间");
        stateMap103.put("handleAccount", "处理账号");
        stateMap103.put("materielCheck", "物料查看");
        stateMap103.put("picUrls", "维修照片");
        // stateMap11 and stateMap3 share the same four-key shape of result, message, account and
        // time, but the labels differ: close type and close note here.
        stateMap11.put("recpairResult", "关闭类型");
        stateMap11.put("operateMsg", "关闭说明");
        stateMap11.put("handleAccount", "申请账号");
        stateMap11.put("handleTime", "申请时间");
        stateMap12.put("recpairResult", "审核结果");
        stateMap12.put("operateMsg", "审核说明");
        stateMap12.put("overtimeLevel", "超时等级");
        stateMap12.put("handleTime", "处理时间");
        stateMap12.put("handleAccount", "处理账号");
        stateMap13.put("handleStatus", "回复状态");
        stateMap13.put("handleAccount", "处理账号");
        stateMap13.put("handleTime", "处理时间");
        stateMap13.put("operateMsg", "回复内容");
        stateMap14.put("handleStatus", "回访状态");
        stateMap14.put("operateMsg", "回访内容");
        stateMap14.put("handleTime", "处理时间");
        stateMap14.put("handleAccount", "处理账号");
        stateMap15.put("careOutRepairedFlag", "提供外出关怀");
        stateMap15.put("serverStart", "服务评价");
        stateMap15.put("operateMsg", "评价内容");
        stateMap15.put("handleTime", "处理时间");
        stateMap15.put("handleAccount", "处理账号");
        stateMap16.put("visitObject", "追访对象");
        stateMap16.put("operateMsg", "追访内容");
        stateMap16.put("handleAccount", "处理账号");
        stateMap16.put("handleTime", "处理时间");
        stateMap16.put("picUrls", "附件");
        stateMap17.put("maintainWay", "处理方式");
        stateMap17.put("operateMsg", "处理过程");
        stateMap17.put("handleTime", "处理时间");
        stateMap17.put("handleAccount", "处理账号");
        stateMap17.put("picUrls", "维修照片");
        // stateMap18 and stateMap19 have the same keys, labels and order as stateMap14.
        stateMap18.put("handleStatus", "回访状态");
        stateMap18.put("operateMsg", "回访内容");
        stateMap18.put("handleTime", "处理时间");
        stateMap18.put("handleAccount", "处理账号");
        stateMap19.put("handleStatus", "回访状态");
        stateMap19.put("operateMsg", "回访内容");
        stateMap19.put("handleTime", "处理时间");
        stateMap19.put("handleAccount", "处理账号");
        stateMap20.put("handleStatus", "回访状态");
        stateMap20.put("confirmStatus", "维修完成确认");
        stateMap20.put("operateMsg", "评价内容");
        stateMap20.put("returnStatus", "愿意回站维修");
        stateMap20.put("recommandStatus", "推荐红岩车");
        stateMap20.put("handleAccount", "处理账号");
        stateMap20.put("handleTime", "处理时间");
        // stateMap106 holds every key of stateMap20 and of stateMap15, nine in all, with
        // operateMsg labelled as evaluation content as in both of those.
        stateMap106.put("handleStatus", "回访状态");
        stateMap106.put("confirmStatus", "维修完成确认");
        stateMap106.put("careOutRepairedFlag", "提供外出关怀");
        stateMap106.put("returnStatus", "愿意回站维修");
        stateMap106.put("recommandStatus", "推荐红岩车");
        stateMap106.put("serverStart", "服务评价");
        stateMap106.put("operateMsg", "评价内容");
        stateMap106.put("handleAccount", "处理账号");
        stateMap106.put("handleTime", "处理时间");
        stateMap107.put("handleAccount", "处理账号");
        stateMap107.put("handleTime", "处理时间");
        stateMap107.put("operateMsg", "申请原因");
        stateMap107.put("picUrls", "照片");
        stateMap108.put("handleAccount", "处理账号");
        stateMap108.put("handleTime", "处理时间");
        stateMap108.put("operateMsg", "审核说明");
        stateMap108.put("verifyResult", "审核结果");
        stateMap21.put("operateMsg", "申请原因");
        stateMap21.put("handleAccount", "处理账号");
        stateMap21.put("handleTime", "处理时间");
        stateMap22.put("handleAccount", "处理账号");
        stateMap22.put("handleTime", "处理时间");
        stateMap22.put("operateMsg", "驳回说明");
        // stateMap23 carries only the account and time, the smallest map in the table.
        stateMap23.put("handleAccount", "处理账号");
        stateMap23.put("handleTime", "处理时间");
        stateMap28.put("confirmStatus", "维修完成确认");
        stateMap28.put("handleTime", "处理时间");
        stateMap28.put("handleAccount", "处理账号");
        // realDisToArrive is labelled as outing distance in kilometres here but as actual rescue
        // mileage in stateMap6.
        stateMap29.put("realDisToArrive", "外出距离（km）");
        stateMap29.put("handleTime", "申请时间");
        stateMap29.put("handleAccount", "申请账号");
        stateMap29.put("operateMsg", "申请原因");
        stateMap29.put("picUrls", "提交照片");
        stateMap30.put("handleAccount", "处理账号");
        stateMap30.put("handleTime", "处理时间");
        stateMap30.put("verifyResult", "审核结果");
        stateMap30.put("operateMsg", "审核说明");
        stateMap31.put("handleStatus", "回访状态");
        stateMap31.put("handleAccount", "处理账号");
        stateMap31.put("handleTime", "处理时间");
        stateMap31.put("operateMsg", "回访说明");
        // stateMap104 is stateMap31 with startRepairedFlag, whether repair has started, appended
        // as the last field.
        stateMap104.put("handleStatus", "回访状态");
        stateMap104.put("handleAccount", "处理账号");
        stateMap104.put("handleTime", "处理时间");
        stateMap104.put("operateMsg", "回访说明");
        stateMap104.put("startRepairedFlag", "是否开始维修");
        stateMap105.put("handleStatus", "回访状态");
        stateMap105.put("operateMsg", "结束原因");
        stateMap105.put("handleAccount", "处理账号");
        stateMap105.put("handleTime", "处理时间");
        // stateMap200 keeps the end reason under its own key reasonForEnd, while stateMap105 shows
        // the end reason under operateMsg.
        stateMap200.put("handleStatus", "回访状态");
        stateMap200.put("reasonForEnd", "结束原因");
        stateMap200.put("operateMsg", "回访内容");
        stateMap200.put("handleAccount", "处理账号");
        stateMap200.put("handleTime", "处理时间");

        // Registration order is the iteration order of recordStatusResMap: 1 to 9, then 101, 10,
        // 102, 103, 100, 11 and so on. Each map is stored by reference, so a later put on a
        // stateMapN is also seen through this table. Looking up a code with no entry, such as 24
        // or 0, returns null.
        recordStatusResMap.put(1, stateMap1);
        recordStatusResMap.put(2, stateMap2);
        recordStatusResMap.put(3, stateMap3);
        recordStatusResMap.put(4, stateMap4);
        recordStatusResMap.put(5, stateMap5);
        recordStatusResMap.put(6, stateMap6);
        recordStatusResMap.put(7, stateMap7);
        recordStatusResMap.put(8, stateMap8);
        recordStatusResMap.put(9, stateMap9);
        // Registering 101 between 9 and 10 places it there when the table is iterated, not after
        // the codes below 100.
        recordStatusResMap.put(101, stateMap101);
        recordStatusResMap.put(10, stateMap10);
        recordStatusResMap.put(102, stateMap102);
        recordStatusResMap.put(103, stateMap103);
        recordStatusResMap.put(100, stateMap100);
        recordStatusResMap.put(11, stateMap11);
        recordStatusResMap.put(12, stateMap12);
        recordStatusResMap.put(13, stateMap13);
        recordStatusResMap.put(14, stateMap14);
        recordStatusResMap.put(15, stateMap15);
        recordStatusResMap.put(16, stateMap16);
        recordStatusResMap.put(17, stateMap17);
        recordStatusResMap.put(18, stateMap18);
        recordStatusResMap.put(19, stateMap19);
        recordStatusResMap.put(20, stateMap20);
        recordStatusResMap.put(106, stateMap106);
        recordStatusResMap.put(21, stateMap21);
        recordStatusResMap.put(22, stateMap22);
        recordStatusResMap.put(23, stateMap23);
        recordStatusResMap.put(25, stateMap25);
        recordStatusResMap.put(26, stateMap26);
        recordStatusResMap.put(27, stateMap27);
        recordStatusResMap.put(28, stateMap28);
        recordStatusResMap.put(29, stateMap29);
        recordStatusResMap.put(30, stateMap30);
        recordStatusResMap.put(31, stateMap31);
        recordStatusResMap.put(104, stateMap104);
        recordStatusResMap.put(105, stateMap105);
        // 107 and 108 are registered after 105, so they come after 104 and 105 in iteration even
        // though their maps are filled right after stateMap106.
        recordStatusResMap.put(107, stateMap107);
        recordStatusResMap.put(108, stateMap108);
        recordStatusResMap.put(200, stateMap200);
    }
}
