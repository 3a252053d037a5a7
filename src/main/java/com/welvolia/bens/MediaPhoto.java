/*
 * Serializable so that lists of it can travel in Intent extras, as the preview screen receives
 * them. Only check can change after construction.
 */
package com.welvolia.bens;

import java.io.Serializable;

/**
 * 照片或视频：地址和是否选中（保留）
 */
public class MediaPhoto implements Serializable {

    private String url;
    private boolean check;

    public MediaPhoto(String url, boolean check) {
        this.url = url;
        this.check = check;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
