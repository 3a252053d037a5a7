/*
 * Queries an update server and passes the first advertised UpdateInfo to the main-thread handler.
 * run, or a direct checkUpdates call, first applies a time throttle to automatic checks. For
 * manual checks it then shows a progress dialog. After a 1.5 second delay on the main looper, it
 * posts the configured headers and parameters with xUtils. The response is parsed with Gson into
 * MapBarUpdateResponse; only status 200 with a non-empty data list produces a message, and other
 * outcomes are only logged. The progress dialog is dismissed from each request callback.
 */
package com.miriza.update_v1.task;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.miriza.common.utils.LogUtils;
import com.miriza.update_v1.entity.HttpHeader;
import com.miriza.update_v1.entity.HttpParameter;
import com.miriza.update_v1.entity.MapBarUpdateResponse;
import com.miriza.update_v1.entity.UpdateInfo;
import com.miriza.update_v1.utils.UpdateUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckUpdateTask implements Runnable {
    private Activity activity;
    private Handler mMainHandler;
    private DialogFragment checkDialog;
    private static final String TAG = "CheckUpdateTask";
    private String url;
    private List<HttpHeader> headers = new ArrayList<>();
    private List<HttpParameter> parameters = new ArrayList<>();
    /**
     * True for background checks, which honor the interval and show no dialogs.
     */
    private boolean isAutoCheck;
    private long interval = 86400000L;   //两次更新检查时间的时间间隔，默认为1天

    public CheckUpdateTask(boolean isAutoCheck, Activity activity, Handler mMainHandler, String url,
                           List<HttpHeader> headers, List<HttpParameter> parameters, DialogFragment checkDialog) {
        this.isAutoCheck = isAutoCheck;
        this.activity = activity;
        this.mMainHandler = mMainHandler;
        this.url = url;
        // The passed lists replace the empty defaults and are iterated when the request is built,
        // so they must not be null.
        this.headers = headers;
        this.parameters = parameters;
        // With log saving on, the throttle shrinks to 15000 ms, so automatic checks can repeat
        // every 15 seconds.
        if (LogUtils.sIsSaveLog) {
            interval=15000L;
        }
        this.checkDialog = checkDialog;
    }

    @Override
    public void run() {
        checkUpdates(isAutoCheck);
    }

    public void checkUpdates(final boolean isAutoCheck) {
        if (isAutoCheck) {
            long lastCheckTime = UpdateUtils.getLastTimes(activity);
            // A stored time of 0 means there is no previous timestamp, so the check proceeds.
            if (lastCheckTime != 0) {
                long nowTime = System.currentTimeMillis();
                // Math.abs treats a clock set backwards like a recent check: with the one-day
                // interval, a check 10 hours after the stored time, or 10 hours before it, returns
                // here.
                if (Math.abs(nowTime-lastCheckTime) < interval) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "间隔太短，不用自动检查更新 return");
                    return;
                }
            }
        }
        showCheckDialog(isAutoCheck);
        // The handler is bound to the activity's main looper, so the request is started from the
        // UI thread whatever thread ran this task.
        Handler handler = new Handler(activity.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(url);
                //header上的参数
                for (HttpHeader header : headers) {
                    params.addHeader(header.getName(), header.getValue());
                }
                //body上的参数
                for (HttpParameter parameter : parameters) {
                    params.addParameter(parameter.getName(), parameter.getValue());
                }
                Log.d(TAG, "x.http().post url:" + url + ",headers:" + headers + ",parameters:" + parameters);
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            hideCheckDialog(isAutoCheck);
                            Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                            // Thrown exceptions go to the catch below, which only logs, so an
                            // empty body, a null parse or a non-200 status ends without any
                            // message to the handler.
                            if (TextUtils.isEmpty(result)) {
                                throw new Exception("未查询到新版本");
                            }
                            //把json解析成类的对象
                            Gson gson = new GsonBuilder()
                                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .create();
                            Type type = new TypeToken<MapBarUpdateResponse>() {
                            }.getType();
                            MapBarUpdateResponse mapBarUpdateResponse = gson.fromJson(result, type);
                            LogUtils.logd(TAG, LogUtils.getThreadName() + mapBarUpdateResponse);
                            if (mapBarUpdateResponse == null || mapBarUpdateResponse.getStatus() != 200) {
                                LogUtils.logd(TAG, LogUtils.getThreadName() + "return");
                                throw new Exception("未查询到新版本");
                            }
                            List<UpdateInfo> list = mapBarUpdateResponse.getData();
                            // Only the first entry is used; an empty or missing list sends
                            // nothing.
                            if (list != null && list.size() > 0) {
                                UpdateInfo updateInfo = list.get(0);
                                Message message = mMainHandler.obtainMessage();
                                // The receiving handler tells this result apart by what 4113 and
                                // reads the info from the updateInfo key, so both must match on
                                // that side.
                                message.what = 4113;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("updateInfo", updateInfo);
                                message.setData(bundle);
                                mMainHandler.sendMessage(message);
                                LogUtils.logd(TAG, LogUtils.getThreadName() + "updateInfo:" + updateInfo);
                            }
                        } catch (Exception e) {
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "未查询到新版本");
                            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.logd(TAG, LogUtils.getThreadName() + ex.getMessage());
                        LogUtils.logd(TAG, LogUtils.getThreadName() + ex);
                        //在onFinished之前执行
                        hideCheckDialog(isAutoCheck);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        LogUtils.logd(TAG, LogUtils.getThreadName() + cex.getMessage());
                        //在onFinished之前执行
                        hideCheckDialog(isAutoCheck);
                    }

                    @Override
                    public void onFinished() {
                        //请求结束之后，都会执行
                        hideCheckDialog(isAutoCheck);
                    }

                });

            }
        }, 1500);

    }

    /**
     * Manual checks only: fills the shared checkDialog with a title and message, then shows it
     * with an empty tag on the activity's fragment manager.
     */
    private void showCheckDialog(boolean isAutoCheck) {
        if (!isAutoCheck) {
            Bundle checkbundle = new Bundle();
            checkbundle.putString("title", "检查更新");
            checkbundle.putString("message", "正在检查新版本，请稍后");
            checkDialog.setArguments(checkbundle);
            checkDialog.show(activity.getFragmentManager(), "");
        }
    }


    /**
     * Both onSuccess and onFinished call this, so it can run more than once per request; it does
     * nothing for automatic checks or a null dialog.
     */
    private void hideCheckDialog(boolean isAutoCheck) {
        if (!isAutoCheck && checkDialog != null) {
            checkDialog.dismiss();
        }
    }
}
