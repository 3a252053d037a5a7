/*
 * Read-only record of one redemption: vin, work-order code, time as text and the amount as a
 * double.
 */
package com.telbelix.entity.coupon;

/**
 * 核销记录
 */
public class ExchangeStatisticsDetailInfo {
    private String vin;
    private String woCode;
    private String exchangeTime;
    /**
     * Because this is a double, amounts summed from it can carry binary rounding error.
     */
    private double exchangePrices;

    public String getVin() {
        return vin;
    }

    public String getWoCode() {
        return woCode;
    }

    public String getExchangeTime() {
        return exchangeTime;
    }

    public double getExchangePrices() {
        return exchangePrices;
    }
}
