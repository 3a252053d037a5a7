/*
 * Holds one repair item's diagnosis details, fault record id, picture and media addresses, user
 * feedback and its list of MatterInfo material entries, and is Serializable so the whole object
 * can be passed between components. Most String getters turn a null field into "", so callers can
 * display or compare them without null checks; getMediaUrl is the exception and returns null as
 * stored. toString renders the object, nested matter list included, as JSON through GsonUtils.
 */
package com.telbelix.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaintenanceItemDetailInfo implements Serializable {


    /**
     * Per the field comment it holds "pay" or "free"; the getter gives "" when unset.
     */
    private String maintenanceWay;  //是否免费 pay,free

    /**
     * Per the field comment it holds "Y" or "N"; "" is returned when unset.
     */
    private String replacementTypeName;  //是否原厂件 Y ,N
    private String faultRecordId;
    private String diagnosisTime;
    /**
     * Kept as text, so an unset count reads as "" rather than "0"; parse it before doing
     * arithmetic.
     */
    private String diagnosisCount;
    private String diagnosisResult;

    /**
     * Starts as an empty list so a new object has no null list, but setMatterList can still store
     * null.
     */
    private List<MatterInfo> matterList = new ArrayList<>();


    private String repairItemName;//维修项名称

    private String beforePicUrl;
    private String afterPicUrl;
    private String otherPicUrl;
    private String allPicUrl;

    private String userFeedBack;

    /**
     * Fixed serialization id; changing it stops earlier serialized instances from deserializing,
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -3772580163325158462L;

    private String mediaUrl;    //   多媒体地址

    public String getMaintenanceWay() {
        return maintenanceWay == null ? "" : maintenanceWay;
    }

    public void setMaintenanceWay(String maintenanceWay) {
        this.maintenanceWay = maintenanceWay;
    }

    /**
     * When the field is null, a new empty list is returned on each call, so items added to it are
     * not kept; store a list with setMatterList instead. Otherwise the stored list itself is
     * returned, and changes to it change this object.
     */
    public List<MatterInfo> getMatterList() {
        return matterList == null ? new ArrayList<MatterInfo>() : matterList;
    }

    public void setMatterList(List<MatterInfo> matterList) {
        this.matterList = matterList;
    }

    /**
     * Output is JSON, not a field summary; serialVersionUID is static and so left out.
     */
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    public String getReplacementTypeName() {
        return replacementTypeName == null ? "" : replacementTypeName;
    }

    public void setReplacementTypeName(String replacementTypeName) {
        this.replacementTypeName = replacementTypeName;
    }

    public String getDiagnosisResult() {
        return diagnosisResult == null ? "" : diagnosisResult;
    }

    public void setDiagnosisResult(String diagnosisResult) {
        this.diagnosisResult = diagnosisResult;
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

    public String getDiagnosisCount() {
        return diagnosisCount == null ? "" : diagnosisCount;
    }

    public void setDiagnosisCount(String diagnosisCount) {
        this.diagnosisCount = diagnosisCount;
    }


    public String getRepairItemName() {
        return repairItemName == null ? "" : repairItemName;
    }

    public void setRepairItemName(String repairItemName) {
        this.repairItemName = repairItemName;
    }

    public String getBeforePicUrl() {
        return beforePicUrl == null ? "" : beforePicUrl;
    }

    public void setBeforePicUrl(String beforePicUrl) {
        this.beforePicUrl = beforePicUrl;
    }

    public String getAfterPicUrl() {
        return afterPicUrl == null ? "" : afterPicUrl;
    }

    public void setAfterPicUrl(String afterPicUrl) {
        this.afterPicUrl = afterPicUrl;
    }

    public String getOtherPicUrl() {
        return otherPicUrl == null ? "" : otherPicUrl;
    }

    public void setOtherPicUrl(String otherPicUrl) {
        this.otherPicUrl = otherPicUrl;
    }

    /**
     * Set on its own; nothing here keeps it in step with the before, after and other picture
     * fields.
     */
    public String getAllPicUrl() {
        return allPicUrl == null ? "" : allPicUrl;
    }

    public void setAllPicUrl(String allPicUrl) {
        this.allPicUrl = allPicUrl;
    }

    public String getUserFeedBack() {
        return userFeedBack == null ? "" : userFeedBack;
    }

    public void setUserFeedBack(String userFeedBack) {
        this.userFeedBack = userFeedBack;
    }

    /**
     * Unlike the other getters, this returns null when no media address was set, so check it
     * before use.
     */
    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
