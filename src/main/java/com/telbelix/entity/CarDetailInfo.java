/*
 * Serializable holder for one vehicle's details, such as model, drive type, VIN, chassis and
 * engine numbers, purchase time, mileage, a repair record count and maintenance fields. Every
 * field except repairRecord is a string. Only the activeRecord and expertAdvice getters turn null
 * into ""; the rest return whatever was stored, including null. toString renders the whole object
 * as JSON through GsonUtils, so a newly added field appears in the output without further changes.
 */
package com.telbelix.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;

public class CarDetailInfo implements Serializable {

    // 车辆详情实体类

    private static final long serialVersionUID = -1;

    /**
     * 车型
     */
    private String carLevel;
    /**
     * 驱动方式
     */
    private String carType;
    /**
     * 车型Code
     */
    private String carTypeDesc;
    /**
     * 车架号
     */
    private String carVin;
    /**
     * 底盘号
     */
    private String chassisNum;
    /**
     * 购买时间
     */
    private String buyTime;
    /**
     * 行驶里程
     */
    private String dirveMile;
    /**
     * 发动机类型
     */
    private String engineType;
    /**
     * 发动机号
     */
    private String engineNum;
    /**
     * 维修信息
     */
    private int repairRecord;

    /**
     * Kept as a raw string; its getter returns null when unset, unlike activeRecord and
     * expertAdvice.
     */
    private String compMaintainStatus;

    private String compMaintainEngine;

    private String activeRecord;

    private String expertAdvice;

    private String engineCode;

    /**
     * Null-safe: returns "" when unset, so callers can display it directly, while most other
     * getters below can return null.
     */
    public String getActiveRecord() {
        return activeRecord == null ? "" : activeRecord;
    }

    public void setActiveRecord(String activeRecord) {
        this.activeRecord = activeRecord;
    }

    public String getExpertAdvice() {
        return expertAdvice == null ? "" : expertAdvice;
    }

    public void setExpertAdvice(String expertAdvice) {
        this.expertAdvice = expertAdvice;
    }

    public String getCarLevel() {
        // Returns the stored value as is, which may be null.
        return carLevel;
    }

    public void setCarLevel(String carLevel) {
        this.carLevel = carLevel;
    }

    public String getChassisNum() {
        return chassisNum;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getDirveMile() {
        return dirveMile;
    }

    public void setDirveMile(String dirveMile) {
        this.dirveMile = dirveMile;
    }

    public String getEngineType() {
        return engineType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarTypeDesc() {
        return carTypeDesc;
    }

    public void setCarTypeDesc(String carTypeDesc) {
        this.carTypeDesc = carTypeDesc;
    }

    public String getCarVin() {
        return carVin;
    }

    public void setCarVin(String carVin) {
        this.carVin = carVin;
    }

    /**
     * repairRecord is a primitive int, so it reads 0 when never set rather than null; an unset
     * count cannot be told apart from zero repairs.
     */
    public int getRepairRecord() {
        return repairRecord;
    }

    public void setRepairRecord(int repairRecord) {
        this.repairRecord = repairRecord;
    }

    public String getCompMaintainStatus() {
        return compMaintainStatus;
    }

    public void setCompMaintainStatus(String compMaintainStatus) {
        this.compMaintainStatus = compMaintainStatus;
    }

    public String getCompMaintainEngine() {
        return compMaintainEngine;
    }

    public void setCompMaintainEngine(String compMaintainEngine) {
        this.compMaintainEngine = compMaintainEngine;
    }

    public String getEngineCode() {
        return engineCode;
    }

    public void setEngineCode(String engineCode) {
        this.engineCode = engineCode;
    }

    @Override
    public String toString() {
        // Builds the text with GsonUtils.toJson, so the output follows the current field set
        // without manual upkeep, unlike the hand-written toString methods in sibling classes.
        return GsonUtils.toJson(this);
    }
}
