/*
 * Carries two status strings for a vehicle, the assembly maintenance status and the care coupon
 * status, plus the string codes "1" to "5" for kinds of assembly warranty. Both getters return ""
 * instead of null.
 */
package com.telbelix.entity;

import java.io.Serializable;

public class CarCompMaintStatusInfo implements Serializable {
    /**
     * Fixed serialization id; changing it makes instances serialized with the current id fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8095263181739909223L;

    /**
     * 总成保养状态
     */
    private String compMaintStatus;

    /**
     * 关爱券状态
     */
    private String careCouponStatus;

    public String getCompMaintStatus() {
        // Returning "" instead of null lets callers compare or display the value without a null
        // check.
        return compMaintStatus == null ? "" : compMaintStatus;
    }

    public void setCompMaintStatus(String compMaintStatus) {
        this.compMaintStatus = compMaintStatus;
    }

    public String getCareCouponStatus() {
        return careCouponStatus == null ? "" : careCouponStatus;
    }

    public void setCareCouponStatus(String careCouponStatus) {
        this.careCouponStatus = careCouponStatus;
    }

    /**
     * 无总成保修
     */
    public static final String STATUS_NOPROTECTION = "2";
    /**
     * 发动机保修
     */
    public static final String STATUS_ENGINEPROTECTION = "3";
    /**
     * 底盘保修
     */
    public static final String STATUS_CHASSISPROTECTION = "4";
    /**
     * 发动机+底盘保修
     */
    public static final String STATUS_ENGINE_CHASSISPROTECTION = "5";

    /**
     * 总成保修
     */
    public static final String STATUS_PROTECTION = "1";

}
