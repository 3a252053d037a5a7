/*
 * Maps each repair way to its string code and display name, and looks a way up by either one. The
 * codes do not run in order: add-on repair is "5" and customer care is "7".
 */
package com.welvivik.hy.station.activity.workorder.constants;

import android.text.TextUtils;

/**
 * 维修方式
 */
public enum MaintenanceWay {
    DIRECTREPAIR("1", "直接维修"),
    CHANGEREPAIR("2", "换件维修"),
    ADDREPAIR("5", "加装件维修"),
    SUPPORTREPAIR("4", "片管支持"),
    PROTECTIONREPAIR("11", "底盘+发动机强保维修"),
    CHASSISPROTECTIONREPAIR("12", "底盘强保维修"),
    ENGINEPROTECTIONREPAIR("13", "发动机强保维修"),
    CARE("7", "客户关怀优惠券");
    private String index;
    private String name;

    /**
     * 根据index获取维修方式
     */
    public static MaintenanceWay getMaintenanceWayByIndex(String index) {
        // Searches the values one by one. An unknown index such as "3" falls back to DIRECTREPAIR
        // and never returns null.
        for (MaintenanceWay value : MaintenanceWay.values()) {
            if (TextUtils.equals(value.getIndex(), index)) {
                return value;
            }
        }
        return DIRECTREPAIR;
    }


    /**
     * 根据name获取维修方式
     */
    public static MaintenanceWay getMaintenanceWayByName(String name) {
        // A name that matches nothing also falls back to DIRECTREPAIR.
        for (MaintenanceWay value : MaintenanceWay.values()) {
            if (TextUtils.equals(value.getName(), name)) {
                return value;
            }
        }
        return DIRECTREPAIR;
    }

    MaintenanceWay(String index, String name) {
        this.index = index;
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    /**
     * The setters change the single shared constant, so a new index affects every later lookup and
     * every user of that way.
     */
    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
