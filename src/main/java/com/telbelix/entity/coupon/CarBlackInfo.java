/*
 * Read-only holder of one chassisNum, null when unset.
 */
package com.telbelix.entity.coupon;

/**
 * 黑名单车辆
 */
public class CarBlackInfo {
    private String chassisNum;

    public String getChassisNum() {
        return chassisNum;
    }
}
