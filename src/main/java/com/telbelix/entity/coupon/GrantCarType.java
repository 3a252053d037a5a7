/*
 * Read-only row for a car type eligible for grant. It holds chassis number, series and model
 * names, and three date ranges (offline, sales, std), each kept as a start string and an end
 * string.
 */
package com.telbelix.entity.coupon;

/**
 * 可发放车型
 */
public class GrantCarType {
    private String chassisNum;
    private String seriesName;
    private String modelName;
    /**
     * All dates are unparsed text, and no range here is checked for start before end.
     */
    private String offlineStartDate;
    private String offlineEndDate;
    private String salesStartDate;
    private String salesEndDate;
    private String stdStartDate;
    private String stdEndDate;

    public String getChassisNum() {
        return chassisNum;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getOfflineStartDate() {
        return offlineStartDate;
    }

    public String getOfflineEndDate() {
        return offlineEndDate;
    }

    public String getSalesStartDate() {
        return salesStartDate;
    }

    public String getSalesEndDate() {
        return salesEndDate;
    }

    public String getStdStartDate() {
        return stdStartDate;
    }

    public String getStdEndDate() {
        return stdEndDate;
    }
}
