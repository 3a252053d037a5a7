/*
 * Wraps a list of entries, each linking an assembly to a recommended expert's name and phone, and
 * renders itself as JSON from toString through GsonUtils. The list starts as an empty ArrayList;
 * getList substitutes a fresh empty list only when the field has been set to null. Each entry's
 * getters map null fields to "".
 */
package com.telbelix.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体类: 推荐专家信息
 */
public class ServerstationAssemblyInfo implements Serializable {

    private List<Info> list = new ArrayList<>();

    /**
     * The stored list is returned when present, so adding entries through it changes this object;
     * the substitute returned for null is not stored, so additions to it are lost.
     */
    public List<Info> getList() {
        return list==null?new ArrayList<Info>():list;
    }

    public void setList(List<Info> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    /**
     * This is a non-static inner class, so each Info keeps a hidden reference to its outer
     * instance. It implements Serializable, so the outer object can be Java-serialized with items
     * in the list.
     */
    public class Info implements Serializable {
        /**
         * All six fields start as null and read back as "" through their getters.
         */
        private String assemblyId;
        private String chipTubeId;
        private String id;
        private String name;
        private String expertName;
        private String expertPhone;

        public String getAssemblyId() {
            return assemblyId==null?"":assemblyId;
        }

        public void setAssemblyId(String assemblyId) {
            this.assemblyId = assemblyId;
        }

        public String getChipTubeId() {
            return chipTubeId==null?"":chipTubeId;
        }

        public void setChipTubeId(String chipTubeId) {
            this.chipTubeId = chipTubeId;
        }

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name==null?"":name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExpertName() {
            return expertName==null?"":expertName;
        }

        public void setExpertName(String expertName) {
            this.expertName = expertName;
        }

        public String getExpertPhone() {
            return expertPhone==null?"":expertPhone;
        }

        public void setExpertPhone(String expertPhone) {
            this.expertPhone = expertPhone;
        }

        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }
    }
}
