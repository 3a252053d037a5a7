/*
 * Holds one page of work-order results: page_total, total and the WorkOrderInfo entries, with a
 * readable toString and a JSON toStr.
 */
package com.telbelix.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkOrderInfoList implements Serializable {

    private static final long serialVersionUID = -1;
    private int page_total;
    private int total;
    private List<WorkOrderInfo> list = new ArrayList<>();

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<WorkOrderInfo> getList() {
        // Returns the field as stored, without the empty-list fallback SpecialTaskListInfo uses,
        // so it yields null after setList(null).
        return list;
    }

    public void setList(List<WorkOrderInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Concatenates the list's own toString, so each entry appears as its Gson JSON inside the
        // brackets.
        return "WorkOrderInfoList{" +
                "page_total=" + page_total +
                ", total=" + total +
                ", list=" + list +
                '}';
    }

    public String toStr() {
        return new Gson().toJson(this);
    }
}
