/*
 * One page of redemption records with the page count; list stays null and page_total 0 when the
 * reply omits them.
 */
package com.telbelix.entity.coupon;

import java.util.List;

/**
 * 核销记录分页
 */
public class ExchangeStatisticsDetailInfoList {
    private List<ExchangeStatisticsDetailInfo> list;
    private int page_total;

    public List<ExchangeStatisticsDetailInfo> getList() {
        return list;
    }

    public int getPage_total() {
        return page_total;
    }
}
