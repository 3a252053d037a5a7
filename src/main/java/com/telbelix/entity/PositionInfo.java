/*
 * Read-only reverse-geocoding result that splits a location into province, city, dist, area, poi,
 * town, village and addr strings.
 */
package com.telbelix.entity;

/**
 * 逆地理编码结果
 */
public class PositionInfo {
    private String province;
    private String city;
    private String dist;
    private String area;
    private String poi;
    private String town;
    private String village;
    /**
     * Each part is filled on its own. addr is not built from the others here, and any part may be
     * null.
     */
    private String addr;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDist() {
        return dist;
    }

    public String getArea() {
        return area;
    }

    public String getPoi() {
        return poi;
    }

    public String getTown() {
        return town;
    }

    public String getVillage() {
        return village;
    }

    public String getAddr() {
        return addr;
    }
}
