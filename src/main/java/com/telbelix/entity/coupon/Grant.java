/*
 * Serializable, read-only description of one coupon activity. It holds identity and text, coupon
 * type, target vin, activity and expiration date ranges, quota and remaining quota, car count and
 * unit. Every value, numbers included, is a String.
 */
package com.telbelix.entity.coupon;

import java.io.Serializable;

/**
 * 优惠券活动
 */
public class Grant implements Serializable {
    private String activityId;
    private String activityName;
    private String title;
    private String content;
    private String couponType;
    private String vin;
    /**
     * Two date ranges are kept apart, startDate/endDate and expirationStartDate/expirationDate.
     * Both are plain text, and no format is checked here.
     */
    private String startDate;
    private String endDate;
    private String expirationStartDate;
    private String expirationDate;
    /**
     * isInfinite is kept as text, and nothing here relates it to quota.
     */
    private String isInfinite;
    /**
     * quota, remainingQuota and carCount are strings, so comparing or subtracting them needs
     * parsing first. Nothing here checks remainingQuota against quota.
     */
    private String quota;
    private String remainingQuota;
    private String carCount;
    private String unit;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getVin() {
        return vin;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExpirationStartDate() {
        return expirationStartDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getIsInfinite() {
        return isInfinite;
    }

    public String getQuota() {
        return quota;
    }

    public String getRemainingQuota() {
        return remainingQuota;
    }

    public String getCarCount() {
        return carCount;
    }

    public String getUnit() {
        return unit;
    }
}
