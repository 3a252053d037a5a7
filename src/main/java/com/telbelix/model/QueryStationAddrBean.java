/*
 * The outer class only serves as a namespace for DataBean and has no fields of its own.
 */
package com.telbelix.model;

import java.io.Serializable;

/**
 * 服务站地址及其变更审核
 */
public class QueryStationAddrBean {

    /**
     * The current address, the one submitted for change, and its audit (0 审核中, 1 驳回; null when
     * no change was submitted), with the submitter and the submit time.
     */
    public static class DataBean implements Serializable {
        /**
         * Coordinates in both the curr* and upload* groups are strings and must be parsed before
         * use.
         */
        public String currLon;
        public String currLat;
        public String currAddr;
        public String uploadLon;
        public String uploadLat;
        public String uploadAddr;
        /**
         * auditStatus is an Integer, not an int, so it can be null; check for null before unboxing
         * or comparing it with ==.
         */
        public Integer auditStatus;
        public String auditTime;
        /**
         * All fields are public and mutable and are read and written directly.
         */
        public String option;
        public String auditAccountNickname;
        public String auditAccountName;
        public String createTime;
    }
}
