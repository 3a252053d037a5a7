/*
 * Read-only history entry holding send and exchange details, the user's name and phone, and a
 * unit.
 */
package com.telbelix.entity.coupon;

/**
 * 一条发放/核销记录
 */
public class HistoryItem {
    private String vin;
    private String sendTime;
    /**
     * singleQuantity is a String while exchangeQuantity is an int, so the two cannot be compared
     * or summed without parsing the first.
     */
    private String singleQuantity;
    private String exchangeTime;
    private int exchangeQuantity;
    private String phone;
    private String userName;
    /**
     * This unit belongs to the entry and is separate from HistoryData's unit.
     */
    private String unit;

    public String getVin() {
        return vin;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSingleQuantity() {
        return singleQuantity;
    }

    public String getExchangeTime() {
        return exchangeTime;
    }

    public int getExchangeQuantity() {
        return exchangeQuantity;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserName() {
        return userName;
    }

    public String getUnit() {
        return unit;
    }
}
