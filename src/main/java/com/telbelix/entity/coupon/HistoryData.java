/*
 * One page of grant or redemption history, with total, sendQuantity, exchangeQuantity and unit
 * beside the list.
 */
package com.telbelix.entity.coupon;

import java.util.List;

/**
 * 发放/核销记录分页
 */
public class HistoryData {
    private List<HistoryItem> list;
    /**
     * The three counts are ints and read 0 when the reply omits them; nothing here derives them
     * from list.
     */
    private int total;
    private int sendQuantity;
    private int exchangeQuantity;
    private String unit;

    public List<HistoryItem> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public int getSendQuantity() {
        return sendQuantity;
    }

    public int getExchangeQuantity() {
        return exchangeQuantity;
    }

    public String getUnit() {
        return unit;
    }
}
