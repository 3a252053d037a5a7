/*
 * Holds the per-coupon-type statistics list, which is null when the reply omits it.
 */
package com.telbelix.entity.coupon;

import java.util.List;

/**
 * 核销统计列表
 */
public class ExchangeStatisticsInfoList {
    private List<ExchangeStatisticsInfo> list;

    public List<ExchangeStatisticsInfo> getList() {
        return list;
    }
}
