/*
 * Holds one page of special-task results: the page_total and total counters plus a list of
 * SpecialTaskInfo entries. Each entry describes one task by its id, code, name, level, deadline,
 * limits, status, attached file and comment. Both classes are plain beans whose toString turns
 * them into JSON through GsonUtils. String getters on an entry turn a missing value into an empty
 * string, so callers can compare or display values without null checks.
 */
package com.telbelix.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialTaskListInfo implements Serializable {

    private static final long serialVersionUID = -4260912249128236818L;
    private int page_total;
    private int total;
    /**
     * Starts as an empty list, so a freshly constructed instance reports no entries rather than
     * null; setList can still replace it with null.
     */
    private List<SpecialTaskInfo> list = new ArrayList<>();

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

    /**
     * Falls back to a new empty list when the field is null, so iteration is safe; in that case
     * anything added to the returned list is not kept, because the field stays null.
     */
    public List<SpecialTaskInfo> getList() {
        if (list == null)
            return new ArrayList<>();
        else
            return list;
    }

    public void setList(List<SpecialTaskInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Serializes the whole object, nested entries included, as JSON through GsonUtils instead
        // of a hand-built string.
        return GsonUtils.toJson(this);
    }

    /**
     * Declared as a non-static inner class, so code outside SpecialTaskListInfo needs an outer
     * instance (outer.new SpecialTaskInfo()) to create one, and each entry keeps a reference to
     * the list object that created it.
     */
    public class SpecialTaskInfo implements Serializable {
        private static final long serialVersionUID = 4828282001238644928L;

        private String specialActiveId;
        private String activeCode;
        private String activeName;
        private String activeLevel;
        private String deadlineTime;
        private String maxOutCnt;
        private String specialActiveStatus;//01--任务未下发，02--任务已下发 ，03 -- 任务已完成
        private String maxCarCnt;
        private String activeFileName;
        private String activeFilePath;
        private String activeComment;

        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }

        public String getSpecialActiveId() {
            // Like every String getter in this entry, maps a null field to an empty string, so an
            // empty result cannot tell a missing id apart from one sent as empty.
            return specialActiveId == null ? "" : specialActiveId;
        }

        public void setSpecialActiveId(String specialActiveId) {
            this.specialActiveId = specialActiveId;
        }

        public String getActiveCode() {
            return activeCode == null ? "" : activeCode;
        }

        public void setActiveCode(String activeCode) {
            this.activeCode = activeCode;
        }

        public String getActiveName() {
            return activeName == null ? "" : activeName;
        }

        public void setActiveName(String activeName) {
            this.activeName = activeName;
        }

        public String getActiveLevel() {
            return activeLevel == null ? "" : activeLevel;
        }

        public void setActiveLevel(String activeLevel) {
            this.activeLevel = activeLevel;
        }

        public String getDeadlineTime() {
            return deadlineTime == null ? "" : deadlineTime;
        }

        public void setDeadlineTime(String deadlineTime) {
            this.deadlineTime = deadlineTime;
        }

        public String getMaxOutCnt() {
            return maxOutCnt == null ? "" : maxOutCnt;
        }

        public void setMaxOutCnt(String maxOutCnt) {
            this.maxOutCnt = maxOutCnt;
        }

        public String getMaxCarCnt() {
            return maxCarCnt == null ? "" : maxCarCnt;
        }

        public void setMaxCarCnt(String maxCarCnt) {
            this.maxCarCnt = maxCarCnt;
        }

        public String getActiveComment() {
            return activeComment == null ? "" : activeComment;
        }

        public void setActiveComment(String activeComment) {
            this.activeComment = activeComment;
        }

        public String getActiveFileName() {
            return activeFileName == null ? "" : activeFileName;
        }

        public void setActiveFileName(String activeFileName) {
            this.activeFileName = activeFileName;
        }

        public String getActiveFilePath() {
            return activeFilePath == null ? "" : activeFilePath;
        }

        public void setActiveFilePath(String activeFilePath) {
            this.activeFilePath = activeFilePath;
        }

        public String getSpecialActiveStatus() {
            return specialActiveStatus == null ? "" : specialActiveStatus;
        }

        public void setSpecialActiveStatus(String specialActiveStatus) {
            this.specialActiveStatus = specialActiveStatus;
        }
    }
}
