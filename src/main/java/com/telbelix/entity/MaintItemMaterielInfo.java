/*
 * Holds one page of maintenance material rows: page_total and total counts plus a list of
 * ItemData. Each row pairs an old part (code, name and unique code) with a new one, together with
 * num, dutyMantence and maintenceModel strings. getList returns a new empty list when none is set.
 * Row getters turn null into "", except getMaintenceModel. Both levels print themselves as JSON
 * via GsonUtils.
 */
package com.telbelix.entity;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaintItemMaterielInfo implements Serializable {
    private static final long serialVersionUID = 3202141086038655746L;

    /**
     * Primitive ints read 0 when absent, so a response without counts looks the same as one
     * reporting zero.
     */
    private int page_total;
    private int total;
    private List<ItemData> list;

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ItemData> getList() {
        // The list returned for null is created fresh on each call, so additions to it are lost;
        // call setList to keep rows.
        return list == null ? new ArrayList<>() : list;
    }


    public void setList(List<ItemData> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    /**
     * ItemData is an inner, non-static class, so each row holds a reference to its enclosing
     * MaintItemMaterielInfo. It cannot be created with new ItemData() outside an instance, and
     * Java serialization of a row carries the enclosing object along.
     */
    public class ItemData implements Serializable {
        private static final long serialVersionUID = 8685494874227728598L;

        private String num;
        private String dutyMantence;
        private String oldMatterCode;
        private String oldMatterName;
        private String oldUniqueCode;
        private String newMatterCode;
        private String newMatterName;
        private String newUniqueCode;
        private String maintenceModel;

        public String getNum() {
            return num == null ? "" : num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getDutyMantence() {
            return dutyMantence == null ? "" : dutyMantence;
        }

        public void setDutyMantence(String dutyMantence) {
            this.dutyMantence = dutyMantence;
        }

        public String getOldMatterCode() {
            return oldMatterCode == null ? "" : oldMatterCode;
        }

        public void setOldMatterCode(String oldMatterCode) {
            this.oldMatterCode = oldMatterCode;
        }

        public String getOldMatterName() {
            return oldMatterName == null ? "" : oldMatterName;
        }

        public void setOldMatterName(String oldMatterName) {
            this.oldMatterName = oldMatterName;
        }

        public String getOldUniqueCode() {
            return oldUniqueCode == null ? "" : oldUniqueCode;
        }

        public void setOldUniqueCode(String oldUniqueCode) {
            this.oldUniqueCode = oldUniqueCode;
        }

        public String getNewMatterCode() {
            return newMatterCode == null ? "" : newMatterCode;
        }

        public void setNewMatterCode(String newMatterCode) {
            this.newMatterCode = newMatterCode;
        }

        public String getNewMatterName() {
            return newMatterName == null ? "" : newMatterName;
        }

        public void setNewMatterName(String newMatterName) {
            this.newMatterName = newMatterName;
        }

        public String getNewUniqueCode() {
            return newUniqueCode == null ? "" : newUniqueCode;
        }

        public void setNewUniqueCode(String newUniqueCode) {
            this.newUniqueCode = newUniqueCode;
        }

        public String getMaintenceModel() {
            // The only getter in this row that returns null as stored instead of "".
            return maintenceModel;
        }

        public void setMaintenceModel(String maintenceModel) {
            this.maintenceModel = maintenceModel;
        }

        @NonNull
        @Override
        public String toString() {
            // Outputs JSON through GsonUtils, like the enclosing class.
            return GsonUtils.toJson(this);
        }
    }

}
