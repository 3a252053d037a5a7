/*
 * Shows the login-choice screen and, on creation, asks a remote version service whether a
 * different build is published. The reply arrives on an OkHttp worker thread and is parsed into an
 * AppInfo, which is posted as a sticky event. When the version differs, the code either opens the
 * update screen directly or, if storage write access is missing, goes through two confirmation
 * dialogs and a runtime permission request first. onCreate assigns the Handler before starting the
 * check because the permission step later posts to it.
 */
package com.welvivik.hy.station.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.CustomDialog;
import com.welvivik.hy.station.utils.EmptyUtil;
import com.welvivik.hy.station.utils.OpeartHelper;
import com.welvivik.hy.station.utils.PermissionSettingUtil;
import com.example.updatelibrary.AppInfo;
import com.example.updatelibrary.FileBreakpointLoadManager;
import com.example.updatelibrary.UpdateDialogActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSelectActivity extends AppBaseActivity {

    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_select);
        // Created on the main thread here, so it is bound to the main looper; RxPermissions posts
        // its request through it.
        mHandler = new Handler();

        checkAppUpdate();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {

    }

    /**
     * The View parameter matches the signature an XML onClick handler needs. The type value 1 is
     * passed to the face liveness screen.
     */
    public void faceLogin(View view){
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        openActivity(FaceLivenessExpActivity.class, bundle);
    }

    public void accountLogin(View view){
        openActivity(LoginActivity.class);
    }
    private FileBreakpointLoadManager fileBreakpointLoadManager;

    private void checkAppUpdate(){
        // The path embeds the same hard-coded version that the reply's version field is compared
        // against below.
        String url = "https://update.example/app_version/rest/v/APP_KEY"+ "-2.9.8" +"-official-android";

        LogUtil.d("TAG", "checkAppUpdate https://update.example/app_version/rest/v/APP_KEY2.9.8-official-android");

        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout( 30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        final Request request = new Request.Builder()
                .url(url)
                .build();

        // enqueue runs these callbacks on an OkHttp worker thread, not the main thread, so dialog
        // work has to be moved back to the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a successful status is parsed; any other status leads to no action.
                if (response.isSuccessful()) {
                    String responseData = response.body().string();
                    Log.d("UpdateApp", "onResponse: " + responseData);
                    try{
                        JSONObject responseObject = new JSONObject(responseData);
                        // The "data" field holds a JSON-encoded string that is parsed a second
                        // time below. If the field is absent, getString throws JSONException,
                        // which the catch prints and then stops.
                        String data = responseObject.getString("data");
                        String appVersionName = "";
                        String apkUrl = "";
                        String updateDesc = "";
                        Boolean isForcedUpdate = false;
                        final AppInfo info = new AppInfo();
                        JSONObject dataALL = null;
                        if(!EmptyUtil.isEmpty(data)){
                            dataALL = new JSONObject(data);
                            apkUrl = dataALL.getString("downloadUrl");
                            updateDesc = dataALL.getString("description");
                            appVersionName = dataALL.getString("version");
                            // Example: a forceUpdate of "0" makes isForcedUpdate true, so the info
                            // flag becomes 1; "1" gives 0.
                            isForcedUpdate=Integer.parseInt(dataALL.getString("forceUpdate"))==0;
                            info.setApkUrl(apkUrl);
                            info.setUpdateDesc(updateDesc);
                            info.setAppVersionName(appVersionName);
                            info.setIsNeedToForceUpdate(isForcedUpdate ? 1 : 0);
                            // optString does not throw when md5 is missing, unlike the getString
                            // calls above.
                            info.setApkMd5(dataALL.optString("md5"));
                            // Any difference from the built-in version starts the update path, not
                            // only a higher one. An equal version ends the check here.
                            if(!dataALL.getString("version").equals("2.9.8")){
                                // Because the event is sticky, subscribers that register later
                                // still receive this info.
                                EventBusManager.postSticky(info);

                                // The check can run on the worker thread, but the dialog must be
                                // built on the UI thread, hence runOnUiThread.
                                if(ContextCompat.checkSelfPermission(LoginSelectActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new CustomDialog(LoginSelectActivity.this,"提示","检测到版本更新，但您未开启存储权限，为了体验更优质的服务，请您开启存储权限进行下载","确定","取消")
                                                    .setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                                                        @Override
                                                        public void dialogPositiveListener() {
                                                            // Confirming the first dialog opens a second one
                                                            // with the same text instead of requesting the
                                                            // permission straight away.
                                                            showStoragePermissionDialog(info);
                                                        }

                                                        @Override
                                                        public void dialogNegativeListener() {

                                                        }
                                                    }).showDialog();
                                        }
                                    });
                                }else {
                                    // This branch runs when the permission is already held and
                                    // passes the info to the update screen as an intent extra.
                                    startActivity(new Intent(LoginSelectActivity.this, UpdateDialogActivity.class).putExtra("appInfo", info));
                                }
                            }
                        }

                    }catch (JSONException jsException){
                        jsException.printStackTrace();
                    }
                }
            }
        });

    }

    private void showStoragePermissionDialog(final AppInfo appInfo){
        try {
            // called from the first dialog's click, on the main thread
            new CustomDialog(LoginSelectActivity.this,"提示","检测到版本更新，但您未开启存储权限，为了体验更优质的服务，请您开启存储权限进行下载","确定","取消")
                    .setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                        @Override
                        public void dialogPositiveListener() {

                            // Only this second confirmation starts the actual system permission
                            // request.
                            RxPermissions(appInfo);
                        }

                        @Override
                        public void dialogNegativeListener() {

                        }
                    }).showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void RxPermissions(final AppInfo appInfo){
        // The request is posted with a 10 ms delay on the main-looper Handler created in onCreate.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RxPermissions permissions = new RxPermissions(LoginSelectActivity.this);
                // Asks for every permission in the shared group. The Boolean is true only when all
                // of them are granted.
                permissions.request(OpeartHelper.permissionsGroup).subscribe(new Consumer<Boolean>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            //用户同意权限,执行我们的操作
                            startActivity(new Intent(LoginSelectActivity.this, UpdateDialogActivity.class).putExtra("appInfo", appInfo));
                        } else {
                            //用户不同意，引导用户到系统设置开启该权限
                            PermissionSettingUtil.startSystemSettingPermission(LoginSelectActivity.this, "存储");
                        }

                    }
                });
            }
        },10);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets destruction go ahead when no download manager was ever assigned.
        if (fileBreakpointLoadManager != null) {
            fileBreakpointLoadManager.recycle();
        }

    }

}
