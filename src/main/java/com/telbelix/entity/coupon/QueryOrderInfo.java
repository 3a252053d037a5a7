/*
 * Read-only work-order row: code, receive-car date, order way, work-order type and maintain way.
 */
package com.telbelix.entity.coupon;

/**
 * 可核销的工单
 */
public class QueryOrderInfo {
    /**
     * All values are text; no field is parsed or checked here.
     */
    private String woCode;
    private String receiveCarDate;
    private String orderWay;
    private String woType;
    private String maintainWay;

    public String getWoCode() {
        return woCode;
    }

    public String getReceiveCarDate() {
        return receiveCarDate;
    }

    public String getOrderWay() {
        return orderWay;
    }

    public String getWoType() {
        return woType;
    }

    public String getMaintainWay() {
        return maintainWay;
    }
}
