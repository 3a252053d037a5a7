/*
 * Pairs a work-order code with an integer status; toString builds readable text by hand, so code
 * "A1" and status 2 give OuthelpInfo{woCode='A1', woStatus=2}.
 */
package com.telbelix.entity;

import java.io.Serializable;

public class OuthelpInfo implements Serializable {
    private String woCode;// 工单代码
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int woStatus;// 工单状态

    private static final long serialVersionUID = -1L;

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public int getWoStatus() {
        return woStatus;
    }

    public void setWoStatus(int woStatus) {
        this.woStatus = woStatus;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("OuthelpInfo{");
        // A null woCode prints as the text null between the quotes.
        sb.append("woCode='").append(woCode).append('\'');
        sb.append(", woStatus=").append(woStatus);
        sb.append('}');
        return sb.toString();
    }
}
