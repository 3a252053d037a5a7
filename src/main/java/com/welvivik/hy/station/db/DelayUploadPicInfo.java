/*
 * Maps one row of the "DelayUploadPicInfo" table for the xUtils database used by DBDelayUploadPic.
 * Each field is a column of the same name, and DBDelayUploadPic filters by the literal names
 * "woCode", "accountId" and "recordId", so renaming a column breaks those queries. The class is
 * Serializable as well, so the same object can also travel outside the database. toString lists
 * every field.
 */
package com.welvivik.hy.station.db;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DelayUploadPicInfo")
public class DelayUploadPicInfo implements Serializable {

    /**
     * A fixed value keeps serialized copies readable after fields change.
     */
    private static final long serialVersionUID = -1L;

    /**
     * Primary key; saveOrUpdate and delete in DBDelayUploadPic identify the row by it.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "woCode")
    private String woCode;
    @Column(name = "recordId")
    private String recordId;
    @Column(name = "accountId")
    private String accountId;
    @Column(name = "picUrlKey")
    private String picUrlKey;
    @Column(name = "picUrlValue")
    private String picUrlValue;
    @Column(name = "unUploadUrlKey")
    private String unUploadUrlKey;
    @Column(name = "unUploadUrlValue")
    private String unUploadUrlValue;
    /**
     * The getter and setter are named isNeedUpload and setNeedUpload; the column name stays
     * "isNeedUpload".
     */
    @Column(name = "isNeedUpload")
    private boolean isNeedUpload;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPicUrlKey() {
        return picUrlKey;
    }

    public void setPicUrlKey(String picUrlKey) {
        this.picUrlKey = picUrlKey;
    }

    public String getPicUrlValue() {
        return picUrlValue;
    }

    public void setPicUrlValue(String picUrlValue) {
        this.picUrlValue = picUrlValue;
    }

    public String getUnUploadUrlKey() {
        return unUploadUrlKey;
    }

    public void setUnUploadUrlKey(String unUploadUrlKey) {
        this.unUploadUrlKey = unUploadUrlKey;
    }

    public String getUnUploadUrlValue() {
        return unUploadUrlValue;
    }

    public void setUnUploadUrlValue(String unUploadUrlValue) {
        this.unUploadUrlValue = unUploadUrlValue;
    }

    public boolean isNeedUpload() {
        return isNeedUpload;
    }

    public void setNeedUpload(boolean needUpload) {
        isNeedUpload = needUpload;
    }

    @Override
    public String toString() {
        return "DelayUploadPicInfo{" +
                "id=" + id +
                ", woCode='" + woCode + '\'' +
                ", recordId='" + recordId + '\'' +
                ", accountId='" + accountId + '\'' +
                ", picUrlKey=" + picUrlKey +
                ", picUrlValue='" + picUrlValue + '\'' +
                ", unUploadUrlKey='" + unUploadUrlKey + '\'' +
                ", unUploadUrlValue='" + unUploadUrlValue + '\'' +
                ", isNeedUpload=" + isNeedUpload +
                '}';
    }
}
