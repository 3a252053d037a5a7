package com.telbelix.entity.coupon;

/**
 * 优惠券活动列表 (its rows are read by the coupon list page, which is still missing)
 */
public class QueryGrantData {
}
