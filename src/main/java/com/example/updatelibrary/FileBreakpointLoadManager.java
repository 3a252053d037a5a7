/*
 * Asks an update server, with an asynchronous OkHttp GET, whether a newer build of the given
 * package exists, and reports the answer on the activity's UI thread through
 * OnCheckAppVersionLinstener. The reply's "data" field is parsed with Gson into AppInfo. Only a
 * new-version flag of 1 leads to prepareUpdate; anything else empties the APK folder and reports
 * noNewVersions. Network, HTTP and parse failures all end in error. recycle posts a stop event to
 * the download side and cancels its notification.
 */
package com.example.updatelibrary;

import android.app.Activity;
import android.app.NotificationManager;
import android.util.Log;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.example.updatelibrary.utils.SimpleSettings;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class FileBreakpointLoadManager {

    /**
     * Fixed values sent as the platformType and osVersion query parameters on every check.
     */
    final private int PLATFORM_TYPE = 1, APPVERSION = 21;
    private String packageName;
    private int versionCode;
    /**
     * Used to move listener calls back to the UI thread and, in recycle, to reach the notification
     * service.
     */
    private Activity context;
    private Gson gson = new Gson();
    private AppInfo info;
    private static final String TAG = "UpdateApp";
    private String baseUrl;

    public FileBreakpointLoadManager(Activity context, String baseUrl, String packageName, int versionCode) {
        this.context = context;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.baseUrl = baseUrl;
    }


    //查询最新版本信息
    public void checkAppVersion(final OnCheckAppVersionLinstener onCheckAppVersionLinstener) {
        LogUtil.d(TAG, "开始查询最新信息");
        // A new client is built for each check, with 30 second connect and read timeouts; a longer
        // stall ends in onFailure and so in error.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        // Appends the query to baseUrl, so baseUrl must not already carry one; with package "a.b"
        // and versionCode 5 the query is "?appId=a.b&appVersion=5&platformType=1&osVersion=21".
        Request request = new Request.Builder()
                .url(String.format("%s?appId=%s&appVersion=%s&platformType=%s&osVersion=%s", baseUrl, packageName, versionCode, PLATFORM_TYPE, APPVERSION))
                .build();
        // enqueue runs both callbacks on an OkHttp worker thread, which is why every listener call
        // is posted through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCheckAppVersionLinstener.error();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String respString = response.body().string();
                        Log.d(TAG, "onResponse: " + respString);
                        JSONObject jsonObject = new JSONObject(respString);
                        // getString throws when "data" is absent, so that case is reported as
                        // error, not as noNewVersions.
                        String data = jsonObject.getString("data");
                        // A null AppInfo from Gson counts as no update rather than as an error.
                        final AppInfo appInfo = gson.fromJson(data, AppInfo.class);
                        // 检查是否需要升级
                        boolean isUpdate = (appInfo == null)
                                ? false
                                : (appInfo.getIsThereNewVersion() == 1);
                        if (isUpdate && context != null) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onCheckAppVersionLinstener.prepareUpdate(appInfo);
                                }
                            });
                        } else {
                            // Runs on the worker thread before the listener is posted, so the
                            // folder is already cleared when noNewVersions arrives.
                            SimpleSettings.clearApkDir();
                            if (context != null) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onCheckAppVersionLinstener.noNewVersions();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (context != null) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onCheckAppVersionLinstener.error();
                                }
                            });
                        }
                    }
                } else {
                    // For a non-success HTTP status the body is never read and the listener gets
                    // error.
                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onCheckAppVersionLinstener.error();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Signals the running download to stop through the event bus, then cancels the notification
     * with BreakpointLoadService.NOTIFY_ID.
     */
    public void recycle(){
        EventBusManager.post(new DeleteOrStopLoadEvent("stopDownload"));
        NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(BreakpointLoadService.NOTIFY_ID);
    }




    //查询最新版本信息的回调接口
    public interface OnCheckAppVersionLinstener {
        /**
         * Called on the UI thread, only when the parsed flag equals 1.
         */
        void prepareUpdate(AppInfo appInfo);

        /**
         * Called on the UI thread after the APK folder has been cleared.
         */
        void noNewVersions();

        /**
         * Called on the UI thread for connection failures, non-success statuses and unparsable
         * replies.
         */
        void error();

    }
}
