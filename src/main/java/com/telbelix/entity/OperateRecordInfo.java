/*
 * Reply holder pairing a list of operation records with a serviceTimeNative string; both stay null
 * when unset.
 */
package com.telbelix.entity;

import java.util.List;

/**
 * 工单操作记录
 */
public class OperateRecordInfo {
    private List<RecordInfo> record;
    private String serviceTimeNative;

    public List<RecordInfo> getRecord() {
        return record;
    }

    public String getServiceTimeNative() {
        return serviceTimeNative;
    }
}
