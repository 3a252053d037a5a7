/*
 * Immutable set of filter values for the coupon-activity list query, fixed by the constructor and
 * only read afterwards.
 */
package com.telbelix.entity.coupon;

/**
 * 优惠券活动列表的查询条件
 */
public class QueryBox {
    private String token;
    private String stationId;
    private String state;
    private String stationType;
    /**
     * Paging values are Strings, for example "1" for the first page and "20" for its size, so
     * callers turn numbers into text before building one.
     */
    private String page_number;
    private String page_size;

    /**
     * All six arguments are Strings given by position, so swapping two of them still compiles and
     * goes unnoticed.
     */
    public QueryBox(String token, String stationId, String state, String stationType, String page_number, String page_size) {
        this.token = token;
        this.stationId = stationId;
        this.state = state;
        this.stationType = stationType;
        this.page_number = page_number;
        this.page_size = page_size;
    }

    public String getToken() {
        return token;
    }

    public String getStationId() {
        return stationId;
    }

    public String getState() {
        return state;
    }

    public String getStationType() {
        return stationType;
    }

    public String getPage_number() {
        return page_number;
    }

    public String getPage_size() {
        return page_size;
    }
}
