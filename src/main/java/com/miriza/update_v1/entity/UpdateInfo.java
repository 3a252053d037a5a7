/*
 * Serializable, so it can be put in a Bundle or Intent; version_no reads 0 and apk_path null when
 * unset.
 */
package com.miriza.update_v1.entity;

import java.io.Serializable;

/**
 * 服务器上的新版本：版本号和安装包地址
 */
public class UpdateInfo implements Serializable {

    private int version_no;
    private String apk_path;

    public int getVersion_no() {
        return version_no;
    }

    public String getApk_path() {
        return apk_path;
    }
}
