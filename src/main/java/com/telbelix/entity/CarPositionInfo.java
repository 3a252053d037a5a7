/*
 * Holds a car's latest position and status, all as strings. Only lat and lon can be changed after
 * reading; the other fields have getters only.
 */
package com.telbelix.entity;

/**
 * 车辆实时位置
 */
public class CarPositionInfo {
    /**
     * Coordinates and mileage are kept as text, so callers must parse them before any arithmetic.
     */
    private String lat;
    private String lon;
    private String location;
    private String mile;
    private String compMaintStatus;
    private String compMaintainEngine;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLocation() {
        return location;
    }

    public String getMile() {
        return mile;
    }

    public String getCompMaintStatus() {
        return compMaintStatus;
    }

    public String getCompMaintainEngine() {
        return compMaintainEngine;
    }
}
