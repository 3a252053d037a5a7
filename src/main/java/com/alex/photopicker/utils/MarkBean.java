/*
 * Holds the three strings that PhotoMarkUtil draws onto a photo as its watermark: a time, a
 * location address and an IMEI. The fields can be filled one by one through the setters after the
 * empty constructor, or all at once.
 */
package com.alex.photopicker.utils;

public class MarkBean {

    private String time;
    private String locationAddr;
    private String imei;

    public MarkBean() {

    }

    public MarkBean(String time, String locationAddr, String imei) {
        this.time = time;
        this.locationAddr = locationAddr;
        this.imei = imei;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocationAddr() {
        return locationAddr;
    }

    public void setLocationAddr(String locationAddr) {
        this.locationAddr = locationAddr;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

}
