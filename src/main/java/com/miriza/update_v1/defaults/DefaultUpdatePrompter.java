/*
 * Compares the version number the update agent reports with the installed app's version code. When
 * the server's version is higher, it shows a blocking two-button dialog that passes the user's
 * choice back to the agent through update or ignore. Choosing to postpone also stores the current
 * time with UpdateUtils, the same timestamp CheckUpdateTask reads to space out automatic checks.
 */
package com.miriza.update_v1.defaults;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.utils.Utils;
import com.miriza.update_v1.entity.UpdateInfo;
import com.miriza.update_v1.interfaces.IUpdateAgent;
import com.miriza.update_v1.interfaces.IUpdatePrompter;
import com.miriza.update_v1.utils.NetWorkUtils;
import com.miriza.update_v1.utils.UpdateUtils;

public class DefaultUpdatePrompter implements IUpdatePrompter {
    private Activity activity;
    private static final String TAG = "DefaultUpdatePrompter";
    /**
     * When true, the up-to-date toast is suppressed so background checks stay silent.
     */
    private boolean isAutoCheck = false;

    public DefaultUpdatePrompter(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void prompt(final IUpdateAgent agent) {
        UpdateInfo updateInfo = agent.getInfo();
        int serversVersion = updateInfo.getVersion_no();
        // Fallback used if the version code lookup throws; with it, any server version above 1
        // triggers the dialog.
        int current = 1;
        try {
            current = Utils.getVersionCode(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "current:" + current + ",serversVersion:" + serversVersion);

        // Equal versions count as current: server 7 against installed 7 shows no dialog, while
        // server 8 against 7 does.
        if (serversVersion <= current) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "当前已经是最新的版本，不用升级");
            if(!isAutoCheck) {
                ToastUtils.showToast(activity, "当前已经是最新的版本，不用升级");
            }
        }else{
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

            dialog.setTitle("应用有新版本了");
            String message="请您立即升级吧！";
            int type= NetWorkUtils.checkNetwork(activity);
            // Any network result other than TYPE_WIFI switches the message to the mobile-data
            // wording.
            if(type!= ConnectivityManager.TYPE_WIFI){
                message="现在是4G/3G网络，需要马上为您升级吗？";
            }
            dialog.setMessage(message).setNegativeButton("立即升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtils.logd(TAG, LogUtils.getThreadName());
                            dialog.dismiss();
                            agent.update();
                        }
                    })
                    .setPositiveButton("稍后再说", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            LogUtils.logd(TAG, LogUtils.getThreadName());
                            dialog.dismiss();
                            long lastCheckTimes = System.currentTimeMillis();
                            // The saved time restarts the automatic-check interval, so
                            // CheckUpdateTask skips automatic checks until it has elapsed.
                            UpdateUtils.saveLastTimes(activity,lastCheckTimes);
                            agent.ignore();
                        }
                    });
            // Back presses and outside taps cannot close the dialog, so it closes only through one
            // of the two buttons.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
