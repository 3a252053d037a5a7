/*
 * An immutable line of goods whose code, name and count are fixed by the constructor exactly as
 * given.
 */
package com.telbelix.entity;

/**
 * 反馈单物料: one line of a feedback order's goods
 */
public class MaterialInfo {
    private String goodsCode;
    private String goodsName;
    /**
     * goodsCnt is text, not a number, so any sum or range check must parse it first.
     */
    private String goodsCnt;

    public MaterialInfo(String goodsCode, String goodsName, String goodsCnt) {
        this.goodsCode = goodsCode;
        this.goodsName = goodsName;
        this.goodsCnt = goodsCnt;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsCnt() {
        return goodsCnt;
    }
}
