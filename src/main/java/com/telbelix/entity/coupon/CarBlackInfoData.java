/*
 * One page of blacklisted cars plus page_total; page_total reads 0 and list null when absent.
 */
package com.telbelix.entity.coupon;

import java.util.List;

/**
 * 黑名单车辆分页
 */
public class CarBlackInfoData {
    private List<CarBlackInfo> list;
    private int page_total;

    public List<CarBlackInfo> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }
}
