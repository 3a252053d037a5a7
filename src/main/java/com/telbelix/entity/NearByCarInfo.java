/*
 * Read-only reply holder for a car's number and model; values the reply omits stay null.
 */
package com.telbelix.entity;

/**
 * 附近车辆详情
 */
public class NearByCarInfo {
    private String carNum;
    private String carModel;

    public String getCarNum() {
        return carNum;
    }

    public String getCarModel() {
        return carModel;
    }
}
