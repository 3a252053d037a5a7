/*
 * Serializable summary of one parts order: id, code, urgency, status, expected arrival time, and
 * purchase way with its display name. Getters turn null into "", except the expected arrival time,
 * which returns "--" so that a missing date shows as a placeholder. toString reads fields directly
 * and prints null for unset ones. FeedbackOrderListInfo holds lists of these.
 */
package com.telbelix.entity;

import java.io.Serializable;

public class FeedbackOrderInfo implements Serializable{
    private static final long serialVersionUID = 1320252105830103359L;

    /**
     * 零件订单id
     */
    private String orderId;
    /**
     * 零件订单编号
     */
    private String orderCode;
    /**
     * 零件订单紧急程度
     */
    private String orderLevel;
    /**
     * 零件订单状态
     */
    private String orderStatus;
    /**
     * 零件到达时间
     */
    private String expectArriveTime;
    /**
     * 购买方式
     */
    private String purchaseWay;

    /**
     * Display text that goes with the purchaseWay code; the two are set separately, and nothing in
     * this class keeps them consistent.
     */
    private String purchaseWayName;

    public String getPurchaseWay() {
        return purchaseWay == null ? "" : purchaseWay;
    }

    public void setPurchaseWay(String purchaseWay) {
        this.purchaseWay = purchaseWay;
    }

    public String getPurchaseWayName() {
        return purchaseWayName == null ? "" : purchaseWayName;
    }

    public void setPurchaseWayName(String purchaseWayName) {
        this.purchaseWayName = purchaseWayName;
    }

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode == null ? "" : orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderLevel() {
        return orderLevel == null ? "" : orderLevel;
    }

    public void setOrderLevel(String orderLevel) {
        this.orderLevel = orderLevel;
    }

    public String getOrderStatus() {
        return orderStatus == null ? "" : orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getExpectArriveTime() {
        // Unlike the other getters, null becomes "--" rather than "", so an emptiness check on the
        // result cannot detect a missing time: "--".isEmpty() is false.
        return expectArriveTime == null ? "--":expectArriveTime;
    }

    public void setExpectArriveTime(String expectArriveTime) {
        this.expectArriveTime = expectArriveTime;
    }

    @Override
    public String toString() {
        // Uses the raw fields rather than the getters, so a missing arrival time prints as null
        // here, not "--".
        return "FeedbackOrderInfo{" +
                "orderId='" + orderId + '\'' +
                ", orderCode='" + orderCode + '\'' +
                ", orderLevel='" + orderLevel + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", expectArriveTime='" + expectArriveTime + '\'' +
                ", purchaseWay='" + purchaseWay + '\'' +
                ", purchaseWayName='" + purchaseWayName + '\'' +
                '}';
    }
}
