package com.telbelix.model;

import java.io.Serializable;

/**
 * 服务站地址及其变更审核
 */
public class QueryStationAddrBean {

    /** The current address, the one submitted for change, and its audit (0 审核中, 1 驳回). */
    public static class DataBean implements Serializable {
        public String currLon;
        public String currLat;
        public String currAddr;
        public String uploadLon;
        public String uploadLat;
        public String uploadAddr;
        public int auditStatus;
        public String auditTime;
        public String option;
    }
}
