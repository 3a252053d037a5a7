/*
 * One track point of an outgoing rescue. It holds the work-order code, the device id, a sequence
 * index, this point's and the previous point's coordinates and time, and a logout flag. Position,
 * time, index and isLogout can be read back; the order code, device id and previous-point fields
 * are write-only.
 */
package com.telbelix.entity;

/**
 * 外出救援轨迹点
 */
public class OuthelpPosInfo {
    private String woCode;
    private String deviceId;
    /**
     * index is an int that defaults to 0, so a point never given an index reads as 0.
     */
    private int index;
    private String latitude;
    private String longitude;
    private String time;
    /**
     * The last* fields are set independently; nothing here copies the current point into them.
     */
    private String lastLatitude;
    private String lastLongitude;
    private String lastTime;
    private String isLogout;

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLastLatitude(String lastLatitude) {
        this.lastLatitude = lastLatitude;
    }

    public void setLastLongitude(String lastLongitude) {
        this.lastLongitude = lastLongitude;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getIsLogout() {
        return isLogout;
    }

    public void setIsLogout(String isLogout) {
        this.isLogout = isLogout;
    }
}
