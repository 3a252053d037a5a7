/*
 * Describes one service activity item tied to a work order: its level, file name and path,
 * identifiers, name, comment, status and opId. All fields start as null and every getter maps null
 * to "", so a status that was never set reads as "", which matches none of the three status
 * constants.
 */
package com.telbelix.entity;

import java.io.Serializable;

/**
 * 实体类: 服务活动项目
 */
public class ServiceActiveItemInfo implements Serializable {

    private static final long serialVersionUID = -8767171930446285888L;
    /**
     * activeLevel is text, so the levels 1 and 2 arrive as "1" and "2"; any other value, including
     * "", passes through unchanged.
     */
    private String activeLevel;  // 活动级别（1：重要活动，2：普通活动）
    private String activeFileName;
    private String activeFilePath;
    private String activeId;
    private String activeCode;
    private String activeName;
    private String activeComment;
    private String woCode;
    private String status;
    private String opId;

    /**
     * Status codes matching the status field; since status is text, compare with equals, e.g.
     * STATUS_NOSERVICE.equals(item.getStatus()) holds for "1" and is false for the "" of an unset
     * item.
     */
    public static final String STATUS_NOSERVICE = "1";  // 未上报
    public static final String STATUS_REJECTSERVICE = "2";  // 拒绝服务
    public static final String STATUS_COMPLETESERVICE = "3";  // 完成服务

    public String getActiveLevel() {
        return activeLevel==null?"":activeLevel;
    }

    public void setActiveLevel(String activeLevel) {
        this.activeLevel = activeLevel;
    }

    public String getActiveFileName() {
        return activeFileName==null?"":activeFileName;
    }

    public void setActiveFileName(String activeFileName) {
        this.activeFileName = activeFileName;
    }

    public String getActiveFilePath() {
        return activeFilePath==null?"":activeFilePath;
    }

    public void setActiveFilePath(String activeFilePath) {
        this.activeFilePath = activeFilePath;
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

    public String getActiveComment() {
        return activeComment==null?"":activeComment;
    }

    public void setActiveComment(String activeComment) {
        this.activeComment = activeComment;
    }

    public String getWoCode() {
        return woCode==null?"":woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getStatus() {
        return status==null?"":status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOpId() {
        return opId==null?"":opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }
}
