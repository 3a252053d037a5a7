/*
 * Serializable record of one resumable download: the source URL, the local file path, the byte
 * offset reached so far, an MD5 string, a completion flag and a percent value.
 * FileBreakpointLoader reads the URL and offset to build its range request. While streaming, it
 * writes the offset and the flag back. BreakpointSPUtil stores the object, so a later continueLoad
 * resumes from the same offset.
 */
package com.example.updatelibrary.breakpoint;

import java.io.Serializable;

public class DownloadTask implements Serializable {

    /**
     * 断点
     */
    private long breakpoint;

    /**
     * 下载URL
     */
    private String url;

    /**
     * 文件路径
     */
    private String filePath;

    /**
     * MD5值
     */
    private String MD5;

    /**
     * Set to true only when the response stream reaches its end.
     */
    private boolean isCompelete;

    /**
     * Percent value. The loader here reports progress through its callback and never calls
     * setProgress.
     */
    private int progress;

    /**
     * 返回断点
     * @return 断点
     */
    public long getBreakpoint() {
        return breakpoint;
    }

    /**
     * 设置断点
     * @param breakpoint 断点
     */
    public void setBreakpoint(long breakpoint) {
        this.breakpoint = breakpoint;
    }


    /**
     * 获取下载文件的保存路径
     * @return 文件路径
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 设置文件保存路径
     * @param filePath 文件路径
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 是否下载完成
     * @return true:完成 false:未完成
     */
    public boolean isCompelete() {
        return isCompelete;
    }

    /**
     * 设置是否下载完成
     * @param compelete 是否完成
     */
    public void setCompelete(boolean compelete) {
        isCompelete = compelete;
    }

    /**
     * 获取文件MD5值
     * @return MD5值
     */
    public String getMD5() {
        return MD5;
    }

    /**
     * 设置文件MD5值
     * @param MD5 MD5值
     */
    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    /**
     * 获取文件下载进度
     * @return 进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 设置文件下载进度
     * @param progress 进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lists every field; the loader logs this before streaming starts.
     */
    @Override
    public String toString() {
        return "DownloadTask{" +
                "breakpoint=" + breakpoint +
                ", url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", MD5='" + MD5 + '\'' +
                ", isCompelete=" + isCompelete +
                ", progress=" + progress +
                '}';
    }
}
