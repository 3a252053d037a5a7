/*
 * Serializable, read-only details of one service station: id, name, address, phone, coordinates
 * and an isVideo flag, all as strings.
 */
package com.telbelix.entity;

import java.io.Serializable;

/**
 * 服务站信息
 */
public class StationInfo implements Serializable {
    private String serverStationId;
    private String stationName;
    private String stationAddr;
    private String stationTel;
    /**
     * lon and lat are text, so parse them before any numeric use.
     */
    private String lon;
    private String lat;
    /**
     * isVideo is a string flag, not a boolean, so test it by comparing text.
     */
    private String isVideo;

    public String getServerStationId() {
        return serverStationId;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationAddr() {
        return stationAddr;
    }

    public String getStationTel() {
        return stationTel;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }

    public String getIsVideo() {
        return isVideo;
    }
}
