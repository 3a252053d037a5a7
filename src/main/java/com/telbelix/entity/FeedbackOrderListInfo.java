/*
 * Holds a list of FeedbackOrderInfo that starts empty. If setList stored null, getList returns a
 * fresh empty list, so callers can iterate without a null check.
 */
package com.telbelix.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedbackOrderListInfo implements Serializable {
    private static final long serialVersionUID = -5144473804438941577L;

    private List<FeedbackOrderInfo> list = new ArrayList<>();

    public List<FeedbackOrderInfo> getList() {
        // The list returned for null is new on each call, so items added to it are not kept in
        // this object; use setList to store them.
        return list == null ? new ArrayList<>():list;
    }

    public void setList(List<FeedbackOrderInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "FeedbackOrderListInfo{" +
                "list=" + list +
                '}';
    }
}
