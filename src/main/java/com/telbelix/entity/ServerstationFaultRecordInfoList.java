/*
 * Wraps one page of fault records together with the diagnosis time and count and the page and item
 * totals. The list starts empty and getList returns it as stored, or a new unsaved empty list if
 * it was set to null; the two String getters map null to "".
 */
package com.telbelix.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 接收网络请求实体包装类: 故障记录信息
 */
public class ServerstationFaultRecordInfoList implements Serializable {

    private static final long serialVersionUID = -9154160127227703986L;
    private String diagnosisTime;
    private String diagnosisCount;
    /**
     * page_total and total are 0 until set, which reads the same as an empty result.
     */
    private int page_total;
    private int total;
    private List<ServerstationFaultRecordInfo> list=new ArrayList<>();

    @Override
    public String toString() {
        // Builds a readable dump field by field rather than JSON; the list part uses
        // List.toString, which calls each record's toString, and null strings print as "null".
        return "ServerstationFaultRecordInfoList{" +
                "diagnosisTime='" + diagnosisTime + '\'' +
                ", diagnosisCount='" + diagnosisCount + '\'' +
                ", page_total=" + page_total +
                ", total=" + total +
                ", list=" + list +
                '}';
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getDiagnosisTime() {
        return diagnosisTime==null?"":diagnosisTime;
    }

    public void setDiagnosisTime(String diagnosisTime) {
        this.diagnosisTime = diagnosisTime;
    }

    public String getDiagnosisCount() {
        return diagnosisCount==null?"":diagnosisCount;
    }

    public void setDiagnosisCount(String diagnosisCount) {
        this.diagnosisCount = diagnosisCount;
    }

    public List<ServerstationFaultRecordInfo> getList() {
        return list==null?new ArrayList<ServerstationFaultRecordInfo>():list;
    }

    public void setList(List<ServerstationFaultRecordInfo> list) {
        this.list = list;
    }
}
