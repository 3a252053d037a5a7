/*
 * Carries one work order's details: codes, plate and VIN, service station, booking and creation
 * times, reporter contact and place, repair and maintenance item names, feedback, pictures and
 * status flags, plus a position as longitude and latitude strings. It is Serializable, and
 * toString gives JSON through a new Gson on each call. Only six getters (tdsOrderType,
 * specialActiveId, stopCarStatus, commCheckFlag, assignId, orderWayName) turn null into ""; the
 * rest return the stored value, so a field missing from the source comes back null and callers
 * must check it.
 */
package com.telbelix.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class OrderDetailInfo implements Serializable {

    private String woCode;// 工单代码
    private String carNum;// 车牌号
    private String vinCode;

    /**
     * Stored on its own; nothing here derives it from vinCode, so the two are not kept consistent.
     */
    private String vin8;

    private String serviceStationId; //服务站编码
    private String serviceStationName;// 服务站名称
    private String orderTime;            //预约时间
    private String orderWayName;// 报修路径
    private String woTypeName;// 工单类型

    /**
     * Numeric type code set apart from the text woTypeName; the two are not checked against each
     * other, and it reads 0 when unset.
     */
    private int woType;

    private String createTime;// 工单创建时间
    /**
     * Text here, while OuthelpInfo keeps its woStatus as an int, so comparing the two needs a
     * conversion.
     */
    private String woStatus; // 工单状态

    private String repairName;// 报修人
    private String repairTel; // 报修人电话
    private String repairAdd;//报修地点
    /**
     * Distance kept as text and returned as null when unset; parse it before doing arithmetic.
     */
    private String apartMile;// 相距里程
    private String stopCarStatus;

    private String repairItemName;
    private String maintainItemName;

    private String userFeedback;// 用户反馈

    private String picUrl;// 图片信息

    private String creater;// 操作人

    /**
     * Primitive int, so it reads 0 when the value was never set.
     */
    private int secRepaire;// 是否二修

    /**
     * A String flag whose getter returns null when unset.
     */
    private String isCore;// 是否核心零部件
    private String projectName;
    private String stationCode;

    private String commCheckFlag;
    private String assignId;

    private String specialActiveId;

    /**
     * Coordinates are strings; Double.parseDouble throws on null or non-numeric text, so check
     * them before converting.
     */
    private String repairLon;// 维修人经度
    private String repairLat;// 维修人纬度

    /**
     * Fixed serialization id; changing it stops stored instances from deserializing.
     */
    private static final long serialVersionUID = -1L;

    private String tdsOrderType; //行驶证筛选类型

    /**
     * Null-safe: returns "" when the filter type was never set.
     */
    public String getTdsOrderType() {
        return tdsOrderType == null ? "" : tdsOrderType;
    }

    public void setTdsOrderType(String tdsOrderType) {
        this.tdsOrderType = tdsOrderType;
    }

    public String getSpecialActiveId() {
        return specialActiveId == null ? "" : specialActiveId;
    }

    public void setSpecialActiveId(String specialActiveId) {
        this.specialActiveId = specialActiveId;
    }

    public String getStopCarStatus() {
        return stopCarStatus == null ? "" : stopCarStatus;
    }

    public void setStopCarStatus(String stopCarStatus) {
        this.stopCarStatus = stopCarStatus;
    }

    public String getCommCheckFlag() {
        return commCheckFlag == null ? "" : commCheckFlag;
    }

    public void setCommCheckFlag(String commCheckFlag) {
        this.commCheckFlag = commCheckFlag;
    }

    public String getAssignId() {
        return assignId == null ? "" : assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    /**
     * From here on most getters return the field as stored, null included.
     */
    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getServiceStationId() {
        return serviceStationId;
    }

    public void setServiceStationId(String serviceStationId) {
        this.serviceStationId = serviceStationId;
    }

    public String getServiceStationName() {
        return serviceStationName;
    }

    public void setServiceStationName(String serviceStationName) {
        this.serviceStationName = serviceStationName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderWayName() {
        return orderWayName == null ? "" : orderWayName;
    }

    public void setOrderWayName(String orderWayName) {
        this.orderWayName = orderWayName;
    }

    public String getWoTypeName() {
        return woTypeName;
    }

    public void setWoTypeName(String woTypeName) {
        this.woTypeName = woTypeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getWoStatus() {
        return woStatus;
    }

    public void setWoStatus(String woStatus) {
        this.woStatus = woStatus;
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

    public String getRepairAdd() {
        return repairAdd;
    }

    public void setRepairAdd(String repairAdd) {
        this.repairAdd = repairAdd;
    }

    public String getApartMile() {
        return apartMile;
    }

    public void setApartMile(String apartMile) {
        this.apartMile = apartMile;
    }

    public String getRepairItemName() {
        return repairItemName;
    }

    public void setRepairItemName(String repairItemName) {
        this.repairItemName = repairItemName;
    }

    public String getMaintainItemName() {
        return maintainItemName;
    }

    public void setMaintainItemName(String maintainItemName) {
        this.maintainItemName = maintainItemName;
    }

    public String getUserFeedback() {
        return userFeedback;
    }

    public void setUserFeedback(String userFeedback) {
        this.userFeedback = userFeedback;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getSecRepaire() {
        return secRepaire;
    }

    public void setSecRepaire(int secRepaire) {
        this.secRepaire = secRepaire;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public int getWoType() {
        return woType;
    }

    public void setWoType(int woType) {
        this.woType = woType;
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

    public String getVin8() {
        return vin8;
    }

    public void setVin8(String vin8) {
        this.vin8 = vin8;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getIsCore() {
        return isCore;
    }

    public void setIsCore(String isCore) {
        this.isCore = isCore;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call; by Gson's default, null fields are left out of the
        // JSON.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
