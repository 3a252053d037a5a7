/*
 * Read-only, Serializable holder of one feedback order: its identifiers, level and status,
 * purchase way, delivery contact, verify comment and the list of its goods. With getters only,
 * every field is filled reflectively, and a key the reply omits leaves that field null.
 */
package com.telbelix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 反馈单及其物料
 */
public class FeedbackGoodsListInfo implements Serializable {
    private String orderId;
    private String orderCode;
    private String orderLevel;
    private String orderStatus;
    /**
     * purchaseWay and purchaseWayName are stored separately; nothing here derives the name from
     * the code.
     */
    private String purchaseWay;
    private String purchaseWayName;
    private String receivingAddress;
    private String contactPerson;
    private String contactPhone;
    private String verifyComment;
    /**
     * Java serialization of this object succeeds with a non-empty list only if FeedbackGoodsInfo
     * is itself Serializable. The list may also be null.
     */
    private List<FeedbackGoodsInfo> list;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderLevel() {
        return orderLevel;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPurchaseWay() {
        return purchaseWay;
    }

    public String getPurchaseWayName() {
        return purchaseWayName;
    }

    public String getReceivingAddress() {
        return receivingAddress;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getVerifyComment() {
        return verifyComment;
    }

    public List<FeedbackGoodsInfo> getList() {
        return list;
    }
}
