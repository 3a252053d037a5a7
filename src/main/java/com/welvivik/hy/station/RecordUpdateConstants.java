/*
 * Holds one shared table of the fields of a record that can be changed, each with a new and an old
 * value. Ten LinkedHashMaps each map a field's New and Old key to the placeholder 无, and the
 * static block then places them in recordUpdateStatusResMap under short field names. LinkedHashMap
 * keeps insertion order, so iterating the outer map gives vin, name, phone, arriveTime,
 * carPosition, station, mainTain, repair, reflect, driveMile.
 */
package com.welvivik.hy.station;

import java.util.LinkedHashMap;
import java.util.Map;

public class RecordUpdateConstants {

    /**
     * 车架号
     */
    public static final Map<String, String> stateMap1 = new LinkedHashMap<>();

    /**
     * 维修人员
     */
    public static final Map<String, String> stateMap2 = new LinkedHashMap<>();

    /**
     * 联系方式
     */
    public static final Map<String, String> stateMap3 = new LinkedHashMap<>();


    /**
     * 车辆预到时间
     */
    public static final Map<String, String> stateMap4 = new LinkedHashMap<>();

    /**
     * 车辆位置
     */
    public static final Map<String, String> stateMap5 = new LinkedHashMap<>();

    /**
     * 维修站
     */
    public static final Map<String, String> stateMap6 = new LinkedHashMap<>();

    /**
     * 主修项目
     */
    public static final Map<String, String> stateMap7 = new LinkedHashMap<>();

    /**
     * 维修项目
     */
    public static final Map<String, String> stateMap8 = new LinkedHashMap<>();

    /**
     * 车主故障描述
     */
    public static final Map<String, String> stateMap9 = new LinkedHashMap<>();

    /**
     * 行驶总里程
     */
    public static final Map<String, String> stateMap10 = new LinkedHashMap<>();

    /**
     * 改善状态总表
     */
    public static final Map<String, Map<String, String>> recordUpdateStatusResMap = new LinkedHashMap<>();

    static {

        // Every inner map starts with both entries set to 无, so an unset field reads as 无 rather
        // than null.
        stateMap1.put("vinNew", "无");
        stateMap1.put("vinOld", "无");

        stateMap2.put("repairPerNew", "无");
        stateMap2.put("repairPerOld", "无");

        stateMap3.put("repairTelNew", "无");
        stateMap3.put("repairTelOld", "无");

        stateMap4.put("appArriveTimeNew", "无");
        stateMap4.put("appArriveTimeOld", "无");

        stateMap5.put("carLocationNew", "无");
        stateMap5.put("carLocationOld", "无");

        stateMap6.put("stNameNew", "无");
        stateMap6.put("stNameOld", "无");

        stateMap7.put("mainTaimItemNew", "无");
        stateMap7.put("mainTaimItemOld", "无");

        stateMap8.put("repairItemNew", "无");
        stateMap8.put("repairItemOld", "无");

        stateMap9.put("feedBackNew", "无");
        stateMap9.put("feedBackOld", "无");

        stateMap10.put("driveMileNew", "无");
        stateMap10.put("driveMileOld", "无");

        // The outer map holds the same map objects, not copies, so a put into stateMap1 is visible
        // through recordUpdateStatusResMap.get("vin"); all maps are mutable and shared by every
        // caller.
        recordUpdateStatusResMap.put("vin", stateMap1);

        // Outer keys do not always match the inner key prefixes: name leads to repairPerNew and
        // repairPerOld, reflect to feedBackNew and feedBackOld.
        recordUpdateStatusResMap.put("name", stateMap2);

        recordUpdateStatusResMap.put("phone", stateMap3);

        recordUpdateStatusResMap.put("arriveTime", stateMap4);

        recordUpdateStatusResMap.put("carPosition", stateMap5);

        recordUpdateStatusResMap.put("station", stateMap6);

        recordUpdateStatusResMap.put("mainTain", stateMap7);

        recordUpdateStatusResMap.put("repair", stateMap8);

        recordUpdateStatusResMap.put("reflect", stateMap9);

        recordUpdateStatusResMap.put("driveMile", stateMap10);

    }
}
