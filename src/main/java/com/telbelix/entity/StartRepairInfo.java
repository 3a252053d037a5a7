/*
 * Reply holder carrying just a recordId string, null when unset.
 */
package com.telbelix.entity;

/**
 * 开始维修/完工结果
 */
public class StartRepairInfo {
    private String recordId;

    public String getRecordId() {
        return recordId;
    }
}
