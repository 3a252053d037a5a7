/*
 * Describes one file attached to a notice. Most fields can only be written. The getters expose
 * just the file name and path, so the ids, upload details and type set here are never read back
 * through this class.
 */
package com.telbelix.entity;

/**
 * 公告附件
 */
public class NoticeFile {
    private String noticeFileId;
    private String noticeId;
    private String noticeFileName;
    private String noticeFilePath;
    private String uploadTime;
    private String uploadUser;
    private String uploadUserName;
    /**
     * fileId and noticeFileId are separate fields with separate setters; setting one does not fill
     * the other.
     */
    private String fileId;
    private String fileType;

    public void setNoticeFileId(String noticeFileId) {
        this.noticeFileId = noticeFileId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    /**
     * noticeFileName and noticeFilePath are the only values this class hands out.
     */
    public String getNoticeFileName() {
        return noticeFileName;
    }

    public void setNoticeFileName(String noticeFileName) {
        this.noticeFileName = noticeFileName;
    }

    public String getNoticeFilePath() {
        return noticeFilePath;
    }

    public void setNoticeFilePath(String noticeFilePath) {
        this.noticeFilePath = noticeFilePath;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUploadUser(String uploadUser) {
        this.uploadUser = uploadUser;
    }

    public void setUploadUserName(String uploadUserName) {
        this.uploadUserName = uploadUserName;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
