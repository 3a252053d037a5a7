/*
 * page_total is an int, so a value the reply omits reads 0, and list is then null, not empty.
 */
package com.telbelix.entity.coupon;

import java.util.List;

/**
 * 优惠券活动列表: one page of coupon activities and the number of pages.
 */
public class QueryGrantData {
    private List<Grant> list;
    private int page_total;

    public List<Grant> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }
}
