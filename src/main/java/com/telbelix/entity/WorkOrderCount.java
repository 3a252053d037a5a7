/*
 * Holds one count bucket: how many work orders (cnt) fall under a given numeric type and growth
 * status, exposed through plain getters and setters and printed by a hand-built toString.
 */
package com.telbelix.entity;

import java.io.Serializable;

public class WorkOrderCount implements Serializable {

    private static final long serialVersionUID = -1;
    private int woType;
    private String growthStatus;
    private int cnt;

    public String getGrowthStatus() {
        return growthStatus;
    }

    public void setGrowthStatus(String growthStatus) {
        this.growthStatus = growthStatus;
    }

    /**
     * The accessor pair is named CNT but reads and writes the lower-case field cnt, which is also
     * the name toString prints.
     */
    public int getCNT() {
        return cnt;
    }

    public void setCNT(int cnt) {
        this.cnt = cnt;
    }

    public int getWoType() {
        return woType;
    }

    public void setWoType(int woType) {
        this.woType = woType;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WorkOrderCount{");
        sb.append("woType=").append(woType);
        sb.append(", growthStatus='").append(growthStatus).append('\'');
        sb.append(", cnt=").append(cnt);
        sb.append('}');
        return sb.toString();
    }
}
