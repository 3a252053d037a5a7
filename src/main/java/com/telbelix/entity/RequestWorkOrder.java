/*
 * Holds the fields of a request to receive or reject a work order, filled through setters and
 * turned into JSON by toString. Most fields start as empty strings, the three int type codes start
 * at -1, and orderWay and driveMile start at "3" and "0", so a field never touched still yields
 * those values. Unlike RequestRepair, most getters return the field as stored, so a null passed to
 * a setter comes back as null; only the three fields without initializers map null to "".
 */
package com.telbelix.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;

/**
 * 网络请求类: 工单接收/拒绝
 */
public class RequestWorkOrder implements Serializable {

    private static final int serialVersionUID = -1;
    // 非空
    private String token = "";
    // 非空
    private String orderWay = "3";  // 交车方式（1现场提交 2拖车提交 3报故未交车 4其他） 非空
    /**
     * When both serviceStationId and stationCode are filled, the ID is the one marked as taking
     * priority; this class does not enforce that and only carries both.
     */
    private String serviceStationId = "";  // 服务站ID（优先级高）
    private String stationCode = "";  // 服务站代码
    private String serviceStationAdd = "";  // 服务站地址
    private String serviceStationName = "";  // 服务站名称
    private String serviceStationLon = "";  // 服务站经度
    private String serviceStationLat = "";  // 服务站纬度

    private String serviceStationTel = "";  // 服务站电话

    /**
     * -1 lies outside the listed codes 1 to 3, so it marks a type that was never set; it is
     * written to the JSON as -1 unless a setter replaces it.
     */
    private int woType = -1;  // 工单类型（1保养 2维修 3故障） 非空
    private String repairName = "";  // 联系人
    private String repairTel = "";  // 联系电话
    private String repairLon = "";//  现场经度
    private String repairLat = "";//  现场纬度
    private String repairAdd = "";//  现场地址

    /* 非空 - 维护类型 - 保养字段 */
    private int serviceCarmaintainBtype = -1;  // 维护类型 非空
    private String matainCode = ""; // 维护类型 非空
    private String matainName = ""; // 维护类型 非空

    /* 非空 - 维修类型 - 维修字段 */
    private int serviceCarrepairBtype = -1;  // 维修类型 非空
    private String repairItemCode = ""; // 维修类型 非空
    private String repairItemName = ""; // 维修类型 非空

    private String userFeedback = "";  // 用户反馈
    private String vinCode = "";//  客户vin码 非空
    private String orderTime = "";//  上送时间
    /**
     * Several file URLs are joined with commas into this one string, e.g. "a.jpg,b.jpg"; the class
     * stores the joined text as is.
     */
    private String fileUrls = "";//  文件url集合(逗号分隔)
    private String assignPersion = "";  // 派工人员姓名
    /**
     * These three fields have no initializer, so they are null until set; their getters below are
     * the only ones in this class that return "" for null.
     */
    private String tdsOrderType;  // 工单故障类型
    private String specialActiveId;  // 特殊服务活动ID
    private String stopCarStatus;  // 车辆停运状态（0：营运，1：停运）
    private String areaCode = ""; //区域code
    /**
     * Mileage is kept as text and defaults to "0" rather than empty.
     */
    private String driveMile = "0";//里程


    public String getTdsOrderType() {
        return tdsOrderType==null?"":tdsOrderType;
    }

    public void setTdsOrderType(String tdsOrderType) {
        this.tdsOrderType = tdsOrderType;
    }

    public String getSpecialActiveId() {
        return specialActiveId==null?"":specialActiveId;
    }

    public void setSpecialActiveId(String specialActiveId) {
        this.specialActiveId = specialActiveId;
    }

    public String getStopCarStatus() {
        return stopCarStatus==null?"":stopCarStatus;
    }

    public void setStopCarStatus(String stopCarStatus) {
        this.stopCarStatus = stopCarStatus;
    }

