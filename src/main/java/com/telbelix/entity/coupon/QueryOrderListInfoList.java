/*
 * Holds the work-order list with a setter, so code can replace it; unlike the paged holders it has
 * no page count.
 */
package com.telbelix.entity.coupon;

import java.util.List;

/**
 * 可核销的工单列表
 */
public class QueryOrderListInfoList {
    private List<QueryOrderInfo> list;

    public List<QueryOrderInfo> getList() {
        return list;
    }

    public void setList(List<QueryOrderInfo> list) {
        this.list = list;
    }
}
