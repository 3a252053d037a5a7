/*
 * Wraps one page of vehicles that fall under special service activities, each entry pairing an
 * activity ID with a VIN, plus page and item totals. Both the wrapper and each entry render
 * themselves as JSON through GsonUtils. As in the other wrappers, getList returns the stored list,
 * or an unsaved empty one when the field was set to null.
 */
package com.telbelix.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 接收网络请求实体包装类: 特殊服务活动车型
 */
public class SpecialActiveCarListInfo implements Serializable {

    private static final long serialVersionUID = -1012133023398927443L;
    private int page_total;
    private int total;
    private List<SpecialActiveCarInfo> list = new ArrayList<>();

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SpecialActiveCarInfo> getList() {
        return list==null?new ArrayList<SpecialActiveCarInfo>():list;
    }

    public void setList(List<SpecialActiveCarInfo> list) {
        this.list = list;
    }

    /* 从服务器获取实体类: 特殊服务活动的车的信息 */
    public class SpecialActiveCarInfo implements Serializable {

        /**
         * Each entry is a non-static inner class and carries a hidden reference to the wrapper
         * instance that created it.
         */
        private static final long serialVersionUID = 2577964755238977720L;
        private String specialActiveId;
        private String vinCode;

        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }

        /**
         * Both entry getters map a null field to "", so an entry without a VIN reads as "".
         */
        public String getSpecialActiveId() {
            return specialActiveId==null?"":specialActiveId;
        }

        public void setSpecialActiveId(String specialActiveId) {
            this.specialActiveId = specialActiveId;
        }

        public String getVinCode() {
            return vinCode==null?"":vinCode;
        }

        public void setVinCode(String vinCode) {
            this.vinCode = vinCode;
        }
    }

}
