/*
 * Holds the title of one pager tab; it is set once in the constructor and only read afterwards.
 */
package com.welvivik.hy.station.activity.coupon.indicator;

/**
 * One tab of the coupon activity pager: its title.
 */
public class IndicatorItem {
    private String title;

    public IndicatorItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
