/*
 * Carries the state of one work order: its id, state string, numeric type, assignee id, order way
 * and new order type, as a plain bean with getters and setters. Unlike WorkOrderFlag and
 * WorkOrderInfo, its getters return fields unchanged, so unset strings come back as null and unset
 * ints as 0.
 */
package com.telbelix.entity;

import java.io.Serializable;

public class WOStatus implements Serializable {

    private static final long serialVersionUID = -1;
    private String woId;
    private String woState;
    private int woType;
    private String assignId;
    private int orderWay;
    private int newOrderType;

    public String getWoId() {
        return woId;
    }

    public void setWoId(String woId) {
        this.woId = woId;
    }

    public String getWoState() {
        return woState;
    }

    public void setWoState(String woState) {
        this.woState = woState;
    }

    public int getWoType() {
        return woType;
    }

    public void setWoType(int woType) {
        this.woType = woType;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public int getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(int orderWay) {
        this.orderWay = orderWay;
    }

    public int getNewOrderType() {
        return newOrderType;
    }

    public void setNewOrderType(int newOrderType) {
        this.newOrderType = newOrderType;
    }

    @Override
    public String toString() {
        // Builds a readable line by hand rather than through JSON; string fields are wrapped in
        // single quotes, and a null one prints as the word null.
        final StringBuilder sb = new StringBuilder("WOStatus{");
        sb.append("woId='").append(woId).append('\'');
        sb.append(", woState='").append(woState).append('\'');
        sb.append(", woType=").append(woType);
        sb.append(", assignId='").append(assignId).append('\'');
        sb.append(", orderWay=").append(orderWay);
        sb.append('}');
        return sb.toString();
    }
}
