/*
 * Write-only payload: the token and point list have setters but no getters, so nothing in this
 * class reads them back.
 */
package com.telbelix.entity;

import java.util.ArrayList;

/**
 * 外出救援轨迹上报: the token and the points sent
 */
public class OuthelpData {
    private String token;
    private ArrayList<OuthelpPosInfo> pointList;

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show here.
     */
    public void setPointList(ArrayList<OuthelpPosInfo> pointList) {
        this.pointList = pointList;
    }
}
