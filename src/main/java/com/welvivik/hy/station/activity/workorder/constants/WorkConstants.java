/*
 * Groups repair type codes, outbound call result codes and supplement info types as plain
 * constants.
 */
package com.welvivik.hy.station.activity.workorder.constants;

/**
 * The repair type strings match the MaintenanceWay indexes; for example, "5" is add-on repair in
 * both.
 */
public class WorkConstants {

    // 维修类型
    public static final String REPAIRTYPE_DIRECTREPAIR = "1"; //直接维修
    public static final String REPAIRTYPE_CHANGEREPAIR = "2"; //换件维修
    public static final String REPAIRTYPE_SUPPORTREPAIR = "4";// 片管支持
    public static final String REPAIRTYPE_ADDREPAIR = "5";// 加装件维修
    public static final String REPAIRTYPE_PROTECTIONREPAIR = "11"; //底盘+发动机强保维修
    public static final String REPAIRTYPE_CHASSISPROTECTIONREPAIR = "12"; //底盘强保维修
    public static final String REPAIRTYPE_ENGINEPROTECTIONREPAIR = "13"; //发动机强保维修
    public static final String REPAIRTYPE_CARE = "7"; //客户关怀

    // 外呼结果
    public static final String ACTIVESERVICE_REJECT = "10"; //客户拒绝
    public static final String ACTIVESERVICE_COMPLETE = "20";//完成外呼
    // 新增补充信息类型
    public static final int SUPPLEMENT_STATE_DIRECTREPAIR = 1;//直接维修
    /**
     * Supplement types are ints with their own numbering, so add-on is 3 here while its repair
     * type code is "5".
     */
    public static final int SUPPLEMENT_STATE_CHANGEREPAIR = 2;//更换维修
    public static final int SUPPLEMENT_STATE_ADDREPAIR = 3;//加装

}
