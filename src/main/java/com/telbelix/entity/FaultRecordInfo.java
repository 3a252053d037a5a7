/*
 * Serializable record of one fault diagnosis: a sync result, record id, diagnosis time and the
 * number of fault kinds, all kept as strings. Each getter returns "" instead of null. toString
 * reads the fields directly, so it prints null for unset values.
 */
package com.telbelix.entity;

import java.io.Serializable;

public class FaultRecordInfo implements Serializable {
    /**
     * Fixed serialization id; changing it breaks deserialization of instances written with the
     * current id.
     */
    private static final long serialVersionUID = -3543207910621862793L;

    /**
     * syncResult
     */
    private String syncResult;
    /**
     * faultRecordId
     */
    private String faultRecordId;
    /**
     * 诊断时间
     */
    private String diagnosisTime;
    /**
     * 故障种类数量
     */
    private String diagnosisCount;

    public String getSyncResult() {
        return syncResult == null ? "" : syncResult;
    }

    public void setSyncResult(String syncResult) {
        this.syncResult = syncResult;
    }

    public String getFaultRecordId() {
        return faultRecordId == null ? "" : faultRecordId;
    }

    public void setFaultRecordId(String faultRecordId) {
        this.faultRecordId = faultRecordId;
    }

    public String getDiagnosisTime() {
        return diagnosisTime == null ? "" : diagnosisTime;
    }

    public void setDiagnosisTime(String diagnosisTime) {
        this.diagnosisTime = diagnosisTime;
    }

    /**
     * The count is a string, so callers must parse it before doing arithmetic. An unset count
     * comes back as "", which Integer.parseInt rejects with NumberFormatException.
     */
    public String getDiagnosisCount() {
        return diagnosisCount == null ? "" : diagnosisCount;
    }

    public void setDiagnosisCount(String diagnosisCount) {
        this.diagnosisCount = diagnosisCount;
    }

    @Override
    public String toString() {
        return "FaultRecordInfo{" +
                "syncResult='" + syncResult + '\'' +
                ", faultRecordId='" + faultRecordId + '\'' +
                ", diagnosisTime='" + diagnosisTime + '\'' +
                ", diagnosisCount='" + diagnosisCount + '\'' +
                '}';
    }
}
