/*
 * Serializable holder of one release's data, passed as the "app_info" extra to
 * BreakpointLoadService. That service reads the version name, the apk url and the md5 from it. The
 * two flag fields are plain ints rather than booleans.
 */
package com.example.updatelibrary;

import java.io.Serializable;

/**
 * 新版本信息：版本号、下载地址、md5、更新说明、是否强制更新
 */
public class AppInfo implements Serializable {

    /**
     * Builds the download file name in BreakpointLoadService, e.g. "2.1" gives update_2.1.apk.
     */
    private String appVersionName;
    /**
     * Compared with a saved task's url to decide whether a partial download can be resumed.
     */
    private String apkUrl;
    private String apkMd5;
    private String updateDesc;
    private int isNeedToForceUpdate;
    private int isThereNewVersion;

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public int getIsNeedToForceUpdate() {
        return isNeedToForceUpdate;
    }

    public void setIsNeedToForceUpdate(int isNeedToForceUpdate) {
        this.isNeedToForceUpdate = isNeedToForceUpdate;
    }

    public int getIsThereNewVersion() {
        return isThereNewVersion;
    }
}
