/*
 * Serializable data holder for one document, with its audit status, title, apply time and a list
 * of MatterInfo entries. toString prints all four fields, with the list shown through its own
 * toString.
 */
package com.welvivik.hy.station.activity.workorder.supplementsupplies.entity;

import com.telbelix.entity.MatterInfo;

import java.io.Serializable;
import java.util.List;

public class SupplementSuppliesItem implements Serializable {
    public int auditStatus;//审核状态
    public String title;//单据标题
    public String applyTime;
    public List<MatterInfo> appendMaterielDtoList;


    @Override
    public String toString() {
        return "SupplementSuppliesItem{" +
                "auditStatus=" + auditStatus +
                ", title='" + title + '\'' +
                ", applyTime='" + applyTime + '\'' +
                ", appendMaterielDtoList=" + appendMaterielDtoList +
                '}';
    }
}
