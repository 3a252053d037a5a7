package com.welvivik.hy.station.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 用户拒绝权限后 引导到系统设置里本应用的详情页开启
 */
public class PermissionSettingUtil {

    public static void startSystemSettingPermission(Activity activity, String permissionName) {
        ToastUtils.showLong("请在设置-权限中开启" + permissionName + "权限");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
