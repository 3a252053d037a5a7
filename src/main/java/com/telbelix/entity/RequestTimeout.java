/*
 * Write-only request body: it has setters only, so its values leave the object only through
 * reflective reading of its fields.
 */
package com.telbelix.entity;

/**
 * 超时到达申请: each field is a body key
 */
public class RequestTimeout {
    private String token;
    private String woCode;
    /**
     * woStatus is a primitive int, so an unset status reads as 0, not null.
     */
    private int woStatus;
    private String applyReasons;
    private String filePath;

    public void setToken(String token) {
        this.token = token;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public void setWoStatus(int woStatus) {
        this.woStatus = woStatus;
    }

    public void setApplyReasons(String applyReasons) {
        this.applyReasons = applyReasons;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
