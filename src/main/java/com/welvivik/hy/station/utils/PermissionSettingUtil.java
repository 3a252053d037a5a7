/*
 * Shows a dialog asking the user to enable a refused permission. Confirming opens this app's page
 * in system settings, where the permission can be switched on.
 */
package com.welvivik.hy.station.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.miriza.common.view.MyMessageDialog;
import com.welvivik.hy.station.R;

/**
 * 用户拒绝权限后 提示并引导到系统设置里本应用的详情页开启
 */
public class PermissionSettingUtil {

    public static void startSystemSettingPermission(final Activity activity, String permissionName) {
        MyMessageDialog dialog = new MyMessageDialog(activity, R.style.dialogStyle);
        dialog.setMessage("提示", "请开启" + permissionName + "权限，否则无法使用该功能。", "开始设置", "取消", true);
        dialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                // A "package:" uri carrying this app's name selects its own details page rather
                // than the general app list.
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
            }

            // Cancel does nothing here.
            @Override
            public void cancelMethod() {
            }
        });
        dialog.show();
    }
}
