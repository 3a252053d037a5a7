/*
 * Read-only count of work orders for one woType and status; count reads 0 when unset.
 */
package com.telbelix.entity;

/**
 * 按状态统计的工单数量
 */
public class WorkOrderStatus {
    private String woType;
    private String status;
    private int count;

    public String getWoType() {
        return woType;
    }

    public String getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }
}
