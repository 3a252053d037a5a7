/*
 * Mutable, Serializable record of one rescue trip. Every field is a String with both a getter and
 * a setter, so it can be filled by a parser or by hand and put into an Intent or Bundle.
 */
package com.telbelix.entity;

import java.io.Serializable;

/**
 * 救援距离: a rescue trip record (distances, times, the car position)
 */
public class DistanceInfo implements Serializable {
    /**
     * recordId is the only identifying field, and nothing here checks that it is set.
     */
    private String recordId;
    /**
     * dis and distance are separate fields, as are time and arriveTime. Each is stored and read on
     * its own, and nothing here keeps the pairs in step.
     */
    private String dis;
    private String time;
    private String distance;
    private String arriveTime;
    private String location;
    private String locationName;
    /**
     * realDisFlag is a String, not a boolean, so any test on it must compare its text.
     */
    private String realDisFlag;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getRealDisFlag() {
        return realDisFlag;
    }

    public void setRealDisFlag(String realDisFlag) {
        this.realDisFlag = realDisFlag;
    }
}
