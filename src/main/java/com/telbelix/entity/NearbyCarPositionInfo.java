/*
 * Read-only holder of a car id and its coordinates. lon and lat are strings that callers must
 * parse.
 */
package com.telbelix.entity;

/**
 * 附近车辆位置
 */
public class NearbyCarPositionInfo {
    private String carId;
    private String carLon;
    private String carLat;

    public String getCarId() {
        return carId;
    }

    public String getCarLon() {
        return carLon;
    }

    public String getCarLat() {
        return carLat;
    }
}
