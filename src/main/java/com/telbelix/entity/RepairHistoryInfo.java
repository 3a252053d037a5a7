/*
 * Holds one past repair entry as five strings with getters, setters and a readable toString. It is
 * the element type that RepairHistoryInfoList holds.
 */
package com.telbelix.entity;

import java.io.Serializable;

public class RepairHistoryInfo implements Serializable {

    private static final long serialVersionUID = -1L;

    /**
     * 作业方式：NORMAL正常 ACTIVE激活
     */
    private String isActiveService;
    /**
     * 维修方式
     */
    private String maintenanceWay;
    /**
     * 维修过程
     */
    private String maintenanceProcess;
    /**
     * 维修时间
     */
    private String maintenanceTime;
    /**
     * 车行驶的公里数
     */
    private String dirveMile;

    /**
     * Only this getter turns null into "". The other four return null until they are set.
     */
    public String getIsActiveService() {
        return isActiveService == null ? "" : isActiveService;
    }

    public void setIsActiveService(String isActiveService) {
        this.isActiveService = isActiveService;
    }

    public String getMaintenanceWay() {
        return maintenanceWay;
    }

    public void setMaintenanceWay(String maintenanceWay) {
        this.maintenanceWay = maintenanceWay;
    }

    public String getMaintenanceProcess() {
        return maintenanceProcess;
    }

    public void setMaintenanceProcess(String maintenanceProcess) {
        this.maintenanceProcess = maintenanceProcess;
    }

    public String getMaintenanceTime() {
        return maintenanceTime;
    }

    public void setMaintenanceTime(String maintenanceTime) {
        this.maintenanceTime = maintenanceTime;
    }

    public String getDirveMile() {
        return dirveMile;
    }

    public void setDirveMile(String dirveMile) {
        this.dirveMile = dirveMile;
    }

    /**
     * Prints four fields but leaves out isActiveService, so two entries that differ only in that
     * field print the same text.
     */
    @Override
    public String toString() {
        return "RepairHistoryInfo{" +
                "maintenanceWay='" + maintenanceWay + '\'' +
                ", maintenanceProcess='" + maintenanceProcess + '\'' +
                ", maintenanceTime='" + maintenanceTime + '\'' +
                ", dirveMile='" + dirveMile + '\'' +
                '}';
    }
}
