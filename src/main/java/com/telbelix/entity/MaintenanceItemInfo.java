/*
 * Wraps a public list of MaintenanceInfo; toStr builds JSON with a new Gson on each call, while
 * toString gives a bracketed text form built from the list's own toString.
 */
package com.telbelix.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaintenanceItemInfo implements Serializable {

    public List<MaintenanceInfo> list = new ArrayList<>();

    public String toStr() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return "MaintenanceItemInfo{" +
                "list=" + list +
                '}';
    }
}
