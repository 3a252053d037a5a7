/*
 * Carries one demarcation result string, which its getter returns as "" when unset.
 */
package com.telbelix.entity;

import java.io.Serializable;

public class DemarcateStatusInfo implements Serializable {
    private static final long serialVersionUID = -1;

    /**
     * 标定结果
     */
    private String demarcateResult;

    public String getDemarcateResult() {
        // Null becomes "" here, but toString reads the field directly and prints the text null for
        // an unset value.
        return demarcateResult == null ? "" : demarcateResult;
    }

    public void setDemarcateResult(String demarcateResult) {
        this.demarcateResult = demarcateResult;
    }

    @Override
    public String toString() {
        return "RecorderInfo{" +
            "demarcateResult='" + demarcateResult + '\'' +
            '}';
    }
}
