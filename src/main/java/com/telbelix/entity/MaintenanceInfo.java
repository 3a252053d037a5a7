/*
 * Plain holder whose public string fields carry a work order's maintenance item, read and written
 * directly without accessors.
 */
package com.telbelix.entity;

import java.io.Serializable;

public class MaintenanceInfo implements Serializable {

    /**
     * 工单id
     */
    public String opId;
    /**
     * 保养项名称
     */
    public String repairItemName;
    /**
     *  保养类别
     */
    public String maintenanceWay;

}
