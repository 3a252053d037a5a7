/*
 * Serializable, read-only totals for one coupon type, plus two public period fields.
 */
package com.telbelix.entity.coupon;

import java.io.Serializable;

/**
 * 核销统计 of one coupon type; start and end hold the period asked for
 */
public class ExchangeStatisticsInfo implements Serializable {
    /**
     * start and end are public with no accessors, so callers set and read them directly; they are
     * separate from the totals.
     */
    public String start;
    public String end;
    private String couponType;
    private String couponTypeValue;
    /**
     * exchangePrices is a double and exchangeQuantity an int; both read 0 when unset.
     */
    private double exchangePrices;
    private int exchangeQuantity;

    public String getCouponType() {
        return couponType;
    }

    public String getCouponTypeValue() {
        return couponTypeValue;
    }

    public double getExchangePrices() {
        return exchangePrices;
    }

    public int getExchangeQuantity() {
        return exchangeQuantity;
    }
}
