/*
 * Describes one part line in a feedback order. Ids, code, name, quantity, shipping details,
 * allocation method and status are kept as strings, and every string getter turns null into "".
 * Two booleans, isSelect and circleTag, sit beside the string data and default to false. toString
 * serializes the whole object to JSON through GsonUtils, booleans included.
 */
package com.telbelix.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;

public class FeedbackGoodsInfo implements Serializable {
    private static final long serialVersionUID = -8726122563580100670L;

    // 零件ID
    private String goodsId;
    // 零件是否入库
    private String invalidFlag;
    // 领取方式
    private String shippingWay;

    private String goodsCode;
    private String goodsName;
    /**
     * Quantity is kept as a string; an unset count reads as "" and must be parsed before any
     * arithmetic.
     */
    private String goodsCnt;
    private String shippingNum;
    private String expectArriveTime;
    private String allocationMethod;
    // 是否选中
    private boolean isSelect;
    private boolean circleTag;

    private String goodsStatus;

    /**
     * The accessor pair drops the is prefix, isSelect() and setSelect(boolean), so JavaBeans-style
     * introspection sees a property named select rather than isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The parameter is named select, so the plain assignment reaches the field isSelect without
     * needing this.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isCircleTag() {
        return circleTag;
    }

    public void setCircleTag(boolean circleTag) {
        this.circleTag = circleTag;
    }

    /**
     * Returns "" for null so an item can be shown directly without a null check.
     */
    public String getGoodsId() {
        return goodsId == null ? "" : goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getInvalidFlag() {
        return invalidFlag == null ? "" : invalidFlag;
    }

    public void setInvalidFlag(String invalidFlag) {
        this.invalidFlag = invalidFlag;
    }

    public String getShippingWay() {
        return shippingWay == null ? "" : shippingWay;
    }

    public void setShippingWay(String shippingWay) {
        this.shippingWay = shippingWay;
    }

    public String getGoodsCode() {
        return goodsCode == null ? "" : goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName == null ? "" : goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsCnt() {
        return goodsCnt == null ? "" : goodsCnt;
    }

    public void setGoodsCnt(String goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public String getShippingNum() {
        return shippingNum == null ? "" : shippingNum;
    }

    public void setShippingNum(String shippingNum) {
        this.shippingNum = shippingNum;
    }

    public String getExpectArriveTime() {
        return expectArriveTime == null ? "" : expectArriveTime;
    }

    public void setExpectArriveTime(String expectArriveTime) {
        this.expectArriveTime = expectArriveTime;
    }

    public String getAllocationMethod() {
        return allocationMethod == null ? "" : allocationMethod;
    }

    public void setAllocationMethod(String allocationMethod) {
        this.allocationMethod = allocationMethod;
    }

    public String getGoodsStatus() {
        return goodsStatus == null ? "" : goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    @Override
    public String toString() {
        // Outputs JSON via GsonUtils, so the text follows the field set, booleans and all.
        return GsonUtils.toJson(this);
    }

}
