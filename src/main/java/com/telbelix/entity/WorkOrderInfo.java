/*
 * Carries the details of one work order for display and transfer: its code, vehicle identifiers,
 * repair address with coordinates, vehicle coordinates, status, type, maintenance and order ways,
 * assignee, check flag, level, timestamps, second-repair markers and special-task id. Getters are
 * uneven about nulls: some map null to an empty string, while carLevel, carCode, vin, lon, lat,
 * woCode, createTime, repairAdd and woStatus return the field as is. toString and toStr both
 * produce the same Gson JSON.
 */
package com.telbelix.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class WorkOrderInfo implements Serializable {

    private static final long serialVersionUID = -1;
    private String woCode;
    private String vinCode;
    private String carCode;
    private String vin;
    private String repairAdd; //维修地址
    /**
     * Coordinates are kept as strings, so callers must parse them before any numeric use; an unset
     * repair coordinate reads back as an empty string through its getter.
     */
    private String repairLon; //维修位置点经度
    private String repairLat; //维修位置点纬度
    /**
     * Unlike repairLon and repairLat, the vehicle coordinates have getters that return null when
     * unset.
     */
    private String lon; // 车点经度
    private String lat; // 车点纬度
    /**
     * A String here, while WorkOrderFlag stores woStatus as an int.
     */
    private String woStatus;
    private int woType;
    private int maintainWay;
    private String assignId;
    private int orderWay;
    private String commCheckFlag;//（T1、车架号上传保存时判断是否下发代码  01--现普通二保单，02--直接下发妥投大修单待工程师接冷启动车辆，03--先下发普通二保，待普通二保完成下发例行检查单，第四同志创建起警的普通二保单，在保存补充起警完成车架号判断，下发例行检查）
    private String carLevel;
    private String createTime;
    private String checkEndTime;
    private int secRepaire;//妥投大修二次维修标记（0:首次订单施工、1:妥投大修二次维修订单施工、2:普通维修二次修复）
    private String tdsOrderType;            //出现车辆二次状态(M:下发专人确认,D:下发专人待工程师接冷启动车辆)
    /**
     * Stored as a plain string and read back as an empty string when unset, the same convention
     * SpecialTaskInfo uses for its own specialActiveId.
     */
    private String specialActiveId;            //专项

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

    @Override
    public String toString() {
        // Gson writes fields directly, so null values are omitted from the JSON rather than shown
        // as empty strings.
        return new Gson().toJson(this);
    }

    public String getRepairLon() {
        return repairLon == null ? "" : repairLon;
    }

    public void setRepairLon(String repairLon) {
        this.repairLon = repairLon;
    }

    public String getRepairLat() {
        return repairLat == null ? "" : repairLat;
    }

    public void setRepairLat(String repairLat) {
        this.repairLat = repairLat;
    }

    public String getCommCheckFlag() {
        return commCheckFlag == null ? "" : commCheckFlag;
    }

    public void setCommCheckFlag(String commCheckFlag) {
        this.commCheckFlag = commCheckFlag;
    }

    public String getVinCode() {
        return vinCode == null ? "" : vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getCheckEndTime() {
        return checkEndTime == null ? "" : checkEndTime;
    }

    public void setCheckEndTime(String checkEndTime) {
        this.checkEndTime = checkEndTime;
    }

    public String getCarLevel() {
        return carLevel;
    }

    public void setCarLevel(String carLevel) {
        this.carLevel = carLevel;
    }

    public String toStr() {
        // Gives the same output as toString; both build a fresh Gson on each call.
        return new Gson().toJson(this);
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(int orderWay) {
        this.orderWay = orderWay;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public int getWoType() {
        return woType;
    }

    public void setWoType(int woType) {
        this.woType = woType;
    }

    public int getMaintainWay() {
        return maintainWay;
    }

    public void setMaintainWay(int maintainWay) {
        this.maintainWay = maintainWay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRepairAdd() {
        return repairAdd;
    }

    public void setRepairAdd(String repairAdd) {
        this.repairAdd = repairAdd;
    }

    public String getWoStatus() {
        return woStatus;
    }

    public void setWoStatus(String woStatus) {
        this.woStatus = woStatus;
    }

    public String getAssignId() {
        // One of the few getters here that maps null to an empty string, so an empty result may
        // mean no assignee was set.
        return assignId == null ? "" : assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    /**
     * Unset it returns 0, the first-time order code in the field's own note.
     */
    public int getSecRepaire() {
        return secRepaire;
    }

    public void setSecRepaire(int secRepaire) {
        this.secRepaire = secRepaire;
    }
}
