/*
 * Wraps one page of service activity items with the total page count and the total item count,
 * both 0 until set. getList returns the stored list, which starts empty, or a new unsaved empty
 * list if the field was set to null.
 */
package com.telbelix.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 接收网络请求实体包装类: 服务活动项目
 */
public class ServiceActiveItemInfoList implements Serializable {

    private static final long serialVersionUID = -5730842627060288967L;
    private int page_total;  // 总页数
    private int total;

    private List<ServiceActiveItemInfo> list = new ArrayList<>();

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

    public List<ServiceActiveItemInfo> getList() {
        return list==null?new ArrayList<ServiceActiveItemInfo>():list;
    }

    public void setList(List<ServiceActiveItemInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Produces a text dump, not JSON; the list part relies on each item's own toString.
        return "ServiceActiveItemInfoList{" +
                "page_total=" + page_total +
                ", total=" + total +
                ", list=" + list +
                '}';
    }
}
