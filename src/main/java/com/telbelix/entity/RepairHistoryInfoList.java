/*
 * Wraps one page of repair history: the entries plus the page_total and total counts. The counts
 * are stored as given and are not checked against the list size.
 */
package com.telbelix.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepairHistoryInfoList implements Serializable {

    private static final long serialVersionUID = -1L;

    private int page_total;
    private int total;
    /**
     * Starts as an empty list, so getList returns a non-null list on a new instance. setList can
     * replace it, even with null. getList hands out this same list, so changes made to the
     * returned list change the holder.
     */
    private List<RepairHistoryInfo> list = new ArrayList<>();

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

    public List<RepairHistoryInfo> getList() {
        return list;
    }

    public void setList(List<RepairHistoryInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "RepairHistoryInfoList{" +
                "page_total=" + page_total +
                ", total=" + total +
                ", list=" + list +
                '}';
    }
}