    /**
     * Returns token as stored: it starts as "" but becomes null after setToken(null), and the same
     * holds for every getter below that has no null check.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(String orderWay) {
        this.orderWay = orderWay;
    }

    public String getServiceStationId() {
        return serviceStationId;
    }

    public void setServiceStationId(String serviceStationId) {
        this.serviceStationId = serviceStationId;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getServiceStationAdd() {
        return serviceStationAdd;
    }

    public void setServiceStationAdd(String serviceStationAdd) {
        this.serviceStationAdd = serviceStationAdd;
    }

    public String getServiceStationName() {
        return serviceStationName;
    }

    public void setServiceStationName(String serviceStationName) {
        this.serviceStationName = serviceStationName;
    }

    public String getServiceStationLon() {
        return serviceStationLon;
    }

    public void setServiceStationLon(String serviceStationLon) {
        this.serviceStationLon = serviceStationLon;
    }

    public String getServiceStationLat() {
        return serviceStationLat;
    }

    public void setServiceStationLat(String serviceStationLat) {
        this.serviceStationLat = serviceStationLat;
    }

    /**
     * The int getters return the raw code, which is -1 when it was never set.
     */
    public int getServiceCarrepairBtype() {
        return serviceCarrepairBtype;
    }

    public void setServiceCarrepairBtype(int serviceCarrepairBtype) {
        this.serviceCarrepairBtype = serviceCarrepairBtype;
    }

    public String getRepairItemCode() {
        return repairItemCode;
    }

    public void setRepairItemCode(String repairItemCode) {
        this.repairItemCode = repairItemCode;
    }

    public String getRepairItemName() {
        return repairItemName;
    }

    public void setRepairItemName(String repairItemName) {
        this.repairItemName = repairItemName;
    }

    public int getServiceCarmaintainBtype() {
        return serviceCarmaintainBtype;
    }

    public void setServiceCarmaintainBtype(int serviceCarmaintainBtype) {
        this.serviceCarmaintainBtype = serviceCarmaintainBtype;
    }

    public String getMatainCode() {
        return matainCode;
    }

    public void setMatainCode(String matainCode) {
        this.matainCode = matainCode;
    }

    public String getMatainName() {
        return matainName;
    }

    public void setMatainName(String matainName) {
        this.matainName = matainName;
    }

    public int getWoType() {
        return woType;
    }

    public void setWoType(int woType) {
        this.woType = woType;
    }

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public String getRepairTel() {
        return repairTel;
    }

    public void setRepairTel(String repairTel) {
        this.repairTel = repairTel;
    }

    public String getRepairLon() {
        return repairLon;
    }

    public void setRepairLon(String repairLon) {
        this.repairLon = repairLon;
    }

    public String getRepairLat() {
        return repairLat;
    }

    public void setRepairLat(String repairLat) {
        this.repairLat = repairLat;
    }

    public String getRepairAdd() {
        return repairAdd;
    }

    public void setRepairAdd(String repairAdd) {
        this.repairAdd = repairAdd;
    }

    public String getUserFeedback() {
        return userFeedback;
    }

    public void setUserFeedback(String userFeedback) {
        this.userFeedback = userFeedback;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getFileUrls() {
        return fileUrls;
    }

    public void setFileUrls(String fileUrls) {
        this.fileUrls = fileUrls;
    }

    public String getAssignPersion() {
        return assignPersion;
    }

    public void setAssignPersion(String assignPersion) {
        this.assignPersion = assignPersion;
    }

    public String getServiceStationTel() {
        return serviceStationTel;
    }

    public void setServiceStationTel(String serviceStationTel) {
        this.serviceStationTel = serviceStationTel;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getDriveMile() {
        return driveMile;
    }

    public void setDriveMile(String driveMile) {
        this.driveMile = driveMile;
    }

    @Override
    public String toString() {
        // GsonUtils serializes the fields directly, so defaults such as woType -1 or orderWay "3"
        // appear in the JSON when not overwritten; static fields are skipped.
        return GsonUtils.toJson(this);
    }
}
