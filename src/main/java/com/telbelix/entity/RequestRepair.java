/*
 * Carries the fields of one maintenance, repair or fault report that is sent to the server to be
 * saved or submitted, keyed by a work-order code and a token. Callers fill it through setters and
 * read it back through getters that turn a null field into an empty string, or into a new empty
 * list for the item list. toString renders the object as JSON through GsonUtils, which reads the
 * fields directly, so the getters' null substitution does not shape that output.
 */
package com.telbelix.entity;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求类: 保养/维修/故障申报(提交)
 */
public class RequestRepair implements Serializable {

    /**
     * Fixed stream identifier for Java serialization; changing it makes instances serialized
     * earlier unreadable by this class.
     */
    private static final long serialVersionUID = -2388900489444326774L;
    // 非空
    private String token = "";
    // 工单编号(任务号) 非空
    private String woCode = "";

    private String maintenanceWay = "";  // 维修方式(1现场维修 2拖车维修 3其他维修 4取消维修) 非空
    private String picUrl = "";  // 新的图片地址（多个则以逗号分隔）
    private String opProcess = "";  // 操作过程描述
    private String lon = "";  // 经度
    private String lat = "";  // 纬度
    private String failFlag = "";  // 维修失败标识（1为失败，0为成功）
    private String opType = "";  // 0:保存 1:提交

    private String picFlag = "";  // 是否需要诊断系统找回的图片的标识（0：不需要，1：需要；）
    private String activeId = "";
    private String activeCode = "";
    private String activeName = "";
    /**
     * replacementType and the fields below it have no initializer, so they are null until set,
     * while the fields above start as empty strings; both kinds read as "" through their getters.
     */
    private String replacementType;
    private String faultRecordId;  // 故障记录ID
    private String diagnosisCount;  // 诊断次数
    private String totalFileCnt;  // 附件总数
    private String mediaUrl;  // 附件url
    private List<MatterInfo> matterList;


    /**
     * Every String getter here follows the same rule: a null field, for example after
     * setToken(null), comes back as "", so callers can compare or concatenate without a null
     * check.
     */
    public String getToken() {
        return token==null?"":token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getWoCode() {
        return woCode==null?"":woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getMaintenanceWay() {
        return maintenanceWay==null?"":maintenanceWay;
    }

    public void setMaintenanceWay(String maintenanceWay) {
        this.maintenanceWay = maintenanceWay;
    }

    public String getPicUrl() {
        return picUrl==null?"":picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getOpProcess() {
        return opProcess==null?"":opProcess;
    }

    public void setOpProcess(String opProcess) {
        this.opProcess = opProcess;
    }

    public String getLon() {
        return lon==null?"":lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat==null?"":lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getFailFlag() {
        return failFlag==null?"":failFlag;
    }

    public void setFailFlag(String failFlag) {
        this.failFlag = failFlag;
    }

    public String getOpType() {
        return opType==null?"":opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getPicFlag() {
        return picFlag==null?"":picFlag;
    }

    public void setPicFlag(String picFlag) {
        this.picFlag = picFlag;
    }

    public String getActiveId() {
        return activeId==null?"":activeId;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public String getActiveCode() {
        return activeCode==null?"":activeCode;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public String getActiveName() {
        return activeName==null?"":activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getReplacementType() {
        return replacementType==null?"":replacementType;
    }

    public void setReplacementType(String replacementType) {
        this.replacementType = replacementType;
    }

    public String getFaultRecordId() {
        return faultRecordId==null?"":faultRecordId;
    }

    public void setFaultRecordId(String faultRecordId) {
        this.faultRecordId = faultRecordId;
    }

    public String getDiagnosisCount() {
        return diagnosisCount==null?"":diagnosisCount;
    }

    public void setDiagnosisCount(String diagnosisCount) {
        this.diagnosisCount = diagnosisCount;
    }

    public String getTotalFileCnt() {
        return totalFileCnt==null?"":totalFileCnt;
    }

    public void setTotalFileCnt(String totalFileCnt) {
        this.totalFileCnt = totalFileCnt;
    }

    public String getMediaUrl() {
        return mediaUrl==null?"":mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * When matterList is null this returns a new empty ArrayList that is not stored, so items
     * added to it are lost; call setMatterList to attach a list. Once a list is set, the same
     * instance is returned, so changes to it show in the request.
     */
    public List<MatterInfo> getMatterList() {
        return matterList==null?new ArrayList<MatterInfo>():matterList;
    }

    public void setMatterList(List<MatterInfo> matterList) {
        this.matterList = matterList;
    }

    @NonNull
    @Override
    public String toString() {
        // Gson skips static fields, so serialVersionUID is not written; instance fields,
        // matterList included, are taken as stored, not as the getters report them.
        return GsonUtils.toJson(this);
    }
}
