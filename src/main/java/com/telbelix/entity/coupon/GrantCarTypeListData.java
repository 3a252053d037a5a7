/*
 * One page of car types and the page count; list is null and page_total 0 when absent.
 */
package com.telbelix.entity.coupon;

import java.util.List;

/**
 * 可发放车型分页
 */
public class GrantCarTypeListData {
    private List<GrantCarType> list;
    private int page_total;

    public List<GrantCarType> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }
}
