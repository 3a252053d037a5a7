/*
 * Describes the flags and identifiers that decide how one work order is handled: its code,
 * assignee, numeric type and status, order and maintenance ways, vehicle identifiers, repair
 * address, submission and active-service markers, stop-car status and the second-repair markers.
 * It is a Serializable bean whose toString writes the fields as JSON with Gson. Most String
 * getters map null to an empty string, but getFlag, getWoCode, getAssignId and getVin return the
 * raw field and can yield null.
 */
package com.telbelix.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class WorkOrderFlag implements Serializable {
    private static final long serialVersionUID = 4918670241835406395L;
    private String flag;
    private String woCode;
    private String assignId;
    private int woType;
    /**
     * Held as an int here, while WorkOrderInfo keeps woStatus as a String, so values copied
     * between the two need converting.
     */
    private int woStatus;
    private int orderWay;
    private int maintainWay;
    private String vinCode;
    private String carCode;
    private String repairAdd;
    /**
     * Named with an is prefix while its accessors are isAllSubmit and setAllSubmit; a field-based
     * mapper such as Gson reads and writes the key isAllSubmit, not allSubmit.
     */
    private boolean isAllSubmit;
    private String checkEndTime;
    private boolean isCompltedActiveService;
    private String carLevel;
    private int activeServiceTag;

    private String vin;
    private String stopCarStatus;//停车状态(01：起警未停柴、02：起警已停柴、03：停车后柴警)
    /**
     * Left unset it stays 0, which the listed codes treat as a first-time order.
     */
    private int secRepaire;//妥投大修二次维修标记(0:首次订单施工、1:妥投大修二次维修订单施工、2:普通维修二次修复)

    //二次维修
    private String commCheckFlag;//（T1、车架号上传保存时判断是否下发代码  01--现普通二保单，02--直接下发妥投大修单待工程师接冷启动车辆，03--先下发普通二保，待普通二保完成下发例行检查单，第四同志创建起警的普通二保单，在保存补充起警完成车架号判断，下发例行检查）
    private String tdsOrderType;            //出现车辆二次状态(M:下发专人确认,D:下发专人待工程师接冷启动车辆)

    public String getTdsOrderType() {
        return tdsOrderType == null ? "" : tdsOrderType;
    }

    public void setTdsOrderType(String tdsOrderType) {
        this.tdsOrderType = tdsOrderType;
    }

    @Override
    public String toString() {
        // A new Gson instance per call serializes the raw fields, so null strings are left out of
        // the output instead of appearing as the empty strings the getters return.
        return new Gson().toJson(this);
    }

    public String getStopCarStatus() {
        return stopCarStatus == null ? "" : stopCarStatus;
    }

    public void setStopCarStatus(String stopCarStatus) {
        this.stopCarStatus = stopCarStatus;
    }

    public int getSecRepaire() {
        return secRepaire;
    }

    public void setSecRepaire(int secRepaire) {
        this.secRepaire = secRepaire;
    }

    public String getCommCheckFlag() {
        return commCheckFlag == null ? "" : commCheckFlag;
    }

    public void setCommCheckFlag(String commCheckFlag) {
        this.commCheckFlag = commCheckFlag;
    }

    public int getActiveServiceTag() {
        return activeServiceTag;
    }

    public void setActiveServiceTag(int activeServiceTag) {
        this.activeServiceTag = activeServiceTag;
    }

    public String getVinCode() {
        return vinCode == null ? "" : vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getCarLevel() {
        return carLevel == null ? "" : carLevel;
    }

    public void setCarLevel(String carLevel) {
        this.carLevel = carLevel;
    }

    /**
     * Returns the isAllSubmit field directly; a new instance reports false until setAllSubmit is
     * called.
     */
    public boolean isAllSubmit() {
        return isAllSubmit;
    }

    public void setAllSubmit(boolean allSubmit) {
        isAllSubmit = allSubmit;
    }

    public boolean isCompltedActiveService() {
        return isCompltedActiveService;
    }

    public void setCompltedActiveService(boolean compltedActiveService) {
        isCompltedActiveService = compltedActiveService;
    }

    public String getCheckEndTime() {
        return checkEndTime == null ? "" : checkEndTime;
    }

    public void setCheckEndTime(String checkEndTime) {
        this.checkEndTime = checkEndTime;
    }

    public String getRepairAdd() {
        return repairAdd == null ? "" : repairAdd;
    }

    public void setRepairAdd(String repairAdd) {
        this.repairAdd = repairAdd;
    }

    public String getCarCode() {
        return carCode == null ? "" : carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public int getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(int orderWay) {
        this.orderWay = orderWay;
    }

    public int getMaintainWay() {
        return maintainWay;
    }

    public void setMaintainWay(int maintainWay) {
        this.maintainWay = maintainWay;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public int getWoType() {
        return woType;
    }

    public void setWoType(int woType) {
        this.woType = woType;
    }

    public int getWoStatus() {
        return woStatus;
    }

    public void setWoStatus(int woStatus) {
        this.woStatus = woStatus;
    }

    public String getVin() {
        // Returns vin as stored, which may be null, unlike getVinCode, which maps null to an empty
        // string; the two fields are kept separately.
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
